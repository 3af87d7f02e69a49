/*
 * Synchronizes a local database with a server and manages it from one screen. It sends pending
 * novedades, new clients, orders (pedidos), collections (cobranzas) and no-purchase records,
 * downloads reference catalogs, writes gzip backups and can wipe the database. A click handled by
 * EventoClick starts a flow: sincronizarTodo branches on the user's ven_tip into an initial,
 * preventa or venta directa dialog. Each dialog's accept button starts a worker thread that runs
 * some of exportarTodo, validaEnvioDatos, cargaDespachada and importarTodo in order. These methods
 * share simgestion, usuario, url_sinc, the carga EditTexts and the row list lista, which
 * inicializaLista binds to a ListView for a summary dialog. Worker threads send progress text and
 * dialogs back through runOnUiThread.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Carga;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

/**
 * Activity whose fields are read and written both by UI callbacks and by worker threads started
 * from the sync dialogs. The worker threads only change the screen through runOnUiThread, and the
 * summary list is built from lista only after the worker finishes filling it.
 */
public class SincronizacionActivity extends Activity{

	private Button btnSincronizar;
	private Button btnResumenEnviados;
	private Button btnResumenRecibidos;
	private Button btnBackup;
	private Button btnReinicializar;

	private ListView listView;
	
	/**
	 * One click handler and one key handler are shared by every button. The handler compares view
	 * ids to decide which action to run.
	 */
	private View.OnClickListener manejaClickListener = new EventoClick();
	private View.OnKeyListener manejaKeyListener = new EventoKey();
	
	/**
	 * Kept as a field so that anonymous listeners and worker Runnables can open dialogs without
	 * qualifying the outer instance.
	 */
	private Context context; 
	/**
	 * Database facade. It is created and opened lazily in onStart and is reused across later
	 * onStart calls because of the null check there.
	 */
	private DataBaseInterface simgestion;
	
	/**
	 * Current user record, reloaded from the database after vendor downloads and URL updates.
	 * Several flows bail out with a dialog when it is null.
	 */
	private Usuario usuario = null;
	/**
	 * Application object cast in onCreate. It is passed to pedidos_buscar to scope order queries.
	 */
	private FechaRuta objFechaRuta;

	/**
	 * Base URL or file path of the current sync. onStart sets it from the user's primary URL, and
	 * exportarTodo, cargaDespachada and importarTodo overwrite it with the URL they are given.
	 */
	private String url_sinc = "";
	/**
	 * Only the backup worker uses this field. It holds the exception text so the UI Runnable can
	 * show it after the worker's catch block ends.
	 */
	private String msg = "";

	/**
	 * Rows for the summary ListView. Each row is a map whose keys item_sinc1, item_sinc2 and
	 * item_sinc3 match the adapter in inicializaLista. Every sync or summary run replaces the
	 * list, and the export and import methods append one row per entity.
	 */
	private List<Map<String, String>> lista = new ArrayList<Map<String,String>>();
	/**
	 * Progress dialog of the running worker. Worker code both updates its message and cancels it,
	 * so it must be assigned before the thread starts.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Carga point and number inputs plus the fiscal point input. sincronizarTodo first sets them
	 * to detached EditTexts holding "0", and sincronizarVentaDirecta then rebinds them to the
	 * dialog's fields. importarTodo and cargaDespachada read whichever set is current.
	 */
	EditText car_nro;
	EditText car_pto_nro;
	EditText et_ncf_pto_nro; 
	/**
	 * Per-entity result texts of the last backup. The worker writes them and the final dialog
	 * reads them.
	 */
	private	String msgBckPedidos="";
	private	String msgBckClientes="";
	private	String msgBckCobranzas="";
	
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The layout must be set before onStart looks up the buttons with findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sincronizacion);
		context = this;
		// Orientation comes from HTTPCliente rather than the manifest, so this screen follows the
		// same rule as the rest of the app.
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
		getIntent();
		// Assumes the application class is FechaRuta; any other Application subclass would make
		// this cast throw.
		objFechaRuta = (FechaRuta) getApplicationContext();
	}
	
	/**
	 * Builds a fresh ListView bound to the given rows. Callers run it on the UI thread after lista
	 * is complete and then pass listView to a summary dialog. The view is inflated from
	 * R.layout.listview each time, so every summary dialog gets a new ListView rather than reusing
	 * a previous one.
	 */
	private void inicializaLista(List<Map<String,String>> lista){
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.listview,(ViewGroup)findViewById(R.layout.listview));	
		listView = (ListView)layout.findViewById(R.id.lv);

        // Maps the row keys item_sinc1, item_sinc2 and item_sinc3 to the three text views of
        // item_sincronizacion. A row missing a key leaves that text view empty.
        SimpleAdapter adapter = new SimpleAdapter(this, lista, 
		        R.layout.item_sincronizacion,new String[] 
		{
				    "item_sinc1", "item_sinc2", "item_sinc3"},new int[] 
		{                 
				    R.id.item_sinc1, R.id.item_sinc2, R.id.item_sinc3 
		}
		);
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStart(){
		// Clears rows from any earlier run so the first summary starts empty.
		lista = new ArrayList<Map<String,String>>();
		// Opens the database only on the first start. Later starts reuse the same open handle.
		if(this.simgestion==null){
			this.simgestion=new DataBaseInterface(context);
			this.simgestion.db_open();
		}
		// Controls must be looked up before agregaListeners attaches handlers to them.
		inicializaControles();
		agregaListeners();
	    // Runs the same line-0 order cleanup that sincronizarTodo and exportarTodo perform, so
	    // stale order lines are removed whenever the screen becomes visible.
	    limpiarDatos();
	    inicializaLista(this.lista);
		try{
			// The empty filter loads the user row. A null result disables every sync flow until a
			// later lookup succeeds.
			this.usuario=this.simgestion.usuario_buscar("");
			if (this.usuario==null){
				Utils.showDialog(this.context,"Atención: Usuario no encontrado.");
			}else{
				// The primary URL becomes the default sync target. It matters for the preventa
				// flow in file mode, which passes url_sinc to descargarVendedor without changing
				// it first.
				this.url_sinc =this.usuario.getUrl_primaria(); 
			}
		}catch(EventoExcepcion err){
			Utils.showDialog(this.context, "Error al recuperar parametros de usuario.");			
		}
		super.onStart();
	}
	
	/**
	 * Key listener that returns false for every key, so key events keep their default handling.
	 */
	public class EventoKey implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}		
	}
	/**
	 * Runs on a worker thread after exportarTodo and checks five pending counts in a fixed order:
	 * novedades, new clients, orders, collections, then no-purchase records. It stops checking at
	 * the first count above zero, shows a cancellation dialog for that category and returns false.
	 * For example, if no novedades are pending but 2 new clients are, it never checks orders and
	 * only the new-clients dialog appears.
	 */
	public boolean validaEnvioDatos(){
		boolean datoValido=true;
		// Utils.cambiarMensaje produces a Runnable that changes the progress text. It is posted
		// because this method runs off the UI thread.
		runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Verificando envio de datos, espere por favor...\nNovedades"));
		// "SIN TRANSFERIR" is the status string this class uses for records that have not been
		// sent yet.
		int c = this.simgestion.getSYNovedades("SIN TRANSFERIR");
		if (c>0){
			datoValido=false;
		
			// Dialogs must be created on the UI thread, so the message is posted instead of being
			// shown directly.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Utils.showDialogMsg(context, "Sincronización Cancelada", "Se encontraron novedades pendientes de envio!. Vuelva a sincronizar datos!");
				}
			});
		}
		if(datoValido){
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Verificando envio de datos, espere por favor...\nClientes Nuevos"));
			// c is reset to zero before each query, so a query's result is compared on its own and
			// not added to the earlier count.
			c=0;
			c= this.simgestion.getSYClientesNuevos();
			if (c>0){
				datoValido=false;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run(){
						Utils.showDialogMsg(context, "Sincronización Cancelada", "Se encontraron clientes nuevos pendientes de envio!. Vuelva a sincronizar datos!");
					}
				});
			}
		}
		if(datoValido){
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Verificando envio de datos, espere por favor...\nPedidos"));
			c=0;
			c=this.simgestion.getSYPedidosPendientes();
			if(c>0){
				datoValido=false;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run(){
						Utils.showDialogMsg(context, "Sincronización Cancelada", "Se encontraron pedidos pendientes de envio!. Vuelva a sincronizar datos!");
					}
				});
			}
		}
		if(datoValido){
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Verificando envio de datos, espere por favor...\nCobranzas"));
			c=0;
			c=this.simgestion.getSYCobrosPendientes();
			if(c>0){
				datoValido=false;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run(){
						Utils.showDialogMsg(context, "Sincronización Cancelada", "Se encontraron cobros pendientes de envio!. Vuelva a sincronizar datos!");
					}
				});
			}
		}
		if(datoValido){
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Verificando envio de datos, espere por favor...\nClientes No Compra"));
			c=0;
			c=this.simgestion.getSYClientesNoCompraPendientes();
			if(c>0){
				datoValido=false;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run(){
						Utils.showDialogMsg(context, "Sincronización Cancelada", "Se encontraron clientes no compra pendientes de envio!. Vuelva a sincronizar datos!");
					}
				});
			}
		}
		return datoValido;
	}
	
	/**
	 * Sends each kind of pending record to the server in a fixed order and appends one summary row
	 * per kind to a fresh lista. A failure in one kind only sets that row's message; the method
	 * moves on to the next kind and never throws an EventoExcepcion. Each enviar call returns a
	 * string of records separated by "#", with fields separated by "&". The position of the status
	 * number differs per kind, and a negative status marks a record the server rejected.
	 */
	private void exportarTodo( String url){
		boolean lpaso=false;
		String[] textos;
		Integer a=0;
		// Stored so later steps that use url_sinc target the same server as this export.
		this.url_sinc=url;
		this.lista = new ArrayList<Map<String,String>>();
		try{
			// Order lines with quantity-0 style cleanup runs before reading orders, so they are
			// not sent. A failure here is ignored so the export still runs.
			this.simgestion.pedido_eliminarLineas0();
		}catch(EventoExcepcion err){
			
		}
		ArrayList<Novedad> datos;
		Integer nt=0;
		String detalles="";
		String msg="";
		try{
			// The count result is discarded here. The summary row re-queries the pending count
			// after the updates.
			this.simgestion.getSYNovedades("SIN TRANSFERIR");
			datos = this.simgestion.novedades_buscar("SIN TRANSFERIR");
			if (datos.size()>0){
				runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nNovedades"));
				String err = this.simgestion.enviarNovedades(datos,this.usuario, this.url_sinc, this.context, this.progressDialog);
				if (err.length()>0){
					lpaso=false;
					detalles="";
					// Novedades reply: field 0 is the code, field 1 the type, field 4 the status
					// and field 5 the error text. For example "12&N&x&y&-3&bad" has status -3, so
					// the record is listed under detalles and left SIN TRANSFERIR. A status of 0
					// or more marks it TRANSFERIDO and increments nt.
					textos=err.toString().trim().split("#");
					for(int j=0;j<textos.length;j++){
						String[] txt= textos[j].split("&");
						String cod=txt[0].trim();
						String tipo=txt[1].trim();
						String c=txt[4].trim();
						String error_des=txt[5].trim();
						
						a=Utils.aEntero(c);
						// A negative status or a failed local update sets lpaso, which turns the
						// final message into a partial-failure text that lists every failing code.
						if(a.intValue()<0){
							lpaso=true;
							detalles=detalles+"\n"+cod+"- "+tipo+": "+error_des;
							runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Novedades: FALLO"));
						}else{
							nt++;
							try{
								this.simgestion.novedad_actualizar(cod,tipo,"TRANSFERIDO");
							}catch(EventoExcepcion err1){
								lpaso=true;
								detalles=detalles+"\n"+cod+"- "+tipo+": "+err1.getMessage();
								runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Novedades: FALLO "));
							}
						}
					}
					
					if (lpaso==false){
						msg="Envio finalizado satisfactoriamente.";
					}else{
						msg="Algunas novedades no han sido enviadas."+detalles;
					}
				}else{
					msg="Envio finalizado satisfactoriamente.";
				}
			}else{
				msg="No hay novedades pendientes de envio. ";
			}
				
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nNovedades: FALLO"));
		}
		LinkedHashMap<String,String> hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "NOVEDADES");
        // Pending is counted after the updates, so for example "Env: 3 Pend: 1" means 3 records
        // were accepted and 1 is still waiting.
        hm.put("item_sinc2", "Env: "+ nt +" Pend: "+ this.simgestion.getSYNovedades("SIN TRANSFERIR"));
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
		
		
		int ct=0;
		int ce=0;
		msg="";
		lpaso=false;
		try{
			this.simgestion.getSYClientesNuevos();
			// New clients are those with status SIN TRANSFERIR or CREADO.
			ArrayList<Cliente> datosClientes = this.simgestion.cliente_buscar(" and (cli_estado = 'SIN TRANSFERIR' or cli_estado = 'CREADO')");
			if (datosClientes.size()>0){
				runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nClientes Nuevos"));
				String err = this.simgestion.enviarClientes(datosClientes,this.usuario,url_sinc, this.context, this.progressDialog);
				if (err.length()>0){	
					lpaso=false;
					detalles="";
					// Client reply: field 0 is the code, field 1 the type, field 2 the vendor,
					// field 3 the status and field 4 the error text. Field 4 is read only when the
					// status is negative.
					textos=err.toString().trim().split("#");
					for(int j=0;j<textos.length;j++){
						String[] txt= textos[j].split("&");
						String cod=txt[0].trim();
						String tipo=txt[1].trim();
						String vend=txt[2].trim();
						String c=txt[3].trim();
						a=Utils.aEntero(c);
						if(a.intValue()<0){
							lpaso=true;
							String error_des=txt[4].trim();
							detalles=detalles+"\n"+cod+"- Vend: "+vend+": "+error_des;
							runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes: FALLO"));
						}else{
							ct++;
							try{
								this.simgestion.cliente_actualizar(cod,"TRANSFERIDO");
							}catch(EventoExcepcion err1){
								lpaso=true;
								detalles=detalles+"\n"+cod+"- Vend: "+vend+": "+err1.getMessage();
								runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes: FALLO "));
							}
						}
					}
				}
			}
			// Unlike the other kinds, a fully successful client send leaves msg empty, so the
			// CLIENTES NUEVOS row shows no message.
			if (lpaso==true){
				msg="Algunos clientes no han sido enviados."+detalles;
			}
				
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();			
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nImportando Clientes: FALLO"));
		}
		
		// The client message is saved because msg is reused for orders. The client row is added
		// only after orders, because the eliminated-client count ce is incremented while orders
		// are processed.
		String msgClientes=msg;
		int cpt=0;
		int pe=0;
		try{
			ArrayList<Pedido> datosPedidos = this.simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'",this.objFechaRuta);
			if (datosPedidos.size()>0){
				runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nPedidos"));
				String err = this.simgestion.enviarPedidos(datosPedidos,this.usuario,url_sinc, this.context, this.progressDialog,"Enviando datos, espere por favor...Pedidos ");
				if (err.length()>0){
					lpaso=false;
					detalles="";
					// Order reply: a record needs at least 5 fields. Field 0 is the code, field 1
					// the type, field 2 ven_cod, field 3 the date and field 4 the status. Shorter
					// records are skipped silently and are counted neither as sent nor as failed.
					textos=err.toString().trim().split("#");
					for(int j=0;j<textos.length;j++){
						String[] txt= textos[j].split("&");
						if (txt.length>=5){
							String cod = txt[0].trim();
							String tipo = txt[1].trim();
							String ven_cod = txt[2].trim();
							String ped_fec = txt[3].trim();
							String c = txt[4].trim();
							a = Utils.aEntero(c);
							if(a.intValue()<0){
								lpaso=true;
								String error_des=txt[4].trim();
								detalles=detalles+"\n"+cod+": "+error_des;
								runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Pedidos: FALLO"));
							}else{
								cpt++;
								try{
									this.simgestion.pedido_actualizar(tipo, cod, ven_cod, "TRANSFERIDO");
									// When ven_cod parses to zero or less, cliente_eliminar is
									// called with that value and the order date, and its return
									// value is added to ce. Integer.parseInt throws
									// NumberFormatException for non-numeric text, which the
									// EventoExcepcion catch does not handle.
									if (Integer.parseInt(ven_cod)<=0){
										ce = ce+this.simgestion.cliente_eliminar(ven_cod, ped_fec);
									}
								}catch(EventoExcepcion err1){
									lpaso=true;
									detalles=detalles+"\n"+cod+": "+err1.getMessage();
									runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Pedidos: FALLO "));
								}
							}
						}
					}
					if (lpaso==false){
						msg="Envio finalizado satisfactoriamente.";
					}else{
						msg="Algunos pedidos no han sido enviados."+detalles;
					}
				}else{
					msg="Envio finalizado satisfactoriamente.";
				}
			}else{
				msg="No hay pedidos nuevos pendientes de envio. ";
			}
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nImportando Pedidos: FALLO"));
		}
		try{
			// Orders already marked TRANSFERIDO are purged after the send step, even if the send
			// failed. The number purged becomes the Elim value of the PEDIDOS row.
			pe=pe+this.simgestion.pedido_eliminar_transferidos();
		}catch(EventoExcepcion err){
			err.printStackTrace();
		}
		LinkedHashMap<String,String> hm1 = new LinkedHashMap<String,String>();
		hm1.put("item_sinc1", "CLIENTES NUEVOS");
        hm1.put("item_sinc2", "Env: "+ ct +" Pend: "+ this.simgestion.getSYClientesNuevos()+ " Elim: "+ ce);
        hm1.put("item_sinc3", msgClientes);
        this.lista.add(hm1);
		hm1 = new LinkedHashMap<String,String>();
		hm1.put("item_sinc1", "PEDIDOS");
        hm1.put("item_sinc2", "Env: "+ cpt +" Pend: "+ this.simgestion.getSYPedidosPendientes()+ " Elim: "+ pe );
        hm1.put("item_sinc3", msg);
        this.lista.add(hm1);
		
		
		
		
        int cbt=0;
        int cbe=0;
		try{
			String filtro=" and cobranza_estado like 'SIN TRANSFERIR'";
			ArrayList<Cobranza> datos1 = this.simgestion.cobranza_buscar_todas(filtro);
			if (datos1.size()>0){			
				runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nCobros Moviles"));
				String err = this.simgestion.enviarCobranza(datos1,this.usuario,url_sinc, this.context, this.progressDialog);
				if (err.length()>0){
					lpaso=false;
					detalles="";
					// Collection reply: underscores in field 0 are replaced by colons to rebuild
					// the local code, field 1 is the status, field 2 the second key passed to the
					// state update, and field 4 the error text. Here a status of 0 also counts as
					// a failure, because the test is <= 0, while the other kinds only reject
					// negative values.
					textos=err.toString().trim().split("#");
					
					for(int j=0;j<textos.length;j++){
						String txt=textos[j];
						String[] txt1= txt.split("&");
						String cod=txt1[0].trim();
						cod=cod.replaceAll("_",":");
						String c=txt1[1].trim();
						String c_mostrar=txt1[2].trim();
						String error_des="";
						a=Utils.aEntero(c);
						if(a.intValue()<=0){
							lpaso=true;
							error_des=txt1[4].trim();
							detalles=detalles+"\n"+cod+": "+error_des;
							runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Cobranzas: FALLO"));
						}else{
							cbt=cbt+1;
							try{
								this.simgestion.cobranza_actualizarEstado(cod,""+c_mostrar,"TRANSFERIDO");
							}catch(EventoExcepcion err1){
								lpaso=true;
								detalles=detalles+"\n"+cod+": "+err1.getMessage();
								runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Cobranzas: FALLO "));
							}	
						}
					}
					if (lpaso==false){
						msg="Envio finalizado satisfactoriamente.";
					}else{
						msg="Algunos cobros no han sido enviados."+detalles;
					}
				}else{
					msg="Envio finalizado satisfactoriamente.";
				}
			}else{
				msg="No hay cobros nuevos pendientes de envio. ";
			}
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nCobros Moviles: FALLO"));
		}
		try{
			// Purges collections marked TRANSFERIDO. The count becomes the Elim value of the
			// COBROS MOVILES row.
			cbe=cbe+this.simgestion.cobranza_eliminarTransferidas();
		}catch(EventoExcepcion err){
			err.printStackTrace();
		}
		LinkedHashMap<String,String> hm2 = new LinkedHashMap<String,String>();
		hm2.put("item_sinc1", "COBROS MOVILES");
        hm2.put("item_sinc2", "Env: "+ cbt +" Pend: "+ this.simgestion.getSYCobrosPendientes() +" Elim: "+ cbe);
        hm2.put("item_sinc3", msg);
        this.lista.add(hm2);
		
        
        int cct=0;
        try{
			ArrayList<NoCompra> datos3 = this.simgestion.clientenocompra_buscar(" and noc_estado like 'SIN TRANSFERIR'");
			if (datos3.size()>0){			
				runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nClientes No Compra"));
				String err = this.simgestion.enviarNoCompra(datos3,this.usuario,url_sinc, this.context, this.progressDialog);
				if (err.length()>0){
					lpaso=false;
					detalles="";
					// No-purchase reply: fields 0 to 2 are the three keys passed to
					// clientenocompra_actualizarEstado, field 4 is the status and field 5 the
					// error text. For example "7&3&2&x&-1&err" fails with "7-3-2: err" in the
					// details.
					textos=err.toString().trim().split("#");
					for(int j=0;j<textos.length;j++){
						String txt=textos[j];
						String[] txt1= txt.split("&");
						String cod=txt1[0].trim();
						String c_mostrar=txt1[1].trim();
						String c=txt1[2].trim();
						String error_des="";
						
						a=Utils.aEntero(txt1[4].trim());
						if(a.intValue()<0){
							lpaso=true;
							error_des=txt1[5].trim();
							detalles=detalles+"\n"+cod+"-"+c_mostrar+"-"+c+": "+error_des;
							runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes No Compra: FALLO"));
						}else{
							cct=cct+1;
							try{
								this.simgestion.clientenocompra_actualizarEstado(cod,c_mostrar,c,"TRANSFERIDO");
							}catch(EventoExcepcion err1){
								lpaso=true;
								detalles=detalles+"\n"+cod+"-"+c_mostrar+"-"+c+": "+err1.getMessage();
								runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes No Compra: FALLO "));
							}	
						}
					}
					if (lpaso==false){
						msg="Envio finalizado satisfactoriamente.";
					}else{
						msg="Algunos Clientes No Compra no han sido enviados."+detalles;
					}
				}else{
					msg="Envio finalizado satisfactoriamente.";
				}
			}else{
				msg="No hay Clientes No Compra nuevos pendientes de envio. ";
			}
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Enviando datos, espere por favor...\nClientes No Compra: FALLO"));
		}
		LinkedHashMap<String,String> hm3 = new LinkedHashMap<String,String>();
		hm3.put("item_sinc1", "CLIENTES NO COMPRA");
        hm3.put("item_sinc2", "  Env: "+ cct +"  Pend: "+ this.simgestion.getSYClientesNoCompraPendientes());
        hm3.put("item_sinc3", msg);
        this.lista.add(hm3);
	}
	
	// Returns an empty string when the load was downloaded, otherwise the error message.
	private String cargaDespachada(String url,boolean esUrl){
		// The carga point and number are read from the EditTexts current at call time, which are
		// the venta directa dialog's fields when this method is reached from that flow.
		String cargaValida="";
		this.url_sinc=url;
		try{
			// esUrl selects between fetching from the server and reading local files. Any
			// EventoExcepcion text becomes the return value, which stops the venta directa flow.
			this.simgestion.descargarCarga(this.usuario,this.url_sinc,this.car_pto_nro.getText().toString().trim(),this.car_nro.getText().toString().trim(),esUrl,this.context, this.progressDialog);
		}catch(EventoExcepcion err){
			String msg=err.getMessage();
			cargaValida=msg;
			err.printStackTrace();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nVerificando despacho de Carga: "+ msg));
		}
		return cargaValida;
	}
	
	/**
	 * Replaces the local reference data with a fresh download. It clears the tables and all orders
	 * first, then downloads each catalog in sequence and appends one row per catalog with its new
	 * local count and either "Sinc OK " or the error text. A failed download does not stop the
	 * later ones. Because the clearing happens before any download, a failed step leaves that
	 * table empty or partly filled.
	 */
	private void importarTodo(String url, boolean esUrl){
		this.url_sinc=url;
		try{
			// Failures of both cleanup steps are swallowed, so the import goes ahead on whatever
			// data is left.
			this.simgestion.db_limpiar_tablas();
		}catch(EventoExcepcion err1){
			
		}

		try{
			this.simgestion.pedido_eliminarTodos();
		}catch(EventoExcepcion err){
			
		}
		
		LinkedHashMap<String,String> hm = new LinkedHashMap<String,String>();			
		String msg;
		try{
			this.simgestion.descargarVendedor(this.usuario,this.url_sinc, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Vendedor: FALLO"));
		}
		 hm.put("item_sinc1", "VENDEDOR");
	     // The vendor row shows a fixed count of 1 rather than a value queried from the database.
	     hm.put("item_sinc2", "1");
	     hm.put("item_sinc3", msg);
	     this.lista.add(hm);
	    
		try{
			this.simgestion.descargarClientes(this.usuario,this.url_sinc,esUrl,this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Clientes: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "CLIENTES");
        hm.put("item_sinc2", ""+ this.simgestion.getSYClientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        // Downloads articles for a specific carga when both carga fields are non-empty.
        // sincronizarTodo seeds those fields with "0", so the initial and preventa flows take this
        // branch with point 0 and number 0. After a successful download the carga, ven_tip and
        // fiscal point are saved to the user row, and usuario is reloaded so later rows read the
        // updated fiscal point.
        if((this.car_pto_nro.getText().toString().trim().length()>0)&&(this.car_nro.getText().toString().trim().length()>0)){
		        try{
					this.simgestion.descargarArticulos(this.usuario,this.url_sinc,this.car_pto_nro.getText().toString().trim(),this.car_nro.getText().toString().trim(),this.usuario.getVen_tip(), esUrl, this.context, this.progressDialog);
					// Utils.aEntero turns the field text into Integer values for the user update.
					// The fiscal point field is read from whichever EditText is current.
					this.simgestion.usuario_actualizar(Utils.aEntero(this.car_pto_nro.getText().toString().trim()),Utils.aEntero(this.car_nro.getText().toString().trim()),this.usuario.getVen_tip(),Utils.aEntero(this.et_ncf_pto_nro.getText().toString().trim()));
					this.usuario=this.simgestion.usuario_buscar("");
		        	msg="Sinc OK ";
				}catch(EventoExcepcion err){
					err.printStackTrace();
					msg=err.getMessage();
					runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos: FALLO"));
				}
				hm = new LinkedHashMap<String,String>();
	        	hm.put("item_sinc1", "ARTICULOS");
		        hm.put("item_sinc2", ""+ this.simgestion.getSYArticulos());
		        hm.put("item_sinc3", msg);
        }else{
		        // Without carga values, articles are requested with empty carga keys, ven_tip "N"
		        // and esUrl forced to true, which ignores the caller's file or URL mode.
		        try{
					this.simgestion.descargarArticulos(this.usuario,this.url_sinc,"","","N",true, this.context, this.progressDialog);
					msg="Sinc OK ";
					hm = new LinkedHashMap<String,String>();
			        hm.put("item_sinc1", "ARTICULOS");
			        hm.put("item_sinc2", ""+ this.simgestion.getSYArticulos());
			        hm.put("item_sinc3", ""+ msg);
				}catch(EventoExcepcion err){
					err.printStackTrace();
					msg=err.getMessage();
					hm = new LinkedHashMap<String,String>();
					hm.put("item_sinc1", "ARTICULOS");
					hm.put("item_sinc2", ""+ this.simgestion.getSYArticulos());
					hm.put("item_sinc3", msg);
					runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Articulos: FALLO"));
				}
        }
        // A single add covers both article branches, since each branch assigns hm its own
        // ARTICULOS row.
        this.lista.add(hm);
        
		try{
			this.simgestion.descargarCodBarras(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Codigo de Barras: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
	     hm.put("item_sinc1", "CODIGO DE BARRAS");
        hm.put("item_sinc2", ""+ this.simgestion.getSYCodigoBarras());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);

        try{
			this.simgestion.descargarCondicionVenta(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			// This progress text says Clientes, although the failed step is the sale-conditions
			// download.
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Clientes: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
	     hm.put("item_sinc1", "COND DE VENTA");
        hm.put("item_sinc2", ""+ this.simgestion.getSYCondicionesVta());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        try{
			this.simgestion.descargarClientesEnvases(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando Saldos de envases: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
	     hm.put("item_sinc1", "CLIENTES ENVASES");
        hm.put("item_sinc2", ""+ this.simgestion.getSYClientesEnvases());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        try{
			this.simgestion.descargarSituacionIva(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando SitIva: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
	     hm.put("item_sinc1", "SIT IVA");
        hm.put("item_sinc2", ""+ this.simgestion.getSYSituacionIva());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
  
        try{
			this.simgestion.descargarMotivosSinCargo(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando motivos sin cargo: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
	     hm.put("item_sinc1", "MOT SIN CARGO");
        hm.put("item_sinc2", ""+ this.simgestion.getSYMotivosSinCargo());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        try{
			this.simgestion.descargarMotivosNoCompra(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando motivos no compra: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
	     hm.put("item_sinc1", "MOT NO COMPRA");
        hm.put("item_sinc2", ""+ this.simgestion.getSYMotivosNoCompra());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
		
		
		try{
			this.simgestion.descargarComprobantes(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando comprobantes: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "Comprobantes Adeudados");
		hm.put("item_sinc2",""+this.simgestion.getSYComprobantes());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
	    
	    try{
			this.simgestion.descargarUltimasCompras(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando ultimas compras: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "ULTIMAS COMPRAS");
		hm.put("item_sinc2",""+this.simgestion.getSYUltimasCompras());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);

		try{
			// Fiscal numerators are requested for the point typed in et_ncf_pto_nro.
			this.simgestion.descargarNumerosCteFis(this.usuario,this.url_sinc,this.et_ncf_pto_nro.getText().toString().trim(),esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando numeradores fiscales: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		// The A and B rows use the user's stored fiscal point, which is updated only in the carga
		// branch of the articles step. Both rows show the message of the single numerators
		// download.
		int numA = this.simgestion.getSYNumerosCteFis(this.usuario.getUsr_ncf_pto_nro(),"A");
		hm.put("item_sinc1", "NUM FISCALES A");
		hm.put("item_sinc2",""+this.usuario.getUsr_ncf_pto_nro()+"-"+numA);
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
		
		hm = new LinkedHashMap<String,String>();
		int numB = this.simgestion.getSYNumerosCteFis(this.usuario.getUsr_ncf_pto_nro(),"B");
		hm.put("item_sinc1", "NUM FISCALES B");
		hm.put("item_sinc2",""+this.usuario.getUsr_ncf_pto_nro()+"-"+numB);
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
		
		try{
			this.simgestion.descargarTiposCte(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando tipos de ctes: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "TIPOS DE CTE");
		hm.put("item_sinc2",""+this.simgestion.getSYTipoCtes());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
	    
	    try{
			this.simgestion.descargarZonaImpositiva(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando zonas impositivas: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "ZONAS IMPOSITIVAS");
		hm.put("item_sinc2",""+this.simgestion.getSYZonasImpositivas());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
	    
	    try{
			this.simgestion.descargarBancos(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando bancos: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "BANCOS");
		hm.put("item_sinc2",""+this.simgestion.getSYBancos());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
	    
	    try{
			this.simgestion.descargarTiposValor(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando valores: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "VALORES");
		hm.put("item_sinc2",""+this.simgestion.getSYValores());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
	    
	    try{
			this.simgestion.descargarTiposHoja(this.usuario,this.url_sinc,esUrl, this.context, this.progressDialog);
			msg="Sinc OK ";
		}catch(EventoExcepcion err){
			err.printStackTrace();
			msg=err.getMessage();
			runOnUiThread(Utils.cambiarMensaje(this.progressDialog, "Sincronizando datos, espere por favor...\nImportando hojas: FALLO"));
		}
		hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "HOJAS");
		hm.put("item_sinc2",""+this.simgestion.getSYHojas());
	    hm.put("item_sinc3", msg);
	    this.lista.add(hm);
	}
	
	private void inicializaControles(){
		// Must run before agregaListeners, which would throw on a null button.
		this.btnSincronizar = (Button)this.findViewById(R.id.btnSincronizar);
		this.btnResumenRecibidos = (Button)this.findViewById(R.id.btnResumenRecibidos);
		this.btnResumenEnviados = (Button)this.findViewById(R.id.btnResumenEnviados);
		this.btnBackup=(Button)this.findViewById(R.id.btnBackup);
		this.btnReinicializar=(Button)this.findViewById(R.id.btnReinicializar);
	}

	private void agregaListeners(){
		this.btnSincronizar.setOnKeyListener(this.manejaKeyListener);
		this.btnResumenEnviados.setOnKeyListener(this.manejaKeyListener);
		this.btnResumenRecibidos.setOnKeyListener(manejaKeyListener);
		this.btnBackup.setOnKeyListener(manejaKeyListener);
		this.btnReinicializar.setOnKeyListener(manejaKeyListener);
		
		this.btnSincronizar.setOnClickListener(this.manejaClickListener);
		this.btnResumenEnviados.setOnClickListener(this.manejaClickListener);
		this.btnResumenRecibidos.setOnClickListener(this.manejaClickListener);
		this.btnBackup.setOnClickListener(this.manejaClickListener);
		this.btnReinicializar.setOnClickListener(this.manejaClickListener);
		// The pedidos backup button is looked up here only to attach the click handler. It gets no
		// key listener.
		this.findViewById(R.id.btnBackupPedidos).setOnClickListener(this.manejaClickListener);

	}

	/**
	 * Removes order lines handled by pedido_eliminarLineas0 when the screen starts, printing the
	 * stack trace on failure instead of stopping onStart.
	 */
	private void limpiarDatos(){
		try{
			this.simgestion.pedido_eliminarLineas0();
		}catch(EventoExcepcion err ){
			err.printStackTrace();
		}
	}

	/**
	 * Going back always opens MenuActivity and finishes this screen instead of popping the back
	 * stack.
	 */
	private void irAtras(){
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		irAtras();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * Each branch compares the clicked id with a fresh findViewById lookup. The checks are
	 * separate ifs, but only one can match because the ids are distinct.
	 */
	public class EventoClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId() == findViewById(R.id.btnSincronizar).getId()){
				sincronizarTodo();
				
			}
			if(v.getId() == findViewById(R.id.btnResumenRecibidos).getId()){
				resumenRecibidos();			
			}
			if(v.getId() == findViewById(R.id.btnResumenEnviados).getId()){
				resumenEnvios();			
			}
			if(v.getId() == findViewById(R.id.btnBackup).getId()){
				backup();				
			}
			if(v.getId() == findViewById(R.id.btnReinicializar).getId()){
				reinicializar();				
			}
			if(v.getId() == findViewById(R.id.btnBackupPedidos).getId()){
				// Finishes this screen after starting BackupActivity, so going back from it does
				// not return here.
				startActivity(new Intent(SincronizacionActivity.this, BackupActivity.class));
				finish();
			}
		}
	}
	
	/**
	 * Entry point of the sync button. With a user loaded it creates detached carga and
	 * fiscal-point EditTexts holding "0", so importarTodo can read them even in flows whose dialog
	 * has no such fields. It then picks a flow by ven_tip: blank goes to sincronizarInicial, P or
	 * M (ignoring case) to sincronizarPreventa, and anything else, such as D, to
	 * sincronizarVentaDirecta.
	 */
	private void sincronizarTodo(){
		try{
			// Line-0 cleanup failures are ignored so the sync dialog still opens.
			this.simgestion.pedido_eliminarLineas0();
		}catch(EventoExcepcion err ){
		
		}
		if (this.usuario==null){
			Utils.showDialog(this.context,"Atención: Usuario no encontrado.");
		}else{
			this.car_nro = new EditText(this.context);
			this.car_pto_nro = new EditText(this.context);
			this.et_ncf_pto_nro = new EditText(this.context);
			
			this.car_nro.setText("0");
			this.car_pto_nro.setText("0");
			this.et_ncf_pto_nro.setText("0");
			
			if (this.usuario.getVen_tip().trim().equalsIgnoreCase("")){
				sincronizarInicial();
			}else{
				if ((this.usuario.getVen_tip().trim().equalsIgnoreCase("P")) || (this.usuario.getVen_tip().trim().equalsIgnoreCase("M"))){
					sincronizarPreventa();
				}else{
					sincronizarVentaDirecta("");
				}
			}
				
		}
	}
	
	/**
	 * First-time sync for a user whose type is not known yet. It downloads the vendor record,
	 * reloads the user and then follows the type it learned. Type D hands over to the venta
	 * directa dialog with a prompt to enter the carga. Any other type runs importarTodo without
	 * exporting and shows the summary.
	 */
	private void sincronizarInicial(){
		
		// A non-empty result from the connection check is shown as the dialog message.
		final String msg_info=Utils.verificaConexión(this.context);
		Utils utils = new Utils();
		
		final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(this.context,"Sincronizacion Preventa",msg_info,this.usuario);
		if(msg_info.length()>0){
			dialog.setMessage(msg_info);
		}
		// The dialog can only be left through its buttons, so the spinner and field references
		// used below stay valid until the accept handler runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		
		final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
		final EditText url = (EditText)dialog.findViewById(R.id.url_alternativa_preventa);
		final EditText puerto = (EditText)dialog.findViewById(R.id.puerto_preventa);
		
		// Choosing a destination copies its stored host and port into the editable fields, which
		// the user may still change before accepting.
		sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(position);
				url.setText(obj.getUrl().trim());
				puerto.setText(obj.getPuerto().trim());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The positive button's listener is replaced after show(), because getButton returns the
		// button only once the dialog is shown. This handler cancels the dialog itself.
		final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
		        // The host is read on the UI thread before the dialog is cancelled. The worker
		        // thread uses this captured value.
		        final String m_url=url.getText().toString().trim();
		        dialog.cancel();
		        
		        if (SincronizacionActivity.this.usuario==null){
		        	runOnUiThread(new Runnable(){
						@Override
						public void run() {
							Utils.showDialog(context,"Atención: Usuario no encontrado.");
						}
		        	});
				}else{
					progressDialog = ProgressDialog.show(context,"Sincronización","Sincronizando datos, espere por favor...", true);
					new Thread(new Runnable(){
						@Override
						public void run() {
							Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(sp_url.getSelectedItemPosition());
							// A destination described as ARCHIVOS means file mode (esUrl false),
							// and any other description means HTTP mode.
							Boolean esUrl =  !obj.getDescripcion().trim().toUpperCase().equalsIgnoreCase("ARCHIVOS");
							String url="http://"+m_url+":"+puerto.getText().toString().trim()+"/";
							
							// Only the Internet and Local destinations save the URL.
							// url_actualizar returns the updated user, which replaces usuario, and
							// the boolean tells which of the two slots is stored.
							if (obj.getDescripcion().equalsIgnoreCase("Internet")){
								SincronizacionActivity.this.usuario=simgestion.url_actualizar(url,true);
							} else if (obj.getDescripcion().equalsIgnoreCase("Local")){
								SincronizacionActivity.this.usuario=simgestion.url_actualizar(url,false);
							}
							try{
								
								// The vendor download must come first, because the user's type is
								// only known after the reload on the next line.
								simgestion.descargarVendedor(usuario,url, context, progressDialog);
								usuario=simgestion.usuario_buscar("");
								if (usuario==null){
									dialog.cancel();
									progressDialog.cancel();
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											Utils.showDialogMsg(context, "Sincronización Cancelada", "Error al recuperar información del usuario.");
										}
									});
								}else{
									// Type D is compared ignoring case. The venta directa dialog
									// must be opened on the UI thread, so it is posted after the
									// progress dialog is cancelled.
									if(usuario.getVen_tip().equalsIgnoreCase("D")){
				        				dialog.cancel();
				        				progressDialog.cancel();
				 			        	runOnUiThread(new Runnable(){
											@Override
											public void run() {
												sincronizarVentaDirecta("Ingrese el punto y número de carga para sincronizar los datos!");
											}
				 			        	});
				 			        	
									}else{
										// Runs on this worker thread. The summary list is built
										// only afterwards, on the UI thread, from the lista filled
										// here.
										importarTodo(url,esUrl);
										progressDialog.cancel();
										runOnUiThread(new Runnable(){
											@Override
											public void run(){
												inicializaLista(lista);
												AlertDialog dialog = Utils.mostrarAlertDialogListView(SincronizacionActivity.this.context, "Resumen de Datos", "", listView);
												dialog.show();
											}
										});
									}
								}
							}catch(EventoExcepcion err){
								dialog.cancel();
								progressDialog.cancel();
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
										Utils.showDialogMsg(context, "Sincronización Cancelada", "Error al descargar información de vendedor.");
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
	 * Sync for direct-sale users. It asks for destination, carga point and number and fiscal
	 * point, validates them, then on a worker thread exports pending records (HTTP mode) or
	 * deletes all orders (file mode). It then checks that nothing is left pending, downloads the
	 * carga through cargaDespachada, purges transferred orders and collections, and imports the
	 * catalogs. msg is extra text appended below the connection status in the dialog.
	 */
	private void sincronizarVentaDirecta(String msg){
		final String msg_info=Utils.verificaConexión(this.context);
		Utils utils = new Utils();
		final AlertDialog dialog = utils.abrirDialogoSincronizacionVentaDirecta(this.context,"Sincronizacion Venta Directa","",this.usuario);	
		if((msg.trim().length()>0)||(msg_info.length()>0)){
			dialog.setMessage(msg_info +"\n\n"+ msg);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		
		final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_venta_directa);
		final EditText url = (EditText)dialog.findViewById(R.id.url_alternativa_venta_directa);
		final EditText puerto = (EditText)dialog.findViewById(R.id.puerto_venta_directa);
		
		// The shared carga fields now point at the dialog's inputs, replacing the detached ones
		// from sincronizarTodo, so cargaDespachada and importarTodo read what the user typed.
		this.car_nro = (EditText)dialog.findViewById(R.id.car_nro_venta_directa);
		this.car_pto_nro = (EditText)dialog.findViewById(R.id.car_pto_nro_venta_directa);
		this.et_ncf_pto_nro = (EditText)dialog.findViewById(R.id.ncf_pto_nro_venta_directa);

		sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(position);
				url.setText(obj.getUrl().trim());
				puerto.setText(obj.getPuerto().trim());
				// In file mode the carga is read from a local "cargas" file for the user's CUIL. A
				// non-empty file fills both fields and locks them. An empty file falls back to
				// point 1, or the user's stored point if above 0, with an empty number.
				if(obj.getDescripcion().trim().toUpperCase().equalsIgnoreCase("ARCHIVOS")){
					try {
						String strCarga = HTTPCliente.leerArchivo(obj.getUrl().trim(),"cargas",SincronizacionActivity.this.usuario.getUsr_cuil().trim(),SincronizacionActivity.this.context);
						Vector<Carga> listaCargas = new Vector<Carga>();
		    			if (strCarga.length()>0){
			    			Carga objCar = new Carga(strCarga);
			    			SincronizacionActivity.this.car_pto_nro.setText(""+objCar.getCar_pto_nro());
			    			SincronizacionActivity.this.car_nro.setText(""+objCar.getCar_nro());
			    			SincronizacionActivity.this.car_pto_nro.setEnabled(false);
			    			SincronizacionActivity.this.car_nro.setEnabled(false);
		    			}else{
		    				SincronizacionActivity.this.car_pto_nro.setText("1");
		    				if((SincronizacionActivity.this.usuario.getUsr_car_pto_nro()).intValue()>0){
		    					SincronizacionActivity.this.car_pto_nro.setText(""+SincronizacionActivity.this.usuario.getUsr_car_pto_nro());
		    				}
		    				SincronizacionActivity.this.car_nro.setText("");
		    			}
		    		} catch (EventoExcepcion e) {
		    			runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Utils.showDialog(context,"Error al recuperar Parametros de Carga.");
							}
		    			});
					}
				}else{
					// For HTTP destinations the point defaults to 1 unless the user has a stored
					// point above 0, the number is cleared for entry, and both fields are
					// unlocked.
					SincronizacionActivity.this.car_pto_nro.setText("1");
    				if((SincronizacionActivity.this.usuario.getUsr_car_pto_nro()).intValue()>0){
    					SincronizacionActivity.this.car_pto_nro.setText(""+SincronizacionActivity.this.usuario.getUsr_car_pto_nro());
    				}
    				SincronizacionActivity.this.car_nro.setText(""+"");
    				SincronizacionActivity.this.car_pto_nro.setEnabled(true);
    				SincronizacionActivity.this.car_nro.setEnabled(true);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Pre-fills the carga number from the user's last saved carga when it is above 0.
		if((this.usuario.getUsr_car_nro()).intValue()>0){
			this.car_nro.setText(""+this.usuario.getUsr_car_nro());
		}
		this.car_pto_nro.setEnabled(true);
		this.car_nro.setEnabled(true);
		

		final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		
		b.setOnClickListener(new View.OnClickListener(){
			@Override
	        public void onClick(View v){
				final String m_url=url.getText().toString().trim();
				// The flags false and true make validaCampos require the carga point and number in
				// addition to the fiscal point and URL. On failure the dialog stays open with
				// focus on the bad field.
				if (validaCampos(url,false,true,car_pto_nro,car_nro,et_ncf_pto_nro)==true){
					dialog.cancel();
			        
			        if (SincronizacionActivity.this.usuario==null){
			        	runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Utils.showDialog(context,"Atención: Usuario no encontrado.");
							}
			        	});
					}else{
						progressDialog = ProgressDialog.show(context,"Sincronización","Sincronizando datos, espere por favor...", true);
						new Thread(new Runnable(){
							@Override
							public void run() {
								Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(sp_url.getSelectedItemPosition());
								Boolean esUrl =  !obj.getDescripcion().trim().toUpperCase().equalsIgnoreCase("ARCHIVOS");
								String url="http://"+m_url+":"+puerto.getText().toString().trim()+"/";
								if (obj.getDescripcion().equalsIgnoreCase("Internet")){
									SincronizacionActivity.this.usuario=simgestion.url_actualizar(url,true);
								} else if (obj.getDescripcion().equalsIgnoreCase("Local")){
									SincronizacionActivity.this.usuario=simgestion.url_actualizar(url,false);
								}
								// In file mode the URL becomes the raw host field value, used as a
								// path, and all orders are deleted without being exported. In HTTP
								// mode pending records are sent first.
								if(esUrl==false){
									url=m_url;					
									try{
										simgestion.pedido_eliminarTodos();
									}catch(EventoExcepcion err){
										err.printStackTrace();
									}
									
								}else{
									exportarTodo(url);
								}
								// Stops the sync if anything is still pending after the export.
								// The check runs in file mode too, where nothing was exported.
								boolean success = validaEnvioDatos();
								if(success==false){
									dialog.cancel();
					        		progressDialog.cancel();
								}else{
									// An empty string means the carga was downloaded. Only then
									// are transferred orders and collections purged and the
									// catalogs imported. A non-empty string is the error shown in
									// the cancellation dialog.
									String strMsg = cargaDespachada(url,esUrl);
									if(strMsg.length()<=0){
										try{
											simgestion.pedido_eliminar_transferidos();
											simgestion.cobranza_eliminarTransferidas();
											importarTodo(url,esUrl);
										}catch(EventoExcepcion err){
											err.printStackTrace();
											dialog.cancel();
							        		progressDialog.cancel();
							        		runOnUiThread(new Runnable(){
												@Override
												public void run() {
													Utils.showDialogMsg(context, "Sincronización Cancelada", "Error al eliminar los pedidos/cobros transferidos.");
												}
							        		});
											// Returns early so the summary is not shown after a
											// failed purge.
											return;
	 									}
									}else{
										dialog.cancel();
						        		progressDialog.cancel();
						        		runOnUiThread(new Runnable(){
											@Override
											public void run() {
												Utils.showDialogMsg(context, "Sincronización Cancelada", strMsg);
											}
						        		});
										return;
									}
									dialog.cancel();
					        		progressDialog.cancel();
									runOnUiThread(new Runnable(){
										@Override
										public void run() {
											inicializaLista(lista);
											AlertDialog dialog = Utils.mostrarAlertDialogListView(SincronizacionActivity.this.context, "Resumen de Datos", "", listView);
											dialog.show();
										}
									});		        		
								}
							}
						}).start();
					}
		        }
			}
		});
	}

	/**
	 * Sync for user types P and M. It has no carga fields, so importarTodo uses the "0" values set
	 * by sincronizarTodo. The worker exports in HTTP mode or deletes all orders in file mode,
	 * checks that nothing is pending, downloads the vendor again and imports the catalogs.
	 */
	private void sincronizarPreventa(){
		final String msg_info=Utils.verificaConexión(this.context);
		Utils utils = new Utils();
		final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(this.context,"Sincronizacion Preventa",msg_info,this.usuario);	
		if(msg_info.length()>0){
			dialog.setMessage(msg_info);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		
		final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
		final EditText url = (EditText)dialog.findViewById(R.id.url_alternativa_preventa);
		final EditText puerto = (EditText)dialog.findViewById(R.id.puerto_preventa);
		
		sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(position);
				url.setText(obj.getUrl().trim());
				puerto.setText(obj.getPuerto().trim());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
				final Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		        b.setOnClickListener(new View.OnClickListener(){
		            @Override
		            public void onClick(View v) {
				        final String m_url=url.getText().toString().trim();
				        dialog.cancel();
				        
				        if (SincronizacionActivity.this.usuario==null){
				        	runOnUiThread(new Runnable()
				        	{
								@Override
								public void run(){
									Utils.showDialog(context,"Atención: Usuario no encontrado.");
								}
				        	});
						}else{
							progressDialog = ProgressDialog.show(context,"Sincronización","Sincronizando datos, espere por favor...", true);
							new Thread(new Runnable(){
								@Override
								public void run(){
									Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(sp_url.getSelectedItemPosition());
									Boolean esUrl =  !obj.getDescripcion().trim().toUpperCase().equalsIgnoreCase("ARCHIVOS");
									String url="http://"+m_url+":"+puerto.getText().toString().trim()+"/";
									if (obj.getDescripcion().equalsIgnoreCase("Internet")){
										SincronizacionActivity.this.usuario=simgestion.url_actualizar(url,true);
									} else if (obj.getDescripcion().equalsIgnoreCase("Local")){
										SincronizacionActivity.this.usuario=simgestion.url_actualizar(url,false);
									}
									
									if(esUrl==false){
										url=m_url;					
										try{
											simgestion.pedido_eliminarTodos();
										}catch(EventoExcepcion err){
											err.printStackTrace();
										}
										
									}else{
										exportarTodo(url);
									}
									boolean success = validaEnvioDatos();
									if(success==false){
										dialog.cancel();
						        		progressDialog.cancel();
									}else{
										try {
											// Uses the url_sinc field, not the local url. After
											// exportarTodo in HTTP mode the two are equal; in file
											// mode url_sinc keeps the value set in onStart or by
											// an earlier sync. A failure here is only printed, and
											// importarTodo downloads the vendor once more.
											simgestion.descargarVendedor(usuario,url_sinc, context, progressDialog);
										} catch (EventoExcepcion err) {
											err.printStackTrace();
										}
										importarTodo(url,esUrl);
										progressDialog.cancel();
										runOnUiThread(new Runnable(){
											@Override
											public void run(){
												inicializaLista(lista);
												AlertDialog dialog = Utils.mostrarAlertDialogListView(SincronizacionActivity.this.context, "Resumen de Datos", "", listView);
												dialog.show();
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
	 * Asks for confirmation, showing the backup directory, and then writes gzip copies of unsent
	 * orders, CREADO clients and unsent collections on a worker thread. Each kind is serialized to
	 * a text file in the app's files directory, compressed to HTTPCliente.PATH_BCK with the same
	 * base name and a .gz extension, and the text file is deleted. A database error in any kind
	 * skips the remaining kinds and shows the error instead of the summary.
	 */
	private void backup(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
		dialogBuilder.setMessage("Desea generar los archivos de pedidos y clientes nuevos ?");
		dialogBuilder.setTitle("Copia de Seguridad");
		
		final TextView path = new TextView(this.context);
		path.setText(""+ HTTPCliente.PATH_BCK);
		dialogBuilder.setView(path);
		// Click listener for ok button of dialog
		dialogBuilder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				SincronizacionActivity.this.progressDialog = ProgressDialog.show(SincronizacionActivity.this.context,"Copia de Seguridad", "Generando copia de seguridad, espere por favor...", true);
				new Thread(new Runnable(){
					@Override
					public void run() {
						ArrayList<Pedido> listaPedidos;
						ArrayList<Cliente> listaClientes;
						ArrayList<Cobranza> listaCobranzas;

						String txtPedidos;
						String txtClientes;
						String txtCobranzas;
						
						
						SincronizacionActivity.this.msgBckPedidos="";
						SincronizacionActivity.this.msgBckClientes="";
						SincronizacionActivity.this.msgBckCobranzas="";
						
						try{
							File f1;
							// Creates the backup directory if needed. The result is not checked; a
							// missing directory shows up later as a FileOutputStream exception
							// caught by the outer handler.
							new File(HTTPCliente.PATH_BCK).mkdirs();
							// File names end with the user's CUIL, so backups for different users
							// do not overwrite each other.
							txtClientes=SincronizacionActivity.this.getFilesDir()+"/clientes_nuevos"+SincronizacionActivity.this.usuario.getUsr_cuil()+".txt";
							txtPedidos=SincronizacionActivity.this.getFilesDir()+"/pedidos"+SincronizacionActivity.this.usuario.getUsr_cuil()+".txt";
							txtCobranzas=SincronizacionActivity.this.getFilesDir()+"/cobranzas_nuevas"+SincronizacionActivity.this.usuario.getUsr_cuil()+".txt";
							// Removes text files left from an earlier run, so the exists() checks
							// below only see files written by this run.
							f1 = new File(txtPedidos);
							f1.delete();
							f1 = new File(txtClientes);
							f1.delete();
							f1 = new File(txtCobranzas);
							f1.delete();
							
							try{
								listaPedidos = SincronizacionActivity.this.simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'",SincronizacionActivity.this.objFechaRuta);
								String aux="";
								for (int i=0;i<listaPedidos.size();i++){
									Pedido ped = listaPedidos.get(i);
									
									runOnUiThread(Utils.cambiarMensaje(SincronizacionActivity.this.progressDialog, "Generando copia de seguridad, espere por favor...\nPedidos: "+ ped.getPed_cod()));
									
					        		// Each order is serialized with toRecord and the records are
					        		// concatenated with no separator added here.
					        		aux =aux+ new String(ped.toRecord());
					        	}
								if(listaPedidos.size()>0){
									// The file is written by name, and the next check looks for it
									// under getFilesDir, where txtPedidos points.
									Utils.writeToFile(aux,"pedidos"+SincronizacionActivity.this.usuario.getUsr_cuil()+".txt",SincronizacionActivity.this.context);
									
									f1 = new File(txtPedidos);
									if (f1.exists()){
										String gzPedidos = HTTPCliente.PATH_BCK+"pedidos"+SincronizacionActivity.this.usuario.getUsr_cuil()+".gz";
										// Copies the text file into the gzip stream in 1024-byte
										// chunks. Closing in finally ensures the gzip trailer is
										// written and both files are released even if a read
										// fails.
										byte[] buffer = new byte[1024];
										FileInputStream in = new FileInputStream(txtPedidos);
										ByteArrayOutputStream data = new ByteArrayOutputStream();
										GZIPOutputStream gzipout = new GZIPOutputStream(new FileOutputStream(gzPedidos));
										try{
										int len;
										while((len=in.read(buffer))>0) {
											gzipout.write(buffer, 0, len);
										}
										}finally{
										in.close();
										gzipout.close();
										}
										
										f1 = new File(txtPedidos);
										f1.delete();
										f1 = new File(gzPedidos);
										// The row count is reported only if the .gz file exists
										// after compression.
										if (f1.exists()){
											SincronizacionActivity.this.msgBckPedidos = String.valueOf(listaPedidos.size())+" pedidos recuperados.";
										}else{
											SincronizacionActivity.this.msgBckPedidos = "Archivo de pedidos no puedo ser compactado.\nVerifique los permisos de la sdcard.";
										}
									}else{
										SincronizacionActivity.this.msgBckPedidos = "Archivo de pedidos "+txtPedidos+" no encontrado";
									}
								}else{
									SincronizacionActivity.this.msgBckPedidos = "No hay pedidos pendientes de sincronizacion. ";
								}
							}catch(EventoExcepcion err){
								err.printStackTrace();
								// Rethrows to the outer catch, which cancels the progress dialog
								// and reports the error, skipping clients and collections.
								throw err;
							}
							
							try{
								String aux="";
								listaClientes = SincronizacionActivity.this.simgestion.cliente_buscar(" and cli_estado = 'CREADO'");
								for (int i=0;i<listaClientes.size();i++){
					        		runOnUiThread(Utils.cambiarMensaje(SincronizacionActivity.this.progressDialog, "Generando copia de seguridad, espere por favor...\nClientes: "+ listaClientes.get(i).getCli_apn()));
					        		
					        		// Client records are "&"-separated fields ending with "&#".
					        		// Field 14 is the number of clients in the whole list,
					        		// repeated in every record, and a literal "0" sits between the
					        		// situation code and cli_car. For example, 2 clients yield two
					        		// records, each holding 2 in that field.
					        		aux =aux+ listaClientes.get(i).getState();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_cod().trim();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_apn();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_cuit();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_siv_des();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_dir();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_loc();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_cp();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_lpr_cod();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_cov_des();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getRutas();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getInfo();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_tel();
									aux =aux+ "&";
									// This value comes from listaClientes.size(), not from a field
									// of the client.
									aux =aux+ listaClientes.size();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_cov_cod();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_siv_cod();
									aux =aux+ "&";
									aux =aux+ "0";
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_car();
									aux =aux+ "&";
									aux =aux+ listaClientes.get(i).getCli_fec_alt();
									aux=aux+"&#";
								}
								if(listaClientes.size()>0){
									Utils.writeToFile(aux,"clientes_nuevos"+SincronizacionActivity.this.usuario.getUsr_cuil()+".txt",SincronizacionActivity.this.context);
									
									f1 = new File(txtClientes);
									if (f1.exists()){
										String gzClientes = HTTPCliente.PATH_BCK+"clientes_nuevos"+SincronizacionActivity.this.usuario.getUsr_cuil()+".gz";
										byte[] buffer = new byte[1024];
										FileInputStream in = new FileInputStream(txtClientes);
										ByteArrayOutputStream data = new ByteArrayOutputStream();
										GZIPOutputStream gzipout = new GZIPOutputStream(new FileOutputStream(gzClientes));
										try{
										int len;
										while((len=in.read(buffer))>0) {
											gzipout.write(buffer, 0, len);
										}
										}finally{
										in.close();
										gzipout.close();
										}
										
										f1 = new File(txtClientes);
										f1.delete();
										f1 = new File(gzClientes);
										if (f1.exists()){
											SincronizacionActivity.this.msgBckClientes = String.valueOf(listaClientes.size())+" clientes recuperados.";
										} else {
											SincronizacionActivity.this.msgBckClientes = "Archivo de clientes no puedo ser compactado.\nVerifique los permisos de la sdcard.";
										}
									}else{
										SincronizacionActivity.this.msgBckClientes = "Archivo de clientes "+txtClientes+" no encontrado";
									}
									
				        		}else{
				        			SincronizacionActivity.this.msgBckClientes = "No hay clientes nuevos. ";
				        		}
								
							}catch(EventoExcepcion err){
								err.printStackTrace();
								throw err;
							}
							
							String filtro = " and cobranza_estado like 'SIN TRANSFERIR'";
							try{
								String aux="";
								listaCobranzas = SincronizacionActivity.this.simgestion.cobranza_buscar_todas(filtro);
								for (int i=0;i<listaCobranzas.size();i++){
									runOnUiThread(Utils.cambiarMensaje(SincronizacionActivity.this.progressDialog, "Generando copia de seguridad, espere por favor...\nCobranzas: "+ listaCobranzas.get(i).getCob_codinterno()));
					        		Cobranza c = listaCobranzas.get(i);
									// Collections are serialized with toRecord, as orders are,
									// with no separator added here.
									aux =aux+ new String(c.toRecord());
					        	}
								if(listaCobranzas.size()>0){
									Utils.writeToFile(aux,"cobranzas_nuevas"+SincronizacionActivity.this.usuario.getUsr_cuil()+".txt",SincronizacionActivity.this.context);
			
									f1 = new File(txtCobranzas);
									if (f1.exists()){
										String gzCobranzas = HTTPCliente.PATH_BCK+"cobranzas_nuevas"+SincronizacionActivity.this.usuario.getUsr_cuil()+".gz";
										byte[] buffer = new byte[1024];
										FileInputStream in = new FileInputStream(txtCobranzas);
										ByteArrayOutputStream data = new ByteArrayOutputStream();
										GZIPOutputStream gzipout = new GZIPOutputStream(new FileOutputStream(gzCobranzas));
										try{
										int len;
										while((len=in.read(buffer))>0) {
											gzipout.write(buffer, 0, len);
										}
										}finally{
										in.close();
										gzipout.close();
										}
										f1 = new File(txtCobranzas);
										f1.delete();
										
										f1 = new File(gzCobranzas);
										if (f1.exists()){
											SincronizacionActivity.this.msgBckCobranzas = String.valueOf(listaCobranzas.size())+" cobros recuperados.";
										} else {
											SincronizacionActivity.this.msgBckCobranzas = "Archivo de cobranzas no puedo ser compactado.\nVerifique los permisos de la sdcard.";
										}
									}else{
										SincronizacionActivity.this.msgBckCobranzas = "Archivo de cobranzas "+txtCobranzas+" no encontrado";
									}
									
				        		}else{
				        			SincronizacionActivity.this.msgBckCobranzas = "No hay cobranzas. ";
				        		}
								
							}catch(EventoExcepcion err){
								err.printStackTrace();
								throw err;
							}
							
							// The progress dialog is cancelled before the summary is posted, so it
							// does not stay open behind the result.
							SincronizacionActivity.this.progressDialog.cancel();
				 			SincronizacionActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									Utils.showDialogMsg(context, "Copia de Seguridad finalizada", 
											"Pedidos: " + SincronizacionActivity.this.msgBckPedidos
											+"\n Clientes: " + SincronizacionActivity.this.msgBckClientes
											+"\n Cobros Moviles: " + SincronizacionActivity.this.msgBckCobranzas
										);
								}
				 			});
							
						}catch(Exception err){
				        	SincronizacionActivity.this.msg=err.getMessage();
				        	err.printStackTrace();
				        	SincronizacionActivity.this.progressDialog.cancel();
				 			SincronizacionActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									Utils.showDialogMsg(context, "Copia de Seguridad Finalizada", 
											"Error al realizar copia de seguridad\n" + SincronizacionActivity.this.msg);
								}
				 			});
						}
					}
				}).start();
			}
		});
		dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		AlertDialog dialog = dialogBuilder.create();
		// The dialog can only be closed with Aceptar or Cancelar.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Checks the sync dialog inputs in order (fiscal point, URL, then carga point and number) and
	 * stops at the first failure, showing a notification and focusing that field. The fiscal point
	 * must be non-empty and pass validaEnterosPositivos. The carga fields are checked only when
	 * chk_vta_directa is true, since the combined condition reduces to that flag. For example an
	 * empty carga number with a valid URL returns false with focus on car_nro.
	 */
	private boolean validaCampos(EditText url, boolean chk_preventa, boolean chk_vta_directa, EditText car_pto_nro, EditText car_nro, EditText pncf_pto_nro){
		boolean datoValido=true;
		if(pncf_pto_nro.getText().toString().trim().length()<=0){
			datoValido=false;
			Utils.mostrarNotificacion(this.context, "Ingrese el punto fiscal");
			pncf_pto_nro.requestFocus();
		}else{
			if(Utils.validaEnterosPositivos(pncf_pto_nro.getText().toString().trim(),false)==false){
				datoValido=false;
				Utils.mostrarNotificacion(this.context, "Ingrese el punto fiscal valido");
				pncf_pto_nro.requestFocus();
			}
		}
		if(datoValido){
			if(url.getText().toString().trim().length()<=0){
				datoValido=false;
				Utils.mostrarNotificacion(this.context, "Ingrese la url de sincronizacion");
				url.requestFocus();
			}
		}
		if(datoValido){
			if((chk_preventa && chk_vta_directa)||(!chk_preventa && chk_vta_directa)){
				
				if(car_pto_nro.getText().toString().trim().length()<=0){
					datoValido=false;
					Utils.mostrarNotificacion(this.context, "Ingrese el punto de la carga");
					car_pto_nro.requestFocus();
				}
				if(datoValido){
					if(car_nro.getText().toString().trim().length()<=0){
						datoValido=false;
						Utils.mostrarNotificacion(this.context, "Ingrese el numero de carga");
						car_nro.requestFocus();
					}	
				}
			}
		}
		return datoValido;
	}
	
	/**
	 * Resets the application after a numeric key is entered. The entry is compared with a fixed
	 * literal. On a match the number of unsent orders is recorded, the database is wiped, and the
	 * app's launch activity is restarted with CLEAR_TOP while this screen finishes. On a mismatch
	 * the dialog stays open and its title changes.
	 */
	private void reinicializar(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
		dialogBuilder.setTitle("Ingrese clave para reinicializar");
		dialogBuilder.setMessage("Desea reinicializar la aplicacion ?\n Se perderán todos los datos pendientes de envio.");
		final EditText input = new EditText(this.context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialogBuilder.setView(input);

		// The default handler does nothing because the real check is attached after show() below.
		// Without that, a wrong key would still close the dialog.
		dialogBuilder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				//DO NOTHING
			}
		});
		dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogBuilder.setTitle("Ingrese clave para reinicializar");
			}
		});
		final AlertDialog dialogClave = dialogBuilder.create();
		dialogClave.show();
		Button b = dialogClave.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				if(input.getText().toString().trim().equalsIgnoreCase("1985")){
					
					// The count of unsent orders is taken before the wipe and saved, as a string,
					// with the reset record.
					Integer reg = SincronizacionActivity.this.simgestion.pedidos_buscarPorEstado("SIN TRANSFERIR");
					try{
						SincronizacionActivity.this.simgestion.reinicializar_registrar(SincronizacionActivity.this.usuario.getUsr_cuil(), "", String.valueOf(reg));
						SincronizacionActivity.this.simgestion.db_reinicializar();
						// Restarts from the package's launch intent. CLEAR_TOP removes activities
						// above it so screens that hold old data are closed.
						Intent i = SincronizacionActivity.this.getBaseContext().getPackageManager()
					         .getLaunchIntentForPackage(SincronizacionActivity.this.getBaseContext().getPackageName() );
					        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SincronizacionActivity.this.startActivity(i);
				        finish();	
					}catch(EventoExcepcion err){
						err.printStackTrace();			
			    		Utils.mostrarNotificacion(SincronizacionActivity.this.context, err.getMessage());
					}
					
				}else{
					// Keeps the dialog open, marks the error in the title and puts the cursor at
					// the end of the typed key for correction.
					dialogClave.setTitle("Clave Incorrecta");
					input.setSelection(input.getText().toString().trim().length());
					input.requestFocus();
				}
			}
		});
	}
	
	
	/**
	 * Shows sent and pending counts per record kind, read only from the local database with no
	 * network call. It replaces lista, so any earlier sync summary rows are lost.
	 */
	private void resumenEnvios(){
		String msg="";
		this.lista = new ArrayList<Map<String,String>>();
		LinkedHashMap<String, String> hm = new  LinkedHashMap<String, String>();
		
		hm = new  LinkedHashMap<String, String>();
		hm.put("item_sinc1", "PEDIDOS");
        // Env and Pend come from separate count queries, so they reflect the database at the
        // moment the summary opens.
        hm.put("item_sinc2", " Env: "+simgestion.getSYPedidosEnviados()+" Pend: "+ simgestion.getSYPedidosPendientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CLIENTES NUEVOS");
        hm.put("item_sinc2", " Env: "+simgestion.getSYClientesNuevosEnviados()+ " Pend: "+ simgestion.getSYClientesNuevos());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "NOVEDADES");
        hm.put("item_sinc2", " Env: "+ this.simgestion.getSYNovedades("TRANSFERIDO")+ " Pend: " + this.simgestion.getSYNovedades("SIN TRANSFERIR"));
        hm.put("item_sinc3", "");
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "COBRANZAS");
        hm.put("item_sinc2", " Env: "+simgestion.getSYCobrosEnviados()+ " Pend: "+simgestion.getSYCobrosPendientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CLIENTES NO COMPRA");
        hm.put("item_sinc2", " Env: "+ this.simgestion.getSYClientesNoCompraEnviados()+" Pend: "+ this.simgestion.getSYClientesNoCompraPendientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        
        inicializaLista(this.lista);
		AlertDialog dialog = Utils.mostrarAlertDialogListView(SincronizacionActivity.this.context, "Resumen de Envios", "", this.listView);
		dialog.show();
	}
	
	
	/**
	 * Shows local counts of the downloaded reference tables, fiscal numerators and survey tables.
	 * usuario must be non-null here, because the fiscal rows read its fiscal point.
	 */
	private void resumenRecibidos(){
		String msg="";
		this.lista = new ArrayList<Map<String,String>>();
		LinkedHashMap<String, String> hm = new  LinkedHashMap<String, String>();
		
		hm = new  LinkedHashMap<String, String>();
		hm.put("item_sinc1", "CLIENTES");
        hm.put("item_sinc2", ""+this.simgestion.getSYClientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "ARTICULOS");
        hm.put("item_sinc2", ""+this.simgestion.getSYArticulos());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CODITO DE BARRAS");
        hm.put("item_sinc2", ""+this.simgestion.getSYCodigoBarras());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "COND DE VENTA");
        hm.put("item_sinc2", ""+this.simgestion.getSYCondicionesVta());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "SIT IVA");
        hm.put("item_sinc2", ""+this.simgestion.getSYSituacionIva());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "MOT SIN CARGO");
        hm.put("item_sinc2", ""+this.simgestion.getSYMotivosSinCargo());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "MOT NO COMPRA");
        hm.put("item_sinc2", ""+this.simgestion.getSYMotivosNoCompra());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "ULTIMAS COMPRAS");
        hm.put("item_sinc2", ""+this.simgestion.getSYUltimasCompras());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "COMP. ADEUDADOS");
        hm.put("item_sinc2", ""+this.simgestion.getSYComprobantes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "SALDOS DE ENVASES");
        hm.put("item_sinc2", ""+this.simgestion.getSYClientesEnvases());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        // The numerator rows show the user's fiscal point followed by the count for letters A and
        // B, for example "3-120".
        int numA = this.simgestion.getSYNumerosCteFis(this.usuario.getUsr_ncf_pto_nro(),"A");
        hm.put("item_sinc1", "NUM FISCALES A");
        hm.put("item_sinc2",""+this.usuario.getUsr_ncf_pto_nro()+"-"+numA);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        int numB = this.simgestion.getSYNumerosCteFis(this.usuario.getUsr_ncf_pto_nro(),"B");
        hm.put("item_sinc1", "NUM FISCALES B");
        hm.put("item_sinc2",""+this.usuario.getUsr_ncf_pto_nro()+"-"+numB);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        int c = this.simgestion.getSYEncuestas();
        hm.put("item_sinc1", "ENCUESTAS");
        hm.put("item_sinc2",""+c);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        c = this.simgestion.getSYEncuestasClientes();
        hm.put("item_sinc1", "ENCUESTAS_CLIENTES");
        hm.put("item_sinc2",""+c);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        c = this.simgestion.getSYPreguntas();
        hm.put("item_sinc1", "PREGUNTAS");
        hm.put("item_sinc2",""+c);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        c = this.simgestion.getSYGruposDet();
        hm.put("item_sinc1", "VALORES VALIDOS");
        hm.put("item_sinc2",""+c);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        
        inicializaLista(this.lista);
		AlertDialog dialog = Utils.mostrarAlertDialogListView(SincronizacionActivity.this.context, "Resumen de Datos", "", this.listView);
		dialog.show();
	}
	
	
	/**
	 * Builds a combined summary of sent and pending counts and reference-table counts from the
	 * local database and shows it in the same list dialog used by the other summaries. Like
	 * resumenRecibidos it needs a non-null usuario for the fiscal rows.
	 */
	private void resumenDatos(){
		String msg="";
		this.lista=new ArrayList<Map<String,String>>();
		LinkedHashMap<String,String> hm = new LinkedHashMap<String,String>();
		hm.put("item_sinc1", "NOVEDADES");
        hm.put("item_sinc2", "Env: "+simgestion.getSYNovedades("TRANSFERIDO")+" Pend: "+simgestion.getSYNovedades("SIN TRANSFERIR"));
        hm.put("item_sinc3", "");
        this.lista.add(hm);
        
		 hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CLIENTES NUEVOS");
        // This row shows only the pending new-client count, without a sent count.
        hm.put("item_sinc2", ""+this.simgestion.getSYClientesNuevos());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "PEDIDOS");
        hm.put("item_sinc2", "Env: "+simgestion.getSYPedidosEnviados() + " Pend: "+ simgestion.getSYPedidosPendientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CLIENTES NO COMPRA");
        hm.put("item_sinc2", "  Env: "+ this.simgestion.getSYClientesNoCompraEnviados()+"  Pend: "+ this.simgestion.getSYClientesNoCompraPendientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CLIENTES");
        hm.put("item_sinc2", ""+this.simgestion.getSYClientes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "CLIENTES ENVASES");
        hm.put("item_sinc2", ""+this.simgestion.getSYClientesEnvases());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "ARTICULOS");
        hm.put("item_sinc2", ""+this.simgestion.getSYArticulos());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "COND DE VENTA");
        hm.put("item_sinc2", ""+this.simgestion.getSYCondicionesVta());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "SIT IVA");
        hm.put("item_sinc2", ""+this.simgestion.getSYSituacionIva());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "MOT SIN CARGO");
        hm.put("item_sinc2", ""+this.simgestion.getSYMotivosSinCargo());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "MOT NO COMPRA");
        hm.put("item_sinc2", ""+this.simgestion.getSYMotivosNoCompra());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "ULTIMAS COMPRAS");
        hm.put("item_sinc2", ""+this.simgestion.getSYUltimasCompras());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        hm.put("item_sinc1", "COMP. ADEUDADOS");
        hm.put("item_sinc2", ""+this.simgestion.getSYComprobantes());
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        int numA = this.simgestion.getSYNumerosCteFis(this.usuario.getUsr_ncf_pto_nro(),"A");
        hm.put("item_sinc1", "NUM FISCALES A");
        hm.put("item_sinc2",""+this.usuario.getUsr_ncf_pto_nro()+"-"+numA);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        hm = new  LinkedHashMap<String, String>();
        int numB = this.simgestion.getSYNumerosCteFis(this.usuario.getUsr_ncf_pto_nro(),"B");
        hm.put("item_sinc1", "NUM FISCALES B");
        hm.put("item_sinc2",""+this.usuario.getUsr_ncf_pto_nro()+"-"+numB);
        hm.put("item_sinc3", msg);
        this.lista.add(hm);
        
        inicializaLista(this.lista);
		AlertDialog dialog = Utils.mostrarAlertDialogListView(SincronizacionActivity.this.context, "Resumen de Datos", "", this.listView);
		dialog.show();
	}

}
