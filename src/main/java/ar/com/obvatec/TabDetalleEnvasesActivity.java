/*
 * Lets the user record container quantities against the order code received in the intent, and
 * print that detail as a ticket on a paired Bluetooth printer. Each onStart reopens the database,
 * loads the container catalogue into a spinner and clears the inputs. Adding a line turns packs
 * plus loose units into one unit total and inserts it. Tapping a listed line deletes it from the
 * database and loads it back into the inputs for editing. After each change buscarDetalle reloads
 * the lines for the order and client, and printing builds and sends the ticket text on a worker
 * thread that reports back through runOnUiThread.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.DispositivoBt;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.TipoImpresion;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.impresoras.EpsonTicket;
import ar.com.obvatec.clases.impresoras.Impresion;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.DetalleEnvasesAdapter;
import ar.com.obvatec.utils.SpinnerAdapter;
import ar.com.obvatec.utils.Utils;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TabDetalleEnvasesActivity extends Activity {

	/**
	 * Holds the last error message from imprimirEpson so the Runnable posted to the UI thread can
	 * show it; it is written on the printing thread.
	 */
	private String excepcion = "";
	private Spinner spEnvases;
	private Spinner spImpresoras;
	private Spinner spTipoImpresion;
	private TextView tv_mensajes;
	private TextView tv_copias_impresas;
	
	private Context context;
	private EditText etEnvaseBultos;
	private EditText etEnvaseUnidades;
	private Button btnEnvaseOk;
	private Button btnEnvaseLimpiar;
	private Button btnEnvaseImprimir;
	
	private ListView lvDetalleEnvases;
	/**
	 * Order lines as of the last buscarDetalle; the list click handler and the print button read
	 * it, so it reflects the database only as of that reload.
	 */
	private ArrayList<RenglonEnvases> lista;
	
	private Ruta ruta;
	private String ped_cod_tmp;
	private String fecha_ruta;
	private Usuario usuario;
	private ProgressDialog progressDialog;
	/**
	 * Replaced with a new list by buscarImpresorasVinculadas each time printers are searched.
	 */
	private ArrayList<DispositivoBt> listaImpresoras = new ArrayList<DispositivoBt>();	
	
	/**
	 * Database access object; inicializaActivity and buscarDetalle close the current one and open
	 * a fresh one, so other methods must read the field at call time rather than keep a copy.
	 */
	private DataBaseInterface simgestion;
	private View.OnClickListener manejaClickListener = new EventoClick();
	/**
	 * Set by recuperaEnvase when it moves the container spinner, so the next selection event keeps
	 * the quantities it just wrote instead of clearing them.
	 */
	private boolean conservarCantidades = false;
	
	/**
	 * Single listener shared by the three buttons; it tells them apart by comparing the clicked
	 * view's id with each button's id, and each branch also checks a condition, so a disabled
	 * button or an empty list does nothing.
	 */
	public class EventoClick implements View.OnClickListener{
		public void onClick(View v) {
			if(v.getId() == findViewById(R.id.btnEnvaseOk).getId() && btnEnvaseOk.isEnabled() ){ 
				agregaEnvase();
			}
			// Clear focuses packs when containers exist, enabling packs only when the selected
			// container has more than one unit per pack, and otherwise focuses units; both fields
			// are emptied either way.
			if(v.getId() == findViewById(R.id.btnEnvaseLimpiar).getId() && btnEnvaseLimpiar.isEnabled() ){ 
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if(spEnvases.getAdapter().getCount() > 0){
					Articulo envase = (Articulo) spEnvases.getAdapter().getItem(spEnvases.getSelectedItemPosition());
					etEnvaseBultos.setEnabled(envase.getArt_uni_x_bul() > 1? true: false);
					etEnvaseBultos.requestFocus();
					imm.showSoftInput(etEnvaseBultos, InputMethodManager.SHOW_IMPLICIT);
				}else{
					etEnvaseUnidades.requestFocus();
					imm.showSoftInput(etEnvaseUnidades, InputMethodManager.SHOW_IMPLICIT);
				}
				etEnvaseBultos.setText("");
				etEnvaseUnidades.setText("");	
			}
			// Printing is offered only when at least one order line has been loaded.
			if(v.getId() == findViewById(R.id.btnEnvaseImprimir).getId() && lista.size() > 0 ){ 
				abrirDialogoImpresion();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_detalle_envases);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		
		Intent intent = getIntent();
		// ruta supplies the client code used to filter lines and build the ticket; ped_cod_tmp
		// falls back to an empty string when the extra is absent.
		this.ruta = (Ruta) intent.getSerializableExtra("ruta"); 
		this.fecha_ruta = intent.getStringExtra("fecha_ruta");
		this.ped_cod_tmp = Utils.inicializaValor(intent.getStringExtra("ped_cod_tmp"), "");
		
	}
		
	@Override
	protected void onStart() {
		// Initialisation runs on every onStart, not only in onCreate, so returning to the activity
		// reopens the database, rebinds the controls and resets the inputs and the container
		// spinner.
		inicializaActivity();
		super.onStart();
	}
	
	private void inicializaActivity(){
		if(this.simgestion != null){
			this.simgestion.db_close();
		}
		// Any previous database object is closed first so repeated onStart calls do not leave it
		// open.
		this.simgestion = new DataBaseInterface(context);
		simgestion.db_open();
		
		try {
			this.usuario = simgestion.usuario_buscar("");
			// A missing user only shows a warning; later code such as the print dialog still reads
			// usuario's fields.
			if(this.usuario == null){
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
			}
		} catch (EventoExcepcion e) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}		

		inicializaControles();
		agregaListeners();
		// The list view starts empty; lines appear once buscarDetalle runs after a line is added
		// or recovered.
		inicializaLista(new ArrayList<RenglonEnvases>());
		this.limpiarDatos();
	}
	
	private void inicializaControles(){
		spEnvases = (Spinner) findViewById(R.id.spEnvases);
		btnEnvaseOk = (Button) findViewById(R.id.btnEnvaseOk);
		btnEnvaseLimpiar = (Button) findViewById(R.id.btnEnvaseLimpiar);
		btnEnvaseImprimir = (Button) findViewById(R.id.btnEnvaseImprimir);
		
		etEnvaseUnidades = (EditText) findViewById(R.id.etEnvaseUni);
		etEnvaseBultos = (EditText) findViewById(R.id.etEnvaseBul);
		lvDetalleEnvases = (ListView) findViewById(R.id.lvDetalleEnvases);
		lvDetalleEnvases.setDivider(new ColorDrawable(getResources().getColor(R.color.main_color_gray_dk)));
		lvDetalleEnvases.setDividerHeight(1);
		lvDetalleEnvases.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Tapping a line removes it from the order and moves its quantities back into the
				// inputs.
				if(lista.size() > 0){
					RenglonEnvases renglon = lista.get(position);
					recuperaEnvase(renglon);
				}

			}
		});
		
		spEnvases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The flag is consumed once: this event came from recuperaEnvase, whose quantities
				// must survive.
				if(conservarCantidades){
					conservarCantidades = false;
					return;
				}
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if(spEnvases.getAdapter().getCount() > 0){
					Articulo envase = (Articulo) spEnvases.getAdapter().getItem(position);
					// The packs field is usable only for containers holding more than one unit per
					// pack; for example 12 units per pack enables it, 1 disables it.
					etEnvaseBultos.setEnabled(envase.getArt_uni_x_bul() > 1? true: false);
					etEnvaseBultos.requestFocus();
					imm.showSoftInput(etEnvaseBultos, InputMethodManager.SHOW_IMPLICIT);
				}else{
					etEnvaseUnidades.requestFocus();
					imm.showSoftInput(etEnvaseUnidades, InputMethodManager.SHOW_IMPLICIT);
				}
				etEnvaseBultos.setText("");
				etEnvaseUnidades.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	/**
	 * Loads all containers into the spinner and selects the first; Ok and print are enabled only
	 * when there is at least one, and on a query error the list stays empty so both are disabled.
	 */
	private void buscarEnvases(){
		List<Articulo> listaEnvases = new ArrayList<Articulo>();
		try {
			listaEnvases = simgestion.envase_buscar("");
			ArrayAdapter<Articulo> adapter = new ArrayAdapter<Articulo>
				(this,	R.layout.item_spinner, listaEnvases);
			this.spEnvases.setAdapter(adapter);
			if(listaEnvases.size() > 0){
				this.spEnvases.setSelection(0);
			}
		} catch (EventoExcepcion e) {
			e.printStackTrace();
			Utils.mostrarNotificacion(context, "Error al recuperar envases");
		}
		btnEnvaseOk.setEnabled(listaEnvases.size() > 0);
		btnEnvaseImprimir.setEnabled(listaEnvases.size() > 0? true:false);
	}
	
	/**
	 * The line is deleted first; if that throws, the inputs are left untouched and only the error
	 * message is shown. Otherwise its quantity is loaded into the inputs, so pressing Ok inserts
	 * it again, possibly changed.
	 */
	private void recuperaEnvase(RenglonEnvases renglon){
		try {
			simgestion.pedido_eliminarDetalleEnvase(this.ped_cod_tmp, renglon);
			
			int posicion = Utils.getPosicionEnvases(this.spEnvases,  renglon.getPed_det_env_cod());
			if(posicion >= 0){
				// Selecting the already selected position raises no selection event, so the flag
				// is set only when the position changes; a true flag left over would swallow the
				// user's next real selection.
				conservarCantidades = posicion != this.spEnvases.getSelectedItemPosition();
				this.spEnvases.setSelection(posicion);
			}
			
			etEnvaseBultos.setEnabled(false);
			if(renglon.getPed_det_art_uni_x_bul() > 1){
				etEnvaseBultos.setEnabled(true);
				
				// Bultos completos; el resto queda como unidades sueltas
				Double bultos = Math.floor(renglon.getPed_det_cant_art() / renglon.getPed_det_art_uni_x_bul());
				// For example 25 units at 12 per pack give bultos 2.0 and unidades 1.0, shown as
				// "2.0" and "1.0".
				Double unidades = (renglon.getPed_det_cant_art() % renglon.getPed_det_art_uni_x_bul()) * 1.0;
			    
				etEnvaseUnidades.setText("" + unidades);
				etEnvaseBultos.setText("" + bultos);
			}else{
				// Single-unit containers keep packs disabled and put the whole quantity in units.
				etEnvaseUnidades.setText("" + renglon.getPed_det_cant_art());
			}
			buscarDetalle();
		} catch (EventoExcepcion e) {
			e.printStackTrace();
			Utils.mostrarNotificacion(context, e.getMessage());
		}	
	}
	
	private void agregaEnvase(){
		// Rejected only when both units and packs are zero or less; one positive field is enough.
		if((Utils.aDouble(etEnvaseUnidades.getText().toString()) <= 0) && (Utils.aEntero(etEnvaseBultos.getText().toString()) <= 0)){
			Utils.mostrarNotificacion(context, "Debe ingresar un valor válido para los bultos o unidades devueltas.");
		}else{
			Articulo envase = (Articulo) spEnvases.getAdapter().getItem(spEnvases.getSelectedItemPosition());
			// Packs are multiplied by the selected container's units per pack and added to loose
			// units; for example 3 units plus 2 packs of 12 gives 27.0.
			Double totalUnidades = Utils.aDouble(etEnvaseUnidades.getText().toString()) +
					(Utils.aDouble(etEnvaseBultos.getText().toString()) *	envase.getArt_uni_x_bul());
			
			// Only the container code and unit total are filled; the other values are passed as
			// zero or empty.
			RenglonEnvases renglon = new RenglonEnvases(0, 0, envase.getArt_cod(),"", totalUnidades, 0.0);
			try {
				simgestion.pedido_insertarDetalleEnvase(ped_cod_tmp, renglon);
				// The inputs are cleared only after a successful insert, so on failure the user
				// keeps what they typed.
				buscarDetalle();
				etEnvaseUnidades.setText("");
				etEnvaseBultos.setText("");
				
			} catch (EventoExcepcion e) {
				e.printStackTrace();
				Utils.mostrarNotificacion(context, e.getMessage());
			}	
		}
	}
	
	private void agregaListeners(){
		btnEnvaseOk.setOnClickListener(manejaClickListener);
		btnEnvaseLimpiar.setOnClickListener(manejaClickListener);
		btnEnvaseImprimir.setOnClickListener(manejaClickListener);
	}
	
	private void inicializaLista(ArrayList<RenglonEnvases> lista){
		DetalleEnvasesAdapter adapter = new DetalleEnvasesAdapter(context, lista); 
		lvDetalleEnvases.setAdapter(adapter);
	}
	
	/**
	 * Reloads the container spinner, which also sets the button states, then empties both inputs,
	 * disables packs and focuses units.
	 */
	private void limpiarDatos(){
		this.buscarEnvases();
		etEnvaseUnidades.setText("");
		etEnvaseBultos.setText("");
		etEnvaseUnidades.setText("");
		etEnvaseBultos.setEnabled(false);
		etEnvaseUnidades.requestFocus();
	}	

	/**
	 * Each call closes the current database interface, opens a new one and replaces simgestion
	 * before querying.
	 */
	public void buscarDetalle(){
		try {
			if(this.simgestion != null){
				this.simgestion.db_close();
			}
			this.simgestion = new DataBaseInterface(context); 
			this.simgestion.db_open();
		} catch (Exception e) {	}

		lista = new ArrayList<RenglonEnvases>();
		try {
			// The order code is quoted and escaped with DatabaseUtils.sqlEscapeString, while the
			// client code from ruta is appended as it is; the string is a condition fragment
			// starting with "and".
			lista = this.simgestion.pedido_buscarEnvases(" and ped_cod = " + DatabaseUtils.sqlEscapeString(this.ped_cod_tmp.toString().trim()) + " " + 
					 								"and ped_cli_cod = " + this.ruta.getCli_cod());
		} catch (EventoExcepcion e) {
			// On a query error the list shown is the empty one created above.
			Utils.showDialog(context, "Error al recuperar detalle de envases.");
			e.printStackTrace();
		}
		inicializaLista(lista);
		etEnvaseUnidades.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(etEnvaseUnidades, InputMethodManager.SHOW_IMPLICIT);
	}
	
	private void irAtras(){
		// Back always starts PedidosActivity and finishes this one rather than returning through
		// the back stack.
		Intent i = new Intent(this, PedidosActivity.class);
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
		// Closes whichever database object simgestion holds at that moment.
		simgestion.db_close();
	}
    @Override
    protected void onStop() {
    	super.onStop();
    }
	
	//*****************************************************************************/
    //IMPRESION CON IMPRESORAS EPSON
	private void abrirDialogoImpresion(){
		List<TiposHoja> listaHojas = new ArrayList<TiposHoja>();
		try {
			listaHojas = simgestion.tipohoja_buscar("");
		}catch (EventoExcepcion e) {
			e.printStackTrace();
		}
		
		// This dialog offers two print type options.
		String[] opcion_impresion = { TipoImpresion.getString(TipoImpresion.PEDIDO),
				  					  TipoImpresion.getString(TipoImpresion.PEDIDO_COBRO)};

		Utils utils = new Utils();
		// Utils builds the dialog; it must be shown before getButton can return its buttons,
		// because AlertDialog creates them on show.
		final AlertDialog dialog = utils.abrirDialogoImpresion(
				context, "Imprimir Envases", ped_cod_tmp, listaHojas, opcion_impresion, usuario);
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		Spinner sp_impresoras = (Spinner) dialog.findViewById(R.id.sp_impresoras);
		// Kept in the field so buscarImpresorasVinculadas and inicializaListaImpresoras fill this
		// dialog's spinner.
		spImpresoras = sp_impresoras;
		tv_copias_impresas = (TextView) dialog.findViewById(R.id.tv_copias_impresas);
		
		Button b_buscar = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		// Setting the listener on the button itself, after show, keeps the dialog open after
		// Buscar is pressed.
		b_buscar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buscarImpresorasVinculadas();
			}	
		});
		Boolean habilitaImpresion = false; 
		// Printing starts enabled only when the first printer entry wraps a real device; the
		// placeholder entry built with a null device leaves it disabled.
		if (sp_impresoras.getAdapter().getCount() > 0) {
			DispositivoBt bt = (DispositivoBt) sp_impresoras.getAdapter().getItem(0);
			habilitaImpresion = (bt.getMdevice() == null) ? false : true;
		}
		final Button b_imprimir = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b_imprimir.setEnabled(habilitaImpresion);
		b_imprimir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validaImpresion() == true) {
					// The dialog stays open only when the user's sheet value is "TZ"; otherwise it
					// closes before printing starts.
					if (!usuario.getVen_hoja().trim().equalsIgnoreCase("TZ")) {
						dialog.cancel();
					}
					progressDialog = new ProgressDialog(context);
					progressDialog = ProgressDialog.show(TabDetalleEnvasesActivity.this,
						"", "Iniciando impresion, espere por favor...", true);
					
					// Printer I/O runs off the UI thread; dialog and notification updates are sent
					// back with runOnUiThread.
					new Thread(new Runnable() { 
						public void run() {
							DispositivoBt mdevice = (DispositivoBt) sp_impresoras.getSelectedItem();
							if (mdevice != null) {
								// Only devices whose name contains this model string are printed
								// to, with one copy; any other device ends the progress and shows
								// an unsupported printer notice.
								if (mdevice.getNombre().trim().contains("TM-P20")) {
									runOnUiThread(Utils.cambiarMensaje(progressDialog,
											"Iniciando impresion, espere por favor..."
													+ mdevice.getNombre().trim()));
									imprimirEpson(mdevice, 1);
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.cancel();
											Utils.mostrarNotificacion(context,
													"Impresora no soportada.");
										}
									});
								}
							} else {
								progressDialog.cancel();
								runOnUiThread(new Runnable() {
									public void run() {
										Utils.mostrarNotificacion(context,
												"Impresora no encontrada.");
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
	 * Builds its own print dialog from the item_copias layout: it fills printers from paired
	 * devices, loads sheet types, selects the user's current one and offers a single print type.
	 */
	private void abrirDialogoImpresion1(){
		LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.item_copias, null);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Imprimir Envases");

		tv_mensajes = (TextView) layout.findViewById(R.id.tv_mensajes);
		tv_mensajes.setText("");
		TextView tv_pedido = (TextView) layout.findViewById(R.id.tv_pedido);
		tv_pedido.setText(ped_cod_tmp);

		//IMPRESORAS VINCULADAS
		spImpresoras = (Spinner) layout.findViewById(R.id.sp_impresoras);
		buscarImpresorasVinculadas();
		
		//IMPRESION DE LAS HOJAS
		final Spinner sp_hoja = (Spinner) layout.findViewById(R.id.sp_hoja);
		try {
			List<TiposHoja> lista = simgestion.tipohoja_buscar("");
			ArrayAdapter<TiposHoja> adapter = new ArrayAdapter<TiposHoja>
				(this, R.layout.item_spinner, lista);
			sp_hoja.setAdapter(adapter);
			int posicion_hoja =	Utils.getPosicionHoja(sp_hoja, usuario.getVen_hoja());
			
			// Only a non-negative position is applied; otherwise the sheet spinner keeps its
			// default selection.
			if(posicion_hoja >= 0){
				sp_hoja.setSelection(posicion_hoja);
			}
		} catch (EventoExcepcion e) {
			e.printStackTrace();
		}

		dialogBuilder.setView(layout);

		// Builder-level listeners do nothing; the real handlers are attached to the buttons after
		// show so that Buscar and Imprimir do not close the dialog by themselves.
		dialogBuilder.setNeutralButton("Buscar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {}
		});

		dialogBuilder.setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {}
		});

		dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		spImpresoras.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		sp_hoja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TiposHoja h;
				try {
					h = (TiposHoja) sp_hoja.getAdapter().getItem(arg2);
					// Each sheet selection, including the one the spinner reports when first laid
					// out, is saved to the user record; errors are ignored.
					simgestion.usuario_actualizarTipoHoja(h.getHoja_val());
				} catch (EventoExcepcion excepcion) { }
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		String[] opcion_impresion = { TipoImpresion.getString(TipoImpresion.PEDIDO) };
		spTipoImpresion = (Spinner) layout.findViewById(R.id.sp_tipo_impresion);
		ArrayAdapter<String> adapter_tipo = new ArrayAdapter<String>
				(this, R.layout.item_spinner, opcion_impresion);
		adapter_tipo.setDropDownViewResource(R.layout.item_spinner);
		spTipoImpresion.setAdapter(adapter_tipo);
		
		
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Button b_buscar = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        b_buscar.setOnClickListener(new View.OnClickListener() 	{
			@Override
	         public void onClick(View view) {
	        		 buscarImpresorasVinculadas();
	         }
	     });
        
        Button b_imprimir = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b_imprimir.setOnClickListener(new View.OnClickListener() 	{
			@Override
	         public void onClick(View view) {
				 if(validaImpresion() == true){
					if(!usuario.getVen_hoja().trim().equalsIgnoreCase("TZ")){
						dialog.cancel();
					}

					 progressDialog = new ProgressDialog(context);
					 progressDialog = ProgressDialog.show(TabDetalleEnvasesActivity.this, "", "Iniciando impresion, espere por favor...", true);
					
					// Same flow as the other dialog: the selected printer is read on the worker
					// thread, and only the named model is printed to.
					new Thread(new Runnable() { public void run() {
						DispositivoBt mdevice = (DispositivoBt) spImpresoras.getSelectedItem();
						if(mdevice != null){
							if(mdevice.getNombre().trim().contains("TM-P20") ){
								runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..." + mdevice.getNombre().trim()));
								imprimirEpson(mdevice, 1);	
								
							}else{
								usuario.getVen_hoja().trim().equalsIgnoreCase("TZ");
							}
						}else{
							progressDialog.cancel();
							runOnUiThread(new Runnable() { public void run() { 
								Utils.mostrarNotificacion(context, "Impresora no encontrada."); 
							} });
						}
					} }).start();
	             }
	         }
	     });		
	}
	
	/**
	 * Runs on the printing thread and returns true when any stage failed. Stages run in order
	 * (connect, build the ticket text, set parameters, format, send) and each runs only while
	 * fallo is still false; the first failure cancels the progress dialog and shows its message on
	 * the UI thread. The connection close is attempted at the end in every case.
	 */
	private boolean imprimirEpson(DispositivoBt mdevice, int copias) {
		boolean fallo = false;
		
		//Epson vars
		String strNombre = "TM-P20";
		String macAddres = mdevice.getMac();
		// These values are passed unchanged to the EpsonTicket constructor.
		int deviceType = 1;
		int imprime = 1;
		int intervalo = 1000;
		int timeout = 10000;
		String strCadena = "";

		EpsonTicket p = new EpsonTicket(context, deviceType, macAddres, imprime, intervalo, timeout);
		
		try {
			p.establecerConexion();
		} catch (Exception e) {
			fallo = true;
			progressDialog.cancel();
			excepcion = e.getMessage();
			runOnUiThread(new Runnable() { public void run() {
				Utils.mostrarNotificacion(context, excepcion);	
			} });
		}
	
		if(!fallo){
			try {
				Impresion t = new Impresion(this.usuario);
				String cadena = t.getDetalleEnvases_TicketEpson(this.ped_cod_tmp,
						                                        this.ruta.getCli_cod().toString(),
						                                        this.context,
						                                        this.simgestion,
						                                        usuario.getUsr_max_lineas());
				strCadena = cadena;
				// Copies are joined by newlines; copies 3 gives the text three times, copies 1
				// leaves a single copy, and 0 or less behaves like 1.
				for(int i = 1; i < copias; i++){
					strCadena = strCadena + "\n" + cadena;
				}
			} catch (Exception e) {
				fallo = true;
				progressDialog.cancel();
				excepcion = "Error al recuperar detalle de pedido: " + e.getMessage();
				runOnUiThread(new Runnable() { public void run() {
					Utils.mostrarNotificacion(context, excepcion);	
				} });	
			}
		}

		if(!fallo){	
			try {
				// The printer name and two zero arguments go to setearParametros; an error here
				// stops the remaining stages.
				p.setearParametros(strNombre, 0, 0);
			} catch (EventoExcepcion e) {
				fallo = true;
				progressDialog.cancel();
				excepcion = e.getMessage();
				runOnUiThread(new Runnable() { public void run() {
					Utils.mostrarNotificacion(context, excepcion);	
				} });	
			}
		}
		
		Builder builder = null;
		if(!fallo){
			// The builder is taken before the text settings, so the calls below configure the
			// content later sent with it.
			builder = p.getBuilder();
			p.setTextFont(1);
			p.setTextAlign(0);
			p.setTextLineSpace(30);
			p.setTextSize(1,1);
			p.setTextStyle(0, 0, 1);
			p.setTextPosition(0);
			p.setTexto(strCadena);
			p.setFeedUnit(30);
		}
			
		if (!fallo) {
			// One-element arrays that sendData fills with the printer's status and battery values.
			int[] status = new int[1];
			int[] battery = new int[1];
			try {
				
				Print printer = p.getPrinter();
				printer.sendData(builder, p.getTimeout(), status, battery);
				// Only a successful send closes the progress dialog from the UI thread and reports
				// completion.
				runOnUiThread(new Runnable() { public void run() {
					progressDialog.cancel();
					Utils.mostrarNotificacion(context, "Impresion finalizada");
				} });	
						
	        } catch (EposException e) {
	        	fallo = true;
				progressDialog.cancel();
				excepcion = e.getMessage();
				runOnUiThread(new Runnable() { public void run() {
					Utils.mostrarNotificacion(context, excepcion);
				}});
	        }
		}
	
        // Closing is attempted even after failures; a close error is only logged.
        try {
			p.cerrarConexion();
		} catch (EventoExcepcion e) {
			e.printStackTrace();
		} 		
		
		return fallo;
	}
	
    /**
     * Rebuilds listaImpresoras from the adapter's bonded devices, wrapping name, address, UUIDs,
     * bond state and the device itself, and binds it to spImpresoras, so it must run only while a
     * print dialog has set spImpresoras.
     */
    private void buscarImpresorasVinculadas(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		// With no paired devices, the list holds only a "Ninguna" entry with no device and bond
		// state -1. The print dialogs treat that entry as "no printer".
		if (pairedDevices == null || pairedDevices.size() == 0){
			listaImpresoras = new ArrayList<DispositivoBt>();
			DispositivoBt bt = new DispositivoBt("Ninguna", "", null, -1, null);
			listaImpresoras.add(bt);
			inicializaListaImpresoras(listaImpresoras);
		}else{
			listaImpresoras = new ArrayList<DispositivoBt>();
			for (BluetoothDevice device : pairedDevices) {
				DispositivoBt bt = new DispositivoBt(device.getName(),device.getAddress(), device.getUuids(),device.getBondState(), device);
				listaImpresoras.add(bt);
			}		
			inicializaListaImpresoras(listaImpresoras);
		}
	}
	
	/**
	 * The list is attached to spImpresoras, the printer spinner of the open print dialog.
	 */
	private void inicializaListaImpresoras(ArrayList<DispositivoBt> lista){
		SpinnerAdapter adapter = new	 SpinnerAdapter(context, lista); 
		spImpresoras.setAdapter(adapter);
	}

	/**
	 * Returns false and shows a dialog when the device has no Bluetooth adapter or Bluetooth is
	 * off; returns true otherwise.
	 */
	private boolean validaImpresion(){
		boolean datoValido = true;
		
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			datoValido = false;
			Utils.showDialog(context, "Adaptador bluetooth no encontrado.");
		}else{
		    // Any running discovery is cancelled before the enabled check, since it slows the
		    // printer connection.
		    mBluetoothAdapter.cancelDiscovery();
		    if (!mBluetoothAdapter.isEnabled()) {
		    	datoValido = false;
		    	Utils.showDialog(context, "Atención: Bluetooth deshabilitado.");
		    }
		}
		return datoValido;
	}
}
