/*
 * Lists the stored orders (pedidos) from the local database on a search screen and offers actions
 * on each one: edit, delete or cancel, view its lines, reset its transfer state and print it. Each
 * search builds a SQL fragment that starts with " and ". buscar or mostrarResumenPedidos hand that
 * fragment to the database on a worker thread and then post the results back with runOnUiThread.
 * The field lista holds the current results, and every item menu indexes into it by position, so
 * it has to match what the ListView shows. Printing loads the chosen pedido into the pedido field,
 * opens a sheet and printer dialog, and picks one of three printing paths from the Bluetooth
 * device name.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.DispositivoBt;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.TipoImpresion;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.impresoras.EpsonTicket;
import ar.com.obvatec.clases.impresoras.Impresion;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.DetallePedidoAdapter;
import ar.com.obvatec.utils.PedidosBuscarAdapter;
import ar.com.obvatec.utils.SpinnerAdapter;
import ar.com.obvatec.utils.Utils;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PedidosBuscarActivity extends Activity
{   
	/**
	 * Holds the date text in dd/MM/yyyy form. Every search and refresh path rebuilds its date
	 * filter from this field.
	 */
	private EditText etPedidoFecha;
	private Button btnPedidoAtras;
	private Button btnPedidoBuscar;
	private Button btnPedidoFecha;
	private Button btnPedidoResumen;
	private Button btnPedidoFiltrar;
	private Button btnFechaLimpiar;
	private Button btnPedidoIncompletos;
	private ListView lv;
	private Context context;
	/**
	 * Opened in onStart and closed in onDestroy. The UI thread and all worker threads started here
	 * share this one connection.
	 */
	private DataBaseInterface simgestion;
	private View.OnClickListener manejaClickListener = new EventoClick();
	private View.OnKeyListener manejaKeyListener = new EventoKey();
	AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();
	/**
	 * Carries an error message from a worker thread to the Runnable that later shows it on the UI
	 * thread.
	 */
	private String excepcion = "";
	/**
	 * The SQL fragment of the last search. It is empty or a chain of " and ..." clauses, and the
	 * database methods append it to their queries.
	 */
	private String filtro = "";
	private String msg = "";
	private String m_uuid = "";
	private Usuario usuario;
	private FechaRuta objFechaRuta;
	private String url_sinc;
	private ProgressDialog progressDialog;
	private String m_mac = "";
	/**
	 * The current results. buscar replaces it as a whole, and the menus reach a row through the
	 * position the user tapped.
	 */
	private ArrayList<Pedido> lista = new ArrayList<Pedido>();
	private Spinner sp_impresoras;
	private Spinner sp_tipo_impresion;
	private Spinner sp_hoja;
	private TextView tv_mensajes;
	private TextView tv_copias_impresas;
	ArrayList<DispositivoBt> listaImpresoras= new ArrayList<DispositivoBt>();
	private ProgressDialog dialog;
	private DatePickerDialog dialogfecha=null;
	private ArrayList<String> listaResumen = new ArrayList<String>();
	private String textoFiltro = "";
	private int posicion = -1;
	private int copias = 1;
	private ProgressDialog progressDialogB;
	/**
	 * Set on each item click. The first printing path reads the pedido code from lista at this
	 * index.
	 */
	private int pindex = -1;
	private String bt_mac = "";
	/**
	 * Set by the Imprimir menu entries, then read by abrirDialogoImpresion, imprimirHasar2 and
	 * imprimirZebra.
	 */
	private Pedido pedido = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedidos_buscar);
		// Orientation comes from a shared HTTPCliente setting rather than the layout.
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
		context=this;
		// Requires the application class to be FechaRuta, otherwise this cast throws
		// ClassCastException. buscar passes the object to pedidos_buscar.
		objFechaRuta = (FechaRuta) getApplicationContext();
	}

	/**
	 * Runs on every return to this screen. It rebuilds an empty list, opens the database once and
	 * clears the date field, so results reappear only after a new search. Removing zero-line
	 * pedidos is best effort, and failures are ignored.
	 */
	@Override
	protected void onStart()
	{
		lista = new ArrayList<Pedido>();
		if (simgestion == null)
		{
			simgestion = new DataBaseInterface(context);
			simgestion.db_open();
		}
		// Views must be looked up before agregaListeners runs, because the listeners are attached
		// to those button and ListView references.
		inicializaControles();
        inicializaLista(lista);
		agregaListeners();
		limpiarDatos();
		try
		{
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
			}
			else
			{
				// Stored only when a usuario was found. On failure url_sinc keeps its earlier
				// value.
				url_sinc = usuario.getUrl_primaria();
			}
		}
		catch (EventoExcepcion e2)
		{
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}
		try
		{
			simgestion.pedido_eliminarLineas0();
		}
		catch (EventoExcepcion e)
		{
		}
 		super.onStart();
	}


	private void inicializaControles()
	{   
		etPedidoFecha=(EditText) findViewById(R.id.etPedidoFecha);  
		btnPedidoAtras=(Button) findViewById(R.id.btnPedidoAtras);  
		btnPedidoBuscar = (Button) findViewById(R.id.btnPedidoBuscar);  
		btnPedidoFecha = (Button) findViewById(R.id.btnPedidoFecha);  
		btnPedidoFiltrar = (Button) findViewById(R.id.btnPedidoFiltrar);  
		btnPedidoResumen = (Button) findViewById(R.id.btnPedidoResumen);  
		btnFechaLimpiar = (Button) findViewById(R.id.btnFechaLimpiar);  
		btnPedidoIncompletos = (Button) findViewById(R.id.btnPedidoIncompletos);  
	}
	
	/**
	 * Each call builds a fresh adapter over the list it is given, instead of changing the old
	 * adapter's data. That is how buscar swaps in new results.
	 */
	private void inicializaLista(ArrayList<Pedido> lista) 
	{
		lv = (ListView) findViewById(R.id.lvBusquedaPedidos);
		PedidosBuscarAdapter adapter=new PedidosBuscarAdapter(context, lista);
		lv.setAdapter(adapter);
	}
	
	private void agregaListeners()
	{
		// EventoKey returns false, so key events on these buttons still get their default
		// handling.
		btnPedidoAtras.setOnKeyListener(manejaKeyListener);
		btnPedidoBuscar.setOnKeyListener(manejaKeyListener);
		btnPedidoFecha.setOnKeyListener(manejaKeyListener);
		btnPedidoFiltrar.setOnKeyListener(manejaKeyListener);
		btnPedidoResumen.setOnKeyListener(manejaKeyListener);
		
		btnPedidoBuscar.setOnClickListener(manejaClickListener);
		btnPedidoFecha.setOnClickListener(manejaClickListener);
		btnPedidoFiltrar.setOnClickListener(manejaClickListener);
		btnPedidoAtras.setOnClickListener(manejaClickListener);
		btnPedidoResumen.setOnClickListener(manejaClickListener);
		// The clear-date and incompletos buttons get only click listeners, not key listeners.
		btnFechaLimpiar.setOnClickListener(manejaClickListener);
		btnPedidoIncompletos.setOnClickListener(manejaClickListener);
		lv.setOnItemClickListener(manejaItemListener);
	}
	
	/**
	 * Resets the stored Bluetooth MAC and empties the date field, so the next search without a
	 * date returns all pedidos.
	 */
	private void limpiarDatos()
	{
		bt_mac = "";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		etPedidoFecha.setText("");
	}
	
	@Override
	public void onBackPressed() 
	{
		irAtras();
	}
	
	/**
	 * Back always opens PedidosActivity and finishes this screen, whichever screen came before it.
	 */
	private void irAtras()
	{
		Intent i=new Intent(this, PedidosActivity.class);  
		startActivity(i);
		finish(); 
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The connection is closed here but the field stays non-null, so a later onStart on this
		// instance would not reopen it.
		simgestion.db_close();
	}
	
    @Override
    protected void onStop()
    {
        super.onStop();
    }

	public class EventoKey implements View.OnKeyListener 
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent evento) 
		{
			// Not consuming the event leaves normal key handling in place.
			return false;
		}
	}
	
	public class EventoClick implements View.OnClickListener 
	{		
		@Override
		public void onClick(View v) 
		{
			// Compares the clicked view's id with the id of each known button. The checks are
			// independent, and at most one of them matches a given view.
			if(v.getId() == (findViewById(R.id.btnPedidoBuscar)).getId() )
			{
				if(etPedidoFecha.getText().toString().trim().length()>0)
				{
					// The substr expression rebuilds dd/MM/yyyy from characters 1-2, 4-5 and 7-10
					// of ped_fec, so a stored "dd/MM/yyyy hh:mm" is compared as "dd/MM/yyyy".
					// Because the operator is like, % or _ typed in the field act as wildcards.
					buscar(" and (substr(ped_fec, 1, 2) || '/' || substr(ped_fec, 4, 2) || '/' || substr(ped_fec, 7, 4)) like "+ literalTexto(etPedidoFecha.getText().toString().trim()));
				}
				else
				{
					buscar("");
				}
			}
			if(v.getId() == (findViewById(R.id.btnPedidoIncompletos)).getId() )
			{
				// Shows only pedidos whose state is INCOMPLETO, with no date filter.
				buscar(" and ped_estado like 'INCOMPLETO'");
			}
			if(v.getId() == (findViewById(R.id.btnPedidoFiltrar)).getId() )
			{
				mostrarFiltros(); 
			}
			if(v.getId() == (findViewById(R.id.btnPedidoAtras)).getId() )
			{	
				irAtras();
			}
			if(v.getId() == (findViewById(R.id.btnPedidoFecha)).getId() )
			{
				mostrarCalendario(); 
			}
			if(v.getId() == (findViewById(R.id.btnPedidoResumen)).getId() )
			{
				mostrarResumenPedidos(); 
			}
			if(v.getId() == (findViewById(R.id.btnFechaLimpiar)).getId())
			{
				etPedidoFecha.setText("");
			}
		}
	}
	
	/**
	 * Builds a summary for the date in the field, or for all pedidos. textoFiltro is passed along
	 * as the heading text of the summary.
	 */
	private void mostrarResumenPedidos()
	{
		String fecha = etPedidoFecha.getText().toString().trim();
		textoFiltro = "";
		if(fecha.length()>0)
		{
			filtro = " and (substr(ped_fec, 1, 2) || '/' || substr(ped_fec, 4, 2) || '/' || substr(ped_fec, 7, 4)) like "+literalTexto(fecha);
			textoFiltro = "Mostrar por Fecha: " + fecha;
		}
		else
		{
			filtro = "";
			textoFiltro = "Mostrar Todos ";
		}
		// Reset first, so if the query fails no old summary is left in the field.
		listaResumen = new ArrayList<String>();
		excepcion = "";
		this.dialog = new ProgressDialog(this.context);
		this.dialog=ProgressDialog.show(this,"","Buscando pedidos, espere por favor...", true);
		
		// The query runs off the UI thread. Only the dialogs are created inside runOnUiThread.
		new Thread(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					listaResumen = simgestion.pedidos_resumen(filtro, textoFiltro);
					
					dialog.cancel();
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							AlertDialog dialog = Utils.mostrarAlertDialogListView(context,"Resumen de Datos","",listaResumen);
							
							dialog.show(); 
						}
					});
				}
				catch (EventoExcepcion e)
				{
					excepcion = e.getMessage().trim();
					dialog.cancel();
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Utils.mostrarNotificacion(context, excepcion);
						}
					});
				}	
			}
		}).start();
	}
	
	/**
	 * Wraps a value as a SQL string literal and doubles any single quote inside it. For example,
	 * a'b becomes 'a''b'.
	 */
	private static String literalTexto(String valor)
	{
		return "'" + valor.replace("'", "''") + "'";
	}
	
	private void buscar(String pfiltro)
	{
		// Copied into the field so the worker thread reads the same fragment. mostrarFiltros
		// passes its own local filtro, which arrives here.
		filtro = pfiltro;
		// Cleared at once, so a tap during the search finds an empty list, and onItemClick does
		// nothing until the results arrive.
		lista = new ArrayList<Pedido>();
		excepcion = "";
		this.dialog = new ProgressDialog(this.context);
		this.dialog=ProgressDialog.show(this,"","Buscando pedidos, espere por favor...", true);
		
		new Thread(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					lista = simgestion.pedidos_buscar(filtro, objFechaRuta);
					
					dialog.cancel();
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							// Rebinding has to happen on the UI thread. When nothing is found, the
							// screen shows an empty list and a notification.
							inicializaLista(lista);
							if(lista.size() <= 0)
							{
								Utils.mostrarNotificacion(context, "No se encontraron pedidos!");
							}
						}
					});
				}
				catch (EventoExcepcion e)
				{
					excepcion = e.getMessage().trim();
					dialog.cancel();
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Utils.mostrarNotificacion(context, excepcion);
						}
					});
				}	
			}
		}).start();
	}
	
	/**
	 * Opens a date picker on today's date. Choosing a date fills the field and searches on it
	 * right away.
	 */
	private void mostrarCalendario()
	{
    	final Calendar newCalendar = Calendar.getInstance();
        dialogfecha = new DatePickerDialog(this.context, new DatePickerDialog.OnDateSetListener() 
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {   
            	view.updateDate(year, monthOfYear, dayOfMonth);
            	// DatePicker months start at zero, so month index 2 becomes 3.
            	int mes = monthOfYear + 1;
            	int anno = year;
            	int dia = dayOfMonth;
            	
            	try 
		    	{
					// Day and month are padded to two characters with "0" so the text fits the
					// dd/MM/yyyy form used by the substr filter.
					etPedidoFecha.setText(Utils.rellenaCadena(""+dia, "0", 2, true)+"/"+Utils.rellenaCadena(""+mes, "0", 2, true)+"/"+anno);
					// The literal is built by hand instead of with literalTexto. It holds only
					// digits and slashes.
					buscar(" and (substr(ped_fec, 1, 2) || '/' || substr(ped_fec, 4, 2) || '/' || substr(ped_fec, 7, 4)) like '"+Utils.rellenaCadena(""+dia, "0", 2, true)+"/"+Utils.rellenaCadena(""+mes, "0", 2, true)+"/"+anno+"'");
				}
		    	catch (Exception e1) 
		        {
		    		e1.printStackTrace();
		    		Utils.mostrarNotificacion(context, "Error al setear fecha de ruta.");
				}
            	dialogfecha.hide();
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
       dialogfecha.show();
	}
	
	/**
	 * Chooses the menu from the tapped row. A cancelled pedido gets only a view option, a
	 * transferred one gets the transferido menu, and every other pedido gets the full edit menu.
	 */
	private class EventoItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
		{
			if(lista.size()>0)
			{
				boolean elimina = false;
				pindex = position;
				// A cfi letter of X marks the pedido for removal with pedido_eliminar. Any other
				// letter makes delete call pedido_anular.
				if(lista.get(position).getPed_cfi_let().trim().equalsIgnoreCase("X"))
				{
					elimina = true;
				}
				// A drop date different from the fixed value in this comparison means the row
				// counts as cancelled and is read-only.
				if(!lista.get(position).getPed_fec_baja().trim().equalsIgnoreCase("31/12/1899"))
				{
					mostrarOpcionesAnulado(position);
				}
				else
				{
					if(lista.get(position).getPed_estado().equalsIgnoreCase("TRANSFERIDO"))
					{
						mostrarOpcionesTransferido(position, elimina);
					}
					else
					{
						mostrarOpcionesNoTransferido(position, elimina);
					}
				}
			}
		}
	}

	private void mostrarOpcionesNoTransferido(final int posicion, final boolean elimina) 
	{
		// The order of these entries must match the switch cases below. Index 0 is Modificar and
		// index 4 is Salir.
		List<String> listaItems = new ArrayList<String>();
		listaItems.add("Modificar");
		listaItems.add("Eliminar");
		listaItems.add("Ver Detalle");
		listaItems.add("Imprimir");
		listaItems.add("Salir");
		
		final CharSequence[] items1 = listaItems.toArray(new CharSequence[listaItems.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Opciones");
		builder.setItems(items1, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		        switch (item) 
		        {
				        case 0: 
						    		dialog.cancel();
							    	try 
							    	{
							    		// Hands the pedido to NuevoPedidoActivity with its route,
							    		// dates and GPS data, then finishes this screen. The edit
							    		// screen therefore does not return here through the back
							    		// stack.
							    		Intent i=new Intent(context, NuevoPedidoActivity.class);
										Ruta rutaDia = null;
										// Looks up the route for the pair of client code and route
										// day. The result may be null, and it is passed along as
										// is.
										rutaDia = simgestion.ruta_buscar(lista.get(posicion).getPed_cli_cod(), lista.get(posicion).getPed_ruta_dia());
										
										i.putExtra("ruta", rutaDia);
										i.putExtra("fecha_ruta", lista.get(posicion).getPed_fecha_ruta());
							    		i.putExtra("ped_cod_tmp", lista.get(posicion).getPed_cod());
										i.putExtra("gps_latitud", lista.get(posicion).getPed_gps_latitud());
										i.putExtra("gps_longitud", lista.get(posicion).getPed_gps_longitud());
										boolean ped_re_imprime = false;
										// Reprinting is allowed for any cfi letter other than X,
										// and for every pedido when the seller type is D.
										if((!lista.get(posicion).getPed_cfi_let().trim().equalsIgnoreCase("X")) || usuario.getVen_tip().trim().equalsIgnoreCase("D"))
								    	{
											ped_re_imprime = true;
								    	}
										i.putExtra("ped_re_imprime", ped_re_imprime);
										startActivity(i);
										finish();
							    	}
									catch (Exception e1)
									{
										e1.printStackTrace();
										Utils.showDialogMsg(context, "Error", "Error al modificar pedido."+ e1.getMessage());
									}
						            break;
				        // Deleting asks for confirmation first. The dialog cannot be dismissed by
				        // tapping outside it.
				        case 1: 	dialog.cancel();
				        			AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
		 					        dialogo1.setTitle("Eliminar Pedido"); 
									dialogo1.setMessage("Elimina el pedido "+lista.get(posicion).getPed_cod()+ " \n  "+lista.get(posicion).getPed_cli_apn()+"?");
									dialogo1.setCancelable(false);
									dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogo1, int id) 
										{
											try
											{
												dialogo1.cancel();
												if(elimina)
												{
													simgestion.pedido_eliminar(lista.get(posicion).getPed_id()); 
												}
												else
												{
													simgestion.pedido_anular(lista.get(posicion).getPed_id()); 
												}
												try 
												{
													// After removing the pedido, counts what is left on
													// that client's route. When none remain, the route
													// goes back to the no-pedido state. A client code
													// that is not numeric makes parseInt throw, which
													// the inner catch ignores.
													int reg = simgestion.getRegPedidosRuta(Integer.parseInt(lista.get(posicion).getPed_cli_cod()),lista.get(posicion).getPed_ruta_dia());
													if(reg <= 0)
													{
														//sin pedidos restantes: la ruta vuelve al estado sin pedido
														simgestion.ruta_actualizar(lista.get(posicion).getPed_ruta_dia(),lista.get(posicion).getPed_cli_cod(),HTTPCliente.ESTADO_RUTA_SIN_PEDIDO,"31/12/1899 23:59:00");
													}
												}
												catch (Exception e2)
		 										{
												}	
												// Repeats the current search so the removed row
												// disappears, keeping any date in the field.
												if(etPedidoFecha.getText().toString().trim().length()>0)
												{
													buscar(" and (substr(ped_fec, 1, 2) || '/' || substr(ped_fec, 4, 2) || '/' || substr(ped_fec, 7, 4)) like "+ literalTexto(etPedidoFecha.getText().toString().trim()));
												}
												else
												{
													buscar("");
												}
											}
											catch (EventoExcepcion e2)
				 							{
				 								Utils.showDialogMsg(context, "Error", "Error al eliminar pedido."+ e2.getMessage());
				 							}
										}
									});
									dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogo1, int id) 
										{
											dialogo1.cancel();
										}
									});    		
									dialogo1.show();
				        			break;
				        case 2: dialog.dismiss();
				        		mostrarInfo(posicion);
					            break; 
				        case 3: dialog.dismiss();
								try 
								{
										// Reloads the full pedido by code and client before
										// printing, because the print paths read the pedido field
										// rather than the list row.
										pedido = simgestion.pedido_buscar(" and ped_cod = '"+lista.get(posicion).getPed_cod().trim()+"' and ped_cli_cod = "+lista.get(posicion).getPed_cli_cod().trim());
										// Printing needs the user's imprime flag set to S,
										// compared without regard to case.
										boolean imprimeCte = (usuario.getImprime().equalsIgnoreCase("S"));
										if(!imprimeCte)
										{
											Utils.mostrarNotificacion(context, "Impresion No Habilitada para este usuario.");
										}
										else
										{	
											// Passes 2 as cp. Each printing path later receives a
											// copy count of 1 from the print button.
											Integer copias = 2;
											abrirDialogoImpresion(copias);
										}
								}
								catch (EventoExcepcion e)
								{
									Utils.showDialogMsg(context, "Error", "Error al recuperar pedido para impresi\ufffdn: "+ e.getMessage());
								}
					            break; 
				        case 4: dialog.cancel();
				            break;
		        }
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	
	/**
	 * @param data : Es el archivo en formato String a generar 
	 * @return String con el mensaje de error, vacio si no hubo error.
	 */
	private String generarArchivo(String data, String nombre, Context context) 
	{
		String error = "";
		try 
		{
		    File root = new File(nombre);
		    root.exists();
		    File gpxfile = new File(nombre);
		    // FileWriter replaces any file already at that path. The writer is closed in finally
		    // even when the append fails.
		    FileWriter writer = new FileWriter(gpxfile);
		    try
		    {
		    	writer.append(data);
		    	writer.flush();
		    }
		    finally
		    {
		    	writer.close();
		    }
		}
		catch(Exception e) 
		{
			error = e.getMessage().toString();
		}
		return error;
	}
	
	/**
	 * Fills listaImpresoras with every paired device. With none, it adds an entry named Ninguna
	 * that has no BluetoothDevice.
	 */
	private void buscarImpresorasVinculadas()
	{
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		DispositivoBt bt = null;
		
		if (pairedDevices != null && pairedDevices.size()!=0) 
		{
			listaImpresoras = new ArrayList<DispositivoBt>();
			for(BluetoothDevice device : pairedDevices)
			{
				bt = new DispositivoBt(device.getName(), device.getAddress(), device.getUuids(), device.getBondState(), device);
				listaImpresoras.add(bt);
			}
			inicializaListaImpresoras(listaImpresoras);
		}
		else
		{
			// The placeholder is added to the existing list rather than a new one. Its null device
			// is the condition abrirDialogoImpresion checks to decide that printing is
			// unavailable.
			bt = new DispositivoBt("Ninguna", "", null, -1, null);
			listaImpresoras.add(bt);
			inicializaListaImpresoras(listaImpresoras);
		}
	}
	
	/**
	 * Inflates item_copias without a parent and binds the list to the spinner inside it.
	 * sp_impresoras then points at that spinner until abrirDialogoImpresion reassigns it.
	 */
	private void inicializaListaImpresoras(ArrayList<DispositivoBt> lista)
	{
		LayoutInflater factory = null;
		View textEntryView = null;
		factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		textEntryView = factory.inflate(R.layout.item_copias, null);
		sp_impresoras = (Spinner) textEntryView.findViewById(R.id.sp_impresoras);
		ar.com.obvatec.utils.SpinnerAdapter adapter = new ar.com.obvatec.utils.SpinnerAdapter(context, lista);
		sp_impresoras.setAdapter(adapter);
	}
	
	/**
	 * abrirDialogoImpresion : muestra un dialogo para elegir la hoja y la impresora.
	 * @param cp : Copias seteadas
	 */
	private void abrirDialogoImpresion(final Integer cp)
	{
		// If the sheet query fails, an empty list is passed and the sheet spinner has no entries.
		List<TiposHoja> listaHojas = new ArrayList<TiposHoja>();
		try 
		{
			listaHojas = simgestion.tipohoja_buscar("");
		}
		catch (EventoExcepcion e)
		{
			e.printStackTrace();
		}
		// Pedido is the only print type offered here.
		String opcion_impresion[] = {TipoImpresion.getString(TipoImpresion.PEDIDO)};
		Utils u = new Utils();
		final android.app.AlertDialog dialog = u.abrirDialogoImpresion(context, "Imprimir Pedido",pedido.getPed_cod(), listaHojas, opcion_impresion, usuario);
		dialog.setCanceledOnTouchOutside(false); 
	    dialog.setCancelable(false);
	    // The dialog is shown before its views and buttons are looked up, because an AlertDialog
	    // creates its buttons only when shown.
	    dialog.show();
	    sp_impresoras = (Spinner) dialog.findViewById(R.id.sp_impresoras);
	    sp_tipo_impresion = (Spinner) dialog.findViewById(R.id.sp_tipo_impresion);
	    sp_hoja = (Spinner) dialog.findViewById(R.id.sp_hoja);
	    tv_copias_impresas = (TextView) dialog.findViewById(R.id.tv_copias_impresas);
	    String v = "";
	    try 
	    {
	    	// The previous sheet and printer choices are restored from session values. A failed
	    	// lookup leaves v empty and the selection unchanged.
	    	v = simgestion.sesion_buscar("ses_tipo_hoja");
		} 
	    catch (Exception e2)
		{
		}
	  	int posicion = Utils.getPosicionHoja(sp_hoja, v);
	  	if(posicion >= 0)
	  	{
	  		sp_hoja.setSelection(posicion);
	  	}
	  	v = "";
	    try 
	    {
	    	v = simgestion.sesion_buscar("ses_impresora");
		} 
	    catch (Exception e2) 
		{
		}
	    posicion = Utils.getPosicionImpresora(sp_impresoras, v);
	  	if(posicion >= 0)
	  	{
	  		sp_impresoras.setSelection(posicion);
	  	}
	  	try {
	  		// Shows how many times this pedido has been printed. Any failure empties the label.
	  		tv_copias_impresas.setText(simgestion.pedido_buscarNumImpresiones(" and ped_cod = '"+pedido.getPed_cod()+"' and ped_cli_cod = "+pedido.getPed_cli_cod()));
	  	 }
	  	 catch (Exception e2) 
	  	 {
	  		 tv_copias_impresas.setText("");
	  	 }
	  	
		Button b_cancelar = dialog.getButton(android.app.Dialog.BUTTON_NEGATIVE);
		b_cancelar.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v)
		    {
		    	dialog.cancel();
		    }
		});
		
		// Printing is enabled only when the first printer entry has a real BluetoothDevice, so the
		// Ninguna placeholder disables the button.
		boolean habilitaImpresion = false;
		if(sp_impresoras.getAdapter().getCount() > 0)
		{
			DispositivoBt bt = (DispositivoBt) sp_impresoras.getAdapter().getItem(0);
			habilitaImpresion = (bt.getMdevice() == null ? false: true);
		}
		
	
		Button b_imprimir = dialog.getButton(android.app.Dialog.BUTTON_POSITIVE);
		b_imprimir.setEnabled(habilitaImpresion);
		b_imprimir.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v)
		    {
		    	if(validaImpresion())
		    	{
		    	   // For any sheet type other than TZ the dialog closes when printing starts. With
		    	   // TZ it stays open.
		    	   if(!usuario.getVen_hoja().trim().equalsIgnoreCase("TZ"))
		    	   {
		    		   dialog.cancel();
		    	   }
	    		   // The chosen sheet description and printer name, upper-cased, are saved so the
	    		   // next dialog can preselect them.
	    		   String campo = "ses_tipo_hoja";
				   String valor = "";
				   if(sp_hoja.getAdapter().getCount() > 0)
				   {
					   valor = ((TiposHoja) sp_hoja.getSelectedItem()).getHoja_des();
					   try 
					   {
						simgestion.sesion_actualizar(campo, valor);
					   } 
					   catch (Exception e1)
					   {
					   }
				   }
				   campo = "ses_impresora";
				   if(sp_impresoras.getAdapter().getCount() > 0)
				   {
					   DispositivoBt bt = (DispositivoBt) sp_impresoras.getSelectedItem();
					   if(bt != null)
					   {
						   valor = bt.getNombre().trim().toUpperCase();
						   try 
						   {
							simgestion.sesion_actualizar(campo, valor);
						   } 
						   catch (Exception e1)
						   {
						   }
					   }
				   }
	    		   progressDialog = new ProgressDialog(context);
		    	   progressDialog = ProgressDialog.show(PedidosBuscarActivity.this, "", "Iniciando impresion, espere por favor...", true);
		    	   // The printing work runs on a worker thread. The device name picks the path:
		    	   // the TM-P20 string first, then ZEBRA, then the remaining path in
		    	   // imprimirHasar2.
		    	   new Thread(new Runnable() 
		    	   {
		 	            public void run() 
		 	            {
		 	            	
		 	           	   String cadena = "";
		 	           	   boolean datoValido = true;
		 	           	   DispositivoBt mdevice = (DispositivoBt) sp_impresoras.getSelectedItem();
		 	           	   if(mdevice.getNombre().trim().contains("TM-P20"))
		 	           	   {
		 	           		   runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..."+mdevice.getNombre().trim()));
		 	           		   
		 	           		   int deviceType = 1;
				 		       int intervalo = 1000;
							   
				 		       String macAddres = mdevice.getMac();
				 		       int imprime = 1;
				 		       // 10 * 1000 gives 10000. This value is passed to EpsonTicket and
				 		       // read back through getTimeout for sendData.
				 		       int timeout = 10 * 1000;
				 		       EpsonTicket p = new EpsonTicket(context,deviceType,macAddres,imprime,intervalo,timeout);
				 		      
				 		       // datoValido gates each later step. The first failure cancels the
				 		       // progress dialog and shows its message, and the later gated steps
				 		       // are skipped.
				 		       if(datoValido)
						       {
						  		  try 
						  		  {
						  			p.establecerConexion();
						  		  } 
						  		  catch (Exception e)
						  		  {
						  			datoValido = false;
						  			progressDialog.cancel();
						  			excepcion = e.getMessage();
							        runOnUiThread(new Runnable() 
							  		{
							  		  	public void run() 
							  		  	{
							  		  		Utils.mostrarNotificacion(context, excepcion);
							  		  	}
							  		});
						  		  }
						       }
				 		       
				 		       try 
			 		           {
			 		        	   Impresion t = new Impresion(usuario);
			 		        	   // Takes the ticket text from lista at pindex, the row last
			 		        	   // tapped, while the other two paths use the pedido field.
			 		        	   cadena = t.getPresupuesto_Ticket_Epson(lista.get(pindex).getPed_cod().trim(), context, simgestion, usuario, true);
							   } 
			 		           catch (Exception e) 
			 		           {
	 		        			    datoValido = false;
	 		        			    progressDialog.cancel(); 
	 		        			    excepcion = "Error al recuperar detalle de pedido: "+e.getMessage();
	 								runOnUiThread(new Runnable() 
									{
									  	public void run() 
									  	{
									  		Utils.mostrarNotificacion(context, excepcion);
									  	}
									});
				 		           }
			 		           if(datoValido)
					   	   	   {
					   	   		 try 
					   	   		 {
					   	   			 p.setearParametros("TM-P20",0,0);
								 } 
					   	   		catch (EventoExcepcion e)
					   	   		{
					   	   			datoValido = false;
					   	   			progressDialog.cancel(); 
					   	   			excepcion = e.getMessage();
									runOnUiThread(new Runnable() 
									{
									  	public void run() 
									  	{
									  		Utils.mostrarNotificacion(context, excepcion);
									  	}
									});
								}
					   	   	   }
				 		       
				 		       // The text settings apply to the builder returned by p. That
				 		       // builder is then sent whole through the library's Print.sendData.
				 		       Builder builder = null;
				 			   if(datoValido)
	  		                   {
	  		                   builder = p.getBuilder();
	  		                   p.setTextFont(1);
	  		                   p.setTextAlign(0);
	  		                   p.setTextLineSpace(30);
	  		                   p.setTextSize(1, 1);
	  		                   p.setTextStyle(0, 0, 1);
	  		                   p.setTextPosition(0);
							   p.setTexto(cadena);
				 		       p.setFeedUnit(30);
				    		   } 
				    	   
				 		       if(datoValido)
				 		       {
				 		    	   // One-element arrays into which sendData writes the printer and
				 		    	   // battery status.
				 		    	   int[] status = new int[1];
				 		    	   int[] battery = new int[1];
				 		    	   try 
				 		    	   {
									Print printer = p.getPrinter();
				 		    		printer.sendData(builder, p.getTimeout(), status, battery);
				 		    		runOnUiThread(new Runnable() 
							  		{
							  		   	public void run() 
							  		   	{
							  		   		progressDialog.cancel();
				 		    		   		Utils.mostrarNotificacion(context, "Impresion finalizada");
							  		   	}
							  		});
								} 
				 		    	catch (EposException e) 
				 		    	{
			 		    			datoValido = false;
			 		    			progressDialog.cancel();
			 		    			excepcion = e.getMessage();
			   						runOnUiThread(new Runnable() 
								  	{
								  	   	public void run() 
								  	   	{
								  	   		Utils.mostrarNotificacion(context, excepcion);
								  	   	}
								  	});
								}
				 		       }
				 		       if(datoValido)
				 		       {
				 		    	   try 
				 		    	   {
									// The print count goes up only after sendData returns without
									// an exception.
									simgestion.pedido_actualizarNumImpresiones(" and ped_cod = '"+lista.get(pindex).getPed_cod()+"' and ped_cli_cod = "+lista.get(pindex).getPed_cli_cod());
			 		    		   } 
				 		    	   catch (EventoExcepcion e) 
				 		    	   {
			 		    			e.printStackTrace();
			 		    		   }
				 		       }
				 		       try 
				 		       {
								// Closing is attempted on every outcome, including a failed
								// connection.
								p.cerrarConexion();
							   } 
				 		       catch (EventoExcepcion e)
				 		       {
								e.printStackTrace();
							   }
				 
	 					   }
		 	          else if(mdevice.getNombre().trim().contains("ZEBRA"))
		 	          {
		 	        	  // cambiarMensaje returns a Runnable that updates the progress text on
		 	        	  // the UI thread.
		 	        	  runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..."+mdevice.getNombre().trim()+" ... TICKET ZEBRA"));
		 	        	  imprimirZebra(mdevice, 1);
		 	          }
		 	           else
		 	           {
		 	        	  // Every device name that matches neither earlier string ends up here.
		 	        	  runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..."+mdevice.getNombre().trim()+" ... TICKET HASAR"));
		 	        	  imprimirHasar2(1);
		 	           }
		 	           }
	 	         }).start(); //fin hilo
		    	}
		   }
		});
	}
	
	/**
	 * Runs on the worker thread. It writes the pedido text to a file and sends it through the
	 * platform Bluetooth share screen. The sheet type chosen in the usuario settings picks the
	 * layout.
	 */
	private void imprimirHasar2(int copias) 
    {
		try 
		{
			String strCadena = "";
	 		int i = 1;
	 		boolean datoValido = true;
	 		Impresion t = new Impresion(usuario);
	 		String cadena;
	 		if(usuario.getVen_hoja().trim().equalsIgnoreCase("A4"))
	 	 	{
	 	 		cadena = t.getPresupuestoA4_2(pedido.getPed_cod().trim(), context, simgestion,usuario.getUsr_max_lineas());
	 	 		strCadena = cadena;
	 	 	}
	 	 	else if(usuario.getVen_hoja().trim().equalsIgnoreCase("T"))
	 	 	{
	 	 		// For sheet T, the text is repeated copias times in one file, with blank lines
	 	 		// between copies. With copias 2 it becomes cadena, two newlines, then cadena
	 	 		// again.
	 	 		cadena = t.getPresupuesto_Ticket(pedido.getPed_cod().trim(), context, simgestion,usuario.getUsr_max_lineas());	
	 	 		if(datoValido)
		 	 	{
	 	 			strCadena = cadena;
		 	 		for(int i1 = 1; i1 < copias; i1++)
			 		{
		 	 			strCadena += "\n"+"\n"+cadena;
			 		}
		 	 	}
	 	 	}
	 	 	else
	 	 	{
	 	 		// Sheet types other than A4 and T stop here with a notification, and no file is
	 	 		// written.
	 	 		datoValido = false;
	 	 		progressDialog.cancel();
	 	 		runOnUiThread(new Runnable()
	 	 		{
	 	 		    public void run()
	 		 	    {
	 		  	   	   Utils.mostrarNotificacion(context, "Tipo de impresion no implementada. Verifique los parametros de configuracion de hoja.");
	 	 		   	}
	 	 		});
	 	 	}
	 	   	   
	 	 	if(datoValido)
            {
	 	 		// The file name comes from ped_cod with '/' and ' ' replaced by '_', so "A 01/2"
	 	 		// becomes Download/A_01_2.txt.
	 	 		String path = Environment.getExternalStorageDirectory() + "/Download/"+pedido.getPed_cod().trim().replaceAll("/","_").replaceAll(" ", "_")+".txt";
	 	 		String error = generarArchivo(strCadena, path, context);
	 		   	// generarArchivo returns an empty string on success, so any non-blank text is an
	 		   	// error message.
	 		   	if(error.trim().length()<=0)
	 		   	{
	 		   		File file = new File(path);
	 		   		if(file.exists())
	 		   		{
	 		   			progressDialog.cancel();
	 		   			int ciclo = 1;
	 		   			// A4 files hold one copy and are sent copias times. T files already
	 		   			// contain every copy and are sent once.
	 		   			if(usuario.getVen_hoja().trim().equalsIgnoreCase("A4"))
	 		   			{
	 		   				ciclo = copias;
	 		   			}
	 		   			final Intent sendIntent = new Intent();
	                    sendIntent.setAction(Intent.ACTION_SEND);
	                    Uri screenshotUri = Uri.fromFile(file);
	                    sendIntent.setType("text/plain");
	                    sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
	                    // Aims the send intent at the platform Bluetooth share component instead
	                    // of letting the user pick an app.
	                    sendIntent.setComponent(new ComponentName("com.android.bluetooth","com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
	                    sendIntent.setPackage("com.android.bluetooth");
	                    while(i<=ciclo)
			 			{
	                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion: Copia "+i+",espere por favor..."));
		                    // When no activity handles the intent, this round sends nothing and
		                    // does not count a print, but the loop still moves on.
		                    if (sendIntent.resolveActivity(getPackageManager()) != null) 
				   			{
		                        startActivityForResult(sendIntent, HTTPCliente.RESULT_BLUETOOTH);
				   				try 
						 	    {
				   					simgestion.pedido_actualizarNumImpresiones(" and ped_cod = '"+pedido.getPed_cod()+"' and ped_cli_cod = "+pedido.getPed_cli_cod());
						 	    } 
						 	    catch (EventoExcepcion e) 
						 	    {
			 		    			e.printStackTrace();
						 	    }
				   				try 
						 		{
				   					// Waits 10 seconds after each send before the next round.
				   					Thread.sleep(10 * 1000);
						 		} 
						 		catch (Exception e)
						 		{	
						 		}
				   			}
		                    i += 1;
			 			} 
	 		   		}
	 		   		else
	 		   		{
	 		   			progressDialog.cancel();
	 		   			runOnUiThread(new Runnable() 
			 		   	{
			 		   		public void run() 
			 		   		{
			 		   			Utils.mostrarNotificacion(context, "Archivo no encontrado ");
			 	 		   	}
			 		 	});
	 	 		   	}
	 	 		}
	 		   	else
	 		   	{
	 		   		progressDialog.cancel();
	 		   		runOnUiThread(new Runnable() 
	 		   		{
	 		   			public void run() 
	 		   			{
	 		   				Utils.showDialog(context, "Error al generar archivo: "+error);
	 	 		   	   	}
	 		   		});
	 		   	}	
	 		}
		} 
		catch (Exception e2) 
		{
    		progressDialog.cancel();
			excepcion = e2.getMessage();
			runOnUiThread(new Runnable() 
			{
			  	public void run() 
			  	{
			  		Utils.mostrarNotificacion(context, excepcion);
			  	}
			});
		}	
	}
	
	/**
	 * Runs on the worker thread. It builds the TZ text, joins copias copies with "\r\n\n" and
	 * writes them once over an RFCOMM socket.
	 */
	private void imprimirZebra(final DispositivoBt mdevice, int copias) 
    {
		 try 
		 {
		   	String cadena = "";
		   	int i = 1;
		   	Impresion t = new Impresion(usuario);
		   	cadena = t.getPresupuestoTZ(pedido.getPed_cod().trim(), context, simgestion,usuario.getUsr_max_lineas());
	 		String strCadena = cadena;
	 		BluetoothSocket mmSocket = null;
	 		// i starts at 1, so copias 1 adds nothing and copias 3 appends two more copies.
	 		while(i<copias)
			{
	 			strCadena += "\r\n"+"\n"+cadena;
	 			i += 1;
			}
	 		try 
	 		{
	 			// Uses the first service UUID the device reports. If the device reports none, the
	 			// resulting exception lands in the inner catch, which closes the socket.
	 			UUID uuid = mdevice.getMdevice().getUuids()[0].getUuid();
	 			mmSocket = mdevice.getMdevice().createRfcommSocketToServiceRecord(uuid);
	 			if(mmSocket!=null)
	 			{
		 			if(!mmSocket.isConnected())
		 			{
		 				// Waits one second after connecting before writing.
		 				mmSocket.connect();
		 				Thread.sleep(1000);
		 			}
					OutputStream mmOutputStream = mmSocket.getOutputStream();
					// Writes every copy, encoded with the platform default charset; the stream
					// and socket are closed right after.
					mmOutputStream.write(strCadena.getBytes());
					mmOutputStream.close();
					mmSocket.close();
					progressDialog.cancel();
					// The print count is updated inside the UI Runnable, after the socket is
					// already closed.
					runOnUiThread(new Runnable() 
					{
		   		   		public void run() 
		   		   		{
		   		   		    try 
		   		   		    {
								simgestion.pedido_actualizarNumImpresiones(" and ped_cod = "+literalTexto(pedido.getPed_cod())+" and ped_cli_cod = "+pedido.getPed_cli_cod());
							} 
		   		   		    catch (EventoExcepcion e)
		   		   		    {
								e.printStackTrace();
							}
		 			    	Utils.mostrarNotificacion(context, "Impresion Finalizada ");
		   		   		}
		   		  	});
	 			}
	 			else
	 			{
	 				progressDialog.cancel();
	 				excepcion = "Socket de conexion nulo.";
					runOnUiThread(new Runnable() 
					{
			   	    	public void run() 
			   	    	{
			 			   Utils.mostrarNotificacion(context, excepcion);
			 			   
			   	    	}
					}); 
	 			}	
	 			
	 		} catch (Exception e)
	 		{
	 			if (mmSocket != null)
	 			{
	 				try
	 				{
	 					mmSocket.close();
	 				}
	 				catch (Exception e1)
	 				{
	 				}
	 			}
	 			progressDialog.cancel();
	 			excepcion = e.getMessage();
				runOnUiThread(new Runnable() 
				{
		   	    	public void run() 
		   	    	{
		 			   Utils.mostrarNotificacion(context, excepcion);
		 			   
		   	    	}
				});
			} 
	 	}
	    catch (Exception e) 
	   	{
    		// Catches failures while building the text, before any socket exists.
    		progressDialog.cancel();
    		excepcion = e.getMessage();
			runOnUiThread(new Runnable() 
			{
			  	public void run() 
			  	{
			  		Utils.mostrarNotificacion(context, excepcion);
			  	}
			});
	   	}	
	}
	
	/**
	 * Returns false, with a dialog, when there is no Bluetooth adapter or it is turned off. An
	 * empty printer spinner only sets a message and still returns true. Any running discovery is
	 * cancelled before the enabled check.
	 */
	private boolean validaImpresion()
	{
		boolean datoValido = true;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) 
		{
			datoValido = false;
			Utils.showDialog(context, "Adaptador bluetooth no encontrado.");
		}
		else
		{
			mBluetoothAdapter.cancelDiscovery();
			if(!mBluetoothAdapter.isEnabled()) 
			{
				datoValido = false;
				Utils.showDialog(context, "Atención: Bluetooth deshabilitado.");
			} 
		}
		if(datoValido)
		{
			if(sp_impresoras.getAdapter().getCount() <= 0)
			{
				tv_mensajes.setText("No se encontraron dispositivos bluetooth.");
			}
		}
		return datoValido;
	}

	/**
	 * Offers only Ver Detalle and Salir, so a cancelled pedido cannot be edited, deleted or
	 * printed from this list.
	 */
	private void mostrarOpcionesAnulado(int posicion) 
	{
		List<String> listaItems = new ArrayList<String>();
		listaItems.add("Ver Detalle");
		listaItems.add("Salir");
		
		final CharSequence[] items1 = listaItems.toArray(new CharSequence[listaItems.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Opciones");
		builder.setItems(items1, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		        switch (item) 
		        {   
			        case 0: dialog.dismiss();
			        		mostrarInfo(posicion);
				            break; 
			        case 1: dialog.cancel();
				            break;
		        }
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void mostrarOpcionesTransferido(final int posicion, final boolean elimina) 
	{
		List<String> listaItems = new ArrayList<String>();
		listaItems.add("Eliminar");
		listaItems.add("Ver Detalle");
		listaItems.add("Cambiar a No Transferido");
		listaItems.add("Imprimir");
		listaItems.add("Salir");
		
		final CharSequence[] items1 = listaItems.toArray(new CharSequence[listaItems.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Opciones");
		builder.setItems(items1, new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		        switch (item) 
		        {
				        // Unlike the other menu, this delete asks for no confirmation and does not
				        // update the route state.
				        case 0: dialog.cancel();
				        		try 
				        		{
				        			if(elimina)
				    				{
				        				simgestion.pedido_eliminar(lista.get(posicion).getPed_id());
				    				}
				    				else
				    				{
				    					simgestion.pedido_anular(lista.get(posicion).getPed_id());
				    				}
				        			if(etPedidoFecha.getText().toString().trim().length()>0)
									{
										buscar(" and (substr(ped_fec, 1, 2) || '/' || substr(ped_fec, 4, 2) || '/' || substr(ped_fec, 7, 4)) like "+ literalTexto(etPedidoFecha.getText().toString().trim()));
									}
									else
									{
										buscar("");
									}
								} 
				        		catch (EventoExcepcion e1)
								{
									Utils.showDialogMsg(context, "Error", e1.getMessage());
								}
				        		break;
				        case 1: dialog.dismiss();
				        		mostrarInfo(posicion);
					            break; 
				        // Sets the state back to SIN TRANSFERIR. A failure is only logged, and the
				        // list is refreshed either way.
				        case 2:  try 
			        		     {
				        	 		simgestion.pedido_actualizar(lista.get(posicion).getPed_cod(), lista.get(posicion).getPed_cli_cod(), "SIN TRANSFERIR");
			        		     } 
				        		 catch (EventoExcepcion e) 
				        		 {
			  	    				e.printStackTrace();
				        		 }
				        		 if(etPedidoFecha.getText().toString().trim().length()>0)
								 {
									buscar(" and (substr(ped_fec, 1, 2) || '/' || substr(ped_fec, 4, 2) || '/' || substr(ped_fec, 7, 4)) like "+ literalTexto(etPedidoFecha.getText().toString().trim()));
								 }
								 else
								 {
									buscar("");
								 }
					            break; 
				        case 3: dialog.dismiss();
								try 
								{
									pedido = simgestion.pedido_buscar(" and ped_cod = '"+lista.get(posicion).getPed_cod().trim()+"' and ped_cli_cod = "+lista.get(posicion).getPed_cli_cod().trim());
									boolean imprimeCte = (usuario.getImprime().equalsIgnoreCase("S"));
									if(!imprimeCte)
									{
										Utils.mostrarNotificacion(context, "Impresion No Habilitada.");
									}
									else
									{	
										Integer copias = 2;
										abrirDialogoImpresion(copias);
									}
								}
								catch (EventoExcepcion e)
								{
									Utils.showDialogMsg(context, "Error", "Error al recuperar pedido para impresi\u00f3n: "+ e.getMessage());
								}
					            break; 
				        case 4: dialog.cancel();
				            break;
		        }
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows the lines already loaded in lista for that row, under a title of id, code and total.
	 * No database query is made.
	 */
	private void mostrarInfo(final int position) 
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(lista.get(position).getPed_id()+"- "+lista.get(position).getPed_cod()+"  Tot $: "+lista.get(position).getPed_tot());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.filtro_detalle_pedido, null);
		
		ListView lv = (ListView) layout.findViewById(R.id.lv);
		ArrayList<String> listaItems = new ArrayList<String>();
		ArrayList<RenglonPedido> renglones = lista.get(position).getRenglon();
		DetallePedidoAdapter adapter=new DetallePedidoAdapter(context, renglones);
		
		lv.setAdapter(adapter);
		// Sizes the ListView to its rows so every line shows inside the dialog.
		Utils.setListViewHeightBasedOnChildren(lv);
		
		dialogBuilder.setView(layout);
        // The empty listener still closes the dialog, as any AlertDialog button does.
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
	}
	
	/**
	 * Collects optional criteria and joins each non-empty one with " and ". For example, id 12
	 * with state INCOMPLETO gives " and ped_id ='12' and ped_estado like 'INCOMPLETO'".
	 */
	private void mostrarFiltros()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.filtro_pedido, null);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Buscar pedidos por: ");
		
		final EditText ped_id = (EditText) layout.findViewById(R.id.filtro_ped_id);
		ped_id.setHint("Pedido Id");
		final EditText cli_ide = (EditText) layout.findViewById(R.id.filtro_ped_cli_cod);
		cli_ide.setHint("Codigo de Cliente");
		final EditText car_pto_nro = (EditText) layout.findViewById(R.id.filtro_car_pto_nro);
		car_pto_nro.setHint("Punto Carga");
		final EditText car_nro = (EditText) layout.findViewById(R.id.filtro_car_nro);
		car_nro.setHint("Numero Carga");
		final EditText cli_apn = (EditText) layout.findViewById(R.id.filtro_ped_cli_apn);
		cli_apn.setHint("Apellido de Cliente");
		final Spinner estados = (Spinner) layout.findViewById(R.id.spEstados);
		String valores[] = {"TODOS", "INCOMPLETO", "SIN TRANSFERIR", "TRANSFERIDO"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, valores);
		estados.setAdapter(adapter);
		
		final Spinner condicionVta = (Spinner) layout.findViewById(R.id.spCondicionVta);
		// This local lista hides the field of the same name. Only the spinner uses it.
		List<CondicionVenta> lista;
		try 
		{
			lista = simgestion.condicionventa_buscar("");
			// Adds a TODAS entry with code -1 and preselects it. A negative code adds no
			// sale-condition clause.
			lista.add(new CondicionVenta(-1, "TODAS"));
			ArrayAdapter<CondicionVenta> adapter1 = new ArrayAdapter<CondicionVenta>(this,android.R.layout.simple_spinner_item, lista);
			condicionVta.setAdapter(adapter1);
			
			int posicion_cov = Utils.getPosicionCondicionVenta(condicionVta, String.valueOf(-1));
			if(posicion_cov>=0)
			{	
				condicionVta.setSelection(posicion_cov);
			}
		}
		catch (EventoExcepcion e) 
		{
			e.printStackTrace();
		}
			
		dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	
            }
        });
        dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
                dialog.cancel();
            }
        });
        final AlertDialog dialogFiltros = dialogBuilder.create();
        dialogFiltros.show();
        
        // The listener is replaced after show, so the dialog closes only through
        // dialogFiltros.cancel below, not automatically on Aceptar.
        Button b = dialogFiltros.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	String m_ped_id = ped_id.getText().toString().trim();
            	String m_cli_ide = cli_ide.getText().toString().trim();
            	String m_cli_apn = cli_apn.getText().toString().trim();
            	String m_estados = estados.getSelectedItem().toString().trim();
            	CondicionVenta m_cov = (CondicionVenta)condicionVta.getAdapter().getItem(condicionVta.getSelectedItemPosition());
            	String m_car_pto_nro = car_pto_nro.getText().toString().trim();
            	String m_car_nro = car_nro.getText().toString().trim();
            	
            	String filtro = "";
            	if(m_ped_id.trim().length()>0)
            	{
            		filtro = " and ped_id ="+literalTexto(m_ped_id.trim());
            	}
            	if(m_cli_ide.trim().length()>0)
            	{
            		filtro += " and ped_cli_cod = "+literalTexto(m_cli_ide.trim());
            	}
            	if(m_cli_apn.trim().length()>0)
            	{
            		// comillas simples escapadas para el literal SQL
            		filtro += " and cli_apn like '%"+m_cli_apn.trim().replace("'", "''")+"%'";
            	}
            	if(!m_estados.trim().equalsIgnoreCase("TODOS"))
            	{
            		filtro += " and ped_estado like '"+m_estados+"'";
            	}
            	if(m_cov.getCov_cod()>=0)
            	{
            		filtro += " and ped_cov_cod ="+m_cov.getCov_cod();
            	}
            	// The carga clause is added only when both numbers read as greater than zero, and
            	// it is always added as a pair.
            	if(Utils.aEntero(m_car_pto_nro).intValue()>0 && Utils.aEntero(m_car_nro).intValue()>0)
            	{
            		filtro += " and ped_car_pto_nro ="+Utils.aEntero(m_car_pto_nro).intValue()+" and ped_car_nro ="+Utils.aEntero(m_car_nro).intValue();
            	}
                dialogFiltros.cancel();
                // Runs the search with this local filtro. buscar stores it in the field.
                buscar(filtro);
            }
        });
	}
}
