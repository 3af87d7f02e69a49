/*
 * Lists the payment collection records kept in the local database, lets the user filter them by
 * client, open the edit screen, delete one, and send every record still marked 'SIN TRANSFERIR' to
 * a server whose host and port are chosen in a dialog. onStart opens the database once, rebinds
 * the controls and calls buscar, which queries on a worker thread and swaps in a new adapter on
 * the UI thread. The worker threads write the shared fields lista, filtro, msg and excepcion,
 * which the UI runnables then read. After a send, the server reply is parsed record by record, and
 * each accepted record is marked TRANSFERIDO locally.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.CobranzasAdapter;
import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CobrosActivity extends Activity {

	// CONTROLES
	private Button btnBuscarCobros, btnNuevoCobro, btnSincronizarCobros,
			btnFiltrarCobros, btnAtrasCobros;
	private ListView lvCobros;

	// VARIABLES CLASE
	private DataBaseInterface simgestion;
	private Context context;
	/**
	 * Replaced each time buscar or a send starts, so a worker thread cancels whichever dialog this
	 * field holds when it finishes.
	 */
	private ProgressDialog progressDialog;
	private Usuario usuario;
	/**
	 * Set in onStart from the user's primary URL, then overwritten with the URL built in the sync
	 * dialog just before sending.
	 */
	private String url_sinc;
	private FechaRuta objFechaRuta;
	// CONTROL DE EVENTOS
	private View.OnClickListener manejaClickListener = new EventoClick();
	private AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();
	// MENSAJES
	private String msg = "";
	private String excepcion = "";
	/**
	 * SQL fragment made of conditions that each start with " and ". It is shared by buscar and the
	 * sync thread, so the sync overwrites it with the state condition until the buscar call that
	 * follows resets it.
	 */
	private String filtro = "";
	private String grupoEnviados = "Cobros Enviados ";
	private String grupoNoEnviados = "Cobros NO Enviados ";
	/**
	 * List view positions index straight into this list, so mostrarOpciones relies on it still
	 * matching the adapter that is currently bound.
	 */
	private ArrayList<Cobranza> lista = new ArrayList<Cobranza>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cobros);
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));

		// INICIALIZA VARIABLES

		context = this;
		// The cast succeeds only if the application object is a FechaRuta; otherwise it throws
		// ClassCastException at creation.
		objFechaRuta = (FechaRuta) getApplicationContext();

	}

	@Override
	protected void onStart() {
		// The list, controls and listeners are rebuilt on every start, not only on creation. The
		// database is opened only once.
		lista = new ArrayList<Cobranza>();
		// onStart runs again each time the screen returns to the foreground, so the null check
		// keeps the database from being opened a second time.
		if (simgestion == null) {
			simgestion = new DataBaseInterface(context);
			simgestion.db_open();
		}
		inicializaControles();
		inicializaLista(lista);
		agregaListeners();
		limpiarDatos();
		// RECUPERAR PARAMETROS DEL USUARIO PARA ENVIO
		try {
			usuario = simgestion.usuario_buscar("");

			// A missing user shows a warning, but the list still loads; url_sinc then stays unset
			// until the sync dialog sets it.
			if (usuario == null) {
				Utils.showDialog(context,
						"Atención: Usuario no encontrado.");
			} else {
				url_sinc = usuario.getUrl_primaria();
			}

			buscar("");

		} catch (EventoExcepcion excepcion) {
            Utils.showDialog(context,
                    "Error al recuperar parametros de usuario.");
		}

		super.onStart();
	}

	private void inicializaControles() {
		btnBuscarCobros = (Button) findViewById(R.id.btnBuscarCobros);
		btnNuevoCobro = (Button) findViewById(R.id.btnNuevoCobro);
		btnSincronizarCobros = (Button) findViewById(R.id.btnSincronizarCobros);
		btnFiltrarCobros = (Button) findViewById(R.id.btnFiltrarCobros);
		btnAtrasCobros = (Button) findViewById(R.id.btnAtrasCobros);
	}

	/**
	 * Refresh works by building a new adapter over the given list and binding it, rather than
	 * changing the old adapter's data.
	 */
	private void inicializaLista(ArrayList<Cobranza> lista) {
		lvCobros = (ListView) findViewById(R.id.lvCobros);
		CobranzasAdapter adapter = new CobranzasAdapter(context, lista);
		lvCobros.setAdapter(adapter);

	}

	private void limpiarDatos() {

	}

	private void agregaListeners() {
		btnBuscarCobros.setOnClickListener(manejaClickListener);
		btnNuevoCobro.setOnClickListener(manejaClickListener);
		btnSincronizarCobros.setOnClickListener(manejaClickListener);
		btnFiltrarCobros.setOnClickListener(manejaClickListener);
		btnAtrasCobros.setOnClickListener(manejaClickListener);
		lvCobros.setOnItemClickListener(manejaItemListener);
	}

	/**
	 * Finishing after starting the menu keeps this screen off the back stack; onBackPressed does
	 * the same.
	 */
	private void irAtras() {
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		finish();
	}

	// ******************************************************************************************
	// SINCRONIZACION***************************************************************
	// ******************************************************************************************
	private void sincronizarCobros() {
		// CUADRO DE DIALOGO PARA INGRESAR IP Y PUERTO PARA ENVIO Y RECUPERO DE
		// DATOS

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Sincronización");
		dialogBuilder.setMessage("Ingrese URL de sincronizacion");
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.filtro_sinc_url_preventa,
				null);

		List<Url_Sinc> listaUrl = new ArrayList<Url_Sinc>(0);

		// [0]Url Primaria
		listaUrl.add(new Url_Sinc(usuario.getUrl_primaria()
				.trim()
				.substring(7,
						usuario.getUrl_primaria().trim()
								.indexOf(":", 7)),
				usuario.getUrl_primaria()
						.trim()
						.substring(
								usuario.getUrl_primaria().trim()
										.indexOf(":", 7) + 1,
								usuario.getUrl_primaria().trim().length() - 1),
				"Internet"));

		// [1]Url Secundaria
		listaUrl.add(new Url_Sinc(usuario.getUrl_secundaria()
				.trim()
				.substring(7,
						usuario.getUrl_secundaria().trim()
								.indexOf(":", 7)),
				usuario.getUrl_secundaria()
						.trim()
						.substring(
								usuario.getUrl_secundaria().trim()
										.indexOf(":", 7) + 1,
								usuario.getUrl_secundaria().trim().length() - 1),
				"Local"));

		// OBJETO SPINNER
		final Spinner sp_url = (Spinner) layout
				.findViewById(R.id.sp_url_preventa);
		// CARGAR SPINNER CON LA LISTA
		android.widget.ArrayAdapter<Url_Sinc> adapter = new android.widget.ArrayAdapter<Url_Sinc>(
				this, R.layout.item_spinner, listaUrl);
		sp_url.setAdapter(adapter);

		// MOSTRAR DATOS DEL ITEM SELECCIONADO
		Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(
				sp_url.getSelectedItemPosition());

		final EditText url = (EditText) layout
				.findViewById(R.id.url_alternativa_preventa);

		url.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		url.setText(obj.getUrl().trim());
		final EditText puerto = (EditText) layout
				.findViewById(R.id.puerto_preventa);
		puerto.setInputType(InputType.TYPE_CLASS_NUMBER);
		puerto.setText(obj.getPuerto().trim());

		// CAMBIOS DE LOS CONTROLES cuando se selecciona item de la lista
		sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Url_Sinc obj = (Url_Sinc) sp_url.getAdapter()
						.getItem(position);
				url.setText(obj.getUrl().trim());
				puerto.setText(obj.getPuerto().trim());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		dialogBuilder.setView(layout);

		// El boton Aceptar se maneja luego de mostrar el dialogo
		dialogBuilder.setPositiveButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		dialogBuilder.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		final AlertDialog dialog = dialogBuilder.create();
		dialog.show();

		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String m_url = url.getText().toString().trim();
				dialog.cancel();

				// CREACION DE URL DE SINCRONIZACION
				String url = "http://" + m_url + ":"
						+ puerto.getText().toString().trim() + "/";

				if (usuario == null) {
					Utils.showDialog(context,
							"Atención: Usuario no encontrado.");
				} else {
					url_sinc = url;
					progressDialog = ProgressDialog
							.show(context, "Sincronización",
									"Sincronizando cobranzas, espere por favor...",
									true);

					new Thread(new Runnable() {
						public void run() {
							msg = "";
							try {

								// Only records whose state matches 'SIN TRANSFERIR' are sent;
								// records already marked TRANSFERIDO are never resent.
								filtro = " and cobranza_estado like 'SIN TRANSFERIR'";
								ArrayList<Cobranza> datos = simgestion
										.cobranza_buscar_todas(filtro);

								// ENVIO DATOS
								if (datos.size() > 0) {
									runOnUiThread(Utils.cambiarMensaje(
											progressDialog,
											"Enviando datos, espere por favor...\nCobros Moviles"));

									// The reply string drives the per-record updates below; an
									// empty reply is reported as success, with no record state
									// changed.
									String rtado = simgestion.enviarCobranza(
											datos, usuario, url_sinc, context,
											progressDialog);

									if (rtado.length() > 0) {

										// Records in the reply are separated by '#' and fields by
										// '&'. Field 0 is the code, with '_' turned into ':',
										// field 1 is the id, field 2 is the client, and field 4 is
										// the error text when the id is not positive. For
										// "A_1&15&300#B_2&0&301&x&rechazado", record A:1 is marked
										// TRANSFERIDO and B:2 adds "\nB:2: rechazado\n" to
										// detalles. Each record needs at least three fields, or
										// five when rejected, or indexing throws.
										String[] textos = rtado.toString()
												.trim().split("#");
										boolean lpaso = false;
										String detalles = "";
										for (int j = 0; j < textos.length; j++) {

											String[] campos = textos[j]
													.split("&");
											String cod = campos[0].trim()
													.replaceAll("_", ":");
											String id = campos[1].trim();
											String cliente = campos[2].trim();

											// ACTUALIZO ESTADO DE COBRANZA
											if (Utils.aEntero(id) > 0) {

												try {
													simgestion.cobranza_actualizarEstado(
															cod, cliente,
															"TRANSFERIDO");
												} catch (EventoExcepcion e) {
													// A failed local update does not stop the loop; the
													// remaining records are still processed, and the
													// failure goes into the final message.
													lpaso = true;
													detalles += "\n" + cod
															+ ": "
															+ e.getMessage()
															+ "\n";
													runOnUiThread(Utils
															.cambiarMensaje(
																	progressDialog,
																	"Enviando datos, espere por favor...\nActualizando estado de Cobranzas: FALLO "));

												}
											} else {
												// lpaso is set by records the server rejected or whose
												// local update failed, and it decides which final
												// message is shown.
												lpaso = true;
												String error_des = campos[4]
														.trim();
												detalles += "\n" + cod + ": "
														+ error_des + "\n";

												runOnUiThread(Utils
														.cambiarMensaje(
																progressDialog,
																"Enviando datos, espere por favor...\nActualizando estado de Cobranzas: FALLO"));
											}

										}

										if (lpaso == false) {
											msg = "Envio finalizado satisfactoriamente.";
										} else {
											msg = "Algunos cobros no han sido enviados."
													+ detalles;
										}

									} else {
										msg = "Envio finalizado satisfactoriamente.";
									}

								} else {
									msg = "No hay cobros nuevos pendientes de envio. ";
								}

								// Cancelled before the result dialog is posted, so the two are
								// never on screen together.
								progressDialog.cancel();
								runOnUiThread(new Runnable() {
									public void run() {
										Utils.showDialogMsg(context,
												"Sincronización", msg);
										// Reloading shows the new states of the records and resets
										// filtro, which the send had overwritten.
										buscar("");
									}
								});

							} catch (EventoExcepcion e) {
								e.printStackTrace();
								// The exception text is kept in msg, but the dialog below shows a
								// fixed message.
								msg = e.getMessage();
								progressDialog.cancel();
								runOnUiThread(new Runnable() {
									public void run() {
										Utils.showDialogMsg(context,
												"Sincronización Cancelada",
												"Error al enviar cobros moviles ");
									}
								});
							}
						}
					}).start();

				}

			}
		});
	}

	/**
	 * The filter is stored in the shared field before the thread starts, and the worker reads it
	 * from there. The result is assigned to lista on the worker thread and bound to the list view
	 * only inside the UI runnable.
	 */
	private void buscar(String pfiltro) {
		filtro = pfiltro;
		lista = new ArrayList<Cobranza>();
		excepcion = "";

		progressDialog = new ProgressDialog(context);
		progressDialog = ProgressDialog.show(this, "",
				"Buscando cobranzas, espere por favor...", true);
		new Thread(new Runnable() {
			public void run() {
				try {
					lista = simgestion.cobranza_buscar_todas(filtro);
					progressDialog.cancel();
					runOnUiThread(new Runnable() {
						public void run() {
							inicializaLista(lista);
							// An empty result still rebinds the adapter, which clears the list,
							// and then shows a notification.
							if (lista.size() <= 0) {
								Utils.mostrarNotificacion(context,
										"No se encontraron cobranzas!");
							}
						}
					});

				} catch (EventoExcepcion e) {
					excepcion = e.getMessage().trim();
					progressDialog.cancel();
					runOnUiThread(new Runnable() {
						public void run() {
							Utils.mostrarNotificacion(context, excepcion);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * With code "123" and surname "O'Neil" the filter becomes " and cobranza_cliente_codigo = 123
	 * and cobranza_cliente like 'O''Neil%'". Both fields are optional and are joined with and; the
	 * surname matches as a prefix.
	 */
	private void mostrarFiltros() {
		// CUADRO DE DIALOGO PARA FILTRAR COBRANZAS POR CLIENTE
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.filtro_cliente, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Buscar cobranzas por: ");
		final EditText cli_ide = (EditText) layout
				.findViewById(R.id.filtro_cli_ide);
		cli_ide.setHint("Codigo de Cliente");
		// The numeric input type is what keeps the code field to digits, since its text is placed
		// into the SQL unquoted.
		cli_ide.setInputType(InputType.TYPE_CLASS_NUMBER);

		final EditText cli_apn = (EditText) layout
				.findViewById(R.id.filtro_cli_apn);

		cli_apn.setHint("Apellido");
		cli_apn.setInputType(InputType.TYPE_CLASS_TEXT);

		dialogBuilder.setView(layout);

		// El boton Aceptar se maneja luego de mostrar el dialogo
		dialogBuilder.setPositiveButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		dialogBuilder.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		final AlertDialog dialogFiltros = dialogBuilder.create();
		dialogFiltros.show();

		Button b = dialogFiltros.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String m_cli_ide = cli_ide.getText().toString().trim();
				String m_cli_apn = cli_apn.getText().toString().trim();
				String filtro = "";
				if (m_cli_ide.trim().length() > 0) {
					filtro = " and cobranza_cliente_codigo = "
							+ m_cli_ide.trim();
				}
				if (m_cli_apn.trim().length() > 0) {
					// Se escapan las comillas simples del texto ingresado
					filtro += " and cobranza_cliente like '"
							+ m_cli_apn.trim().replace("'", "''")
							+ "%'";
				}

				dialogFiltros.cancel();
				buscar(filtro);
			}
		});
	}

	/**
	 * The item order in listaItems fixes the switch cases below: 0 Nuevo, 1 Modificar, 2 Eliminar,
	 * 3 Salir.
	 */
	private void mostrarOpciones(final int posicion) {

		List<String> listaItems = new ArrayList<String>();

		listaItems.add("Nuevo");
		listaItems.add("Modificar");
		listaItems.add("Eliminar");
		listaItems.add("Salir");

		CharSequence[] items = listaItems
				.toArray(new CharSequence[listaItems.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(lista.get(posicion).getCob_mov_cli_apn().toString()
				.trim());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0:
					dialog.dismiss();
					// Nuevo opens the editor with no extra data, unlike Modificar, which passes
					// the selected record under "cobranza".
					Intent i = new Intent(CobrosActivity.this,
							CobrosEditarActivity.class);
					startActivity(i);
					finish();

					break;
				case 1:
					dialog.dismiss();

					// Records already sent to the server cannot be edited; the state is compared
					// without regard to case.
					if (lista.get(posicion).getCob_mov_est().toString().trim()
							.equalsIgnoreCase("TRANSFERIDO")) {
						Toast.makeText(context,
								"No es posible realizar cambios en cobros transferidos.",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent im = new Intent(CobrosActivity.this,
								CobrosEditarActivity.class);
						// The cast requires Cobranza to be Serializable; otherwise
						// ClassCastException is thrown here.
						im.putExtra("cobranza", (Serializable) lista.get(posicion));
						startActivity(im);
						finish();
					}

					break;
				case 2:
					dialog.dismiss();
					try {
						// Deletes by the internal code together with the client id as text, then
						// reloads so that list positions match again.
						simgestion.cobranza_eliminar(
								lista.get(posicion).getCob_codinterno(), String
										.valueOf(lista.get(posicion)
												.getCob_mov_cli_ide()));
						buscar("");
					} catch (EventoExcepcion e) {
						e.printStackTrace();
						Utils.mostrarNotificacion(context, e.getMessage());
					}
					break;
				case 3:
					dialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MenuActivity.class));
		finish();
	}

	// LISTENER PARA EL CONTROL DE LOS BOTONES
	public class EventoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == findViewById(R.id.btnAtrasCobros).getId()) {
				irAtras();
			}

			if (v.getId() == findViewById(R.id.btnBuscarCobros).getId()) {
				buscar("");
			}

			if (v.getId() == findViewById(R.id.btnSincronizarCobros).getId()) {
				sincronizarCobros();
			}

			if (v.getId() == findViewById(R.id.btnFiltrarCobros).getId()) {
				mostrarFiltros();
			}

			if (v.getId() == findViewById(R.id.btnNuevoCobro).getId()) {
				Intent i = new Intent(CobrosActivity.this,
						CobrosEditarActivity.class);
				startActivity(i);
				finish();
			}

		}
	}

	// LISTENER PARA LA LISTA DE COBROS
	private class EventoItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Any non-negative position opens the options menu for that row of lista.
			if (position >= 0) {
				mostrarOpciones(position);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}



}
