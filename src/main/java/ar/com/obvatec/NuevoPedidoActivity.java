/*
 * Runs the screen for taking one customer's order inside a tab host. On creation it reads the
 * route stop and GPS values from the launching intent, opens the local database and loads the
 * seller. It then resumes or creates the order header and builds the Items, Detalle and optional
 * Envases tabs with the resulting order code. Tab changes and most menu actions reach into the
 * child tab activities by tag through the local activity manager, so those children must already
 * exist. The menu also opens balance and history dialogs, a no-purchase form and a satisfaction
 * survey whose answers are written as they change, and the database interface is opened in
 * onCreate, reopened in onStart and closed in onDestroy.
 */
package ar.com.obvatec;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import ar.com.obvatec.clases.ClienteEnvase;
import ar.com.obvatec.clases.EditTextControl;
import ar.com.obvatec.clases.Encuesta;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.PreguntaEncuesta;
import ar.com.obvatec.clases.RadioButtonControl;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.SpinnerControl;
import ar.com.obvatec.clases.UltimaCompra;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.ExpandableListAdapter;
import ar.com.obvatec.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NuevoPedidoActivity extends TabActivity{
	/**
	 * Survey form controls, filled by inicializaCuestionarioPreguntas and read when the survey's
	 * Guardar button is pressed, after which all three lists are set to null.
	 */
	ArrayList<RadioButtonControl> lista_RadioButtonView;
	ArrayList<SpinnerControl> lista_SpinnerView;
	ArrayList<EditTextControl> lista_EditTextView;
	private Context context;
	/**
	 * Local database access; onStart replaces this object, so code reads the field at the moment
	 * of use instead of keeping a copy.
	 */
	private DataBaseInterface simgestion; 
	/**
	 * Filled from the user's primary URL each time onStart finds the user.
	 */
	private String url_sinc = ""; 
	/**
	 * Holds the last error text so the Runnables posted with runOnUiThread in inicializarPedido
	 * and buscar can read it.
	 */
	private String excepcion = "";
	private String filtro = "";
	private Ruta ruta;
	private String fecha_ruta = "";
	private Usuario usuario;
	private TextView tv_ped_id, tv_ped_cod_tmp,  tv_ped_cli_apn,
		 tv_lpr_cod, tv_estado;
	private TextView tv_msg;
	private Pedido pedido;
	private TabHost tabHost;
	private TabSpec item; 
	private TabSpec detalleArticulos;
	private TabSpec detalleEnvases;
	/**
	 * Order code: empty when the screen opens to take a new order, otherwise the code of the order
	 * to edit; inicializarPedido can replace it with a generated code or the code of a resumed
	 * incomplete order.
	 */
	private String ped_cod_tmp;
	private String cadena_imp = "";
	private boolean ped_re_imprime;
	/**
	 * Defaults that onCreate overwrites with the intent extras; getStringExtra returns null when
	 * an extra is absent.
	 */
	private String gps_latitud = "0.0";
	private String gps_longitud = "0.0";
	/**
	 * True when the intent carried no order code; resuming an incomplete order keeps it true.
	 */
	private boolean esAlta;
	boolean tieneEnvases;
	/**
	 * Entries shown in the latest verUltimasCompras dialog; its click handler indexes this list
	 * with the clicked row position, so rows and entries must stay in the same order.
	 */
	List<UltimaCompra> LA = new ArrayList<UltimaCompra>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_nuevo_pedido);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		// Header views are bound first because inicializarPedido writes into them.
		inicializaControles(); 
		agregaListeners(); 
		
		  
		// Route stop, route date, coordinates, order code and the reprint flag all come from the
		// caller.
		Intent intent = getIntent();
		ruta = (Ruta) intent.getSerializableExtra("ruta");
		fecha_ruta = intent.getStringExtra("fecha_ruta");
		gps_latitud = intent.getStringExtra("gps_latitud");
		gps_longitud = intent.getStringExtra("gps_longitud");
		// A missing code becomes "", which selects the new-order path in inicializarPedido.
		ped_cod_tmp = Utils.inicializaValor(intent.getStringExtra("ped_cod_tmp"), "");
		ped_re_imprime = intent.getBooleanExtra("ped_re_imprime", false);
		esAlta = ( ped_cod_tmp.equalsIgnoreCase("")?true:false);
		
		simgestion = new DataBaseInterface(context);
    	simgestion.db_open();
    	try {
			// The seller record is needed by inicializarPedido (seller type and presupuesto mode)
			// and by the Envases tab check; if the lookup throws, usuario keeps its previous
			// value, null on first creation.
			usuario =  simgestion.usuario_buscar("");
		} catch (EventoExcepcion e1) {
			Utils.showDialog(context, "Error al recuperar usuario.");
		}		
    	
    	
    	// Must run before the tab intents are built, because it can replace ped_cod_tmp with a
    	// generated or resumed code and the tabs must receive that final code.
    	inicializarPedido();
    	
    	tabHost=getTabHost();
    	tabHost.setup();
    	item=tabHost.newTabSpec("Items");
    	item.setIndicator("Items");
    	
    	// The Items tab receives the full context, including price list and reprint flag; the
    	// Detalle and Envases tabs only get route, date and order code.
    	Intent i = new Intent(this, TabItemPedidoActivity.class);
    	i.putExtra("ruta", ruta);
		i.putExtra("fecha_ruta", fecha_ruta);
		i.putExtra("ped_cod_tmp", ped_cod_tmp);
		i.putExtra("gps_latitud", gps_latitud);
		i.putExtra("gps_longitud", gps_longitud);
		i.putExtra("lpr_cod", ruta.getCli_lpr_cod());
		i.putExtra("ped_re_imprime", ped_re_imprime);
		
    	item.setContent(i);

    	detalleArticulos=tabHost.newTabSpec("Detalle");
    	detalleArticulos.setIndicator("Detalle");

    	Intent i1 = new Intent(this, TabDetallePedidoActivity.class);
    	i1.putExtra("ruta", ruta);
		i1.putExtra("fecha_ruta", fecha_ruta);
		i1.putExtra("ped_cod_tmp", ped_cod_tmp);
    	detalleArticulos.setContent(i1);   

    	detalleEnvases=tabHost.newTabSpec("Envases");
    	detalleEnvases.setIndicator("Envases");

    	Intent i2 = new Intent(this, TabDetalleEnvasesActivity.class);
    	i2.putExtra("ruta", ruta);
		i2.putExtra("fecha_ruta", fecha_ruta);
		i2.putExtra("ped_cod_tmp", ped_cod_tmp);
    	detalleEnvases.setContent(i2);   
    	
    	// Adding Items and then Detalle makes them indexes 0 and 1; Envases, when added, becomes
    	// index 2, matching actualizarTab.
    	tabHost.addTab(item);
    	tabHost.addTab(detalleArticulos);
    	boolean tieneEnvases = false;
    	try {
    		tieneEnvases = simgestion.articulo_tieneEnvases();
        } catch(EventoExcepcion ee) {
    		Utils.showDialog(context, "Error al verificar envases de articulos."); 
		}
    	// Envases appears only for seller types D or M and only when some article has containers;
    	// a failed check leaves the tab out.
    	if ( (usuario.getVen_tip().trim().equalsIgnoreCase("D") || 
    			usuario.getVen_tip().trim().equalsIgnoreCase("M") ) && tieneEnvases)
    		tabHost.addTab(detalleEnvases);

    	// Translates each tab tag into the index actualizarTab expects, so the newly shown child
    	// reloads its data.
    	tabHost.setOnTabChangedListener(new OnTabChangeListener() {
	            public void onTabChanged(String tabId) {
	                 
	                if (tabId.equalsIgnoreCase("Items")) {
	                	actualizarTab(0);
					} else if (tabId.equalsIgnoreCase("Detalle")) {
						actualizarTab(1);
					} else if (tabId.equalsIgnoreCase("Envases")) {
						actualizarTab(2);
					}
	                	
	               
	            }
	        });
	}
	
	/**
	 * Loads or creates the order header and fills the header views, with three outcomes. With no
	 * code and an INCOMPLETO order on file for the client, that order is resumed. With no code and
	 * none on file, a new header is inserted. When a code was given, that order is loaded and
	 * shown as MODIFICADO.
	 */
	private void inicializarPedido() {
		tv_lpr_cod.setText("" + ruta.getCli_lpr_cod());
		tv_ped_cli_apn.setText(ruta.getCli_apn().trim().toUpperCase()); 
		tv_ped_id.setText("");
		tv_ped_cod_tmp.setText(ped_cod_tmp);
		
		if (ped_cod_tmp.equalsIgnoreCase("") ) {
			tv_estado.setText("NUEVO");
			try {
				// An unfinished order for the same client is reused instead of opening a second
				// one; a lookup error leaves pedido null, so a new header is created.
				pedido = simgestion.pedido_buscar(" and ped_cli_cod = " + ruta.getCli_cod()  + 
						" and ped_estado = 'INCOMPLETO'");
			} catch (EventoExcepcion e1) {
				e1.printStackTrace();
			}
			if (pedido == null) {
				esAlta = true;
				String fechaHora = Utils.getStrFechaHoraActual();  
				// The temporary code is TMPPED followed by the current date-time text, and
				// ped_cod_tmp is read back from the view so the field and the screen agree.
				tv_ped_cod_tmp.setText( "TMPPED" + fechaHora );
				ped_cod_tmp = tv_ped_cod_tmp.getText().toString().trim();
				
				int ped_id = 0;
				pedido = new Pedido( ped_id, 0, "TMPPED"  + fechaHora, Utils.getStrFechaHoraActual(),"31/12/1899 23:59:59", "31/12/1899 23:59:59", "",
										 ruta.getCli_cod().toString(), 1, 1, "INCOMPLETO", 
										 0d, "31/12/1899 23:59:59",  0, 
										 new ArrayList<RenglonPedido>(), ruta.getCov_des(), usuario.getVen_tip(),  
										 usuario.getUsr_car_pto_nro(),  usuario.getUsr_car_nro(), "CTACTE", ruta.getSiv_des(), 0d,
										 0d, 0d, 0d, "X", 0 ,0, "31/12/1899", new ArrayList<RenglonEnvases>(),
										 gps_latitud, gps_longitud, ped_id, ruta.getDia(), ruta.getFecha_ruta());
				
				pedido.setPed_cov_cod( ruta.getCli_cov_cod());
				// Always 0 at this point because the line list passed to the constructor is new
				// and empty.
				pedido.setPed_tot_lineas( pedido.getRenglon().size() );
				
				if (usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("S")) {
					pedido.setPed_presupuesto("CONTADO");
				} else if (usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("N")) {
					pedido.setPed_presupuesto("CTACTE");
				} else if (usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("I") || 
						usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("F")) {
					
					String cli_siv_cod = "";
					try {
						cli_siv_cod = simgestion.categoriaiva_buscarPorCliente(pedido.getPed_cli_cod());
					} catch (EventoExcepcion e) {
						e.printStackTrace();
						Utils.mostrarNotificacion(context, e.getMessage());
					}
					if (usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("I")) {
						if(! cli_siv_cod.equalsIgnoreCase("I") ) {
							pedido.setPed_presupuesto("CONTADO");
						} else {
							pedido.setPed_presupuesto("CTACTE");
						}
					} else {
						pedido.setPed_presupuesto("CONTADO");
					}
					// For F the CONTADO set just above is overridden here, so client category F
					// gives CONTADO and any other category, including an empty one, gives CTACTE.
					if (usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("F")) {
						if( cli_siv_cod.equalsIgnoreCase("F")) {
							pedido.setPed_presupuesto("CONTADO");
						} else {
							pedido.setPed_presupuesto("CTACTE");
						}
					} else if(!usuario.getUsr_man_presupuesto().trim().equalsIgnoreCase("I")) {
						pedido.setPed_presupuesto("CTACTE");
					}
				}
				 
				try {
					pedido.setPed_cli_lpr_cod("" + ruta.getCli_lpr_cod());
					// The insert returns the new row id, which becomes the header id shown on
					// screen and later used by repetirUltimaCompra to reload the order.
					int id = simgestion.pedido_insertarCabecera(pedido);
					pedido.setPed_id(id );
					tv_ped_id.setText( "" + pedido.getPed_id() );
				} catch (EventoExcepcion e) {
					// Without a saved header the screen cannot go on, so the dialog cannot be
					// cancelled and its only button returns to the order list.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    	builder.setTitle("Error al crear Pedido");
					builder.setMessage(e.getMessage());
			    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
	           	     		public void onClick(DialogInterface dialog, int id){
	           	     			dialog.dismiss();
	           	     			irAtras();
	           	     		}  
	           	     	});
	    		    AlertDialog dialog = builder.create();		
	    		    dialog.setCancelable(false);
	    		    dialog.show();
				}
			} else {
				// Resuming adopts the stored code so every tab works on that existing order.
				ped_cod_tmp = pedido.getPed_cod().trim();
				tv_ped_cod_tmp.setText(ped_cod_tmp );
				tv_estado.setText("INCOMPLETO");
				tv_ped_id.setText("" + pedido.getPed_id() ); 
			}
		} else {
			tv_estado.setText("MODIFICADO");
			try {
				// The order code is escaped with sqlEscapeString, while the client code is
				// appended as a bare value.
				pedido = simgestion.pedido_buscar(" and ped_cod = " + DatabaseUtils.sqlEscapeString(ped_cod_tmp) + " and ped_cli_cod = " + ruta.getCli_cod() );
				tv_ped_id.setText("" + pedido.getPed_id());
			} catch (EventoExcepcion e) {
				// The message is shown through runOnUiThread; tv_ped_id stays empty when the
				// lookup fails.
				excepcion = e.getMessage().trim(); 
				runOnUiThread(new Runnable() {
                 	public void run() {
                 		Utils.mostrarNotificacion(context, excepcion);
                 	}
                 });
			}
		}
	}
	
	@Override
	protected void onStart() {
		// On every start the current connection is closed and a fresh one opened, including right
		// after onCreate opened one.
		simgestion.db_close();
		simgestion = new DataBaseInterface(context);
    	simgestion.db_open();
    	
    	try {
			// Reloads the user on each start; a null result only warns and leaves url_sinc as it
			// was.
			usuario =  simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
			} else {
				url_sinc = usuario.getUrl_primaria();
			}
		} catch (EventoExcepcion excepcion) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}		
		
		// The Items tab is made current before its child activity is fetched by tag and asked to
		// take focus.
		tabHost.setCurrentTab(0);
		TabItemPedidoActivity t =
				(TabItemPedidoActivity)getLocalActivityManager().getActivity("Items");

		t.enfoque();
    	super.onStart();
	}

	/**
	 * Only three header views come from the layout; tv_lpr_cod and tv_estado are created in code,
	 * still hold their text, and verInfo reads tv_lpr_cod back.
	 */
	private void inicializaControles() {
		tv_ped_id = (TextView) findViewById(R.id.tv_ped_id);
		tv_ped_cli_apn = (TextView) findViewById(R.id.tv_ped_cli_apn);
		tv_ped_cod_tmp = (TextView) findViewById(R.id.tv_ped_cod_tmp);
		tv_lpr_cod = new TextView(context);
		tv_estado = new TextView(context);
	}
	
	
	private void agregaListeners() {	}
	
	 
	
	
	/**
	 * Refreshes the child for the given index: 0 recalculates the totals for this order and
	 * client, while 1 and 2 reload the article and container detail. Any other index does nothing,
	 * and each cast assumes the child under that tag exists.
	 */
	private void actualizarTab(int idx) {
		if (idx == 0) {
			TabItemPedidoActivity t =
					(TabItemPedidoActivity)getLocalActivityManager().getActivity("Items");
			t.actualizarTotales(" and ped_cod = " + DatabaseUtils.sqlEscapeString(ped_cod_tmp) + " and ped_cli_cod = " + ruta.getCli_cod() ); //actualiza los totales
		} else if (idx == 1) {
			TabDetallePedidoActivity t =
					(TabDetallePedidoActivity)getLocalActivityManager().getActivity("Detalle");
			t.buscarDetalle();
		} else if (idx == 2) {
			TabDetalleEnvasesActivity t =
					(TabDetalleEnvasesActivity)getLocalActivityManager().getActivity("Envases");
			t.buscarDetalle();
		}
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the nuevo_pedido menu, whose item ids are handled in onMenuItemSelected.
		getMenuInflater().inflate(R.menu.nuevo_pedido, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every menu choice first switches to Items, so that child is current before actions such
		// as finalizarPedido or verUltimasCompras use it.
		tabHost.setCurrentTab(0);
		switch (item.getItemId()) {
			case R.id.ic_ctes_pendientes:
				mostrarComprobantesPendientes();
		        return true;
			case R.id.ic_encuesta: 
		        abrirDialogoEncuesta();
				return true;
		 	case R.id.ic_finalizar:
		 		TabItemPedidoActivity t = (TabItemPedidoActivity)getLocalActivityManager().getActivity("Items");
		 		t.finalizarPedido();
		 		return true; 
			case R.id.ic_info:
				verInfo();
		 		return true; 
    		case R.id.ic_no_compra:
    			mostrarNoCompra();
    			return true; 
    		case R.id.ic_repetir_compra:
    			repetirUltimaCompra();
    			return true; 
    		case R.id.ic_saldo_cta_cte:
    			mostrarSaldoCtaCte();
    			return true;
    		case R.id.ic_saldo_envases:
    			mostrarSaldoEnvases();
    			return true;
    		case R.id.ic_ultimas_compras:
    			verUltimasCompras();
    			return true;
        	default:
        		return super.onMenuItemSelected(featureId, item);
        }
	}
	  
	
	/**
	 * Shows the order code, the client name and the price list taken from the header views.
	 */
	private void verInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle("Informacion General");
    	String strMsg = " Nro de Pedido: \t" + ped_cod_tmp + 
    			"\n\n Cliente: \t\t    " + tv_ped_cli_apn.getText().toString().trim() + 
    			"\n\n Lista de Precios: " + tv_lpr_cod.getText().toString().trim(); 
    	builder.setMessage(strMsg);
    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
     	     		public void onClick(DialogInterface dialog, int id){
     	     			dialog.dismiss(); 
     	     		}  
     	     	});
	    AlertDialog dialog = builder.create();		
	    dialog.show();	    
	}
	
	/**
	 * Lists one row per container balance with description, article code in parentheses and units;
	 * an empty result shows a message instead, and a lookup error shows a dialog with its text.
	 */
	private void mostrarSaldoEnvases() {
		Double saldo = Double.valueOf(0);
		ArrayList<ClienteEnvase> saldo_envases = new ArrayList<ClienteEnvase>();
		ArrayList<String> list = new ArrayList<String>();
		try {
			saldo_envases = simgestion.clienteenvase_buscarSaldoEnvases(ruta.getCli_cod().toString());
			for(int i=0;i<saldo_envases.size();i++){
				list.add(" \n" + saldo_envases.get(i).getClv_art_des().trim() + " (" + saldo_envases.get(i).getClv_art_cod() + ")    Un: " + saldo_envases.get(i).getClv_saldo());		
			}
			if (list.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Saldo de Envases"); 
				builder.setAdapter(new ArrayAdapter<String>(context, 
			            android.R.layout.simple_list_item_1, list), new DialogInterface.OnClickListener() {
			    	 	// Rows are informational; the click handler does nothing.
			    	 	public void onClick(DialogInterface dialog, int which) {
				        	//nada
				    	}
				    });
		    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
	     	     		public void onClick(DialogInterface dialog, int id){
	     	     			dialog.dismiss(); 
	     	     		}  
	     	     });
		    	AlertDialog dialog = builder.create();		
		    	dialog.show();
		    } else { 
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setTitle("Saldo de Envases");
		    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
	     	     		public void onClick(DialogInterface dialog, int id){
	     	     			dialog.dismiss(); 
	     	     		}  
	     	     });
		    	builder.setMessage("No se encontraron envases para este cliente.");
		    	AlertDialog dialog = builder.create();
		    	dialog.show();
		    }
		} catch(EventoExcepcion e) {
			e.printStackTrace();
			Utils.showDialog(context, e.getMessage()); 
		}
	}
	
	/**
	 * Shows the client's last purchases for the article code currently entered in the Items tab;
	 * picking a row copies its article code back into that tab and refocuses it.
	 */
	private void verUltimasCompras() {
		LA = new ArrayList<UltimaCompra>();
		
		ArrayList<String> list = new ArrayList<String>();
		final TabItemPedidoActivity t =
				(TabItemPedidoActivity)getLocalActivityManager().getActivity("Items");
		
		// The result replaces LA, so the click handler below indexes the same entries that were
		// listed.
		LA = simgestion.ultimascompras_buscar(ruta.getCli_cod().toString(), t.getArtCod()  );
		for(int i = 0; i < LA.size(); i++){
			Double bultos = LA.get(i).getUc_cantidadbultos();
			String srtUni = "\nBultos: " + bultos;
			// Bundles are shown when positive; zero or negative bundles fall back to units.
			if (bultos <= 0 ) {
				srtUni = "\nUnid: " + LA.get(i).getUc_cantidadunidades();
			}
			// The discount is a percentage off the final price: 200 with 10 gives 200 - 20 = 180,
			// which is then rounded to 3 decimals for display.
			Double prefin = LA.get(i).getUc_precio_final() - (LA.get(i).getUc_precio_final()* LA.get(i).getUc_descuento()/100);
			
			list.add(LA.get(i).getUc_codigo() + "- " + LA.get(i).getUc_articulo().trim() + 
					"\nCte: " + LA.get(i).getUc_cte() + "\nFecha: " + LA.get(i).getUc_fecha() + srtUni + "     S/C: " + LA.get(i).getUc_cantidadsincargo() + 
					"\nDscto %: " + LA.get(i).getUc_descuento() + "\nPrecio Final $: " + Utils.redondear(prefin, 3));
		}
		
		if (list.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Ultimas Compras"); 
			builder.setAdapter(new ArrayAdapter<String>(context, 
		            android.R.layout.simple_list_item_1, list), new DialogInterface.OnClickListener() {
		    	 	public void onClick(DialogInterface dialog, int which) {
		    	 		// which is the row position and therefore the same index in LA, since rows
		    	 		// were added in LA order.
		    	 		String artCodSel = LA.get(which).getUc_codigo();
		    	 		dialog.cancel();
		    	 		t.setArtCod(artCodSel) ;
		    	 		t.enfoque();
		        	}
		    });
	    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
     	     		public void onClick(DialogInterface dialog, int id){
     	     			dialog.dismiss(); 
     	     		}  
     	     	});
	    	AlertDialog dialog = builder.create();		
	    	dialog.show();   
	    } else { 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Ultimas Compras");
	    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
     	     		public void onClick(DialogInterface dialog, int id){
     	     			dialog.dismiss(); 
     	     		}  
     	     });
	    	builder.setMessage("No se registraron compras para este cliente.");
	    	AlertDialog dialog = builder.create();
	    	dialog.show();
	    }
		
		
	}
	
	
	
	/**
	 * Copies the client's last purchase into this order in the database. c is a count, and only a
	 * positive count reloads pedido by id and client so the in-memory order matches the stored
	 * one.
	 */
	public void repetirUltimaCompra() {
		try {
			int c = simgestion.ultimascompras_repetir(ruta.getCli_cod().toString(), pedido);
			if (c > 0) {
				buscar(" and ped_id = '" + pedido.getPed_id().toString().trim() + "' and ped_cli_cod = " + ruta.getCli_cod());
			} else { 
				Utils.showDialog(context, "No se registraron compras para este cliente." ); 
			}
		} catch (EventoExcepcion e) {
			e.printStackTrace();
			Utils.showDialog(context, e.getMessage()); 
		}		
	}
	
	/**
	 * Replaces pedido with the first match of the filter; when the lookup throws, pedido keeps its
	 * previous value and the error is shown as a notification.
	 */
	private void buscar(String pfiltro) {
		try {
			 pedido = simgestion.pedido_buscar(pfiltro);
		} catch (EventoExcepcion e) {
			excepcion = e.getMessage().trim(); 
			runOnUiThread(new Runnable() {
               	public void run() {
               		Utils.mostrarNotificacion(context, excepcion);
               	}
            });
		}
	}
	
    	
	/**
	 * Builds a two-level list of the client's receipts and shows it in an expandable list dialog.
	 * Each group is a header line with type-point-number, date, total and balance, and each child
	 * is one item line of that receipt.
	 */
	private void mostrarComprobantesPendientes() {
		List<String> groupList = new ArrayList<String>();
    	HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

    	// Queries go straight to the SQLite handle. On an empty cursor, moveToFirst leaves
    	// isAfterLast true, so the loop body never runs.
    	Cursor cte = simgestion.getDb().rawQuery("select cte_tipo, cte_punto, cte_numero, cte_fecha, cte_total, cte_saldo from comprobante where cte_idcliente = " + ruta.getCli_cod(), null);
    	cte.moveToFirst();
    	while (!cte.isAfterLast()) 	{
    		String cte_tipo = cte.getString(0).trim();
    		String cte_punto = cte.getString(1).trim();
    		String cte_nro = cte.getString(2).trim();
    		String group = "Cte: " + cte_tipo + "-" + cte_punto + "-" + cte_nro + 
    				"  " + cte.getString(3).trim() + "\nTotal: " + cte.getString(4).trim() + "\nSaldo: " + cte.getString(5).trim()
    		;
    		groupList.add(group);
    		
    		// Detail rows are matched on the type, point and number read from the current receipt
    		// row, concatenated into the query without quotes.
    		Cursor cte_det = simgestion.getDb().rawQuery(" select detalle_cte_codigo,  detalle_cte_articulo,  " + 
    				"detalle_cte_cantidadunidades,  detalle_cte_cantidadbultos, detalle_cte_cantidadsincargo, " + 
    				"detalle_cte_descuento, detalle_cte_precioVta, detalle_cte_precioFin  " + 
    				"from detallecte where detalle_cte_tipo = "+ cte_tipo + " and detalle_cte_punto =" + cte_punto + " and detalle_cte_numero = " + cte_nro, null);
    		
    		ArrayList<String> childList = new ArrayList<String>();
    		
    		cte_det.moveToFirst();
        	while (!cte_det.isAfterLast()) 	{
        		// Each item line shows code, description, units, bundles, free units, discount and
        		// the final price from column 7.
        		childList.add(cte_det.getString(0).trim() + "- " + cte_det.getString(1).trim() + "\n  Un: " + cte_det.getString(2).trim() +
        				"  Bul: " +  cte_det.getString(3).trim() +  "  S/C: " + cte_det.getString(4).trim() + 
        				"\n Dscto: " +  cte_det.getString(5).trim() + "  Precio: " +  cte_det.getString(7).trim()  );
        		cte_det.moveToNext();
        	}
        	
        	if (childList.size() > 0) {
    			//ok
    		} else {
    			// A placeholder child keeps every group expandable even when no detail rows exist.
    			childList.add("Detalle no encontrado");
    		}
    		cte_det.close();
        	// Children are keyed by group label, so two receipts producing identical label text
        	// share one key, the later list replacing the earlier.
        	listDataChild.put(group, childList);
    		cte.moveToNext();
    	}
    	cte.close();
    	
    	// listDataChild is empty exactly when the receipt query returned no rows.
    	if (listDataChild.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Comprobantes Pendientes");
	    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
     	     		public void onClick(DialogInterface dialog, int id){
     	     			dialog.dismiss(); 
     	     		}  
     	     });
	        ExpandableListView myList = new ExpandableListView(this);

        	final ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, groupList, listDataChild);
	        myList.setAdapter(listAdapter);
	        
	        builder.setView(myList);
	        
	        final AlertDialog dialog = builder.create();
	        dialog.show();
	        
			
    	} else {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Comprobantes Pendientes");
	    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
     	     		public void onClick(DialogInterface dialog, int id){
     	     			dialog.dismiss(); 
     	     		}  
     	     });
	    	builder.setMessage("No se encontraron comprobantes");
	    	final AlertDialog dialog = builder.create();
	        dialog.show();
    	}
		
		
	}
	
	/**
	 * Shows the current account balance as "Cta Cte: $ " followed by the Double's default text,
	 * for example 1520.5; a lookup error shows its message instead.
	 */
	private void mostrarSaldoCtaCte() {
		Double saldo = Double.valueOf(0);
		try {
			saldo =  simgestion.cuentacorriente_saldo(ruta.getCli_cod().toString());

			simgestion.cliente_buscarSaldoEnvases(ruta.getCli_cod().toString());
	    	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Saldo Cuenta Corriente");
	    	
	    	builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {  
     	     		public void onClick(DialogInterface dialog, int id){
     	     			dialog.dismiss(); 
     	     		}  
     	     });
	    	builder.setMessage("Cta Cte: $ " + saldo);
	    	
	    	
	    	final AlertDialog dialog = builder.create();
	        dialog .show();
			
		} catch (EventoExcepcion e) {
			e.printStackTrace();
			Utils.showDialog(context, e.getMessage()); 		
		}
	}
	
	/**
	 * Records a no-purchase reason for this client, chosen from a spinner of reasons, and leaves
	 * the order screen once the record is saved.
	 */
	private void mostrarNoCompra() { 
		final View layout = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.filtro_nocompra, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
		dialogBuilder.setTitle("Motivo de No Compra: ");
		
		final Spinner sp = (Spinner) layout.findViewById(R.id.spMotivosNoCompra);
		ArrayList<MotivoNoCompra> valores = new ArrayList<MotivoNoCompra>(); 
		
		try {
	 		valores = simgestion.nocompra_buscar();
	    } catch (EventoExcepcion e) {
	    		e.printStackTrace();
		}
	    // An empty reason list, including the empty list left by a failed lookup, shows a
	    // notification instead of the dialog.
	    if ( valores.size() > 0) {
	    	ArrayAdapter<MotivoNoCompra> adapter = new ArrayAdapter<MotivoNoCompra>(this,android.R.layout.simple_spinner_item, valores);
	    	sp.setAdapter(adapter); 
	    	
	    	dialogBuilder.setView(layout);
			
			dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				// Left empty because the real handler is attached after show(), which keeps the
				// dialog open until that handler closes it.
				public void onClick(DialogInterface dialog, int which) {}
			});
			
			dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
    	 		public void onClick(DialogInterface dialog, int which) {
    	 			dialog.cancel();
        		}
    		});
	 	
			final AlertDialog dialog = dialogBuilder.create();			
			// Back and outside touches cannot close it, so only the two buttons end the dialog.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();	 	
				
			// getButton returns the button only after show(), hence this order of steps.
			Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view){			    	
					boolean fallo = false;
					MotivoNoCompra motivo = (MotivoNoCompra) sp.getAdapter().getItem(sp.getSelectedItemPosition());
	    			NoCompra ncompramot = new NoCompra();
	    			
	    			SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			        String format = s.format(new Date());
			        Calendar calo = Calendar.getInstance();
			        // The stored timestamp is the current time formatted as dd/MM/yyyy HH:mm:ss.
			        String fecha = s.format(calo.getTime());
			        
	    			ncompramot.setNoc_fec(fecha);
	    			ncompramot.setNoc_motivo(motivo .getNoc_des());
	    			ncompramot.setNoc_dia(ruta.getDia());
	    			ncompramot.setNoc_ven_cod(usuario.getVen_cod() + "");
	    			ncompramot.setNoc_emp_cod("1");
	    			ncompramot.setNoc_cli_ide(ruta.getCli_cod());
	    			ncompramot.setNoc_cod(motivo.getNoc_cod() + "");
	    			ncompramot.setNoc_latitud(gps_latitud);
	    			ncompramot.setNoc_longitud(gps_longitud);
	    			// New records start as SIN TRANSFERIR, carrying the coordinates received from
	    			// the intent and company code "1".
	    			ncompramot.setNoc_estado("SIN TRANSFERIR");
	    			
	    			try {
	    				simgestion.nocompra_insertar(ncompramot);
					
					} catch (EventoExcepcion e) {
						fallo = true;
						e.printStackTrace();
						Utils.mostrarNotificacion(context, e.getMessage());
					}
	    			try {
	    			 	// Runs whether or not the insert succeeded, and its errors are ignored.
	    			 	simgestion.pedido_eliminarLineas0();
	    			} catch (EventoExcepcion ee) {
		    			//nada
	    			}
	    			dialog.cancel();
	    			// After a failed insert the dialog closes but the user stays on the order
	    			// screen with the error notification.
	    			if (!fallo) {
	    				irAtras();
	    			}
				}
			});
	    } else {
	    	Utils.mostrarNotificacion(context, "No se encontraron motivos de no compra");
	    }
		
	}
	
	  
 	
 	/**
 	 * Returns to the order list by starting PedidosActivity and finishing this screen; used by
 	 * back, a saved no-purchase record and a failed header insert.
 	 */
 	private void irAtras() {
 		Intent i = new Intent(NuevoPedidoActivity.this, PedidosActivity.class);
		startActivity(i);
		finish();
 	}
	
	
	/**
	 * Back always goes through irAtras instead of the default behaviour.
	 */
	public void onBackPressed() {
	   irAtras();
	}
	
	 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection that onStart opened last.
		simgestion.db_close();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	
	/**
	 * Returns the code as left by inicializarPedido, which can differ from the intent extra.
	 */
	public String getPed_cod_tmp() {
		return ped_cod_tmp;
	}
	
	/**
	 * True when the screen opened without an order code.
	 */
	public Boolean getEsAlta() {
		return esAlta;
	}
		

	/**
	 * Opens the survey for this client only when questions exist. The form is built by
	 * inicializaCuestionarioPreguntas, the title comes from the first survey record when one
	 * exists, and Guardar writes every filled answer before closing.
	 */
	private void abrirDialogoEncuesta() {
		ArrayList<PreguntaEncuesta> listaPreguntas = new ArrayList<PreguntaEncuesta>();
		lista_EditTextView = new ArrayList<EditTextControl>();
		try {
			listaPreguntas = simgestion.preguntas_buscar(ruta.getCli_cod() + "");
			if (listaPreguntas.size() > 0) {

				ArrayList<Encuesta> encuesta = new ArrayList<Encuesta>();
				// " LIMIT 1 " is passed as a query suffix, so at most one survey record is read
				// for the title.
				encuesta = simgestion.encuesta_buscar(" LIMIT 1 ");
				
				final View layout = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.item_preguntas, null);
				inicializaCuestionarioPreguntas(layout);
				
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
				dialogBuilder.setTitle("Encuesta de Satisfacción - " + tv_ped_cli_apn.getText().toString().trim());
				if (encuesta.size() > 0) {
					dialogBuilder.setTitle(encuesta.get(0).getEnc_descripcion() + " - " + tv_ped_cli_apn.getText().toString().trim());
				}
				dialogBuilder.setView(layout);
				
				// Placeholder; the real Guardar handler is attached after show(), so the dialog
				// stays open until the answers are written.
				dialogBuilder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				 
				final AlertDialog dialog = dialogBuilder.create();			
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				Button b_finalizar = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				b_finalizar.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									//edittext
									for(int i=0;i<lista_EditTextView.size();i++){
										// Text answers are saved only when non-blank after
										// trimming; each save is independent, and a failure is
										// only printed, so the remaining answers still save.
										EditTextControl et = lista_EditTextView.get(i);
				    					String valor = et.getNombre().getText().toString().toUpperCase().trim();
				    					if(valor.length() > 0) {
				    						try {
												simgestion. preguntas_guardarRespuesta(ruta.getEncuestaId(), 
														et.getEncuestaDetalleId(), 
														ruta.getCli_cod().toString(), et.getNombre().getText().toString(), usuario.getUsr_name().trim().toUpperCase()); 
											} catch (EventoExcepcion eventoExcepcion) {
												eventoExcepcion.printStackTrace();
											} 
				    					} 
				    				}
				    				
									//radiobutton
				    				for(int i=0;i<lista_RadioButtonView.size();i++){
				    					RadioButtonControl rg = lista_RadioButtonView.get(i);
				    					 
				    					// Each question's two buttons are found by id: SI uses the
				    					// detail id and NO the detail id plus 1000, so detail 7
				    					// gives ids 7 and 1007.
				    					RadioButton rbSi = (RadioButton)rg.getRg().findViewById(rg.getEncuestaDetalleId());
				    					RadioButton rbNo = (RadioButton)rg.getRg().findViewById(rg.getEncuestaDetalleId() + 1000);
				    					boolean checkedSi = rbSi.isChecked();
				    					boolean checkedNo = rbNo.isChecked();
				    					
				    					String strValor = "";
		        						if (checkedSi)
		        							strValor = "SI";
		        						// When neither button is checked, strValor stays empty and
		        						// nothing is saved for that question.
		        						if (checkedNo)
		        							strValor = "NO";
		        						
				    					if(strValor.length() > 0){
				    						 
				    						try {
				    							
												simgestion. preguntas_guardarRespuesta(ruta.getEncuestaId(), 
														rg.getEncuestaDetalleId(), 
														ruta.getCli_cod().toString(), strValor, usuario.getUsr_name().trim().toUpperCase());
											} catch (EventoExcepcion eventoExcepcion) {
												eventoExcepcion.printStackTrace();
											} 
				    					} 
				    				}
				    				//spinner
				    				for(int i=0;i<lista_SpinnerView.size();i++){
				    					SpinnerControl sp = lista_SpinnerView.get(i);
				    					// The spinner's selected text is saved whenever it is
				    					// non-blank after trimming.
				    					if(sp.getSp().getSelectedItem().toString().trim().length()>0){
				    						String valor = sp.getSp().getSelectedItem().toString().trim();
				    						try {
				    							
												simgestion. preguntas_guardarRespuesta(ruta.getEncuestaId(), 
														sp.getEncuestaDetalleId(), 
														ruta.getCli_cod().toString(), valor, usuario.getUsr_name().trim().toUpperCase());
											} catch (EventoExcepcion eventoExcepcion) {
												eventoExcepcion.printStackTrace();
											} 
				    					} 
				    				}
				    				 
				    				// The lists are cleared so a later survey starts from the
				    				// fresh lists built for its own form.
				    				lista_EditTextView = null;
				    				lista_RadioButtonView = null;
				    				lista_SpinnerView = null;
				    				dialog.cancel();
									
								}
							});

			} else {
				Utils.mostrarNotificacion(context, "No hay preguntas disponibles!");
			}
		} catch (EventoExcepcion ee) {
			Utils.mostrarNotificacion(context, "Error al recuperar Encuesta de Satisfacción!");
		}
		
	}
	
	/**
	 * Checks that every question for the client already has a non-blank stored answer, stopping at
	 * the first missing one and naming it in tv_msg. tv_msg must first have been created by
	 * inicializaCuestionarioPreguntas, and a lookup error returns true with an empty message.
	 */
	private boolean validaEncuesta() {
		
		
		tv_msg.setText("");
		boolean datoValido = true;
		 
		
		ArrayList<PreguntaEncuesta> listaPreguntas = new ArrayList<PreguntaEncuesta>();
		try {
			listaPreguntas = simgestion.preguntas_buscar(ruta.getCli_cod().toString());
			if (listaPreguntas.size() > 0) {
	 			for (int i=0; i<listaPreguntas.size(); i++) {
	 				PreguntaEncuesta p = listaPreguntas.get(i);
	 				if ( p.getRespuesta().trim().length() <= 0  ) {
	 					tv_msg.setText("Debe completar el item: " + p.getTexto() + "!");
	 					return false;
	 				}
				}
	 		}
		} catch (EventoExcepcion ee) {
			tv_msg.setText("");
			ee.printStackTrace();
		}  
		return datoValido;
	}

	/**
	 * Builds one vertical block per question inside LinearLayoutEncuestaForm: LIST becomes a
	 * spinner, CHECKBOX a SI/NO radio pair and VALOR an edit field. Each control is registered in
	 * the matching lista_ field and saves its answer as soon as it changes, while any other type
	 * adds an empty block with no label.
	 */
	private void inicializaCuestionarioPreguntas(View layout) {
		
		lista_EditTextView = new ArrayList<EditTextControl>();
		lista_RadioButtonView = new ArrayList<RadioButtonControl>();
		lista_SpinnerView = new ArrayList<SpinnerControl>();
		try {
			LinearLayout ll = (LinearLayout) layout.findViewById(R.id.LinearLayoutEncuestaForm);
 			ArrayList<PreguntaEncuesta> listaPreguntas = simgestion.preguntas_buscar(ruta.getCli_cod().toString());
 			if (listaPreguntas.size() > 0) {
 				
 				for (int i=0; i<listaPreguntas.size(); i++) {
 					Integer nro = (i+1);
 					
 					LinearLayout aux = new LinearLayout(context);
 					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
 					aux.setLayoutParams(lparams);
 					aux.setOrientation(LinearLayout.VERTICAL);
 					// A bottom padding of 12 pixels separates consecutive question blocks.
 					aux.setPadding(0, 0, 0, 12); 
 					
 					final PreguntaEncuesta p = listaPreguntas.get(i);
 					
 					//TextView item
					TextView tv = new TextView(context);
 					tv.setText(p.getTexto());
 					tv.setTextColor(Color.GRAY);
 					tv.setPadding(0,8, 0, 3);
 					
 					if (p.getTipo().trim().equalsIgnoreCase("LIST")) {
  						final PreguntaEncuesta preg = p;
  						
 						//Spinner
 						final Spinner sp = new Spinner(context,  Spinner.MODE_DIALOG);
 						// Control ids are the question's detail id, which the Guardar loop uses to
 						// find the controls again.
 						sp.setId(preg.getEncuestadetalleid());
 						lista_SpinnerView.add(new SpinnerControl(sp, preg.getEncuestadetalleid()));
	 					// The label is added only when valid values exist, but the spinner is
	 					// added in either case.
	 					if(preg.getListaValoresValidos().size() > 0){
	 						aux.addView(tv);
	 						String[] valores =  preg.getListaValoresValidos().toArray(new String[preg.getListaValoresValidos().size()]);
	 						ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, R.layout.item_spinner, valores);
	 						sp.setAdapter(adapter);
	 						
	 						// The stored answer is trimmed and uppercased before the lookup, so
	 						// "bueno" selects an entry "BUENO", while an entry "Bueno" is not
	 						// found and the spinner stays on its first item.
	 						Integer idx = preg.getListaValoresValidos().indexOf(preg.getRespuesta().toString().trim().toUpperCase());
	 						if (idx > -1) {
	 							sp.setSelection(idx);
	 						}
	 					}
 						
 						sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
 							@Override
 							public void onItemSelected(AdapterView<?> parent, View view,
 									int position, long id) {
 								// Every selection change writes the chosen value immediately.
 								String valor = parent.getItemAtPosition(position).toString().trim();
				    			
 								try {
									simgestion. preguntas_guardarRespuesta(preg.getEncuesta(), 
											preg.getEncuestadetalleid(), 
											ruta.getCli_cod().toString(), valor, usuario.getUsr_name().trim().toUpperCase());
								} catch (EventoExcepcion eventoExcepcion) {
									eventoExcepcion.printStackTrace();
								} 
								
 							} 

 							public void onNothingSelected(AdapterView<?> parent) {
 								
 							}
 						});
 						 
 						aux.addView(sp); 
					} else if (p.getTipo().trim().equalsIgnoreCase("CHECKBOX")) {
 						
						final PreguntaEncuesta preg = p;
						aux.addView(tv);
 						
						RadioButton[] rb = new RadioButton[2];
    					RadioGroup rg = new RadioGroup(context); //create the RadioGroup
    					rg.setOrientation(RadioGroup.HORIZONTAL);
    					rb[0]  = new RadioButton(this); 
    					rb[0].setId((preg.getEncuestadetalleid()));
    					rb[0].setText("SI"); 
    					rg.addView(rb[0]); 
    					rb[1]  = new RadioButton(this); 
    					rb[1].setId((preg.getEncuestadetalleid() + 1000));
    					rb[1].setText("NO"); 
    					rg.addView(rb[1]);
    				
    					
    					// The stored answer preselects a button, compared without regard to case.
    					if (preg.getRespuesta().trim().equalsIgnoreCase("SI")) {
    						rb[0].setChecked(true);
    					} 
    					if (preg.getRespuesta().trim().equalsIgnoreCase("NO")) {
    						rb[1].setChecked(true);
    					}
    						
    					lista_RadioButtonView.add(new RadioButtonControl(rg, preg.getEncuestadetalleid()));
    				    					
    					
    					rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){               
        					@Override
        					public void onCheckedChanged(RadioGroup group, int checkedId) {
        						View radioButton = group.findViewById(checkedId);
        						boolean checked = ((RadioButton) radioButton).isChecked();
        						// the "NO" button id is the question id plus 1000
        						int detalleId = (checkedId != preg.getEncuestadetalleid() ? checkedId - 1000 : checkedId);
        						// Checking SI on detail 7 gives checkedId 7 and detalleId 7,
        						// equal, so SI is saved; checking NO gives checkedId 1007 and
        						// detalleId 7, unequal, so NO is saved.
        						String strSelected = "NO";
        						if (checked && detalleId == checkedId)
        							strSelected = "SI";
        						
        						try {
									simgestion. preguntas_guardarRespuesta(preg.getEncuesta(), 
											detalleId, 
											ruta.getCli_cod().toString(), strSelected, 
											usuario.getUsr_name().trim().toUpperCase());
								} catch (EventoExcepcion eventoExcepcion) {
									eventoExcepcion.printStackTrace();
								} 
        					} 
        				});
    					
    					aux.addView(rg);
					} else if (p.getTipo().trim().equalsIgnoreCase("VALOR")) { 
 						final PreguntaEncuesta preg = p;
 						aux.addView(tv);
 						
 						EditText et = new EditText(context);
 						et.setId(preg.getEncuestadetalleid());
 						et.setText("");
 						et.setMinLines(1);
 						et.setSingleLine(true);
 						// Shows the stored answer, trimmed.
 						et.setText(preg.getRespuesta().trim());
 						// INT allows up to 8 digits and NUM up to 15 characters with a decimal
 						// point; any other field type is free multi-line text of up to 250
 						// characters.
 						if (preg.getTipocampo().equalsIgnoreCase("INT")) {
 							et.setMaxLines(1);
 							et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
 							et.setInputType(InputType.TYPE_CLASS_NUMBER);
 						} else if (preg.getTipocampo().equalsIgnoreCase("NUM")) {
 							et.setMaxLines(1);
 							et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15)});
 							et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
 						} else {
							et.setInputType(InputType.TYPE_CLASS_TEXT);
							et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250)});
							et.setMinLines(1);
 							et.setSingleLine(false);
						}
 						
 						et.setOnFocusChangeListener( new View.OnFocusChangeListener() {
    						public void onFocusChange(View v, boolean hasFocus){
    						    // The answer is saved uppercased when the field loses focus; text
    						    // still focused when Guardar is pressed is written by the Guardar
    						    // loop instead.
    						    if(!hasFocus) {
    						    	String text = ((EditText)v).getText().toString().toUpperCase();
    						    	
    						    	try {
										simgestion. preguntas_guardarRespuesta(preg.getEncuesta(), preg.getEncuestadetalleid(), 
												ruta.getCli_cod().toString(), text, 
												usuario.getUsr_name().trim().toUpperCase());
									} catch (EventoExcepcion eventoExcepcion) {
										eventoExcepcion.printStackTrace();
									} 
    						    } 
    						}
    					}); 
    					lista_EditTextView.add(new EditTextControl(et, preg.getEncuestadetalleid()));
 						aux.addView(et);
 					}
					ll.addView(aux);	 					
				}

 				// A blank spacer and then tv_msg, the message line validaEncuesta writes to; both
 				// are added only when questions exist.
 				TextView tv = new TextView(context);
				tv.setText("");
				ll.addView(tv);
				
				tv_msg = new TextView(context);
				tv_msg.setText("");
				ll.addView(tv_msg);
			}
		} catch (EventoExcepcion excepcion) {
			// Controls added before the failure stay in the form.
			Utils.mostrarNotificacion(context, "Error al recuperar Encuesta de Satisfacción!");
		}  
	}

}
