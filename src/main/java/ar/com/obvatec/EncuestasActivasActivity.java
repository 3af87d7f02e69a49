/*
 * Shows the surveys stored in the local database as a list. From this screen the user can refresh
 * the list, download a survey from a server, upload collected answers, return to the menu, or tap
 * a row to open the survey form. Each start opens the database if needed, loads the user record,
 * rebuilds the list adapter and runs an unfiltered search. Download and upload follow one pattern:
 * a connection dialog supplies the server address and a server check runs. The transfer then runs
 * on a new thread behind a progress dialog, and its results and errors are posted back to the UI
 * thread. The user record, the database handle, the current list and the progress dialog are
 * fields that these steps read and replace.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import ar.com.obvatec.clases.Encuesta;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.EncuestasActivasAdapter;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EncuestasActivasActivity extends Activity {

    /**
     * Holds the activity itself, so anonymous listeners and worker runnables can reach it for
     * dialogs; inside those classes "this" refers to the anonymous object instead.
     */
    private Context context;
    /**
     * Database access object, created and opened in onStart and kept across later starts; every
     * query, download and upload goes through it.
     */
    private DataBaseInterface simgestion;
    /**
     * Set from the user's primary URL in onStart when a user is found.
     */
    private String url_sinc;
    /**
     * Surveys from the last search. buscar and a successful upload replace it rather than
     * modifying it in place, and it is handed to a new adapter each time.
     */
    private ArrayList<Encuesta> lista = new ArrayList<>();
    /**
     * User record read in onStart; null when no user was found, in which case the transfer dialogs
     * stop with a warning.
     */
    private Usuario usuario;
    /**
     * excepcion keeps the trimmed message of the last failed search or transfer, so a runnable
     * posted to the UI thread can show it.
     */
    private String msg = "", excepcion = "";
    /**
     * Filter passed to the last call to buscar; the upload reuses it to look up the survey whose
     * state it updates.
     */
    private String filtro = "";
    //Controles

    private ListView lvEncuestas;
    /**
     * Progress dialog shared by download and upload; each transfer creates a new one and its
     * worker thread cancels it when finished.
     */
    private ProgressDialog progressDialog;

    //Botones

    private Button btnBuscarEncuestas, btnEnviar, btnRecibir, btnAtrasEncuestas;


    //Listenners

    private View.OnClickListener manejaClickListener = new EventoClick();
    /**
     * Both listeners are created with the activity and reused each time onStart attaches them
     * again.
     */
    private AdapterView.OnItemClickListener manejaItemListener = new EventoItemClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encuestas_activas);
        setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
        context = this;

    }


    @Override
    protected void onStart() {
        // The list is rebuilt on every start, so returning to this screen reloads it. The database
        // is opened only once per activity.
        lista = new ArrayList<>();
        if (simgestion == null) {
            simgestion = new DataBaseInterface(context);
            this.simgestion.db_open();
        }

        // The buttons must be looked up before agregaListeners runs, and so must lvEncuestas,
        // which inicializaLista finds. The list starts empty and is filled by buscar below.
        inicializaControles();
        inicializaLista(lista);
        agregaListeners();
        limpiarDatos();

        try {
            // An empty string is passed as the search argument; a null result means no user is
            // stored.
            this.usuario = simgestion.usuario_buscar("");

            if (this.usuario == null) {
                Utils.showDialog(context, "Atención: Usuario no encontrado.");
            } else {
                this.url_sinc = this.usuario.getUrl_primaria();
            }

            // The search runs even when no user was found, because listing local surveys does not
            // use the user.
            buscar("");
        } catch (EventoExcepcion excepcion) {
            Utils.showDialog(context, "Error al recuperar parametros de usuario.");
        }

        // super.onStart is called last, after the list has been loaded.
        super.onStart();

    }

    private void inicializaControles() {
        this.btnBuscarEncuestas = (Button) findViewById(R.id.btnBuscarEncuestas);
        this.btnEnviar = (Button) findViewById(R.id.btnEnviar);
        this.btnRecibir = (Button) findViewById(R.id.btnRecibir);
        this.btnAtrasEncuestas = (Button) findViewById(R.id.btnAtrasEncuestas);
    }

    /**
     * Builds a fresh adapter from the given list and three counts read from the database, then
     * replaces the ListView's adapter, so each call redraws the whole list. The parameter shadows
     * the field, so the caller decides which list is shown.
     */
    private void inicializaLista(ArrayList<Encuesta> lista) {
        this.lvEncuestas = (ListView) findViewById(R.id.lvEncuestas);
        Integer clientes = simgestion.getSYEncuestasClientes();
        Integer preguntas = simgestion.getSYPreguntas();
        Integer grupos = simgestion.getSYGruposDet();
        EncuestasActivasAdapter adapter = new EncuestasActivasAdapter(this.context, lista, clientes, preguntas, grupos);
        this.lvEncuestas.setAdapter(adapter);
    }

    private void limpiarDatos() {

    }


    /**
     * All four buttons share one click listener, which tells them apart by view id; the list gets
     * the item listener.
     */
    private void agregaListeners() {
        this.btnBuscarEncuestas.setOnClickListener(this.manejaClickListener);
        this.btnEnviar.setOnClickListener(this.manejaClickListener);
        this.btnRecibir.setOnClickListener(this.manejaClickListener);
        this.btnAtrasEncuestas.setOnClickListener(this.manejaClickListener);

        this.lvEncuestas.setOnItemClickListener(this.manejaItemListener);
    }

    /**
     * Compares the clicked view's id with each button's id. The checks are separate ifs rather
     * than else-if chains, so every one of them is evaluated on each click.
     */
    public class EventoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v.getId() == findViewById(R.id.btnAtrasEncuestas).getId()) {
                irAtras();
            }
            if (v.getId() == findViewById(R.id.btnBuscarEncuestas).getId()) {
                buscar("");
            }
            if (v.getId() == findViewById(R.id.btnEnviar).getId()) {
                enviar();
            }

            if (v.getId() == findViewById(R.id.btnRecibir).getId()) {
                recibir();
            }

        }
    }

    /**
     * Starts the menu activity and finishes this one, so this screen does not stay on the back
     * stack.
     */
    private void irAtras() {
        startActivity(new Intent(this, MenuActivity.class));
        this.finish();
    }

    /**
     * Before downloading, checks whether a survey is already stored. If one is, asks for
     * confirmation and names the first stored survey; otherwise it downloads straight away. Any
     * exception from the lookup shows a generic error.
     */
    private void recibir() {
        try {

            ArrayList<Encuesta> c = this.simgestion.encuesta_buscar("");
            if (c.size() > 0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
                dialogBuilder.setTitle("Encuesta Activa");
                dialogBuilder.setMessage("Existe la encuesta " + c.get(0).getEnc_descripcion() + ". Desea reemplazarla? \nSe perderán todos los resultados!");
                // The listener set here is replaced after show(), so for the positive button only
                // its label matters.
                dialogBuilder.setPositiveButton("Reemplazar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });
                dialogBuilder.setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog dialogClave = dialogBuilder.create();
                dialogClave.show();
                // An AlertDialog's buttons exist only after it has been shown, so the override is
                // installed after show(). Tapping Reemplazar then cancels the dialog and starts
                // the download.
                Button b = dialogClave.getButton(
                        DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(
                        new Button.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogClave.cancel();
                                recibirEncuesta();
                            }
                        });
            } else {
                recibirEncuesta();
            }
        } catch (Exception e) {
            Utils.showDialog(context, "Error al recuperar encuestas.");
        }
    }

    /**
     * Opens the connection dialog that Utils builds for this user, where the user picks or types a
     * server address. On confirmation it checks the server and downloads on a background thread.
     * Cancelling by touch or by back is disabled, so only the dialog's buttons close it.
     */
    private void recibirEncuesta() {
        Utils utils = new Utils();
        final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(context, "Recibir Encuestas", "", this.usuario);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // These views belong to the dialog's layout and are looked up after show(). The port field
        // is hidden but is still kept in sync with the selection.
        final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
        final EditText url = (EditText) dialog.findViewById(R.id.url_alternativa_preventa);
        final EditText puerto = (EditText) dialog.findViewById(R.id.puerto_preventa);
        puerto.setVisibility(View.GONE);
        // Choosing an entry copies its trimmed URL and port into the text fields. The transfer
        // reads the URL field when confirmed, so an edited address is used unless a later
        // selection overwrites it.
        sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(position);
                url.setText(obj.getUrl().trim());
                puerto.setText(obj.getPuerto().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // As in recibir, the positive button's listener is replaced after show(), so the checks
        // below run before any transfer starts.
        Button b = dialog.getButton(
                DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.cancel();
                        if (usuario == null) {
                            Utils.showDialog(context, "Atención: Usuario no encontrado.");
                        } else {

                            // isWampUp receives the address from the text field. A non-empty reply
                            // is treated as an error message and shown, while an empty reply lets
                            // the download proceed.
                            final String wampup = Utils.isWampUp(url.getText().toString().trim());
                            if (wampup.trim().length() > 0) {

                                // This click handler already runs on the UI thread, so
                                // runOnUiThread executes the runnable immediately.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showDialog(context, wampup);
                                    }
                                });
                            } else {

                                // Indeterminate progress dialog that the user can cancel; it is
                                // stored in the field so the worker thread can close it.
                                progressDialog = ProgressDialog.show(context, "Sincronización", "Sincronizando encuestas, espere por favor...", true);
                                progressDialog.setCancelable(true);
                                new Thread(new Runnable() {
                                    public void run() {
                                        // ret is passed by value, so descargarEncuestas cannot
                                        // change this local, which stays false.
                                        boolean ret = false;
                                        try {
                                            // The download runs on this worker thread. On success
                                            // the dialog is closed and the list reloaded through
                                            // runOnUiThread, because buscar rebuilds the adapter.
                                            simgestion.descargarEncuestas(usuario, url.getText().toString().trim(), ret, context, progressDialog);
                                            progressDialog.cancel();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    buscar("");

                                                }
                                            });

                                        } catch (EventoExcepcion e) {
                                            // Only EventoExcepcion is caught here; its trimmed
                                            // message is stored in the field and shown on the UI
                                            // thread.
                                            excepcion = (e.getMessage().trim());
                                            progressDialog.cancel();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utils.showDialog(context, excepcion);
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
     * Builds the connection dialog by hand, with two entries labelled Internet and Local taken
     * from the user's primary and secondary URLs. Unlike recibirEncuesta, the dialog stays
     * cancellable and the spinner updates only the URL field.
     */
    private void recibirEncuesta1() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
        dialogBuilder.setTitle("Recibir Encuestas");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.filtro_sinc_url_preventa, null);
        // Host: from position 7 up to the ':' of the port; port: after that ':' without the last character
        List<Url_Sinc> listaUrl = new ArrayList<Url_Sinc>(0);
        // For example, for a trimmed value of length 20 whose first ':' after index 7 is at index
        // 14, the host is characters 7 to 13 and the port is characters 15 to 18. If no ':'
        // follows index 7, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException; the secondary URL is parsed the same way.
        listaUrl.add(new Url_Sinc(this.usuario.getUrl_primaria().trim().substring(7, this.usuario.getUrl_primaria().trim().indexOf(":", 7))
                , this.usuario.getUrl_primaria().trim().substring(1 + this.usuario.getUrl_primaria().trim().indexOf(":", 7)
                , this.usuario.getUrl_primaria().trim().length() - 1), "Internet"));
        listaUrl.add(new Url_Sinc(this.usuario.getUrl_secundaria().trim().substring(7, this.usuario.getUrl_secundaria().trim().indexOf(":", 7))
                , this.usuario.getUrl_secundaria().trim().substring(1 + this.usuario.getUrl_secundaria().trim().indexOf(":", 7)
                , this.usuario.getUrl_secundaria().trim().length() - 1), "Local"));

        final Spinner sp_url = (Spinner) layout.findViewById(R.id.sp_url_preventa);
        ArrayAdapter<Url_Sinc> adapter = new ArrayAdapter<Url_Sinc>(this, R.layout.item_spinner, listaUrl);
        sp_url.setAdapter(adapter);
        // With a non-empty adapter the spinner starts on its first entry, so the field initially
        // shows the Internet host.
        Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(sp_url.getSelectedItemPosition());
        final EditText url = (EditText) layout.findViewById(R.id.url_alternativa_preventa);
        url.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        url.setText(obj.getUrl().trim());
        sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(position);
                url.setText(obj.getUrl().trim());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        //No ejecuta nada, se hace por botón.
                    }
                });
        dialogBuilder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.cancel();
                    }
                });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        Button b = dialog.getButton(
                DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // From here the flow matches recibirEncuesta: check the user, check the
                        // server, then run the download thread.
                        dialog.cancel();
                        if (usuario == null) {
                            Utils.showDialog(context, "Atención: Usuario no encontrado.");
                        } else {

                            final String wampup = Utils.isWampUp(url.getText().toString().trim());
                            if (wampup.trim().length() > 0) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showDialog(context, wampup);
                                    }
                                });
                            } else {

                                progressDialog = ProgressDialog.show(context, "Sincronización", "Sincronizando encuestas, espere por favor...", true);
                                progressDialog.setCancelable(true);
                                new Thread(new Runnable() {
                                    public void run() {
                                        boolean ret = false;
                                        try {
                                            simgestion.descargarEncuestas(usuario, url.getText().toString().trim(), ret, context, progressDialog);
                                            progressDialog.cancel();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    buscar("");

                                                }
                                            });

                                        } catch (EventoExcepcion e) {
                                            excepcion = (e.getMessage().trim());
                                            progressDialog.cancel();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utils.showDialog(context, excepcion);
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
     * Uses the same connection dialog and checks as recibirEncuesta but uploads answers. The
     * worker gets back the number of answers sent. A positive count reloads the surveys and
     * updates a survey's state; zero or less only closes the progress dialog and shows no message.
     */
    private void enviar() {
        Utils utils = new Utils();
        final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(context, "Envío de Resultados", "", this.usuario);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
        final EditText url = (EditText) dialog.findViewById(R.id.url_alternativa_preventa);
        final EditText puerto = (EditText) dialog.findViewById(R.id.puerto_preventa);
        puerto.setVisibility(View.GONE);
        sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(position);
                url.setText(obj.getUrl().trim());
                puerto.setText(obj.getPuerto().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Button b = dialog.getButton(
                DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.cancel();
                        if (usuario == null) {
                            Utils.showDialog(context, "Atención: Usuario no encontrado.");
                        } else {

                            final String wampup = Utils.isWampUp(url.getText().toString().trim());
                            if (wampup.trim().length() > 0) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showDialog(context, wampup);
                                    }
                                });
                            } else {

                                progressDialog = ProgressDialog.show(context, "Envio de Resultados", "Enviando resultados, espere por favor...", true);
                                progressDialog.setCancelable(true);
                                new Thread(new Runnable() {
                                    public void run() {
                                        boolean ret = false;
                                        try {
                                            // c is the count returned by enviarEncuestas, and it
                                            // alone decides which branch runs.
                                            int c = simgestion.enviarEncuestas(usuario, url.getText().toString().trim(), ret, context, progressDialog);
                                            if (c > 0) {
                                                // The reload uses the filter from the last buscar
                                                // call, and only the first survey found gets its
                                                // state updated.
                                                lista = simgestion.encuesta_buscar(filtro);
                                                if (lista.size() > 0) {
                                                    // For example, with c = 12 and a first survey whose
                                                    // id is 3, the state text is "12 respuestas
                                                    // transferidas!" and the condition fragment is " and
                                                    // enc_encuestaid =3".
                                                    simgestion.encuesta_actualizar_estado(c + " respuestas transferidas!", " and enc_encuestaid =" + lista.get(0).getEnc_encuestaid());
                                                }
                                                progressDialog.cancel();
                                                final int f = c;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The message is shown first and then the list is
                                                        // refreshed, both on the UI thread.
                                                        Utils.showDialog(context, "Se han enviado ! " + f + " respuestas!");
                                                        buscar("");
                                                    }
                                                });
                                            } else {
                                                progressDialog.cancel();
                                            }
                                        } catch (EventoExcepcion e) {
                                            excepcion = (e.getMessage().trim());
                                            progressDialog.cancel();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utils.showDialog(context, excepcion);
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
     * Stores the filter and queries the database on the calling thread, then rebuilds the adapter
     * through runOnUiThread. Every caller in this class already runs on the UI thread, so the
     * rebuild finishes before buscar returns. On EventoExcepcion the field keeps the empty list
     * assigned first, but the adapter is not rebuilt, so the previous rows stay visible and the
     * message appears as a notification instead.
     */
    private void buscar(String pfiltro) {
        this.filtro = pfiltro;
        this.lista = new ArrayList<Encuesta>();
        try {
            this.lista = this.simgestion.encuesta_buscar(this.filtro);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    inicializaLista(lista);
                }
            });
        } catch (EventoExcepcion e) {
            this.excepcion = e.getMessage().trim();

            Utils.mostrarNotificacion(context, e.getMessage());
        }


    }

    /**
     * Any row opens the survey form without passing the position or the survey, then closes this
     * screen.
     */
    private class EventoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startActivity(new Intent(EncuestasActivasActivity.this, EncuestaFormActivity.class));
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
