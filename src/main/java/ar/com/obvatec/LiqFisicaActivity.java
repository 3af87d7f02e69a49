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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ar.com.obvatec.clases.LiqFisica;
import ar.com.obvatec.clases.LiqFisicaDet;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.DetalleLiqFisicaAdapter;
import ar.com.obvatec.utils.LiqFisicaAdapter;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

/**
 * Activity de consulta de la liquidacion fisica.
 * <p>
 * Este Activity :
 * - Busca los articulos de la liquidacion fisica en la base local
 * La busqueda se ejecuta en un hilo aparte.
 */

public class LiqFisicaActivity extends Activity {

    // ****************************************************************

    private Context context;

    private DataBaseInterface simgestion;

    private Ruta ruta;
    private Usuario usuario; // Carga datos al hacer el inicio.
    // ****************************************************************
    // Url donde está el ServicioWeb
    private String url_sinc;
    // Manejo de la lista.
    private ListView lv;
    // Dialogo de progreso.
    private ProgressDialog progressDialog;

    // Variables para los botones General
    private Button
            btnBuscarLiqFisica,
            btnFiltrar,
            btnAtrasLiqFisica,
            btnSeleccionarLiqFisica;

    // Listener para controlar los clicks
    private View.OnClickListener manejaClickListener = new EventoClick();
    private View.OnKeyListener manejaKeyListener = new EventoKey();

    // Strings usados en los cuadros de dialogos o para almacenar temporalmente valores
    private String
            excepcion = "";

    private String filtro = "";
    Integer prg_llamador = -1;

    // Array List donde se cargan los articulos
    private ArrayList<LiqFisica> lista = new ArrayList<LiqFisica>();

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
        setContentView(R.layout.activity_liq_fisica);
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));

        context = this;
    }

    /**
     * Runs on every return to the screen, so the list always starts empty. The
     * DataBaseInterface is created and opened only the first time. db_close is called only in onDestroy.
     */
    @Override
    protected void onStart() {
        // Se hace el new para que no arrastre datos anteriores
        lista = new ArrayList<LiqFisica>();
        // Se crea la instancia de la clase con la cual me manejo con la DB
        if (simgestion == null) {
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
            // With no user, url_sinc and the title stay unset, but the screen still lets the user
            // search the local database.
            usuario = simgestion.usuario_buscar("");
            if (usuario == null) {
                Utils.showDialog(context, "Atención: Usuario no encontrado.");
            } else {
                url_sinc = usuario.getUrl_primaria();
                // The title carries the user's getUsr_car_nro value, e.g. "Liq Física - 12".
                this.setTitle("Liq Física - " + usuario.getUsr_car_nro().toString().trim());
            }
        } catch (EventoExcepcion excepcion) {
            Utils.showDialog(context, "Error al recuperar parametros de usuario.");
        }

        // super.onStart is called only after the controls, listeners and user are set up.
        super.onStart();
    }

    /**
     * *************************************************************
     * Other Methods
     ***************************************************************
     */

    // Inicializo los controles
    private void inicializaControles() {

        btnBuscarLiqFisica = (Button) findViewById(R.id.btnBuscarLiqFisica);
        btnFiltrar = (Button) findViewById(R.id.btnFiltrar);
        btnAtrasLiqFisica = (Button) findViewById(R.id.btnAtrasLiqFisica);
        btnSeleccionarLiqFisica = (Button) findViewById(R.id.btnSeleccionarLiqFisica);

    }

    // Inicio el ListView con la lista que se le ingresa por parametro
    private void inicializaLista(ArrayList<LiqFisica> lista) {

        lv = (ListView) findViewById(R.id.lvLiqFisica);
        LiqFisicaAdapter adapter = new LiqFisicaAdapter(context, lista);
        lv.setAdapter(adapter);
    }

    // Asigno los listeners de los controles
    private void agregaListeners() {

        // Listener para los botones
        btnBuscarLiqFisica.setOnKeyListener(manejaKeyListener);
        btnFiltrar.setOnKeyListener(manejaKeyListener);

        btnBuscarLiqFisica.setOnClickListener(manejaClickListener);
        btnFiltrar.setOnClickListener(manejaClickListener);
        btnAtrasLiqFisica.setOnClickListener(manejaClickListener);
        btnSeleccionarLiqFisica.setOnClickListener(manejaClickListener);

        // buscar replaces lista with an empty list before the worker thread fills it. Until then
        // the ListView still shows the old rows, so a tap could point past the end of lista.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores taps past the end of lista, which avoids an IndexOutOfBoundsException in
                // mostrarInfo.
                if (position < lista.size()) {
                    mostrarInfo(position);
                }
            }

        });


    }

    private void limpiarDatos() {
    }

    private void irAtras() {
        Intent i;
        i = new Intent(this, MenuActivity.class);
        startActivity(i);
        finish();
    }

    // Muestra los movimientos del articulo seleccionado
    private void mostrarInfo(int position) {

        ArrayList<LiqFisicaDet> movimientos = new ArrayList<>();
        // The empty list created above is replaced here. The size check below needs getMovimientos
        // to return a list, not null.
        movimientos = lista.get(position).getMovimientos();
        if (movimientos.size() > 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // The title reads code, description and total units, e.g. "1050- Yerba 1kg  Total Un:
            // 24".
            dialogBuilder.setTitle(lista.get(position).getArt_cod() + "- " + lista.get(position).getArt_des() + "  Total Un: " + lista.get(position).getArt_movimientos());

            // Get the layout inflater
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.filtro_detalle_pedido, null);

            ListView lv = (ListView) layout.findViewById(R.id.lv);
            DetalleLiqFisicaAdapter adapter = new DetalleLiqFisicaAdapter(context, movimientos);
            lv.setAdapter(adapter);
            Utils.setListViewHeightBasedOnChildren(lv);
            dialogBuilder.setView(layout);

            // The empty listener is enough because AlertDialog buttons close the dialog on their
            // own.
            dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });


            AlertDialog dialog = dialogBuilder.create();

            dialog.show();

        } else {

            Utils.mostrarNotificacion(context, "No hay movimientos sobre este articulo!");
        }


    }

    /**
     * Builds the filter dialog. Its result is passed to buscar as a text fragment, not as separate
     * values.
     */
    private void mostrarFiltros() {

        View layout;
        // Get the layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.filtro_articulo_lf, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Buscar articulos por: ");

        final EditText art_cod = (EditText) layout.findViewById(R.id.filtro_art_cod);
        art_cod.setHint("Codigo");
        art_cod.setInputType(InputType.TYPE_CLASS_NUMBER);

        final EditText art_des = (EditText) layout.findViewById(R.id.filtro_art_des);
        art_des.setHint("Descripcion");
        art_des.setInputType(InputType.TYPE_CLASS_TEXT);

        RadioGroup rg_fil = (RadioGroup) layout.findViewById(R.id.filtro_grupo);

        final RadioButton todos = (RadioButton) layout.findViewById(R.id.filtro_rb_todos);
        todos.setChecked(false);

        final RadioButton verificados = (RadioButton) layout.findViewById(R.id.filtro_rb_verificados);
        verificados.setChecked(false);

        final RadioButton pendientes = (RadioButton) layout.findViewById(R.id.filtro_rb_pendientes);
        pendientes.setChecked(false);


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

        // getButton returns the button only after show(), so the listener can be replaced only at
        // this point. The replaced listener no longer closes the dialog by default, so it calls
        // cancel itself.
        Button b = dialogFiltros.getButton(DialogInterface.BUTTON_POSITIVE);
        final AlertDialog dialogFiltrosRef = dialogFiltros;

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String
                        m_art_cod = art_cod.getText().toString().trim(),
                        m_art_des = art_des.getText().toString().trim();

                Boolean
                        m_todos = todos.isChecked(),
                        m_pendientes = pendientes.isChecked(),
                        m_verificados = verificados.isChecked();

                // This local variable hides the field of the same name. Every fragment starts with
                // " and ", e.g. code 15 plus "pendientes" gives " and art_cod = 15 and
                // art_lf_check = 'N'".
                String filtro = "";

                if (m_art_cod.trim().length() > 0) {
                    filtro = " and art_cod = " + m_art_cod.trim();
                }
                // Matches the text anywhere in art_des, e.g. O'Neil becomes like '%O''Neil%'.
                if (m_art_des.trim().length() > 0) {
                    // Se escapan las comillas para no romper la consulta
                    filtro = filtro + " and art_des like '%" + m_art_des.trim().replace("'", "''") + "%'";
                }
                if (m_pendientes) {
                    filtro = filtro + " and art_lf_check = 'N'";
                }
                if (m_verificados) {
                    filtro = filtro + " and art_lf_check = 'S'";
                }

                // The filter dialog is closed before buscar opens the progress dialog.
                dialogFiltrosRef.cancel();

                buscar(filtro);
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
        simgestion.db_close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Marks the articles as verified with the value from articulo_vericados, then reloads with no
     * filter. Any filter the user had applied is dropped. On any exception only a notification is
     * shown and the list is not reloaded.
     */
    private void seleccionarTodo() {

        try {
            String valor;
            valor = this.simgestion.articulo_vericados();
            // actualizo la liq. fisica de la tabla de articulos
            this.simgestion.articulo_actualizarLf("", valor);
            buscar(""); // simulo el boton buscar de nuevo para actualizar el listview
        } catch (Exception e) {
            Utils.mostrarNotificacion(context, "Error al verificar articulos de liq. fisica");
        }

    }

    /**
     * The filter is kept in a field because the worker thread reads this.filtro, not the
     * parameter. Calling with "" loads every article.
     */
    private void buscar(final String pfiltro) {

        this.filtro = pfiltro;

        this.lista = new ArrayList<>();

        excepcion = "";

        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(this, "",
                "Buscando liquidacion fisica, espere por favor...", true);

        // The query runs off the UI thread, and every change to the views is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                //leer los articulos.

                try {

                    lista = simgestion.liqFisica_buscar(filtro);
                    progressDialog.cancel();

                    runOnUiThread(new Runnable() {

                        public void run() {


                            // A new adapter is built with the list the query returned. The
                            // ListView is not refreshed in any other way.
                            inicializaLista(lista);
                            if (lista.size() <= 0) {
                                Utils.mostrarNotificacion(context, "No se encontraron articulos!");
                            }


                        }
                    });

                } catch (EventoExcepcion e) {
                    // The message is stored in a field so that the Runnable posted below can read
                    // it.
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

            // Returning false leaves the key event unconsumed, so the buttons keep their normal
            // key handling.
            return false;
        }
    }

    public class EventoClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The checks run one after another with no else. Only one can match because each
            // button has its own id.
            if (v.getId() == findViewById(R.id.btnBuscarLiqFisica).getId()) {
                buscar("");
            }
            if (v.getId() == findViewById(R.id.btnFiltrar).getId()) {
                mostrarFiltros();
            }
            if (v.getId() == findViewById(R.id.btnAtrasLiqFisica).getId()) {
                irAtras();
            }
            if (v.getId() == findViewById(R.id.btnSeleccionarLiqFisica).getId()) {
                seleccionarTodo();
            }
        }
    }

} // LiqFisicaActivity
