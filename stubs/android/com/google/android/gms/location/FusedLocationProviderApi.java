package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi (play-services-location cannot
 * connect under Robolectric). It hands on to Android's own LocationManager: requestLocationUpdates
 * registers with the network provider (and GPS for high accuracy) on the main looper and forwards
 * each fix to the app's listener, starting with the newest last known fix if there is one;
 * removeLocationUpdates unregisters. Like the real api it needs a connected client.
 */
public class FusedLocationProviderApi {

	private final Map<LocationListener, Forwarder> registrations = new HashMap<LocationListener, Forwarder>();

	FusedLocationProviderApi() {
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		removeLocationUpdates(client, listener);

		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY)
			providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);
		providers.retainAll(manager.getAllProviders());

		final Forwarder forwarder = new Forwarder(manager, listener);
		registrations.put(listener, forwarder);
		Location last = null;
		for (String provider : providers) {
			manager.requestLocationUpdates(provider, request.interval, 0f, forwarder, Looper.getMainLooper());
			Location known = manager.getLastKnownLocation(provider);
			if (known != null && (last == null || known.getTime() > last.getTime()))
				last = known;
		}
		if (last != null) {
			final Location first = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					forwarder.onLocationChanged(first);
				}
			});
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		Forwarder forwarder = registrations.remove(listener);
		if (forwarder != null)
			forwarder.manager.removeUpdates(forwarder);
	}

	/** Android listener that passes fixes on while its registration lasts. */
	private class Forwarder implements android.location.LocationListener {
		final LocationManager manager;
		final LocationListener listener;

		Forwarder(LocationManager manager, LocationListener listener) {
			this.manager = manager;
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (registrations.get(listener) == this)
				listener.onLocationChanged(location);
		}
	}
}
