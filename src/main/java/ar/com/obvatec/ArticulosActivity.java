/*
 * Lists articles from the local database, searches them with a filter dialog, and can download
 * them again from a sync server. What a row tap does depends on the "prg_llamador" extra. When it
 * is negative, a tap shows an article's details. When it equals HTTPCliente.RESULT_CARGAPEDIDO,
 * the chosen articles go back to the caller with the route data through setResult. On every start,
 * onStart rebuilds the list and listeners, then limpiarDatos reruns the stored search or opens the
 * filter dialog. The searches and downloads run on worker threads. They share the lista, filtro,
 * progressDialog and excepcion fields, and their results reach the screen through runOnUiThread.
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
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.ArticulosAdapter;
import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticulosActivity extends Activity {
    private Context context;
    private Button btnBuscarArticulo, btnSincronizarArticulo, btnFiltrar, btnAtrasArticulo;
    private View.OnClickListener manejaClickListener = new EventoClick();
    private View.OnKeyListener manejaKeyListener = new EventoKey();
    AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();
    /**
     * Message of the last failure caught on a worker thread, kept in a field so the runnable
     * posted to the UI thread can show it; buscar resets it to empty before each query.
     */
    private String excepcion = "";
    /**
     * Progress dialog shared by searches and downloads; each start assigns a new one, and the
     * worker thread cancels the one the field holds when it finishes or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Condition text of the current search, set by buscar; irAtras saves it when it is not empty,
     * and limpiarDatos restores the saved one on the next visit.
     */
    private String filtro = "";
    private DataBaseInterface simgestion;
    /**
     * Stays -1 when the caller sent no "prg_llamador" extra; a negative value means browse mode, a
     * non-negative one enables multiple selection, and RESULT_CARGAPEDIDO makes selections return
     * to the caller.
     */
    Integer prg_llamador = -1;
    private ListView lv;
    ArticulosAdapter adapter;
    /**
     * Each search replaces this list instead of changing it, and a new adapter is then built on
     * it, so the adapter positions always match the indexes used by the click handlers.
     */
    private ArrayList<Articulo> lista = new ArrayList<>();
    private ActionMode mActionMode;
    /**
     * Carried through unchanged, along with ruta and fecha_ruta, into the result intent or into
     * the intent that reopens NuevoPedidoActivity.
     */
    private String ped_cod_tmp="";
    private Usuario usuario;
    private String url_sinc;
    private Ruta ruta;
    private String fecha_ruta = "";

    /**
     * Saved search condition read back by limpiarDatos; an empty value means no search was stored.
     */
    private String cadena = "";

    /**
     * Description from the "art_des" extra, used to prefill the description field of the filter
     * dialog; the Filtrar button clears it first, so a dialog opened by hand starts empty.
     */
    private String bus_art_des= "";
    private String ult_bus_art_des= "";

    /**
     * Price-list code of the route's client as text, or empty when no route was passed; it goes to
     * the adapter each time one is built.
     */
    private String filtroLprCod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulos);
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
        context = this;
        Intent intent = getIntent();
        prg_llamador = intent.getIntExtra("prg_llamador",-1);
        ruta = (Ruta)intent.getSerializableExtra("ruta");
        fecha_ruta = intent.getStringExtra("fecha_ruta");
        ped_cod_tmp = intent.getStringExtra("ped_cod_tmp");

        bus_art_des = intent.getStringExtra("art_des");

        filtroLprCod = "";
        if(ruta != null){
            // Concatenating with "" turns the code into its text form, whatever its type, before
            // it reaches the adapter.
            filtroLprCod = "" + ruta.getCli_lpr_cod();
        }

        ult_bus_art_des = bus_art_des;
    }

    @Override
    protected void onStart() {
        // The list and the listeners are rebuilt on every onStart. The database connection is
        // opened only once, and closed in onDestroy.
        lista = new ArrayList<>();
        if (simgestion == null) {
            simgestion = new DataBaseInterface(context);
            simgestion.db_open();
        }
        inicializaControles();
        // The adapter starts on the new empty list; rows appear only after buscar finishes on its
        // worker thread and rebuilds the adapter.
        inicializaLista(lista,filtroLprCod);
        agregaListeners();
        // Runs before the user record is read, which is fine because the search it may start only
        // uses simgestion and the filter.
        limpiarDatos();
        try {
            usuario = simgestion.usuario_buscar("");
            if (usuario == null) {
                Utils.showDialog(context, "Atención: Usuario no encontrado.");
            } else {
                // The primary URL is the default; a sync replaces url_sinc with the address built
                // in its dialog.
                url_sinc = usuario.getUrl_primaria();
            }
        }catch (EventoExcepcion excepcion){
            Utils.showDialog(context, "Error al recuperar parametros de usuario.");
        }
        super.onStart();
    }

    private void inicializaControles() {
        btnBuscarArticulo = (Button)findViewById(R.id.btnBuscarArticulo);
        btnSincronizarArticulo = (Button)findViewById(R.id.btnSincronizarArticulo);
        btnFiltrar = (Button)findViewById(R.id.btnFiltrar);
        btnAtrasArticulo = (Button)findViewById(R.id.btnAtrasArticulo);
    }

    /**
     * Builds a new adapter on every call, so selection state kept by the previous adapter is
     * discarded; onStart calls it and so does every finished search.
     */
    private void inicializaLista(ArrayList<Articulo> lista, String filtroLprCod) {

        lv = (ListView)findViewById(R.id.lvArticulos);

        // Modal multiple choice is turned on only when another screen started this one; in browse
        // mode the list keeps the default single-tap behaviour.
        if(prg_llamador>=0) {
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        }
        adapter = new ArticulosAdapter(context, lista,filtroLprCod);
        lv.setAdapter(adapter);

    }

    private void agregaListeners() {
        btnBuscarArticulo.setOnKeyListener(manejaKeyListener);
        btnSincronizarArticulo.setOnKeyListener(manejaKeyListener);
        btnFiltrar.setOnKeyListener(manejaKeyListener);

        btnBuscarArticulo.setOnClickListener(manejaClickListener);
        btnSincronizarArticulo.setOnClickListener(manejaClickListener);
        btnFiltrar.setOnClickListener(manejaClickListener);
        btnAtrasArticulo.setOnClickListener(manejaClickListener);

        // A plain tap shows the info dialog in browse mode. In order-loading mode it returns the
        // tapped article and the route data and closes the screen. Any other non-negative caller
        // code makes a tap do nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap arriving while the list is empty, such as just after a
                // search has replaced it.
                if ( lista.size() > 0) {
                    if(prg_llamador<0) {
                        mostrarInfo(position);
                    }else{
                        if(prg_llamador== HTTPCliente.RESULT_CARGAPEDIDO){
                            // The single article is wrapped in an ArrayList so the caller reads
                            // the "articulo" extra with the same type as after a multiple
                            // selection.
                            ArrayList<Articulo> aListArt = new ArrayList<Articulo>();
                            aListArt.add(lista.get(position));
                            Intent data = new Intent();
                            data.putExtra("articulo",aListArt);
                            data.putExtra("ruta",ruta);
                            data.putExtra("fecha_ruta",fecha_ruta);
                            data.putExtra("ped_cod_tmp",ped_cod_tmp);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
            }
        });

        if(prg_llamador>=0) {
            // While a selection is active, checking or unchecking a row flips its state in the
            // adapter and shows the running count in the action bar.
            lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    // Capture total checked items
                    final int checkedCount = lv.getCheckedItemCount();
                    // Set the CAB subtitle according to total checked items
                    mode.setTitle("Articulos");
                    // With three rows checked, for example, the subtitle reads "3
                    // seleccionado(s)".
                    mode.setSubtitle("" + checkedCount + "  seleccionado(s)");
                    // Calls toggleSelection method from ArticulosAdapter Class
                    adapter.toggleSelection(position);
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.ok:
                            // Calls getSelectedIds method from ArticulosAdapter Class
                            ArrayList<Articulo> aListArt = new ArrayList<Articulo>();
                            // The sparse array is keyed by row position, and only entries whose
                            // value is true are collected; a row toggled on and then off again
                            // stays in the array with false and is skipped.
                            SparseBooleanArray selected = adapter.getSelectedIds();
                            // Captura todos los articulos seleccionados y los almacena en el arrayList
                            for (int i = 0; i < (selected.size()); i++) {
                                if (selected.valueAt(i)) {
                                    Articulo selecteditem = adapter.getItem(selected.keyAt(i));
                                    // Add item to arrayList
                                    aListArt.add(selecteditem);
                                }
                            }
                            // A result goes back only in order-loading mode with a non-empty list;
                            // otherwise the menu press is still reported as handled and the
                            // selection mode stays open.
                            if (lista.size() > 0) {
                                if(prg_llamador>=0) {
                                    if(prg_llamador== HTTPCliente.RESULT_CARGAPEDIDO){
                                        Intent data = new Intent();
                                        data.putExtra("articulo",aListArt);
                                        data.putExtra("ruta",ruta);
                                        data.putExtra("fecha_ruta",fecha_ruta);
                                        data.putExtra("ped_cod_tmp",ped_cod_tmp);
                                        setResult(RESULT_OK, data);
                                        finish();
                                    }

                                }
                            }
                            return true;
                        case R.id.selectAll:
                            // The adapter selection is cleared first, and then every row is
                            // checked; rows checked here reach the adapter again through
                            // onItemCheckedStateChanged.
                            final int checkedCount = lista.size();
                            // Calls removeSelection method from ArticulosAdapter Class
                            adapter.removeSelection();
                            for(int i=0;i<checkedCount;i++) {
                                lv.setItemChecked(i, true);
                            }
                            mode.setTitle("Articulos");
                            // The subtitle shows the list size, so with 12 articles it reads "12
                            // seleccionado(s)".
                            mode.setSubtitle("" + checkedCount + "  seleccionado(s)");
                            return true;
                        default:
                            return false;
                    }
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Inflate the menu for the CAB
                    MenuInflater inflater = mode.getMenuInflater();
                    // This menu provides the ok and selectAll items handled in
                    // onActionItemClicked.
                    inflater.inflate(R.menu.seleccion_multiple, menu);
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }
            });
        }

    }
    public class EventoKey implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false leaves every key event to the buttons' default handling.
            return false;
        }
    }
    public class EventoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A single listener serves all four buttons and tells them apart by comparing the
            // clicked view's id with each button's id.
            if(v.getId()==findViewById(R.id.btnBuscarArticulo).getId()) {
                buscar("");
            }
            if(v.getId()==findViewById(R.id.btnSincronizarArticulo).getId()) {
                sincronizarArticulos();
            }
            if(v.getId()==findViewById(R.id.btnFiltrar).getId()) {
                // Clearing the preset description makes a filter dialog opened by hand start with
                // an empty description field.
                bus_art_des = "";
                mostrarFiltros();
            }
            if(v.getId()==findViewById(R.id.btnAtrasArticulo).getId()) {
                irAtras();
            }
        }
    }
    private void limpiarDatos() {
        // Only in order-loading mode does the screen resume the previous search. A stored
        // condition is run again and kept in filtro, so that irAtras saves it back. With nothing
        // stored, the filter dialog opens instead, and database errors are only printed.
        if(prg_llamador==HTTPCliente.RESULT_CARGAPEDIDO) {
            try {
                cadena = simgestion.busqueda_buscar("");
                if (cadena.length() > 0) {
                    filtro = cadena;
                    buscar(cadena);
                }else {
                    mostrarFiltros();
                }
            } catch (EventoExcepcion e) {
                e.printStackTrace();
            }
        }
    }
    private void irAtras() {
        // In order-loading mode the current condition is saved for the next visit, and the order
        // screen opens again with the same temporary order and route. Otherwise the main menu
        // opens. Both paths finish this screen.
        if(prg_llamador==HTTPCliente.RESULT_CARGAPEDIDO) {
            if (filtro.length() > 0) {
                try {
                    simgestion.busqueda_insertar(filtro);
                } catch (EventoExcepcion e) {
                    e.printStackTrace();
                }
            }
            Intent i = new Intent(this, NuevoPedidoActivity.class);
            i.putExtra("ped_cod_tmp",ped_cod_tmp);
            i.putExtra("ruta",ruta);
            i.putExtra("fecha_ruta",fecha_ruta);
            startActivity(i);
            finish();
        }else {
            Intent i  = new Intent(this, MenuActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Builds a plain-text details dialog with the barcode, the prices found by precios_buscar, and
     * the tax values. The title is the description passed to Utils.recortaCadena with 40, followed
     * by the code in parentheses. A lookup failure puts an error text where the prices go.
     */
    private void mostrarInfo1(int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        TextView info = new TextView(context);
        String precios="";
        try {
            precios = simgestion.precios_buscar(lista.get(position).getArt_cod(),lista.get(position).getPrecios());
        }catch (EventoExcepcion e){
            e.printStackTrace();
            precios = "Error al recuperar precios.";
        }
        info.setText("\n  Codigo de Barras: "+ lista.get(position).getArt_cod_bar()+"\n  Precios:"+precios
                +"\n\n  Imp.:\t\tIva: "+lista.get(position).getArt_ali_iva_vta()
                +"  \tII: "+lista.get(position).getArt_imp_int_vta());
        dialogBuilder.setTitle(Utils.recortaCadena(lista.get(position).getArt_des().trim(),40)+" ("+lista.get(position).getArt_cod()+")");
        dialogBuilder.setView(info);
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * Shows an article's details in the item_info_articulo layout: barcode, the price text from
     * precios_info, and the VAT and internal tax values. If the price lookup throws, an error text
     * appears in place of the prices and the dialog still opens.
     */
    private void mostrarInfo(int position) {
        String precios="";
        try {
            precios = simgestion.precios_info(lista.get(position).getArt_cod());
        }catch (EventoExcepcion e){
            e.printStackTrace();
            precios = "Error al recuperar precios.";
        }
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog becomes the view's container through setView.
        View layout = inflater.inflate(R.layout.item_info_articulo, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(lista.get(position).getArt_des());
        TextView item_cod_bar = (TextView) layout.findViewById(R.id.item_cod_bar);
        item_cod_bar.setText(lista.get(position).getArt_cod_bar());
        TextView item_precios = (TextView) layout.findViewById(R.id.item_precios);
        item_precios.setText(precios);
        TextView item_impuestos = (TextView) layout.findViewById(R.id.item_impuestos);
        item_impuestos.setText("Iva: "+lista.get(position).getArt_ali_iva_vta()+"\t\tInternos: "+lista.get(position).getArt_imp_int_vta());
        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * Asks for a code, which takes digits only, and a description. It then turns the filled fields
     * into a condition, stores that condition, and runs the search.
     */
    private void mostrarFiltros() {
        LayoutInflater inflater= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.filtro_articulo, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Buscar articulos por: ");

        final EditText art_cod = (EditText)layout.findViewById(R.id.filtro_art_cod);
        art_cod.setHint("Codigo");
        art_cod.setInputType(InputType.TYPE_CLASS_NUMBER);

        final EditText art_des = (EditText)layout.findViewById(R.id.filtro_art_des);
        art_des.setHint("Descripcion");
        art_des.setInputType(InputType.TYPE_CLASS_TEXT);

        // A preset such as " leche " appears as "LECHE"; an empty or blank preset leaves the field
        // empty.
        if(bus_art_des.trim().length()>0) {
            art_des.setText(bus_art_des.trim().toUpperCase());
        }

        dialogBuilder.setView(layout);

        // The builder needs a positive button so one exists; the real handler is attached after
        // show(), because getButton only returns the button once the dialog is shown.
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        final AlertDialog dialogFiltros = dialogBuilder.create();
        dialogFiltros.show();

        Button btnAceptar = dialogFiltros.getButton(AlertDialog.BUTTON_POSITIVE);

        //Al hacer click guardo el filtro, cierro el dialog y busco los articulos
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m_art_cod = art_cod.getText().toString().trim();
                String m_art_des = art_des.getText().toString().trim();

                // This local variable hides the filtro field; buscar copies the value into the
                // field.
                String filtro = "";
                if (m_art_cod.trim().length() > 0) {
                    // A code of 123, for example, gives " and art_cod = '123'".
                    filtro = " and art_cod = '" + m_art_cod.trim().replace("'", "''") + "'";
                }
                // Dots become wildcards, so "coca.cola" gives " and art_des like '%coca%cola%'";
                // with both fields filled, the two conditions are chained in order.
                if (m_art_des.trim().length() > 0) {
                    // Las comillas simples se duplican para no romper el literal SQL
                    filtro += " and art_des like '%" + m_art_des.trim().replace(".", "%").replace("'", "''") + "%'";
                }
                // Only a non-empty condition is stored, and it is trimmed first, so the leading
                // space is dropped; with both fields blank, buscar still runs with an empty
                // condition.
                if (filtro.trim().length() > 0) {
                    try {
                        simgestion.busqueda_insertar(filtro.trim());
                    } catch (EventoExcepcion e) {
                        e.printStackTrace();
                    }
                }
                dialogFiltros.cancel();
                buscar(filtro);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key goes through irAtras, so the search is saved and the right screen opens
        // instead of simply leaving this one.
        irAtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection that onStart opened only once, whatever number of restarts came in
        // between.
        simgestion.db_close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void sincronizarArticulos() {
        Utils utils = new Utils();
        final AlertDialog dialog;
        // Sellers of type P or M get the presale dialog, and every other type gets the direct-sale
        // dialog. In both branches the real Accept handler is attached after show(), through
        // getButton.
        if ( (usuario.getVen_tip().trim().equalsIgnoreCase("P")) || (usuario.getVen_tip().trim().equalsIgnoreCase("M")) ) {
            dialog = utils.abrirDialogoSincronizacionPreventa(context,"Sincronizacion Preventa","",usuario);
            // With outside touches and the back key disabled, only the dialog's own buttons can
            // close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            // Kept in fields so the anonymous listeners below can reach the dialog's controls.
            sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
            url = (EditText) dialog.findViewById(R.id.url_alternativa_preventa);
            puerto = (EditText) dialog.findViewById(R.id.puerto_preventa);

            //Establezco que al seleccionar un punto de sincronizacion me realice el llenado de datos
            sp_url.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(position);
                    url.setText(obj.getUrl().trim());
                    puerto.setText(obj.getPuerto().trim());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            //Obtengo los botones del Dialog AlertaDialog
            Button btnAceptar = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            //Cuando hago click entonces Cierro el dialog y comienzo con la Descarga de datos
            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String m_url = url.getText().toString().trim();
                    dialog.cancel();
                    final String url = "http://" + m_url + ":" + puerto.getText().toString().trim() + "/";
                    if (usuario == null) {
                        Utils.showDialog(context, "Atención: Usuario no encontrado.");
                    } else {
                        Url_Sinc obj = (Url_Sinc)sp_url.getSelectedItem();
                        // Only the "Internet" and "Local" descriptions save the address, with true
                        // and false respectively; any other description keeps the current user
                        // record.
                        if(obj.getDescripcion().equalsIgnoreCase("Internet")) {
                            usuario = simgestion.url_actualizar(url,true);
                        }else if(obj.getDescripcion().equalsIgnoreCase("Local")){
                            usuario = simgestion.url_actualizar(url,false);
                        }
                        url_sinc = url;
                        progressDialog = ProgressDialog.show(context, "Sincronización", "Sincronizando articulos, espere por favor...", true);
                        // The download runs off the UI thread. On success it cancels the progress
                        // dialog and reloads the whole list with an empty condition; on failure it
                        // shows the exception message.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    simgestion.descargarArticulos(usuario,url_sinc, "","", "N", true, context, progressDialog);
                                    progressDialog.cancel();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            buscar("");
                                        }
                                    });
                                } catch (EventoExcepcion e) {
                                    e.printStackTrace();
                                    // Saved in the field, because the runnable posted to the UI
                                    // thread reads the message from there.
                                    excepcion = e.getMessage();
                                    progressDialog.cancel();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.mostrarNotificacion(context, excepcion);
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            });

        }else{

            dialog = utils.abrirDialogoSincronizacionVentaDirecta(context,"Sincronizacion Vta Directa","",usuario);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            sp_url = (Spinner) dialog.findViewById(R.id.sp_url_venta_directa);
            url = (EditText) dialog.findViewById(R.id.url_alternativa_venta_directa);
            puerto = (EditText) dialog.findViewById(R.id.puerto_venta_directa);
            car_nro = (EditText) dialog.findViewById(R.id.car_nro_venta_directa);
            car_pto_nro = (EditText) dialog.findViewById(R.id.car_pto_nro_venta_directa);
            et_ncf_pto_nro = (EditText) dialog.findViewById(R.id.ncf_pto_nro_venta_directa);

            // The load fields are disabled, so the user cannot type into them in this dialog.
            car_nro.setEnabled(false);
            car_pto_nro.setEnabled(false);
            et_ncf_pto_nro.setEnabled(false);

            //Establezco que al seleccionar un punto de sincronizacion me realice el llenado de datos
            sp_url.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    Url_Sinc obj = (Url_Sinc)sp_url.getAdapter().getItem(position);
                    url.setText(obj.getUrl().trim());
                    puerto.setText(obj.getPuerto().trim());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            boolean esVentaDirecta = false;
            // In this branch the type is neither P nor M, so esPreventa is always false and
            // esVentaDirectaFinal is true only for type D.
            if (usuario.getVen_tip().trim().equalsIgnoreCase("D") || usuario.getVen_tip().trim().equalsIgnoreCase("M")) {
                esVentaDirecta = true;
            }
            final boolean esPreventa = (usuario.getVen_tip().trim().equalsIgnoreCase("P") ? true : false);
            final boolean esVentaDirectaFinal = esVentaDirecta;

            //Obtengo los botones del Dialog AlertaDialog
            Button btnAceptar = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            //Cuando hago click valido los datos, cierro el dialog y comienzo con la Descarga de datos
            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String m_url = url.getText().toString().trim();
                    // The check runs before the dialog closes, so invalid input keeps it open with
                    // focus on the field that failed.
                    boolean valido = validaCampos(url,esPreventa,esVentaDirectaFinal,car_pto_nro,car_nro);
                    if(valido) {
                        dialog.cancel();
                        final String url = "http://" + m_url + ":" + puerto.getText().toString().trim() + "/";
                        if (usuario == null) {
                            Utils.showDialog(context, "Atención: Usuario no encontrado.");
                        } else {
                            Url_Sinc obj = (Url_Sinc)sp_url.getSelectedItem();
                            if(obj.getDescripcion().equalsIgnoreCase("Internet")) {
                                usuario = simgestion.url_actualizar(url,true);
                            }else if(obj.getDescripcion().equalsIgnoreCase("Local")){
                                usuario = simgestion.url_actualizar(url,false);
                            }
                            url_sinc = url;
                            progressDialog = ProgressDialog.show(context, "Sincronización", "Sincronizando articulos, espere por favor...", true);
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // Sellers who are not direct-sale download with type "N"
                                        // and no load, so the load download below is skipped.
                                        String s_ven_tip="N";
                                        String s_car_pto_nro="";
                                        String s_car_nro="";
                                        if(esVentaDirectaFinal) {
                                            s_ven_tip = usuario.getVen_tip().trim();
                                            s_car_pto_nro = car_pto_nro.getText().toString().trim();
                                            s_car_nro = car_nro.getText().toString().trim();
                                        }
                                        boolean cargaD=true;
                                        // The load is downloaded only when both its point and its
                                        // number are present. If it fails, cargaD turns false and
                                        // the article download is skipped. The progress dialog is
                                        // still cancelled and the list reloaded, as on success.
                                        if((s_car_pto_nro.trim().length()>0 && s_car_nro.trim().length()>0)) {
                                            try {
                                                simgestion.descargarCarga(usuario,url_sinc, s_car_pto_nro, s_car_nro, true, context, progressDialog);
                                            }catch (EventoExcepcion e){
                                                cargaD=false;
                                                e.printStackTrace();
                                            }
                                        }
                                        if(cargaD) {
                                            simgestion.descargarArticulos(usuario,url_sinc, s_car_pto_nro, s_car_nro, s_ven_tip, true, context, progressDialog);
                                        }
                                        progressDialog.cancel();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                buscar("");
                                            }
                                        });
                                    } catch (EventoExcepcion e) {
                                        e.printStackTrace();
                                        excepcion = e.getMessage();
                                        progressDialog.cancel();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utils.mostrarNotificacion(context, excepcion);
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

    }
    /**
     * The URL is always required. The load point and number are required only when exactly one of
     * the two flags is true. The checks stop at the first missing field, which gets a notification
     * and the focus. For example, with chk_preventa false, chk_vta_directa true, a URL filled and
     * an empty point, the result is false and the point field gets focus.
     */
    private boolean validaCampos(EditText url,boolean chk_preventa,boolean chk_vta_directa,EditText car_pto_nro,EditText car_nro) {
        boolean datoValido = true;
        if (url.getText().toString().trim().length() <= 0) {
            datoValido = false;
            Utils.mostrarNotificacion(context,"Ingrese la url de sincronizacion");
            url.requestFocus();
        }
        if(datoValido && ((chk_preventa && !chk_vta_directa)||(!chk_preventa && chk_vta_directa))) {
            if (car_pto_nro.getText().toString().trim().length() <= 0) {
                datoValido = false;
                Utils.mostrarNotificacion(context, "Ingrese el punto de la carga");
                car_pto_nro.requestFocus();
            }
            if (datoValido && car_nro.getText().toString().trim().length() <= 0) {
                datoValido = false;
                Utils.mostrarNotificacion(context, "Ingrese el número de carga");
                car_nro.requestFocus();
            }
        }
        return datoValido;
    }

    private void buscar(String pfiltro) {
        // The condition is kept in the field before the thread starts, so the worker reads it and
        // irAtras can save it later.
        filtro = pfiltro;
        lista = new ArrayList<Articulo>();
        excepcion = "";
        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(this, "", "Buscando articulos, espere por favor...", true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The field is assigned on the worker thread and read by the runnable posted
                    // afterwards, which builds the adapter on the new list and warns when no rows
                    // came back.
                    lista = simgestion.articulo_buscar(filtro, false);
                    progressDialog.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inicializaLista(lista,filtroLprCod);
                            if(lista.size()<=0) {
                                Utils.mostrarNotificacion(context,"No se encontraron articulos!");
                            }
                        }
                    });
                } catch (EventoExcepcion e) {
                    // A failure leaves lista as the empty list set above, so the rows on screen
                    // stay as they were until the next successful search.
                    excepcion = e.getMessage().trim();
                    progressDialog.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.mostrarNotificacion(context, excepcion);
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Same tap logic as the anonymous listener in agregaListeners, except that the result holds a
     * single Articulo, cast to Serializable, instead of a one-element list.
     */
    private class EventoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(lista.size()>0) {
                if(prg_llamador<0) {
                    mostrarInfo(position);
                }else{
                    if(prg_llamador==HTTPCliente.RESULT_CARGAPEDIDO){
                        Intent data = new Intent();
                        data.putExtra("articulo",(Serializable) lista.get(position));
                        data.putExtra("ruta",ruta);
                        data.putExtra("fecha_ruta",fecha_ruta);
                        data.putExtra("ped_cod_tmp",ped_cod_tmp);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Controls of the sync dialog, looked up again each time the dialog opens and read by its
     * anonymous listeners.
     */
    private EditText url;
    private EditText puerto;
    private EditText car_nro;
    private EditText car_pto_nro;
    /**
     * Only looked up and disabled; nothing else in this screen reads it.
     */
    private EditText et_ncf_pto_nro;
    private Spinner sp_url;
}
