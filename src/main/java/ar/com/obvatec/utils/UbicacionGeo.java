/*
 * Gets a device location and reports it to the caller's Handler. The constructor stores the
 * context and handler, obtains the LocationManager and immediately calls buscarPosicion. That
 * method registers locationListenerBest on the best enabled provider for fine accuracy at low
 * power. On the first fix the listener stores it, then on the UI thread unregisters itself and
 * calls actualizar. actualizar sets status to STOPPED and sends a LOCATION_CHANGED message
 * carrying the Location. buscarPosicion1 instead registers separate GPS and network listeners, and
 * whichever fires first removes both. status starts as UNKNOWN and becomes RUNNING whenever a
 * search starts.
 */
package ar.com.obvatec.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

public class UbicacionGeo extends Activity {
	public static final int STOPPED = 0;
	public static final int RUNNING = 1;
	public static final int UNKNOWN = 2;
	/**
	 * Value placed in Message.what when a fix is delivered to the handler.
	 */
	public static final int LOCATION_CHANGED = 101;

	Context context;
	private int status = UNKNOWN;
	private LocationManager locationManager;
	private Handler handler;
	private Location currentLocation;
	/**
	 * 1000 * 60 = 60,000 ms between updates.
	 */
	private long MIN_TIEMPO_ENTRE_UPDATES = 1000 * 60; // un minuto
	private long MIN_CAMBIO_DISTANCIA_PARA_UPDATES = 1; // 1 mt
	
	
	/**
	 * The GPS listener removes itself and the network listener as well, so the first fix from
	 * either provider ends the whole search started by buscarPosicion1.
	 */
	private final LocationListener locationListenerGPS = new LocationListener() {
	    public void onLocationChanged(final Location location) {
	      currentLocation = location;
	      runOnUiThread(new Runnable() {
	        public void run() {
	        	 Toast.makeText(context, "GPS Provider update",Toast.LENGTH_SHORT).show();
	        	 locationManager.removeUpdates(locationListenerGPS);
	        	 locationManager.removeUpdates(locationListenerRed);
	        	 actualizar(currentLocation);
	        }
	      });
	    }
	    public void onStatusChanged(String s, int i, Bundle b) {
	    }
	    public void onProviderDisabled(String s) {
	    }
	    public void onProviderEnabled(String s) {
	    }
	  };
	  /**
	   * Mirrors the GPS listener. Either one removes both registrations before reporting, so the
	   * handler receives at most one message for that search.
	   */
	  private final LocationListener locationListenerRed = new LocationListener() {
	    public void onLocationChanged(final Location location) {
	      currentLocation = location;
	      runOnUiThread(new Runnable() {
	        public void run() {
	          Toast
              .makeText(context, "Network Provider update",Toast.LENGTH_SHORT).show();
	          locationManager.removeUpdates(locationListenerRed);
	          locationManager.removeUpdates(locationListenerGPS);
	          actualizar(currentLocation);
	        }
	      });
	    }
	    public void onStatusChanged(String s, int i, Bundle b) {
	    }
	    public void onProviderDisabled(String s) {
	    }
	    public void onProviderEnabled(String s) {
	    }
	  };
	  
	  /**
	   * Only this listener is registered by buscarPosicion, so it removes just itself after the
	   * first fix.
	   */
	  private final LocationListener locationListenerBest = new LocationListener() {
		    public void onLocationChanged(final Location location) {
		      currentLocation = location;
		      runOnUiThread(new Runnable() {
		        public void run() {
		          Toast.makeText(context, "Posicion actualizada desde "+currentLocation.getProvider(),Toast.LENGTH_SHORT).show();
		          locationManager.removeUpdates(locationListenerBest);
		          actualizar(currentLocation);  
		        }
		      });
		    }
		    public void onStatusChanged(String s, int i, Bundle b) {
		    }
		    public void onProviderDisabled(String s) {
		    }
		    public void onProviderEnabled(String s) {
		    }
		  };
	public UbicacionGeo(Context pcontext, Handler pHandler) {
		super();
		// handler para comunicar los eventos de la ubicacion con la
		// activity que lo invoco
		context=pcontext;
		handler = pHandler;
		locationManager =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// The search starts during construction, so the caller needs no further call to receive a
		// LOCATION_CHANGED message.
		buscarPosicion();
	}

	public Location getCurrentLocation() {
		return currentLocation;
	}
	public void buscarPosicion1() {
		status = RUNNING;
		// Only the enabled providers are listed. The iterator is used only to check that at least
		// one exists; GPS and network are then tested separately, and both listeners are
		// registered when both providers are enabled.
		List<String> matchingProviders = locationManager.getProviders(true);

		Iterator<String> i = matchingProviders.iterator();
		if (i.hasNext()) {
			// Encendido GPS
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Toast.makeText(context, "GPS En ejecucion", Toast.LENGTH_LONG).show();
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MIN_TIEMPO_ENTRE_UPDATES,
				MIN_CAMBIO_DISTANCIA_PARA_UPDATES, locationListenerGPS);
			}
			// Encendido network
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Toast.makeText(context, "RED En ejecucion", Toast.LENGTH_LONG).show();
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MIN_TIEMPO_ENTRE_UPDATES,
				MIN_CAMBIO_DISTANCIA_PARA_UPDATES, locationListenerRed);
			}
		}
	}
	
	public void buscarPosicion() {
		status = RUNNING;

		// Use the criteria to determine the closest matching LocationProvider

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// With enabledOnly set to true this returns null when no provider fits. In that case
		// nothing is registered, and status stays RUNNING because nothing will call actualizar.
		String locationProvider = locationManager.getBestProvider(criteria, true); /* boolean enabledOnly */
		
		if (locationProvider != null){
			locationManager.requestLocationUpdates(locationProvider,
			MIN_TIEMPO_ENTRE_UPDATES,MIN_CAMBIO_DISTANCIA_PARA_UPDATES, locationListenerBest);
			Toast.makeText(context, "Buscando mejor posicion", Toast.LENGTH_LONG).show();
		}
	}

	private void actualizar(Location l) {
		// A null location is ignored, so status and the handler are left untouched. Otherwise the
		// handler given to the constructor receives the message, so it must not be null.
		if (l != null) {
			status = STOPPED;
			this.currentLocation = l;// para uso interno si se llama a getCurrentLocation()

			Message msg = new Message();
			msg.what = LOCATION_CHANGED;
			msg.obj = currentLocation;
			handler.sendMessage(msg);
		}
	}

	public int getStatus() {
		return status;
	}
}
