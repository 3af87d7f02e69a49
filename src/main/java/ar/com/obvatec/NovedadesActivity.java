/*
 * Screen that lists the locally stored Novedad records and sends the pending ones to a server.
 * onStart rebuilds the list, loads the user to get the primary sync URL and runs buscar, which
 * reads the records on a worker thread and hands the new list to the UI thread.
 * sincronizarNovedades opens a dialog to choose a host and port. A worker thread then posts the
 * untransferred records, marks each accepted one as TRANSFERIDO, reloads the list and shows a
 * summary. The fields lista, msg, excepcion, progressDialog and url_sinc are shared between the UI
 * thread and these workers.
 */
package ar.com.obvatec;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.NovedadesListaAdapter;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

public class NovedadesActivity extends FragmentActivity {
	private Context context;
	private DataBaseInterface simgestion;
	/**
	 * Summary text written by the sync worker and read by the UI runnable that shows the final
	 * dialog.
	 */
	private String msg = "";
	private Usuario usuario;
	private String filtro = "";
	/**
	 * Error text passed from the search worker to the UI thread.
	 */
	private String excepcion = "";

	private Button btnBuscarNovedad, btnAtrasNovedad;
	private Button btnSincronizarNovedad;

	private ListView lv;
	private ArrayList<Novedad> lista;
	private ProgressDialog progressDialog;
	/**
	 * Starts as the user's primary URL and is replaced by the address chosen in the sync dialog
	 * before sending.
	 */
	private String url_sinc;

	private View.OnClickListener manejaClickListener = new EventoClick();
	private View.OnKeyListener manejaKeyListener = new EventoKey();
	private AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novedades);
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
		context = this;
	}

	@Override
	protected void onStart() {
		// The list and listeners are rebuilt every time the screen becomes visible, the database
		// connection is opened once, and then a search runs.
		lista = new ArrayList<Novedad>();

		// Closed only in onDestroy, so the same connection serves later onStart calls after the
		// screen stops and restarts.
		if (simgestion == null) {
			simgestion = new DataBaseInterface(context);
			simgestion.db_open();
		}

		inicializaControles();
		inicializaLista(lista);
		agregaListeners();

		try {
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(context,
						"Atenci\u00f3n: Usuario no encontrado.");
			} else {
				url_sinc = usuario.getUrl_primaria();
			}
		} catch (EventoExcepcion excepcion) {
			Utils.showDialog(context,
					"Error al recuperar parametros de usuario.");
		}
		// buscar loads on a worker thread, so onStart returns before the list is filled.
		buscar("");
		super.onStart();
	}

	private void agregaListeners() 
	{
		btnBuscarNovedad.setOnKeyListener(manejaKeyListener);
		btnAtrasNovedad.setOnKeyListener(manejaKeyListener);
		btnSincronizarNovedad.setOnKeyListener(manejaKeyListener);

		btnBuscarNovedad.setOnClickListener(manejaClickListener);
		btnAtrasNovedad.setOnClickListener(manejaClickListener);
		btnSincronizarNovedad.setOnClickListener(manejaClickListener);

		lv.setOnItemClickListener(manejaItemListener);
	}

	private void inicializaControles() 
	{
		btnBuscarNovedad = (Button) findViewById(R.id.btnBuscarNovedad);
		btnSincronizarNovedad = (Button) findViewById(R.id.btnSincronizarNovedad);
		btnAtrasNovedad = (Button) findViewById(R.id.btnAtrasNovedad);
	}

	/**
	 * A new adapter is attached on every call; this is how both the search and the sync show fresh
	 * results.
	 */
	private void inicializaLista(ArrayList<Novedad> lista) {
		lv = (ListView) findViewById(R.id.lvNovedad);
		NovedadesListaAdapter adapter = new NovedadesListaAdapter(this, lista);
		lv.setAdapter(adapter);
	}

	private class EventoItemClickListener implements
			AdapterView.OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position,
				long id) 
		{
			lista.size();
		}
	}

	public class EventoKey implements View.OnKeyListener 
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			// Returning false leaves key events to the buttons' normal handling.
			return false;
		}
	}

	public class EventoClick implements View.OnClickListener 
	{

		@Override
		public void onClick(View v) 
		{
			if (v.getId() == findViewById(R.id.btnBuscarNovedad).getId())
				buscar("");

			if (v.getId() == findViewById(R.id.btnSincronizarNovedad).getId())
				sincronizarNovedades();

			if (v.getId() == findViewById(R.id.btnAtrasNovedad).getId()) 
			{
				Intent i = new Intent(
						NovedadesActivity.this, MenuActivity.class);
				startActivity(i);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onStart; onStop leaves it open across stop/start cycles.
		simgestion.db_close();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("SimpleDateFormat")
	private void buscar(final String pfiltro) 
	{
		filtro = pfiltro;
		lista = new ArrayList<Novedad>();
		excepcion = "";
		// Kept in a field so the worker thread can cancel it.
		progressDialog = new ProgressDialog(context);
		progressDialog = ProgressDialog.show(this, "",
				"Buscando novedades, espere por favor...", true);

		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				try
				{									
					// The database is read off the UI thread; the list is reassigned here and the
					// adapter is rebuilt on the UI thread below.
					lista = simgestion.novedades_buscar("");					
					progressDialog.cancel();
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							inicializaLista(lista);
							// An empty result only adds a notification; the empty adapter is still
							// attached.
							if (lista.size() <= 0)
							{
								Utils.mostrarNotificacion(context, "No se encontraron novedades!");
							}
						}
					});
				} 
				catch (EventoExcepcion e) 
				{
					// The message goes through the excepcion field so the runnable below can read
					// it.
					excepcion = e.getMessage().trim();
					progressDialog.cancel();
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							Utils.mostrarNotificacion(context, excepcion);
						}
					});
				}
			}
		}).start();
	}

	private void sincronizarNovedades()
	{
		try 
		{
			// Reads all records only to decide whether to open the dialog; with none, a
			// notification appears and no dialog opens.
			lista = simgestion.novedades_buscar("");
			if (lista.size() > 0)
			{
				Utils utils = new Utils();
				final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(context,
						"Env\u00edo de Novedades", "", usuario);
				// Tapping outside or pressing Back cannot close the dialog, so only its buttons
				// close it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();

				// These views belong to the dialog's layout, so they can be found only after
				// show().
				final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
				final EditText url = (EditText) dialog.findViewById(R.id.url_alternativa_preventa);
				final EditText puerto = (EditText) dialog.findViewById(R.id.puerto_preventa);

				sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	            {
		            @Override
		            public void onItemSelected(AdapterView<?> parent, View view,
		            		int position, long id) 
		            {
		            	// Choosing a saved entry copies its URL and port into the fields, which
		            	// the user can still edit by hand.
		            	Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(position);
		            	url.setText(obj.getUrl().trim());
		            	puerto.setText(obj.getPuerto().trim());
		            }
		            @Override
		            public void onNothingSelected(AdapterView<?> parent) {}
	            });
							
				// The positive button's listener is replaced after show() so that a failed address
				// check can keep the dialog open instead of the default dismissal.
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view)
					{
						String m_url = url.getText().toString().trim();
						if (Utils.validaIp(m_url)) 
						{
							dialog.cancel();
							final String url = "http://" + m_url + ":"+ puerto.getText().toString().trim() + "/";

							if (usuario == null) 
							{
								Utils.showDialog(context,
										"Atenci\u00f3n: Usuario no encontrado.");
							} 
							else
							{
								url_sinc = url;

								progressDialog = ProgressDialog.show(context,
										"Sincronizaci\u00f3n", "Enviando Novedades, espere por favor...",
										true);
								new Thread(new Runnable() 
								{
									@Override
									public void run() 
									{
										try 
										{
											// Only records still marked 'SIN TRANSFERIR' are sent;
											// with none, nothing is sent and msg reports that
											// nothing is pending.
											ArrayList<Novedad> datos = simgestion.novedades_buscar("SIN TRANSFERIR");
											if (datos.size() > 0) 
											{
												String rtado = simgestion.enviarNovedades(
														datos, usuario,
														url_sinc, context,
														progressDialog);
												// An empty reply is treated as full success;
												// otherwise the reply holds one entry per record,
												// separated by '#'.
												if (rtado.length() > 0) 
												{
													String[] textos = rtado.toString()
															.trim().split("#");
													boolean lpaso = false;
													String detalles = "";
													for (int j = 0; j < textos.length; j++) 
													{
														// Fields are separated by '&': field 0 is the code,
														// 1 the type, 4 the error number and 5 its
														// description, so each entry needs at least six
														// fields.
														String[] campos = textos[j].split("&");
														String codigo = campos[0].trim();
														String tipo = campos[1].trim();
														String error = campos[4].trim();
														String error_des = campos[5].trim();

														// An error value of zero or more counts as accepted;
														// for example, '15&C&x&y&0&ok' marks record 15 of
														// type C as TRANSFERIDO, while a negative value adds
														// the description to detalles.
														if (Utils.aEntero(error) >= 0) 
														{
															try
															{
																simgestion.novedad_actualizar(codigo,tipo, "TRANSFERIDO");
															}
															catch (EventoExcepcion e) 
															{
																// A local update failure is added to detalles and
																// sets lpaso, so it reaches the final message.
																lpaso = true;
																detalles += "\n" + codigo + "- " + tipo
																		+ ": " + e.getMessage();
																runOnUiThread(Utils.cambiarMensaje(progressDialog,
																		"Enviando Novedades, espere por favor..."
																				+ "\nActualizando estado de Novedades"
																				+ ": FALLO "));
															}
														} 
														else 
														{
															lpaso = true;
															detalles += "\n" + codigo + "- " + tipo
																	+ ": " + error_des;
															runOnUiThread(Utils.cambiarMensaje(progressDialog,
																	"Enviando Novedades, espere por favor..."
																			+ "\n"
																			+ "Actualizando estado de Novedades: FALLO"));
														}
													}
													// lpaso shows whether any entry failed, either on
													// the server or in the local update.
													if (!lpaso) {
														msg = "Envio finalizado satisfactoriamente ";
													} else {
														msg = "Algunas novedades no han sido enviadas."
																+ detalles;
													}
												} 
												else
													msg = "Envio finalizado satisfactoriamente ";
												// Reloads all records so the list shows the new
												// states.
												lista = simgestion.novedades_buscar("");
												runOnUiThread(new Runnable() 
												{
													@Override
													public void run() {
														inicializaLista(lista);
													}
												});
											} 
											else
												msg = "No hay novedades pendientes de envio. ";

										} 
										catch (EventoExcepcion e) 
										{
											e.printStackTrace();
											msg = e.getMessage();
											runOnUiThread(Utils.cambiarMensaje(progressDialog,
													"Enviando Novedades, espere por favor..."
															+ "\nNovedades"
															+ ": FALLO"));
										}
										// Reached on every path, so the progress dialog closes and
										// msg is shown after a success, a partial failure or an
										// exception.
										progressDialog.cancel();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Utils.showDialogMsg(
														context,
														"Sincronizaci\u00f3n Finalizada!",
														msg);
											}
										});
									}
								}).start();
							}
						} 
						else 
						{
							// An address rejected by Utils.validaIp keeps the dialog open, changes
							// its title and puts the cursor at the end of the URL field.
							dialog.setTitle("Url Incorrecta");
							url.setSelection(url.getText().toString().trim().length());
							url.requestFocus();
						}
					}
				});
			} 
			else
				Utils.mostrarNotificacion(context,
						"No se encontraron novedades pendientes de env\u00edo!");
		} 
		catch (EventoExcepcion e)
		{
			Utils.mostrarNotificacion(context, e.getMessage());
		}
	}
	
	@Override
	public void onBackPressed()
	{		
		// Back returns to a newly started menu screen and closes this one.
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		finish();		
	}

}
