/*
 * Shows the settings screen: the activity puts a preference fragment in its content area, and both
 * the up arrow and the back key leave for the login screen. The fragment loads its layout from
 * XML, then checks the stored server address. If the address is not a plain IP address, it resets
 * it to the HTTP client's default. It shows that address, the port, the app version and the date
 * as preference summaries. While resumed, it listens for preference changes so the address and
 * port summaries follow edits.
 */
package ar.com.obvatec;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;

import ar.com.obvatec.clases.VersionMovil;
import ar.com.obvatec.httpcliente.HTTPCliente;

public class PreferenciasActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = this.getActionBar();
		// Title-only options plus home-as-up make the up arrow arrive in onOptionsItemSelected as
		// android.R.id.home.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Display the fragment as the main content.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PreferenciasFragment())
				.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_preferencias, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		// The up arrow gets the same handling as the physical back key rather than the default up
		// navigation.
		if (itemId == android.R.id.home) {
			irAtras();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Algunas padradas para aceptar un boton back (fisico) y ir para atras **/
	@Override
	public void onBackPressed() {
		irAtras();
	}

	/** lleva a la pantalla de inicio **/
	private void irAtras() {
		// Starts the login screen explicitly and finishes this one, so the settings screen is not
		// left on the back stack.
		Intent i = new Intent(PreferenciasActivity.this, LoginDefaultActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * This fragment shows general preferences only.
	 */
	public static class PreferenciasFragment extends PreferenceFragment implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private Dialog mDialog;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.pref_configuracion);
			inicializarPreferencias();
		}

		private void inicializarPreferencias() {

			SharedPreferences sharedPreferences = this.getPreferenceScreen().getSharedPreferences();
			Preference tmpPref = this.findPreference("ip_servidor_obvatec");
			// A missing key falls back to the client default, and a non-empty value is written
			// back so the key exists in storage from then on.
			String XIp_Servidor_ObvaTec = sharedPreferences.getString("ip_servidor_obvatec", HTTPCliente.servidorObvaTec);
			if (XIp_Servidor_ObvaTec.length() > 0)
				sharedPreferences.edit().putString("ip_servidor_obvatec", XIp_Servidor_ObvaTec).commit();

			tmpPref.setSummary(XIp_Servidor_ObvaTec);

			if(!isValidIp(XIp_Servidor_ObvaTec)){
				sharedPreferences.edit().putString("ip_servidor_obvatec", HTTPCliente.servidorObvaTec).commit();

				tmpPref.setSummary(HTTPCliente.servidorObvaTec);
			}

		    // The port is only displayed, never validated or written back.
		    String XPuerto = sharedPreferences.getString("puerto", HTTPCliente.puerto);
		    Preference pref = findPreference("puerto");
		    pref.setSummary(XPuerto);

			// Version and date come from VersionMovil, not from the package manager.
			VersionMovil v = new VersionMovil();

			tmpPref = findPreference("version_app");
			tmpPref.setSummary(v.getVersion());

			tmpPref = findPreference("fecha_app");
			tmpPref.setSummary(v.getFecha());

		}

		/**
		 * Returns the package's versionName, or "????" when the context is null or the package
		 * lookup throws.
		 */
		private String getAppVersionString(Context ctx) {
			PackageInfo pInfo;
			String version = "????";

			if (ctx != null) {
				try {
					pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
					version = pInfo.versionName;

				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			return version;
		}

		@Override
		public void onPause() {
			super.onPause();
			// Pairs with the registration in onResume, so edits made while paused do not update
			// summaries.
			this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			// We have to make sure we dismiss our dialogue
			// as otherwise it'll be an orphaned dialogue (not attached to an
			// activity/fragment)
			// and Android will throw an exception
			if (this.mDialog != null)
				this.mDialog.dismiss();
		}

		@Override
		public void onResume() {
			super.onResume();
			this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

			// findPreference can return null for keys not on this screen, and only the two keys
			// below dereference the result.
			Preference thePref = this.findPreference(key);
			if (key.equals("ip_servidor_obvatec")) {
				String XIp_Servidor_ObvaTec = sharedPreferences.getString(key, HTTPCliente.servidorObvaTec);
				thePref.setSummary(XIp_Servidor_ObvaTec);
			}
			if (key.equals("puerto")) {
				String XPuerto = sharedPreferences.getString(key, HTTPCliente.puerto);
				thePref.setSummary(XPuerto);
			}
		}

		private static boolean isValidIp(String ip) {
			// A space is rejected before the pattern check, and matches() requires the whole
			// string to be an address, not just contain one.
			if (ip.contains(" ")) return false;
		    return Patterns.IP_ADDRESS.matcher(ip).matches();
		}

	}
}
