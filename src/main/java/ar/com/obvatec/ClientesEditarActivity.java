/*
 * Loads, edits and saves one customer record through the local database. An optional serialized
 * customer arrives in the launching intent, and its absence means a new record. onStart opens the
 * database once, fills the four lookup spinners, clears the form and, for an existing customer,
 * reloads the row by its code and copies it into the fields. The save button validates the form,
 * then builds or updates the customer on a background thread and writes it with the
 * application-wide route/date object. The zone spinner's selection listener copies the chosen
 * zone's rate into the percepcion label, and the save reads that label.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.ListaPrecio;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.ZonaImpositiva;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import java.util.List;

/**
 * Screen for creating a customer or changing an existing one, tied to ClientesActivity: leaving
 * the screen always goes back there through irAtras.
 */
public class ClientesEditarActivity extends Activity {

    //campos de la interface de usuario
    private Button btnAbmAtras;
    private Button btnAbmGuardar;
    private Button btnAbmLimpiar;
    private Button btnAbmUltimasCompras;
    private Button btnAbmCtaCte;
    private EditText et_abm_cli_cod;
    private EditText et_abm_cli_apn;
    private EditText et_abm_cli_dir_calle;
    private EditText et_abm_cli_dir_altura;
    private EditText et_abm_cli_dir_otro;
    private EditText et_abm_cuit;
    private EditText et_abm_cli_car;
    private EditText et_abm_cli_tel;
    private EditText et_abm_cli_cp;
    private EditText et_abm_cli_loc;
    private EditText et_abm_cli_rutas;
    private EditText et_abm_cli_obs;
    private EditText et_abm_email;
    private Spinner sp_abm_lpr;
    private Spinner sp_abm_iva;
    private Spinner sp_abm_con_vta;
    private Spinner sp_abm_zona_impositiva;
    private TextView tv_abm_cli_percepcion;

    /**
     * Only checked for presence in onStart; a missing user shows a dialog but loading goes on.
     */
    private Usuario usuario;
    /**
     * Opened in onStart and closed in onDestroy; every spinner loader, lookup and save goes
     * through it, so it must be open before inicializaControles runs.
     */
    private DataBaseInterface simgestion;
    private Context context;                        //contexto de la aplicacion
    private ProgressDialog progressDialog;          //dialog de progreso

    //listener para manejar eventos en la interface del usuario
    private View.OnClickListener manejaClickListener = new EventoClick();
    private View.OnKeyListener manejaKeyListener =  new EventoKey();
    private AdapterView.OnItemSelectedListener manejaItemListener = new EventoItemClickListener();
    /**
     * Holds the last error text in a field so Runnables posted to the UI thread can read it after
     * the catch block ends.
     */
    private String excepcion = "";
    /**
     * Set by buscar; nothing else in this class reads it.
     */
    private String filtro = "";
    /**
     * Null for a new customer. In edit mode it is replaced by the fresh database row in onStart,
     * and guardar mutates that same object when the code field holds a positive number.
     */
    private Cliente cliente = null;
    /**
     * The Application object cast to FechaRuta, passed to cliente_actualizar on every save.
     */
    FechaRuta objFechaRuta = null;
    /**
     * Makes the form setup run only on the first onStart, so text typed before the screen was
     * hidden is not lost when it comes back.
     */
    private boolean formularioCargado = false;
    /**
     * Set just before an existing customer's fields are shown, so the next zone-selection event is
     * consumed without overwriting the stored percepcion.
     */
    private boolean ignorarSeleccionZona = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes_editar);

        // The screen orientation is whatever HTTPCliente reports for this context, applied before
        // any views are used.
        this.setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));

        context = this;

        // A "cliente" extra means edit mode. Only its code is used later, because onStart reloads
        // the full row from the database.
        cliente = (Cliente) getIntent().getSerializableExtra("cliente");

        objFechaRuta = (FechaRuta) getApplicationContext();

        //cambio de titulo del form
        if(cliente != null){
            this.setTitle("Modificar Datos");
        }
        else{
            this.setTitle("Nuevo Cliente");
        }

    }

    /**
     * Opens the database if needed, then on the first start only builds the form and fills it. The
     * order matters: spinners need the open database, listeners need the views, and the form is
     * cleared before an existing customer's data is copied in.
     */
    @Override
    protected void onStart() {

        //abrir base de datos
        if(simgestion == null){
            simgestion = new DataBaseInterface(this.context);
            simgestion.db_open();
        }

        // Later starts, after the user comes back from another screen, only call the superclass
        // and keep the current form state.
        if(formularioCargado){
            super.onStart();
            return;
        }
        formularioCargado = true;

        inicializaControles();

        agregaListeners();

        limpiarDatos();

        try {
            // An empty filter is passed, so the lookup is not narrowed to a particular user.
            usuario = simgestion.usuario_buscar("");
            if(usuario == null){
                Utils.showDialog(context, "Atención: Usuario no encontrado.");
            }
        } catch (EventoExcepcion e) {
            Utils.showDialog(context, "Error al recuperar parametros de usuario.");
        }

        if(cliente != null){
            try {
                // The code is quoted and escaped by sqlEscapeString and appended as an extra
                // condition; code 123 gives the filter " and cli_cod = '123'".
                cliente = simgestion.cliente_buscarPorCodigo(" and cli_cod = " + DatabaseUtils.sqlEscapeString(String.valueOf(cliente.getCli_cod())));
                if(cliente == null){
                    Utils.showDialog(context, "Atención: Cliente no encontrado.");
                }
                else{

                    et_abm_cli_cod.setText(cliente.getCli_cod());
                    et_abm_cli_apn.setText(Utils.inicializaCampo(cliente.getCli_apn(), "").toString());
                    et_abm_cli_dir_calle.setText(Utils.inicializaCampo(cliente.getCli_dir_calle(), "").toString());
                    // Numeric fields (street number, postal code) are given "0" as the fallback,
                    // while text fields are given "".
                    et_abm_cli_dir_altura.setText(Utils.inicializaCampo(cliente.getCli_dir_altura(), "0").toString());
                    et_abm_cli_dir_otro.setText(Utils.inicializaCampo(cliente.getCli_dir_otros(), "").toString());
                    // A CUIT stored as the literal text "NULL", in any letter case, shows as an
                    // empty field.
                    if(cliente.getCli_cuit().equalsIgnoreCase("NULL")){
                        et_abm_cuit.setText("");
                    }
                    else {
                        et_abm_cuit.setText(Utils.inicializaCampo(cliente.getCli_cuit(), "").toString());
                    }

                    et_abm_cli_car.setText(Utils.inicializaCampo(cliente.getCli_car(), "").toString());
                    et_abm_cli_tel.setText(Utils.inicializaCampo(cliente.getCli_tel(), "").toString());
                    et_abm_email.setText(Utils.inicializaCampo(cliente.getCli_email(), "").toString());
                    et_abm_cli_cp.setText(Utils.inicializaCampo(cliente.getCli_cp(), "0").toString());
                    et_abm_cli_loc.setText(Utils.inicializaCampo(cliente.getCli_loc(), "").toString());
                    et_abm_cli_rutas.setText(Utils.inicializaCampo(cliente.getRutas(), "").toString());
                    et_abm_cli_obs.setText(Utils.inicializaCampo(cliente.getInfo(), "").toString());
                    tv_abm_cli_percepcion.setText(Utils.inicializaCampo(cliente.getCli_percepcion(), "").toString());
                    // Set before the spinners are touched so the zone listener's next call is
                    // ignored and the percepcion shown just above stays.
                    ignorarSeleccionZona = true;

                    //seteo los spinner
                    int posicion_iva = Utils.getPosicionCategoriaIva(sp_abm_iva,cliente.getCli_siv_cod());
                    if(posicion_iva >= 0){
                        sp_abm_iva.setSelection(posicion_iva);
                    }

                    int posicion_cov = Utils.getPosicionCondicionVenta(sp_abm_con_vta,String.valueOf(cliente.getCli_cov_cod()));
                    if(posicion_cov >= 0){
                        sp_abm_con_vta.setSelection(posicion_cov);
                    }

                    int posicion_lpr = Utils.getPosicionListaPrecio(sp_abm_lpr,String.valueOf(cliente.getCli_lpr_cod()));
                    if(posicion_lpr >= 0){
                        sp_abm_lpr.setSelection(posicion_lpr);
                    }

                    //selecciono la razon social
                    et_abm_cli_apn.setSelection(0,et_abm_cli_apn.getText().toString().trim().length());
                    et_abm_cli_apn.requestFocus();

                }


            } catch (EventoExcepcion e) {
                Utils.showDialog(context, "Error al recuperar datos de cliente.");
            }
        }
        else{
            //selecciono la razon social
            et_abm_cli_apn.setSelection(0,et_abm_cli_apn.getText().toString().trim().length());
            et_abm_cli_apn.requestFocus();
        }

        super.onStart();
    }

    /**
     * Binds every view from the layout, then fills the four lookup spinners from the database; it
     * must run after simgestion is opened.
     */
    private void inicializaControles() {
        //inicializo los campos
        btnAbmAtras = (Button)findViewById(R.id.btnAbmAtras);
        btnAbmGuardar = (Button)findViewById(R.id.btnAbmGuardar);
        btnAbmLimpiar = (Button)findViewById(R.id.btnAbmLimpiar);
        btnAbmUltimasCompras = (Button)findViewById(R.id.btnAbmUltimasCompras);
        btnAbmCtaCte = (Button)findViewById(R.id.btnAbmCtaCte);
        et_abm_cli_cod = (EditText)findViewById(R.id.et_abm_cli_cod);
        et_abm_cli_apn = (EditText)findViewById(R.id.et_abm_cli_apn);
        et_abm_cli_dir_calle = (EditText)findViewById(R.id.et_abm_cli_dir_calle);
        et_abm_cli_dir_altura = (EditText)findViewById(R.id.et_abm_cli_dir_altura);
        et_abm_cli_dir_otro = (EditText)findViewById(R.id.et_abm_cli_dir_otro);
        et_abm_cuit = (EditText)findViewById(R.id.et_abm_cuit);
        et_abm_cli_car = (EditText)findViewById(R.id.et_abm_cli_car);
        et_abm_cli_tel = (EditText)findViewById(R.id.et_abm_cli_tel);
        et_abm_cli_cp = (EditText)findViewById(R.id.et_abm_cli_cp);
        et_abm_cli_loc = (EditText)findViewById(R.id.et_abm_cli_loc);
        et_abm_cli_rutas = (EditText)findViewById(R.id.et_abm_cli_rutas);
        et_abm_cli_obs = (EditText)findViewById(R.id.et_abm_cli_obs);
        et_abm_email = (EditText)findViewById(R.id.et_abm_email);
        tv_abm_cli_percepcion = (TextView) findViewById(R.id.tv_abm_cli_percepcion);
        sp_abm_iva = (Spinner)findViewById(R.id.sp_abm_iva);
        sp_abm_con_vta = (Spinner)findViewById(R.id.sp_abm_con_vta);
        sp_abm_lpr = (Spinner)findViewById(R.id.sp_abm_lpr);
        sp_abm_zona_impositiva = (Spinner)findViewById(R.id.sp_abm_zona_impositiva);

        //seteo los spinner
        buscarListaPrecios();
        buscarCondicionIva();
        buscarCondicionVta();
        buscarZonasImpositivas();
    }

    /**
     * Fills the zone spinner with every zone, using an empty filter. On a database error it logs
     * the trace and posts the trimmed message to the UI thread, leaving the spinner without an
     * adapter.
     */
    private void buscarZonasImpositivas() {
        try{
            List<ZonaImpositiva> lista = simgestion.zonaimpositiva_buscar("");
            ArrayAdapter<ZonaImpositiva> adapter = new ArrayAdapter<ZonaImpositiva>(this, android.R.layout.simple_spinner_item, lista);
            sp_abm_zona_impositiva.setAdapter(adapter);
        }
        catch(EventoExcepcion e){
            e.printStackTrace();
            excepcion = e.getMessage().trim();
            runOnUiThread(new Runnable() {
                public void run() {
                    Utils.mostrarNotificacion(context, excepcion);
                }
            });
        }
    }

    /**
     * Fills the VAT category spinner with every category. On error it shows the exception message
     * and leaves the spinner without an adapter.
     */
    private void buscarCondicionIva() {
        try{
            List<CategoriaIva> lista = simgestion.categoriaiva_buscar("");
            ArrayAdapter<CategoriaIva> adapter = new ArrayAdapter<CategoriaIva>(this, android.R.layout.simple_spinner_item, lista);
            sp_abm_iva.setAdapter(adapter);
        }
        catch(EventoExcepcion e){
            Utils.mostrarNotificacion(context,e.getMessage());
        }
    }

    /**
     * Fills the sale condition spinner with every condition, showing the error message if the
     * query fails.
     */
    private void buscarCondicionVta() {
        try{
            List<CondicionVenta> lista = simgestion.condicionventa_buscar("");
            ArrayAdapter<CondicionVenta> adapter = new ArrayAdapter<CondicionVenta>(this, android.R.layout.simple_spinner_item, lista);
            sp_abm_con_vta.setAdapter(adapter);
        }
        catch(EventoExcepcion e){
            Utils.mostrarNotificacion(context,e.getMessage());
        }
    }

    /**
     * Fills the price list spinner with every list, showing the error message if the query fails.
     */
    private void buscarListaPrecios() {
        try{
            List<ListaPrecio> lista = simgestion.listaprecio_buscar("");
            ArrayAdapter<ListaPrecio> adapter = new ArrayAdapter<ListaPrecio>(this, android.R.layout.simple_spinner_item, lista);
            sp_abm_lpr.setAdapter(adapter);
        }
        catch(EventoExcepcion e){
            Utils.mostrarNotificacion(context,e.getMessage());
        }
    }

    /**
     * The same key listener is attached to every button and text field, and the same click
     * listener to all five buttons; the click listener tells them apart by view id.
     */
    private void agregaListeners() {
        //asigno los eventKey
        btnAbmAtras.setOnKeyListener(manejaKeyListener);
        btnAbmGuardar.setOnKeyListener(manejaKeyListener);
        btnAbmLimpiar.setOnKeyListener(manejaKeyListener);
        btnAbmUltimasCompras.setOnKeyListener(manejaKeyListener);
        btnAbmCtaCte.setOnKeyListener(manejaKeyListener);
        et_abm_cli_cod.setOnKeyListener(manejaKeyListener);
        et_abm_cli_apn.setOnKeyListener(manejaKeyListener);
        et_abm_cli_dir_calle.setOnKeyListener(manejaKeyListener);
        et_abm_cli_dir_altura.setOnKeyListener(manejaKeyListener);
        et_abm_cli_dir_otro.setOnKeyListener(manejaKeyListener);
        et_abm_cuit.setOnKeyListener(manejaKeyListener);
        et_abm_cli_car.setOnKeyListener(manejaKeyListener);
        et_abm_cli_tel.setOnKeyListener(manejaKeyListener);
        et_abm_cli_cp.setOnKeyListener(manejaKeyListener);
        et_abm_cli_loc.setOnKeyListener(manejaKeyListener);
        et_abm_cli_rutas.setOnKeyListener(manejaKeyListener);
        et_abm_cli_obs.setOnKeyListener(manejaKeyListener);
        et_abm_email.setOnKeyListener(manejaKeyListener);

        //asigno los eventClick
        btnAbmAtras.setOnClickListener(manejaClickListener);
        btnAbmGuardar.setOnClickListener(manejaClickListener);
        btnAbmLimpiar.setOnClickListener(manejaClickListener);
        btnAbmUltimasCompras.setOnClickListener(manejaClickListener);
        btnAbmCtaCte.setOnClickListener(manejaClickListener);

        //asigno el itemSelected para que cada vez que lo toco me traiga la percepcion de la zona
        sp_abm_zona_impositiva.setOnItemSelectedListener(manejaItemListener);
    }

    /**
     * Empties every text field and the percepcion label and puts focus on the name. The spinners
     * and the cliente field are not reset, so after clearing in edit mode the code field is empty
     * too.
     */
    private void limpiarDatos(){
        et_abm_cli_apn.setText("");
        et_abm_cli_dir_calle.setText("");
        et_abm_cli_dir_altura.setText("");
        et_abm_cli_dir_otro.setText("");
        et_abm_cuit.setText("");
        et_abm_cli_car.setText("");
        et_abm_cli_tel.setText("");
        et_abm_cli_cp.setText("");
        et_abm_cli_loc.setText("");
        et_abm_cli_rutas.setText("");
        et_abm_cli_obs.setText("");
        et_abm_cli_cod.setText("");
        et_abm_email.setText("");
        tv_abm_cli_percepcion.setText("");
        et_abm_cli_apn.setSelection(0,et_abm_cli_apn.getText().toString().trim().length());
        et_abm_cli_apn.requestFocus();
    }

    /**
     * Checks the form in a fixed order and stops at the first failure: name, then street or
     * other-address, then document number against the VAT category, then that each lookup spinner
     * has items. Each failure shows a notification and usually focuses the field concerned.
     */
    private boolean validaCampos(){
        boolean datoValido = true;

        if(et_abm_cli_apn.getText().toString().trim().length() <= 0){
            datoValido = false;
            Utils.mostrarNotificacion(context, "Debe ingresar la razón social del cliente");
            et_abm_cli_apn.setSelection(0,et_abm_cli_apn.getText().toString().trim().length());
            et_abm_cli_apn.requestFocus();
        }

        if(datoValido){
            // The address passes when either the street or the free-form other field has text.
            if(et_abm_cli_dir_calle.getText().toString().trim().length() <= 0 &&
                    et_abm_cli_dir_otro.getText().toString().trim().length() <= 0){
                datoValido = false;
                Utils.mostrarNotificacion(context, "Debe ingresar la calle del cliente");
                et_abm_cli_dir_calle.setSelection(0,et_abm_cli_dir_calle.getText().toString().trim().length());
                et_abm_cli_dir_calle.requestFocus();
            }
        }

        if(datoValido){
            // The category is read from the adapter only when it has items; an empty adapter goes
            // to the resync message below instead.
            if(sp_abm_iva.getAdapter().getCount() > 0){
                CategoriaIva siv = (CategoriaIva) sp_abm_iva.getAdapter().getItem(sp_abm_iva.getSelectedItemPosition());
                //en caso de ser consumi final el cuit es nro de dni por ende puede ser de 6 digitos sino 8
                if(!siv.getSiv_cod().equalsIgnoreCase("F") || (et_abm_cuit.getText().toString().trim().length() <= 5 || et_abm_cuit.getText().toString().trim().length() >= 9)
                && et_abm_cuit.getText().toString().trim().length() > 0)
                {
                    // For "F" this is reached only with length 1–5, for example 4 digits, so it
                    // always fails with the document-length message.
                    if(siv.getSiv_cod().equalsIgnoreCase("F") && et_abm_cuit.getText().toString().trim().length() <= 5 && et_abm_cuit.getText().toString().trim().length() < 9){
                        datoValido = false;
                        Utils.mostrarNotificacion(context, "El nro de documento debe contenter entre 6-8 digitos para consumidor final.");
                        et_abm_cuit.selectAll();
                        et_abm_cuit.requestFocus();
                    }
                    else{
                        // Categories "I", "M" and "E" need at least 11 characters: 10 digits fails
                        // here, while 11 goes on to the CUIT check. Other categories, and "F" with
                        // 9 or more characters, skip this length rule.
                        if((siv.getSiv_cod().equalsIgnoreCase("I") ||
                                siv.getSiv_cod().equalsIgnoreCase("M") ||
                                siv.getSiv_cod().equalsIgnoreCase("E") )
                                && et_abm_cuit.getText().toString().trim().length() < 11){
                            datoValido = false;
                            Utils.mostrarNotificacion(context, "Ingrese 11 digitos para el cuit.");
                            et_abm_cuit.selectAll();
                            et_abm_cuit.requestFocus();
                        }
                        else{
                            //valida que el cuit sea valido
                            if(!Utils.validateCUIT(et_abm_cuit.getText().toString().trim())){
                                datoValido = false;
                                Utils.mostrarNotificacion(context, "Cuit no valido. Verifique los datos ingresados.");
                                et_abm_cuit.selectAll();
                                et_abm_cuit.requestFocus();
                            }
                        }
                    }
                }
            }
            else{
                datoValido = false;
                Utils.mostrarNotificacion(context, "No se encontraron categorías de IVA. Vuelva a sincronizar los datos");
                et_abm_cuit.selectAll();
                et_abm_cuit.requestFocus();
            }
        }


        //valida la lista de precios del cliente
        if(datoValido){
            // The remaining checks only confirm that each lookup spinner has at least one item,
            // because guardar casts the selected item of each one.
            if(sp_abm_lpr.getAdapter().getCount() <= 0){
                datoValido = false;
                Utils.mostrarNotificacion(context, "No se encontraron Listas de Precios. Vuelva a sincronizar los datos.");
            }
        }

        //valida categoria del iva del cliente
        if(datoValido) {
            if (sp_abm_iva.getAdapter().getCount() <= 0) {
                datoValido = false;
                Utils.mostrarNotificacion(context, "No se encontraron categorias de iva. Vuelva a sincronizar los datos.");
            }
        }

        //valida condicion de venta
        if(datoValido){
            if(sp_abm_con_vta.getAdapter().getCount() <= 0){
                datoValido = false;
                Utils.mostrarNotificacion(context, "No se encontraron tipos de condiciones de vta. Vuelva a sincronizar los datos.");
            }
        }

        //valida las zonas impositivas
        if(datoValido){
            if(sp_abm_zona_impositiva.getAdapter().getCount() <= 0){
                datoValido = false;
                Utils.mostrarNotificacion(context, "No se encontraron zonas impositivas. Vuelva a sincronizar los datos.");
            }
        }

        return datoValido;
    }

    /**
     * Runs validaCampos on the UI thread, shows a non-cancelable progress dialog, then builds and
     * saves the customer on a worker thread. On success a dialog is shown, and dismissing it leads
     * back to the list. On failure the progress dialog is cancelled and the message is shown.
     */
    private void guardar() {
        if(this.validaCampos()){

            this.excepcion = "";
            progressDialog = new ProgressDialog(context);
            progressDialog = ProgressDialog.show(this, "", "Guardando información, espere por favor...", true);

            //creo el hilo del proceso
            Thread thread=new Thread(){
                // This runs off the UI thread, and it reads the spinners and text fields from
                // there. The progress dialog is cancelled once the work has ended.
                public void run(){
                    try {

                        // All four spinners are known to have items here because validaCampos
                        // checked them before the thread started.
                        CategoriaIva siv = (CategoriaIva) sp_abm_iva.getAdapter().getItem(sp_abm_iva.getSelectedItemPosition());
                        CondicionVenta cov = (CondicionVenta) sp_abm_con_vta.getAdapter().getItem(sp_abm_con_vta.getSelectedItemPosition());
                        ListaPrecio lpr = (ListaPrecio) sp_abm_lpr.getAdapter().getItem(sp_abm_lpr.getSelectedItemPosition());
                        ZonaImpositiva item = (ZonaImpositiva) sp_abm_zona_impositiva.getAdapter().getItem(sp_abm_zona_impositiva.getSelectedItemPosition());

                        //en caso de modificar datos modifico el cliente existente
                        if(Utils.aEntero(et_abm_cli_cod.getText().toString().trim()) > 0){
                            cliente.setCli_cod(et_abm_cli_cod.getText().toString().trim());
                            cliente.setCli_apn(et_abm_cli_apn.getText().toString().trim());
                            cliente.setCli_dir_calle(et_abm_cli_dir_calle.getText().toString().trim());
                            cliente.setCli_dir_altura(Utils.aEntero(et_abm_cli_dir_altura.getText().toString().trim()));
                            cliente.setCli_dir_otros(et_abm_cli_dir_otro.getText().toString().trim());

                            // Display address: the street, or the other-address text when the
                            // street is empty, plus the number when it is above zero. "Mitre" with
                            // 450 gives "Mitre 450"; empty street, "Ruta 3 km 5" and 0 give "Ruta
                            // 3 km 5".
                            String cliDir = "";

                            if(cliente.getCli_dir_calle().trim().length() > 0){
                                cliDir = cliente.getCli_dir_calle().trim();
                            }
                            else{
                                cliDir = cliente.getCli_dir_otros().trim();
                            }

                            if(cliente.getCli_dir_altura() > 0){
                                cliDir += " " + String.valueOf(cliente.getCli_dir_altura());
                            }

                            cliente.setCli_dir(cliDir);

                            cliente.setCli_cuit(et_abm_cuit.getText().toString().trim());
                            cliente.setCli_car(et_abm_cli_car.getText().toString().trim());
                            cliente.setCli_tel(et_abm_cli_tel.getText().toString().trim());
                            cliente.setCli_cp(Utils.aEntero(et_abm_cli_cp.getText().toString().trim()));
                            cliente.setCli_loc(et_abm_cli_loc.getText().toString().trim());
                            cliente.setRutas(et_abm_cli_rutas.getText().toString().trim());
                            cliente.setInfo(et_abm_cli_obs.getText().toString().trim());
                            cliente.setCli_lpr_cod(lpr.getLpr_id());
                            cliente.setCli_lpr_des(lpr.getLpr_des());
                            cliente.setCli_siv_cod(siv.getSiv_cod());
                            cliente.setCli_siv_des(siv.getSiv_des());
                            cliente.setCli_cov_cod(cov.getCov_cod());
                            cliente.setCli_cov_des(cov.getCov_des());
                            // The percepcion saved is the label's text, so it comes from the
                            // loaded record or from the last zone selection.
                            cliente.setCli_percepcion(Utils.aDouble(tv_abm_cli_percepcion.getText().toString().trim()));
                            cliente.setCli_email(et_abm_email.getText().toString().trim());
                        }
                        else{
                            //de lo contrario es un alta
                            cliente = new Cliente();
                            cliente.setCli_cod(et_abm_cli_cod.getText().toString().trim());
                            cliente.setCli_apn(et_abm_cli_apn.getText().toString().trim());
                            cliente.setCli_dir_calle(et_abm_cli_dir_calle.getText().toString().trim());
                            cliente.setCli_dir_altura(Utils.aEntero(et_abm_cli_dir_altura.getText().toString().trim()));
                            cliente.setCli_dir_otros(et_abm_cli_dir_otro.getText().toString().trim());

                            String cliDir = "";

                            if(cliente.getCli_dir_calle().trim().length() > 0){
                                cliDir = cliente.getCli_dir_calle().trim();
                            }
                            else{
                                cliDir = cliente.getCli_dir_otros().trim();
                            }

                            if(cliente.getCli_dir_altura() > 0){
                                cliDir += " " + String.valueOf(cliente.getCli_dir_altura());
                            }

                            cliente.setCli_dir(cliDir);

                            cliente.setCli_cuit(et_abm_cuit.getText().toString().trim());
                            cliente.setCli_car(et_abm_cli_car.getText().toString().trim());
                            cliente.setCli_tel(et_abm_cli_tel.getText().toString().trim());
                            cliente.setCli_cp(Utils.aEntero(et_abm_cli_cp.getText().toString().trim()));
                            cliente.setCli_loc(et_abm_cli_loc.getText().toString().trim());
                            cliente.setRutas(et_abm_cli_rutas.getText().toString().trim());
                            cliente.setInfo(et_abm_cli_obs.getText().toString().trim());
                            cliente.setCli_lpr_cod(lpr.getLpr_id());
                            cliente.setCli_lpr_des(lpr.getLpr_des());
                            cliente.setCli_siv_cod(siv.getSiv_cod());
                            cliente.setCli_siv_des(siv.getSiv_des());
                            cliente.setCli_cov_cod(cov.getCov_cod());
                            cliente.setCli_cov_des(cov.getCov_des());
                            cliente.setCli_percepcion(Utils.aDouble(tv_abm_cli_percepcion.getText().toString().trim()));
                            cliente.setCli_email(et_abm_email.getText().toString().trim());
                            cliente.setEstado("SIN TRANSFERIR");
                        }

                        // The same call is used for both new and edited customers; its
                        // EventoExcepcion goes to the catch below, and no success dialog is shown
                        // in that case.
                        simgestion.cliente_actualizar(cliente,objFechaRuta);

                        // Navigation and the success dialog must run on the UI thread. irAtras
                        // finishes this activity once the dialog is closed.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.cancel();
                                //muestro mensaje
                                Utils.showDialog(context, "Cliente modificado/dado de alta exitosamente!.")
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            public void onDismiss(DialogInterface dialog) {
                                                irAtras();
                                            }
                                        });
                            }
                        });

                    } catch (EventoExcepcion e) {
                        // The trimmed message is stored in the field so the posted Runnable can
                        // show it.
                        excepcion = e.getMessage().trim();
                        progressDialog.cancel();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Utils.mostrarNotificacion(context, excepcion);
                            }
                        });
                    }
                }
            };
            thread.start();

        }
    }

    /**
     * Stores the filter, clears the last error and shows a search progress dialog before starting
     * its worker thread.
     */
    private void buscar(String pfiltro) {

        this.filtro = pfiltro;
        this.excepcion = "";
        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(this, "", "Buscando clientes, espere por favor...", true);

        //creo el hilo del proceso
        Thread thread=new Thread(){
            public void run(){
            }
        };
        thread.start();
    }

    /**
     * Always opens the customer list as a new activity and finishes this one, so the list is shown
     * again after a save or when leaving.
     */
    private void irAtras() {
        Intent i = new Intent(this, ClientesActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        irAtras();
    }

    @Override
    protected void onDestroy() {
        // Closes the database that onStart opened; simgestion is not set back to null.
        super.onDestroy();
        simgestion.db_close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns false for every key, so no key is consumed and the views keep their normal key
     * handling.
     */
    public class EventoKey implements View.OnKeyListener
    {
        public boolean onKey(View v, int keyCode, KeyEvent event){
            return false;
        }
    }

    /**
     * Finds which button was clicked by comparing its id with the id of each button looked up
     * again by resource id. The checks are separate ifs and at most one can match. The
     * last-purchases and account buttons do nothing.
     */
    public class EventoClick implements View.OnClickListener
    {
        public void onClick(View v) {

            if(v.getId()==findViewById(R.id.btnAbmAtras).getId()){
                irAtras();
            }
            if(v.getId()==findViewById(R.id.btnAbmGuardar).getId()){
                guardar();
            }
            if (v.getId()==findViewById(R.id.btnAbmLimpiar).getId()){
                limpiarDatos();
            }
            if (v.getId()==findViewById(R.id.btnAbmUltimasCompras).getId()){
                //sin accion asignada
            }
            if (v.getId()==findViewById(R.id.btnAbmCtaCte).getId()){
                //sin accion asignada
            }

        }
    }

    public class EventoItemClickListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(ignorarSeleccionZona){
                ignorarSeleccionZona = false;
                return;
            }
            // The item is read from the spinner's current selection, not from the position
            // argument.
            ZonaImpositiva zon = (ZonaImpositiva) sp_abm_zona_impositiva.getAdapter().getItem(sp_abm_zona_impositiva.getSelectedItemPosition());
            // Spinner also reports its initial selection once laid out. For a loaded client that
            // call is skipped, so the percepcion from onStart stays; the displayed text is what
            // guardar saves.
            tv_abm_cli_percepcion.setText(zon.getZon_imp_ali().toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
