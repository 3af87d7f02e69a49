/*
 * Shows the About screen, filling two text views with the version and date from a fresh
 * VersionMovil each time the activity starts. The back key returns to MenuActivity and closes this
 * screen.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import ar.com.obvatec.clases.VersionMovil;
import ar.com.obvatec.httpcliente.HTTPCliente;

public class AcercaDeActivity extends Activity{
	final Context context = this;	
	private VersionMovil version = new VersionMovil();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        // The orientation comes from HTTPCliente, so this screen follows the app-wide orientation
        // setting.
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
        
        version = new VersionMovil();
    }
    
    private TextView v;
    private TextView fecha;
    @Override
	protected void onStart() {
    	
    	// The VersionMovil is rebuilt on every onStart, so the labels are refreshed each time the
    	// screen becomes visible.
    	version = new VersionMovil();
    	
    	v = (TextView) findViewById(R.id.version);
    	fecha = (TextView) findViewById(R.id.fecha);
    	
    	v.setText(version.getVersion());
    	fecha.setText(version.getFecha());
    	
		super.onStart();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override 
	protected void onStop() { 
		 
		super.onStop(); 
	}

	@Override
	public void onBackPressed() {
		// Starts MenuActivity and then calls finish(), so this screen is not left on the back
		// stack.
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		finish();
	}
    
}
