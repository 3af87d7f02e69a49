/*
 * Backs up orders still marked 'SIN TRANSFERIR' and clients marked 'CREADO' as gzip files in the
 * puntosimgestion folder on external storage, and lists the files in that folder. onStart opens
 * the database once, wires the buttons, lists the folder and loads the user, whose usr_cuil names
 * every output file. The save button asks for confirmation and then runs the export on a
 * background thread. That thread first writes plain text into the app's files directory,
 * compresses it into the backup folder, deletes the text, and then reports one message per data
 * set in a dialog on the UI thread.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Item;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Screen that writes orders still pending transfer and new clients to gzip files in the
 * puntosimgestion folder on external storage and lists that folder.
 */
public class BackupActivity extends Activity{
	private Button btnListarDirectorio, btnGuardarBackup, btnAtrasBackup;
	private TextView tvPath;
	private ProgressDialog progressDialog;
	private DataBaseInterface simgestion;
	private FechaRuta objFechaRuta;
	private Usuario usuario;
	private String url_sinc;
	private Context context;
	private ListView lv;
	
	private View.OnClickListener manejaClickListener = new EventoClick();
	private View.OnKeyListener manejaKeyListener = new EventoKey();
	private String excepcion = "";
	private String filtro = "";
	Integer prg_llamador = -1;
	private ArrayList<String> lista = new ArrayList<String>();
	private String extension = null;
	private String fecha_ruta = "";

	private static final String PARENT_DIR = "..";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
        this.context = this;
        getIntent();
		// The application object is cast to FechaRuta, so the application class must be a
		// FechaRuta; it is passed to pedidos_buscar when orders are selected.
		this.objFechaRuta = ((FechaRuta) getApplicationContext());
    }
    
	@Override
	protected void onStart() {

		// The list is rebuilt on every onStart. The database connection is opened only once.
		lista = new ArrayList<String>();
		if (this.simgestion == null) {
			this.simgestion = new DataBaseInterface(this.context);
			this.simgestion.db_open();
		}
		// The controls must be looked up before listeners are attached and before limpiarDatos,
		// which reads the folder path back from tvPath.
		this.inicializaControles();
		this.inicializaLista(lista);
		this.agregaListeners();
		this.limpiarDatos();
				
		try {
			usuario = BackupActivity.this.simgestion.usuario_buscar("");
			// If no user is found, usuario stays null. The backup thread then fails on
			// getUsr_cuil, and its outer catch reports the error.
			if (usuario == null) {
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
			} else {
				this.url_sinc = usuario.getUrl_primaria();
			}
			
		} catch (EventoExcepcion excepcion) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}

		super.onStart();
	}
	
    private void inicializaControles() {
    	this.btnListarDirectorio = (Button) findViewById(R.id.btnListarDirectorio);
    	this.btnGuardarBackup = (Button) findViewById(R.id.btnGuardarBackup);
    	this.btnAtrasBackup = (Button) findViewById(R.id.btnAtrasBackup);
    	this.tvPath = (TextView) findViewById(R.id.tvPath); 
    	// This text is the single source of the backup path: limpiarDatos lists it and
    	// generarBackup shows it in the confirmation dialog.
    	tvPath.setText(Environment.getExternalStorageDirectory() + "/puntosimgestion/");
    	
		// -----------------------------------------------------
		// Cree o tomo la instancia del listview de la pantalla
		// -----------------------------------------------------
    	this.lv = (ListView) findViewById(R.id.lvArchivos);
	}
    
    private void abrirDialogoPath(){
    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
    	intent.setType("file/*"); 
    }
    
    private String msgBckPedidos = "";
    private String msgBckClientes = "";
    private String msg = "";

    private void generarBackup(){
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);   
    	dialogBuilder.setMessage("Desea generar los archivos de pedidos y clientes nuevos ?");
    	dialogBuilder.setTitle("Copia de Seguridad"); 
    	TextView path = new TextView(context);
    	// The dialog body shows the target folder, so the user sees where the files will go before
    	// accepting.
    	path.setText("" + this.tvPath.getText().toString().trim());
    	dialogBuilder.setView(path);
    	dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.cancel();
    			// The progress dialog is indeterminate and is closed by the worker thread on both
    			// the success path and the error path.
    			progressDialog = ProgressDialog.show(context, "Copia de Seguridad", "Generando copia de seguridad, espere por favor...", true);
    			// Database queries, file writes and compression run off the UI thread; every
    			// dialog update is posted back with runOnUiThread.
    			new Thread( new Runnable () {
    				public void run() {
    						msgBckPedidos = "";
    						msgBckClientes = "";

    						try
						{
    							// mkdirs creates the folder and any missing parents, and simply
    							// returns false when it already exists.
    							new File(Environment.getExternalStorageDirectory() + "/puntosimgestion/").mkdirs();
    							String txtClientes = getFilesDir() + "/" + "clientes_nuevos" + usuario.getUsr_cuil() + ".txt";
    							String txtPedidos = getFilesDir() + "/" + "pedidos" + usuario.getUsr_cuil() + ".txt";		
		
    							// Old temporary text files are deleted first, so a file left over
    							// from an earlier run cannot pass the exists checks below.
    							File f = new File(txtPedidos);
    							f.delete();
    							f = new File(txtClientes);
    							f.delete();
		
    							try
							{
    								// Only orders whose ped_estado is 'SIN TRANSFERIR' are
    								// selected, with the shared FechaRuta passed along.
    								ArrayList<Pedido> listaPedidos = BackupActivity.this.simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'", objFechaRuta);
    								String aux = "";
    								Pedido ped;
    								for (int i = 0; i < listaPedidos.size(); i++)
								{
    									ped = listaPedidos.get(i);
	    								runOnUiThread(Utils.cambiarMensaje(
				     							progressDialog, 
				     							"Generando copia de seguridad, espere por favor...\nPedidos: " + ped.getPed_cod()));
    									// Each order's toRecord output is appended as-is, with no
    									// separator added here.
    									aux = aux + new String (ped.toRecord());
								}
    		
    								// With no pending orders, no order file is written, and only
    								// the message is set.
    								if (!(listaPedidos.size() > 0))
                {
    									msgBckPedidos = "No hay pedidos pendientes de sincronizacion. ";
								}
								else {
    									Utils.writeToFile(aux, "pedidos" + usuario.getUsr_cuil() + ".txt", context);
    									f = new File(txtPedidos);
    									// The exists check confirms that writeToFile produced the
    									// text file at the getFilesDir path that is compressed
    									// next.
    									if (!f.exists()){
    										msgBckPedidos = "Archivo de pedidos " + txtPedidos + " no encontrado";
    									}else{
    										String gzPedidos = Environment.getExternalStorageDirectory() + "/puntosimgestion/" + "pedidos" + usuario.getUsr_cuil() + ".gz";
    										byte[] buffer = new byte[1024]; 
    										FileInputStream in = new FileInputStream(txtPedidos);
    										ByteArrayOutputStream out=new ByteArrayOutputStream();
    										GZIPOutputStream gzipout = null;
    										// comprimido stays false if reading or writing throws.
    										// The finally block then closes both streams and
    										// deletes the partial .gz, and the exception reaches
    										// the outer catch.
    										boolean comprimido = false;
    										try {
    										gzipout=new GZIPOutputStream(new FileOutputStream(gzPedidos));
    										int len;
    										// The input is copied in chunks of up to 1024 bytes;
    										// read returns -1 at end of file, which ends the loop.
    										while ((len = in.read(buffer)) > 0) {
    											gzipout.write(buffer, 0, len);
										}
    										in.close();
    										gzipout.close();
    										comprimido = true;
    										} finally {
    											if (!comprimido) {
    												in.close();
    												if (gzipout != null) {
    													gzipout.close();
    												}
    												new File(gzPedidos).delete();
    											}
    										}
    		
    										// The text copy is removed after compression, so only
    										// the .gz file remains in the backup folder.
    										f = new File(txtPedidos);
    										f.delete();
    											
    										f = new File(gzPedidos);
    										// The result message depends on whether the .gz file
    										// exists; for example, 3 pending orders gives "3
    										// pedidos recuperados."
    										if (f.exists()){
    											msgBckPedidos = "" + listaPedidos.size() + " pedidos recuperados." ;
										} else {
    											msgBckPedidos = "Archivo de pedidos no puedo ser compactado.\nVerifique los permisos de la sdcard.";
										}
									}
								}
    									
    								String aux1 = "";
    								Cliente cli;
    								// The client export is independent of the order result: it
    								// runs even when there were no pending orders.
    								List<Cliente> listaClientes = BackupActivity.this.simgestion.cliente_buscar(" and cli_estado = 'CREADO'");
    								for (int i = 0; i < listaClientes.size(); i++)
        							    {
    									cli = listaClientes.get(i);
    									runOnUiThread(Utils.cambiarMensaje(
    			    							progressDialog, 
    			    							"Generando copia de seguridad, espere por favor...\nClientes: " + cli.getCli_apn()));
					    			// Each client becomes 19 fields, each followed by "&", and the
					    			// record ends in "&#". Field 14 is the total client count and
					    			// field 17 is a literal "0".
					    			aux1 = aux1 + listaClientes.get(i).getState();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_cod().trim();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_apn();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_cuit();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_siv_des();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_dir();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_loc();	
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_cp();			    			
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_lpr_cod();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_cov_des();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getRutas();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getInfo();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_tel();
					    			aux1 = aux1 + "&";
					    			// This is the size of the whole list, so with two new clients
					    			// both records carry "2" here.
					    			aux1 = aux1 + listaClientes.size();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_cov_cod();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_siv_cod();
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + "0";
					    			aux1 = aux1 + "&";
					    			aux1 = aux1 + listaClientes.get(i).getCli_car();
					    			aux1 = aux1 + "&"; 
					    			aux1 = aux1 + listaClientes.get(i).getCli_fec_alt(); 
					    			aux1 = aux1 + "&#"; 
    		
	    							}
    		
    								// The client file is written and compressed only when at least
    								// one new client exists.
    								if (listaClientes.size() > 0){
    									Utils.writeToFile(aux1, "clientes_nuevos" + usuario.getUsr_cuil() + ".txt", context);
    		
    									File f1 = new File(txtClientes);
    									if (!f1.exists()){
    										msgBckClientes = "Archivo de clientes " + txtClientes + " no encontrado";				
    									}else{
    										String gzClientes = Environment.getExternalStorageDirectory() + "/puntosimgestion/" + "clientes_nuevos" + usuario.getUsr_cuil() + ".gz";
    										byte[] buffer = new byte[1024]; 
    										FileInputStream in = new FileInputStream(txtClientes);
    										ByteArrayOutputStream out=new ByteArrayOutputStream();
    										// The .gz stream opens before the try, and the finally
    										// block closes both streams whether or not copying
    										// throws.
    										GZIPOutputStream gzipout=new GZIPOutputStream(new FileOutputStream(gzClientes));
    										try {
    										int len;
    										while ((len = in.read(buffer)) > 0) {
    											gzipout.write(buffer, 0, len);
											}
    										} finally {
    										in.close();
    										gzipout.close();
    										}
    		
    										// As with orders, the plain text is deleted, and the
    										// outcome message rests on whether the .gz file
    										// exists.
    										f1 = new File(txtClientes);
    										f1.delete();
    		
    										f1 = new File(gzClientes);
    										if (f1.exists()){
    											msgBckClientes = "" + listaClientes.size() + " clientes recuperados.";
    										}else{
    											msgBckClientes = "Archivo de clientes no puedo ser compactado.\nVerifique los permisos de la sdcard.";
    										}
    									}
				}
					    			else {
					    				msgBckClientes = "No hay clientes nuevos. ";
    								}
    		
    								progressDialog.cancel();
    		
    								// One dialog reports both outcomes, for example "Pedidos: 3
    								// pedidos recuperados." followed by "Clientes: No hay clientes
    								// nuevos."
    								runOnUiThread(new Runnable(){
    									public void run(){
    										Utils.showDialogMsg(context, "Copia de Seguridad finalizada", "Pedidos: "+msgBckPedidos +
    															"\n Clientes: "+msgBckClientes);
									}
    								});
    									
    							} catch (EventoExcepcion excepcion) {
    								// The database exception is rethrown so that the outer catch
    								// handles every failure the same way.
    								throw excepcion;
								}				
					} catch (Exception e)
					{
    						// Any failure, including file errors, ends here: the progress dialog
    						// is closed and the exception message is shown.
    						msg = e.getMessage();
    						e.printStackTrace();

    						progressDialog.cancel();
		
    						runOnUiThread(new Runnable(){
    							public void run(){
    								Utils.showDialogMsg(context, "Copia de Seguridad Finalizada", "Error al realizar copia de seguridad\n"+msg);
							}
    						});
					}	

					}
				}
    		).start();
    		}           
    	});
    	
    	dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
 		   public void onClick(DialogInterface dialog, int which) {
 			   
 		   }
    	});
    	
    	AlertDialog dialog = dialogBuilder.create();
    	// The dialog cannot be dismissed with back or outside touches, so the user must pick
    	// Aceptar or Cancelar.
    	dialog.setCancelable(false);
    	dialog.show();
    	
    }
    
	/**
	 * Arma la lista de carpetas y archivos del directorio indicado.
	 */
	private void listarDirectorio(File f){

	    // listFiles returns null for an unreadable path. The loop then throws, and the catch
	    // leaves an empty listing apart from the parent entry.
	    File[] dirs = f.listFiles();
	    this.setTitle("Current Dir: " + f.getName());

	    List<Item>dir = new ArrayList<Item>();
	    List<Item>fls = new ArrayList<Item>();

	    try {
	        for(File ff: dirs){
	            Date lastModDate = new Date(ff.lastModified());
	            // Dates use the device locale's default date-time format.
	            DateFormat formater = DateFormat.getDateTimeInstance();
	            String date_modify = formater.format(lastModDate);
	            if(ff.isDirectory()){

	                // A subfolder whose contents cannot be read counts as 0 entries.
	                File[] fbuf = ff.listFiles();
	                int buf = 0;
	                if(fbuf != null){ 
	                    buf = fbuf.length;
	                }
	                else { 
	                	buf = 0;
	                }
	                String num_item = String.valueOf(buf);
	                // Only zero takes the singular form: 0 gives "0 item", while 1 and 3 give "1
	                // items" and "3 items".
	                if(buf == 0){
	                	num_item = num_item + " item";
	                }
	                else { 
	                	num_item = num_item + " items";
	                }

	                dir.add(new Item(ff.getName(),num_item,date_modify,ff.getAbsolutePath(),"directory_icon"));
	            }
	            else{
	                // For files, the second column is the size in bytes from File.length.
	                fls.add(new Item(ff.getName(),ff.length() + " Byte", date_modify, ff.getAbsolutePath(),"file_icon"));
	            }
	        }
	    }catch(Exception e) {
	    	// si no se puede leer el directorio se sigue con lo ya listado
	    }
    
    // Folders and files are sorted separately with Item's own ordering and then joined, so folders
    // always come first.
    Collections.sort(dir);
    Collections.sort(fls);
    dir.addAll(fls);
    
    // A ".." entry pointing to the parent goes at the top unless the folder is named "sdcard". For
    // example, puntosimgestion gets one that leads to its parent folder.
    if (!f.getName().equalsIgnoreCase("sdcard")) {
    	String parent = f.getParent();
        dir.add(0,new Item("..", "Parent Directory", "", parent ,"directory_up"));
    }
    // ArrayAdapter shows each Item through its toString in a one-line row.
    this.lv.setAdapter(new ArrayAdapter<Item>(this, android.R.layout.simple_list_item_1, dir));
	}
	/**
	 * Define inicializar elementos de presentacion
	 */
	private void inicializaLista(ArrayList<String> lista) {
		this.lv = (ListView) findViewById(R.id.lvArchivos);
	}
	
	private void agregaListeners() {
		// Agrega Listeners a controles
		btnListarDirectorio.setOnKeyListener(manejaKeyListener);
		btnGuardarBackup.setOnKeyListener(manejaKeyListener);
		btnAtrasBackup.setOnKeyListener(manejaKeyListener);

		btnListarDirectorio.setOnClickListener(manejaClickListener);
		btnGuardarBackup.setOnClickListener(manejaClickListener);		
		btnAtrasBackup.setOnClickListener(manejaClickListener);
	}
	
	private void limpiarDatos(){
		// On every onStart, the listing is rebuilt from the path shown in tvPath.
		listarDirectorio(new File(this.tvPath.getText().toString().trim()));
	}
	
	/**
	 * CLASE DE MANEJO DE TECLAS
	 */
	public class EventoKey implements View.OnKeyListener 
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			// Returning false leaves every key event unconsumed, so the buttons keep their default
			// key handling.
			return false;
		}
	}

	/**
	 * CLASE DE MANEJO DE CLICKS
	 */
	public class EventoClick implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) {
			// The ids come from the layout views, so each check matches the clicked button; the
			// three checks are independent, not else-if.
			if (v.getId() == findViewById(R.id.btnListarDirectorio).getId()) {
				abrirDialogoPath();
			}		

			if (v.getId() == findViewById(R.id.btnGuardarBackup).getId()) {
				generarBackup(); 
			}		
			
			if (v.getId() == findViewById(R.id.btnAtrasBackup).getId()) {
				irAtras();
			}

		}
	}
	
	/**
	 * Leaving goes to SincronizacionActivity and finishes this screen rather than returning to the
	 * previous one.
	 */
	private void irAtras() {
		Intent i = new Intent(this, SincronizacionActivity.class);
		startActivity(i);
		finish();
	}

}
