/*
 * Lists clients from the local database and acts on a tapped row according to the caller's mode,
 * which onCreate reads once from the intent. onStart opens the database once, binds an empty list,
 * wires the listeners and reruns the last search. buscar queries on a worker thread and binds a
 * fresh adapter on the UI thread. The condition is kept in a field so that coming back to the
 * screen and deleting a client both repeat the same search. A tap adds the client to the day's
 * route and opens PedidosActivity, returns the client to a payment screen, or offers edit or
 * delete. The database stays open until onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.ClientesAdapter;
import ar.com.obvatec.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Client list. Without prg_llamador it browses (edit/delete); with RESULT_PEDIDOS the tapped
 * client joins the day's route and Pedidos opens again; with RESULT_COBROS (or COBROSEDITAR) the client is
 * returned to CobranzaActivity.
 */
public class ClientesActivity extends Activity {
    private Context context;
    private Button btnBuscar, btnNuevo, btnVolver;
    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private View.OnClickListener manejaClickListener = new EventoClick();
    /**
     * Error text written by the search thread and read by the runnable it posts to the UI thread.
     */
    private String excepcion = "";
    /**
     * Shown by buscar before the query starts and cancelled by the worker thread whether the query
     * succeeds or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * The last search condition as an SQL fragment, each part starting with " and ". onStart and
     * eliminar pass it back to buscar.
     */
    private String filtro = "";
    private DataBaseInterface simgestion;
    /**
     * Decides what a tapped row and the back action do.
     */
    Integer prg_llamador = -1;
    private ListView lv;
    /**
     * Replaced on every search, since each adapter is built around one list object.
     */
    ClientesAdapter adapter;
    /**
     * The rows on screen; buscar assigns a new list, and the row listener and options dialog read
     * this field by position, so they always index the current results.
     */
    private ArrayList<Cliente> lista = new ArrayList<>();
    /**
     * Holds the route day that agregarARuta reads.
     */
    private FechaRuta objFechaRuta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);
        // The orientation comes from HTTPCliente, as on the other screens.
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
        context = this;
        // -1 (no extra) means plain browsing.
        prg_llamador = getIntent().getIntExtra("prg_llamador", -1);
        // The Application object is cast to FechaRuta, so the app must run with that application
        // class.
        objFechaRuta = (FechaRuta) getApplicationContext();
    }

    @Override
    protected void onStart() {
        // The screen starts empty and fills when the background search finishes.
        lista = new ArrayList<>();
        // The null check reuses the handle on later restarts, so the database is opened once per
        // activity and closed only in onDestroy.
        if (simgestion == null) {
            simgestion = new DataBaseInterface(context);
            simgestion.db_open();
        }
        inicializaControles();
        inicializaLista(lista);
        agregaListeners();
        // Repeats the stored condition, so returning to this screen keeps the last search.
        buscar(filtro);
        super.onStart();
    }

    private void inicializaControles() {
        btnBuscar = (Button) findViewById(R.id.btn_buscar);
        btnNuevo = (Button) findViewById(R.id.btn_nuevo);
        btnVolver = (Button) findViewById(R.id.btn_volver);
    }

    /**
     * The parameter hides the field; a new adapter is bound on each call because the old one still
     * points at the previous list.
     */
    private void inicializaLista(ArrayList<Cliente> lista) {
        lv = (ListView) findViewById(R.id.lv_clientes);
        adapter = new ClientesAdapter(context, lista);
        lv.setAdapter(adapter);
    }

    private void agregaListeners() {
        btnBuscar.setOnClickListener(manejaClickListener);
        btnNuevo.setOnClickListener(manejaClickListener);
        btnVolver.setOnClickListener(manejaClickListener);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an empty list does nothing.
                if (lista.size() > 0) {
                    if (prg_llamador == HTTPCliente.RESULT_PEDIDOS) {
                        agregarARuta(lista.get(position));
                    } else if (prg_llamador == HTTPCliente.RESULT_COBROS || prg_llamador == HTTPCliente.RESULT_COBROSEDITAR) {
                        // Both payment modes return the client's code and name under the keys
                        // cli_ide and cli_apn, which CobrosEditarActivity reads as strings.
                        Intent data = new Intent();
                        data.putExtra("cli_ide", lista.get(position).getCli_cod());
                        data.putExtra("cli_apn", lista.get(position).getCli_apn());
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        mostrarOpciones(position);
                    }
                }
            }
        });
    }

    /**
     * The three ids are checked one after another, so one click can match only one button.
     */
    public class EventoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_buscar) {
                mostrarFiltros();
            }
            if (v.getId() == R.id.btn_nuevo) {
                // The editor opens with no "cliente" extra, which tells it apart from the edit
                // path in mostrarOpciones, and this list closes.
                startActivity(new Intent(ClientesActivity.this, ClientesEditarActivity.class));
                finish();
            }
            if (v.getId() == R.id.btn_volver) {
                irAtras();
            }
        }
    }

    /**
     * Puts the client on the day's route (order 0, listed after the planned ones) unless it is
     * already there, then opens Pedidos so its order can be taken.
     */
    private void agregarARuta(Cliente cliente) {
        // The route day held by the application object keys both the lookup and the new route
        // entry.
        String dia = objFechaRuta.getDia();
        try {
            // A null lookup means the client is not on that day's route yet. A client already on
            // it skips the write and goes straight to Pedidos.
            if (simgestion.ruta_buscar(cliente.getCli_cod(), dia) == null) {
                // The value is the day, a colon and order 0. A non-empty returned string is an
                // error message, and the screen stays on the list.
                String fallo = simgestion.ruta_modificarRuta(cliente.getCli_cod(), dia + ":0");
                if (fallo.length() > 0) {
                    Utils.mostrarNotificacion(context, fallo);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure shows its message and stays here, so Pedidos opens only after the route
            // is settled.
            e.printStackTrace();
            Utils.mostrarNotificacion(context, e.getMessage());
            return;
        }
        startActivity(new Intent(this, PedidosActivity.class));
        finish();
    }

    private void mostrarOpciones(final int posicion) {
        // Position 0 edits, 1 deletes, and any other position closes the dialog.
        CharSequence[] items = {"Modificar", "Eliminar", "Salir"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(lista.get(posicion).getCli_apn().trim());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        dialog.dismiss();
                        Intent i = new Intent(ClientesActivity.this, ClientesEditarActivity.class);
                        // The tapped client goes to the editor as a serialized extra, and this
                        // screen finishes.
                        i.putExtra("cliente", (Serializable) lista.get(posicion));
                        startActivity(i);
                        finish();
                        break;
                    case 1:
                        dialog.dismiss();
                        eliminar(lista.get(posicion));
                        break;
                    default:
                        dialog.cancel();
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * A client with orders not yet sent (unfinished or not transferred) is kept.
     */
    private void eliminar(Cliente cliente) {
        // The counts for both states are added. Any total above zero blocks the delete, for
        // example one untransferred order and none incomplete.
        int pendientes = simgestion.pedidos_buscarPendientesPorCliente(cliente.getCli_cod(), "SIN TRANSFERIR")
                + simgestion.pedidos_buscarPendientesPorCliente(cliente.getCli_cod(), "INCOMPLETO");
        if (pendientes > 0) {
            Utils.showDialog(context, "No es posible eliminar el cliente: tiene pedidos pendientes.");
            return;
        }
        try {
            simgestion.cliente_eliminarSinEstado(cliente);
            Utils.mostrarNotificacion(context, "Cliente eliminado.");
            // Reloads with the same condition so the deleted row disappears and the search stays
            // the same.
            buscar(filtro);
        } catch (EventoExcepcion e) {
            e.printStackTrace();
            Utils.mostrarNotificacion(context, e.getMessage());
        }
    }

    /**
     * In payment modes the caller gets RESULT_CANCELED; CobrosEditarActivity answers that by going
     * back to CobrosActivity.
     */
    private void irAtras() {
        if (prg_llamador == HTTPCliente.RESULT_PEDIDOS) {
            startActivity(new Intent(this, PedidosActivity.class));
            finish();
        } else if (prg_llamador == HTTPCliente.RESULT_COBROS || prg_llamador == HTTPCliente.RESULT_COBROSEDITAR) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
        }
    }

    /**
     * Builds the search condition from the code and name fields; a blank field adds nothing to it.
     */
    private void mostrarFiltros() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.filtro_cliente, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Buscar clientes por: ");

        final EditText cli_ide = (EditText) layout.findViewById(R.id.filtro_cli_ide);
        cli_ide.setHint("Codigo de Cliente");
        cli_ide.setInputType(InputType.TYPE_CLASS_NUMBER);

        final EditText cli_apn = (EditText) layout.findViewById(R.id.filtro_cli_apn);
        cli_apn.setHint("Apellido / Razon social");
        cli_apn.setInputType(InputType.TYPE_CLASS_TEXT);

        dialogBuilder.setView(layout);
        // An empty listener makes the dialog create the button. The real handler is attached below
        // after show(), because getButton returns the button only once the dialog is shown.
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

        // Replacing the button's own listener means the dialog closes only through the explicit
        // cancel below.
        Button btnAceptar = dialogFiltros.getButton(AlertDialog.BUTTON_POSITIVE);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String m_cli_ide = cli_ide.getText().toString().trim();
                String m_cli_apn = cli_apn.getText().toString().trim();
                String filtro = "";
                if (m_cli_ide.length() > 0) {
                    // Each single quote is doubled so the text stays one SQL literal; typed D'Ale
                    // becomes 'D''Ale'.
                    filtro += " and cli_cod = '" + m_cli_ide.replace("'", "''") + "'";
                }
                if (m_cli_apn.length() > 0) {
                    // Wrapping the text in % matches it anywhere in the name; with "ez" the
                    // fragment is " and cli_apn like '%ez%'".
                    filtro += " and cli_apn like '%" + m_cli_apn.replace("'", "''") + "%'";
                }
                dialogFiltros.cancel();
                // An empty filter lists every client.
                buscar(filtro);
            }
        });
    }

    /**
     * Stores the condition first, so later calls from onStart and eliminar repeat it even if this
     * search fails.
     */
    private void buscar(String pfiltro) {
        filtro = pfiltro;
        lista = new ArrayList<Cliente>();
        excepcion = "";
        progressDialog = ProgressDialog.show(this, "", "Buscando clientes, espere por favor...", true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The condition is followed by " order by cli_apn", so rows come sorted by
                    // name; an empty condition gives just that ordering clause.
                    lista = simgestion.cliente_buscar(filtro + " order by cli_apn");
                    progressDialog.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is rebound on the UI thread because views may be touched
                            // only there.
                            inicializaLista(lista);
                            if (lista.size() <= 0) {
                                Utils.mostrarNotificacion(context, "No se encontraron clientes!");
                            }
                        }
                    });
                } catch (EventoExcepcion e) {
                    // The trimmed message is kept in a field because the posted runnable reads it
                    // later.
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

    @Override
    public void onBackPressed() {
        irAtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onStart.
        simgestion.db_close();
    }
}
