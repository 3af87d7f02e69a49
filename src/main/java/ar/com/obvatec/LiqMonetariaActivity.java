/*
 * Shows a monetary settlement as a list, with totals for cash, mobile collections and both
 * combined. onStart empties the list, opens DataBaseInterface once, wires the buttons and loads
 * the user to build the title. The search button queries with no filter and both types on. The
 * filter dialog builds a condition string from client code, surname and address, plus two
 * checkboxes. buscar runs liqMonetaria_buscarTipo on a background thread, then on the UI thread
 * sums the totals and rebinds the list. The database stays open until onDestroy.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.obvatec.clases.LiqMonetaria;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.LiqMonetariaAdapter;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

/**
 * Activity de consulta de la liquidacion monetaria.
 * <p>
 * Este Activity :
 * - Busca la liquidacion monetaria en la base local y muestra los totales
 * La busqueda se ejecuta en un hilo aparte.
 */

public class LiqMonetariaActivity extends Activity {

    // ****************************************************************

    private Context context;

    /**
     * Created and opened once in onStart and closed in onDestroy; the worker thread started by
     * buscar also reads it, so it must stay open while a search runs.
     */
    private DataBaseInterface simgestion;

    private Ruta ruta;
    /**
     * Filled in onStart from usuario_buscar; its primary URL goes to url_sinc and its car number
     * to the title.
     */
    private Usuario usuario; // Carga datos al hacer el inicio.
    // ****************************************************************
    // Url donde está el ServicioWeb
    private String url_sinc;
    // Manejo de la lista.
    private ListView lv;
    // Dialogo de progreso.
    private ProgressDialog progressDialog;

    // Text Views de totales
    private TextView
            tvEfectivo,
            tvCobros,
            tvTotal;

    // Variables para los botones General
    private Button
            btnBuscarLiqMonetaria,
            btnFiltrar,
            btnAtrasLiqMonetaria;

    // Listener para controlar los clicks
    private View.OnClickListener manejaClickListener = new EventoClick();
    private View.OnKeyListener manejaKeyListener = new EventoKey();
    /**
     * Row taps go to EventoItemClickListener, whose handler has an empty body, so tapping a row
     * does nothing.
     */
    AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();

    // Strings usados en los cuadros de dialogos o para almacenar temporalmente valores
    private String
            excepcion = "";

    /**
     * Last condition string passed to buscar, read by the worker thread; each piece starts with "
     * and ", and an empty string means no extra condition.
     */
    private String filtro = "";

    /**
     * Type flags passed to liqMonetaria_buscarTipo; both start true, the filter dialog overwrites
     * them, and buscar sets them again from its arguments.
     */
    private boolean
            m_chkCob = true,
            m_chkEfectivo = true;

    Integer prg_llamador = -1;

    // Array List donde se carga la liquidacion monetaria
    private ArrayList<LiqMonetaria> lista = new ArrayList<LiqMonetaria>();

    private String
            ped_cod_tmp = "",
            fecha_ruta = "";


    /**
     * *************************************************************
     * Override Methods
     ***************************************************************
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liq_monetaria);
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));

        // Kept as a field so the listener classes and the UI runnables posted by the worker thread
        // can build dialogs and notifications.
        context = this;
    }

    /**
     * Runs on every return to the screen. It resets the list. The DataBaseInterface is created and
     * opened only the first time, and closed in onDestroy.
     */
    @Override
    protected void onStart() {
        // Se hace el new para que no arrastre datos anteriores
        lista = new ArrayList<LiqMonetaria>();
        // Se crea la instancia de la clase con la cual me manejo con la DB
        if (simgestion == null) {
            // The null check keeps a single open instance when onStart runs again after the user
            // comes back from another screen.
            simgestion = new DataBaseInterface(context);
            // Se abre la base de datos
            simgestion.db_open();
        }
        // Inicializo los controles grafios
        inicializaControles();
        // Inicializo los controles de la lista
        inicializaLista(lista);
        // Eventos que se usan
        agregaListeners();
        limpiarDatos();
        // Obtengo el usuario
        try {
            usuario = simgestion.usuario_buscar("");
            // A missing user only shows a dialog; the screen stays usable, but url_sinc is not set
            // and the title keeps its default.
            if (usuario == null) {
                Utils.showDialog(context, "Atención: Usuario no encontrado.");
            } else {
                url_sinc = usuario.getUrl_primaria();
                this.setTitle("Liq Monetaria - " + usuario.getUsr_car_nro().toString().trim());
            }
        } catch (EventoExcepcion excepcion) {
            Utils.showDialog(context, "Error al recuperar parametros de usuario.");
        }

        super.onStart();
    }

    /**
     * *************************************************************
     * Other Methods
     ***************************************************************
     */

    // Inicializo los controles
    private void inicializaControles() {

        // Views are looked up again on every onStart, and the totals are reset to "0.00", so old
        // figures never show before a search finishes.
        tvEfectivo = (TextView) findViewById(R.id.tv_efectivo);
        tvCobros = (TextView) findViewById(R.id.tv_cobros);
        tvTotal = (TextView) findViewById(R.id.tv_total);

        btnBuscarLiqMonetaria = (Button) findViewById(R.id.btnBuscarLiqMonetaria);
        btnFiltrar = (Button) findViewById(R.id.btnFiltrar);
        btnAtrasLiqMonetaria = (Button) findViewById(R.id.btnAtrasLiqMonetaria);

        tvEfectivo.setText("0.00");
        tvCobros.setText("0.00");
        tvTotal.setText("0.00");
    }

    // Inicio el ListView con la lista que se le ingresa por parametro
    private void inicializaLista(ArrayList<LiqMonetaria> lista) {

        // A new adapter is built on each call instead of refreshing the old one; buscar calls this
        // with the list it just loaded.
        lv = (ListView) findViewById(R.id.lvLiqMonetaria);
        LiqMonetariaAdapter adapter = new LiqMonetariaAdapter(context, lista);
        lv.setAdapter(adapter);
    }

    // Asigno los listeners de los controles
    private void agregaListeners() {

        // Listener para los botones
        btnBuscarLiqMonetaria.setOnKeyListener(manejaKeyListener);
        btnFiltrar.setOnKeyListener(manejaKeyListener);

        btnBuscarLiqMonetaria.setOnClickListener(manejaClickListener);
        btnFiltrar.setOnClickListener(manejaClickListener);
        btnAtrasLiqMonetaria.setOnClickListener(manejaClickListener);

        // lv must already be set by inicializaLista, which is why onStart calls that before this
        // method.
        lv.setOnItemClickListener(manejaItemListener);


    }

    private void limpiarDatos() {
    }

    /**
     * MenuActivity is started and this screen is finished, so going back from the menu does not
     * return here; onBackPressed also ends up here.
     */
    private void irAtras() {
        Intent i;
        i = new Intent(this, MenuActivity.class);
        startActivity(i);
        finish();
    }

    private void mostrarFiltros() {

        View layout;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.filtro_liq_mon, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Buscar clientes por: ");

        final EditText cli_ide = (EditText) layout.findViewById(R.id.filtro_cli_ide);
        cli_ide.setHint("Codigo");
        cli_ide.setInputType(InputType.TYPE_CLASS_NUMBER);

        final EditText cli_apn = (EditText) layout.findViewById(R.id.filtro_cli_apn);
        cli_apn.setHint("Apellido");
        cli_apn.setInputType(InputType.TYPE_CLASS_TEXT);

        final EditText cli_dir = (EditText) layout.findViewById(R.id.filtro_cli_dir);
        cli_dir.setHint("Direccion");
        cli_dir.setInputType(InputType.TYPE_CLASS_TEXT);

        final CheckBox chkEfectivo = (CheckBox) layout.findViewById(R.id.chkEfectivo);
        // Both checkboxes start checked every time the dialog opens; they are not restored from
        // m_chkEfectivo or m_chkCob.
        chkEfectivo.setChecked(true);

        final CheckBox
                chkCob = (CheckBox) layout.findViewById(R.id.chkCob);
        chkCob.setChecked(true);

        dialogBuilder.setView(layout);

        // El boton Aceptar se reemplaza luego para que el dialogo lo maneje aparte
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialogFiltros = dialogBuilder.create();

        dialogFiltros.show();

        // getButton only returns the button after show(), so this lookup has to follow the show
        // call.
        Button b = dialogFiltros.getButton(DialogInterface.BUTTON_POSITIVE);
        final AlertDialog dialogFiltrosRef = dialogFiltros;

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String
                        m_cli_ide = cli_ide.getText().toString().trim(),
                        m_cli_apn = cli_apn.getText().toString().trim(),
                        m_cli_dir = cli_dir.getText().toString().trim();

                // The checkbox states are saved in the fields before the search, and buscar then
                // receives the same values.
                m_chkEfectivo = chkEfectivo.isChecked();
                m_chkCob = chkCob.isChecked();

                String filtro = "";

                // Example: code "42", surname "O'Ne" and an empty address give " and cli_cod = 42
                // and cli_apn like 'O''Ne%'"; surname and address match only as prefixes.
                if (m_cli_ide.trim().length() > 0) {
                    filtro += " and cli_cod = " + m_cli_ide.trim();
                }

                // Se escapan las comillas para no romper la consulta
                if (m_cli_apn.trim().length() > 0) {
                    filtro += " and cli_apn like '" + m_cli_apn.trim().replace("'", "''") + "%'";
                }

                if (m_cli_dir.trim().length() > 0) {
                    filtro += " and cli_dir like '" + m_cli_dir.trim().replace("'", "''") + "%'";
                }

                // The replacement listener skips the dialog's automatic close, so it is cancelled
                // here before the search starts.
                dialogFiltrosRef.cancel();

                buscar(filtro, m_chkEfectivo, m_chkCob);
            }
        });

    }


    /**
     * *************************************************************
     * Eventos Internos
     ***************************************************************
     */

    // El boton volver del telefono vuelve al menu
    @Override
    public void onBackPressed() {
        irAtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only here, matching the single open done in onStart.
        simgestion.db_close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the filter and flags in fields so the worker thread reads them, shows an
     * indeterminate progress dialog, and runs the query off the UI thread.
     */
    private void buscar(final String pfiltro, boolean p_chkEfectivo, boolean p_chkCob) {

        this.filtro = pfiltro;

        this.m_chkEfectivo = p_chkEfectivo;
        this.m_chkCob = p_chkCob;

        this.lista = new ArrayList<>();

        excepcion = "";

        // Totals go back to zero before the query so the previous search's numbers do not stay on
        // screen while this one runs.
        tvEfectivo.setText("0.00");
        tvCobros.setText("0.00");
        tvTotal.setText("0.00");


        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(this, "", "Buscando liquidacion monetaria, espere por favor...", true);

        new Thread(new Runnable() {
            public void run() {

                try {

                    // The lista field is replaced from the worker thread; the UI runnable posted
                    // next reads that same field.
                    lista = simgestion.liqMonetaria_buscarTipo(filtro, m_chkEfectivo, m_chkCob);
                    progressDialog.cancel();
                    runOnUiThread(new Runnable() {

                        public void run() {

                            // Boxed Doubles start at 0.0, so an empty result shows zero in all
                            // three totals.
                            Double
                                    totalEfectivo = 0.0,
                                    totalCobros = 0.0,
                                    total = 0.0;

                            for (int i = 0; i < lista.size(); i++) {

                                totalEfectivo = totalEfectivo + lista.get(i).getEfectivo();
                                totalCobros = totalCobros + lista.get(i).getCobrosMoviles();
                                // Each row adds its cash plus its mobile collections to the grand
                                // total; rows (100.5, 20) and (30, 0) give cash 130.5, collections
                                // 20 and total 150.5, each passed through Utils.redondear with 2.
                                total = total + lista.get(i).getEfectivo() + lista.get(i).getCobrosMoviles();

                            }

                            tvEfectivo.setText("" + Utils.redondear(totalEfectivo, 2));
                            tvCobros.setText("" + Utils.redondear(totalCobros, 2));
                            tvTotal.setText("" + Utils.redondear(total, 2));

                            // Rebinding happens after the totals, on the UI thread, with the list
                            // the query returned.
                            inicializaLista(lista);

                            if (lista.size() <= 0) {
                                Utils.mostrarNotificacion(context, "No se encontraron articulos!");
                            }


                        }
                    });

                } catch (EventoExcepcion e) {
                    // The message is kept in a field so the UI runnable below can read it.
                    excepcion = e.getMessage().trim();

                    progressDialog.cancel();

                    // Debo mostrar el mensaje de Excepcion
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
     * ************************************************************
     * Clases asignadas para escuchar los Eventos.
     * *************************************************************
     */
    public class EventoKey implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Returning false leaves key events unconsumed, so the buttons keep their default key
            // handling.
            return false;
        }
    }

    public class EventoClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Each button's id is looked up and compared; the checks are separate ifs, but only
            // the one for the clicked view matches.
            if (v.getId() == findViewById(R.id.btnBuscarLiqMonetaria).getId()) {
                // The plain search uses no filter and asks for both cash and mobile collections.
                buscar("", true, true);
            }
            if (v.getId() == findViewById(R.id.btnFiltrar).getId()) {
                mostrarFiltros();
            }
            if (v.getId() == findViewById(R.id.btnAtrasLiqMonetaria).getId()) {
                irAtras();
            }
        }
    }

    /**
     * The handler body is empty, so the listener set on lv in agregaListeners has no effect.
     */
    private class EventoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

} // LiqMonetariaActivity
