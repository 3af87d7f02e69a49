/*
 * A login screen that also opens preferences. ingresar requires both fields. If a user is already
 * stored, it compares the stored credentials locally and opens the menu on a match. Otherwise it
 * builds the server URL from preferences and sends a login request on a worker thread. On success
 * it stores a new Usuario carrying that URL and opens MenuActivity; on failure it shows the
 * server's message. The database is opened in onStart and closed in onStop.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Hashtable;

import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

/**
 * Login screen and launcher. With no stored user the typed cuil and clave are checked by the
 * server named in Preferencias, and the user is stored; afterwards they are checked against the
 * stored user, so later logins need no connection.
 */
public class LoginDefaultActivity extends Activity {

	private EditText et_cuil, et_clave;
	private DataBaseInterface simgestion;
	private ProgressDialog progressDialog;
	private Context context;
	private String excepcion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_default);
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
		context = this;

		et_cuil = (EditText) findViewById(R.id.et_cuil);
		et_clave = (EditText) findViewById(R.id.et_clave);

		((Button) findViewById(R.id.btn_ingresar)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ingresar();
			}
		});
		((Button) findViewById(R.id.btn_preferencias)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes while preferences are open.
				startActivity(new Intent(LoginDefaultActivity.this, PreferenciasActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		simgestion = new DataBaseInterface(this);
		simgestion.db_open();
		super.onStart();
	}

	private void ingresar() {
		final String cuil = et_cuil.getText().toString().trim();
		final String clave = et_clave.getText().toString().trim();
		if (cuil.length() == 0 || clave.length() == 0) {
			Utils.showDialog(this, "Ingrese cuil y clave.");
			return;
		}
		// Once a user row exists, the typed values are never sent to the server again.
		if (simgestion.usuario_existe("")) {
			try {
				Usuario usuario = simgestion.usuario_buscar("");
				// Both stored values are trimmed, as the typed ones are, so surrounding spaces
				// never block a match.
				if (usuario.getUsr_cuil().trim().equals(cuil) && usuario.getUsr_clave().trim().equals(clave)) {
					abrirMenu();
				} else {
					Utils.showDialog(this, "Usuario o clave incorrectos.");
				}
			} catch (EventoExcepcion e) {
				Utils.showDialog(this, e.getMessage());
			}
			// Returning here keeps the stored-user path from reaching the server request below.
			return;
		}

		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		final String url = "http://" + preferencias.getString("ip_servidor_obvatec", HTTPCliente.servidorObvaTec).trim()
				+ ":" + preferencias.getString("puerto", HTTPCliente.puerto).trim() + "/";
		final Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("method", HTTPCliente.LOGIN);
		params.put("cuil", cuil);
		params.put("clave", clave);

		progressDialog = ProgressDialog.show(context, "Ingreso", "Verificando usuario, espere por favor...", true);
		new Thread(new Runnable() {
			public void run() {
				try {
					// A failed request throws EventoExcepcion, so the user is stored only after
					// the server accepts the login.
					HTTPCliente.enviar(params, url);
					// The user is stored with the URL it was checked against, through the
					// three-argument constructor's defaults.
					simgestion.usuario_insertar(new Usuario(cuil, clave, url));
					progressDialog.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							abrirMenu();
						}
					});
				} catch (EventoExcepcion e) {
					excepcion = e.getMessage();
					progressDialog.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.showDialog(context, "No se pudo ingresar: " + excepcion);
						}
					});
				}
			}
		}).start();
	}

	private void abrirMenu() {
		startActivity(new Intent(this, MenuActivity.class));
		finish();
	}

	@Override
	protected void onStop() {
		// Pairs with onStart, which opens a new handle each time the screen becomes visible.
		simgestion.db_close();
		super.onStop();
	}
}
