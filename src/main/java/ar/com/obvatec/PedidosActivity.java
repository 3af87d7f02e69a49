/*
 * Shows the customers on the route for a chosen day, lets the user start a new order for one of
 * them, change the route date, check the current GPS position and send pending data to a server.
 * onStart opens the local database, loads the user and fills the list through limpiarDatos and
 * buscar. The route date and day name live in the shared application object, so a date change here
 * is seen by other screens and by the next start. When the user's GPS flag is S, a Google Play
 * location client feeds mLocation, and a new order cannot open without a fix. Sending runs on a
 * worker thread that calls four enviar*Json methods in turn, which fill one shared pair of group
 * list and group map that the UI thread then shows as an expandable summary.
 */
package ar.com.obvatec;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.ExpandableListAdapter;
import ar.com.obvatec.utils.RutaListaAdapter1;
import ar.com.obvatec.utils.Utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener and Google API connection callback, so the client built in
 * inicializaControles reports connection events and new fixes straight back to this activity's
 * onConnected, onConnectionSuspended, onConnectionFailed and onLocationChanged.
 */
public class PedidosActivity extends Activity implements LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Built only when the user's GPS flag is S; while it is null, onResume and onPause skip all
     * connection work because both check for null first.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Latest fix from onLocationChanged; inicializaControles sets it to null on every start, so
     * after each onStart a new order waits for a fresh fix before the order screen opens.
     */
    Location mLocation;
    /**
     * Asks for high-accuracy updates every 5000 ms and no faster than 5000 ms; it is passed to
     * requestLocationUpdates both in onConnected and after a granted permission result.
     */
    LocationRequest mLocationRequest;
    /**
     * Request code that onConnected passes when it asks for fine location;
     * onRequestPermissionsResult acts only on this code.
     */
    final static int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    private Context context;
    private Button btnAgregarPedido,btnBuscarPedido,btnCambiarRuta,btnSincronizarPedido,btnGps;
    private ListView lvRutas;
   /**
    * Local database access, opened once in onStart when still null and closed in onDestroy. The
    * worker threads started by the send dialogs use this same instance.
    */
   private DataBaseInterface simgestion;
   /**
    * Read in onStart through usuario_buscar; inicializaControles and the GPS button read its GPS
    * flag directly, so it has to be found before they run.
    */
   private Usuario usuario;
   private String url_sinc;
   /**
    * Progress dialog of the current send; worker threads change its text through runOnUiThread
    * with Utils.cambiarMensaje and cancel it when they finish.
    */
   private ProgressDialog progressDialog;
    private View.OnClickListener manejaClickListener = new EventoClick();
    private View.OnKeyListener manejaKeyListener = new EventoKey();
    private AdapterView.OnItemClickListener manejaItemListener =new EventoItemClickListener();

   /**
    * The application object cast to FechaRuta; it carries the route date and day name from screen
    * to screen and is also passed to pedidos_buscar.
    */
   private FechaRuta objFechaRuta;
   /**
    * True when the user's GPS flag is S; it decides whether a new order needs a real fix or goes
    * out with 0.0 coordinates.
    */
   private boolean regPosicionGps;

   /**
    * Rows shown in the list, rebuilt by buscar from ruta_dia item by item in the same order, so a
    * list position indexes both lists.
    */
   private ArrayList<Ruta> lista  = new ArrayList<Ruta>();
   /**
    * Raw result of the last ruta_buscar; onItemClick reads the tapped customer from here, relying
    * on the order it shares with lista.
    */
   private List<Ruta> ruta_dia = new ArrayList<Ruta>();
   /**
    * Index of the last route row whose state is no purchase, order sent or order not sent; buscar
    * scrolls the list to it.
    */
   private int item_position=0;
   private DatePickerDialog dialogfecha=null;
   /**
    * Group label shared by all send code; each send step overwrites both labels before using them
    * as map keys and group titles, so the steps must run one after another on one thread.
    */
   private String grupoEnviados ="Pedidos Enviados ";
   private String grupoNoEnviados ="Pedidos NO Enviados ";

    private String msg = "";
    private String result = "";
    private String fecha_ruta="";
    private String dia="";
   /**
    * Error text built on the send worker thread and read later by UI-thread runnables; an empty
    * string means no error so far.
    */
   private String excepcion="";
   /**
    * Day name last passed to buscar and used as the ruta_buscar filter.
    */
   private String filtro="";
    private int minDistancia=25;
    private int minTiempo=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos);
        // The screen orientation comes from the HTTPCliente helper rather than from the layout, so
        // it follows the same rule as other screens using it.
        this.setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
        this.context = this;
        // The cast only works because the application class is FechaRuta; limpiarDatos later reads
        // the route date and day from it.
        objFechaRuta= ((FechaRuta)getApplicationContext());
    }
    @Override
    protected void onStart() {
        // The list is replaced on every start so that limpiarDatos, through buscar, fills it again
        // from the database.
        lista = new ArrayList<Ruta>();
        // The database is opened only on the first start; later starts reuse the open instance
        // until onDestroy closes it.
        if (simgestion == null) {
            simgestion = new DataBaseInterface(this.context);
            simgestion.db_open();
        }
        try
        {
            // Looks the user up with an empty filter. When none is found a dialog is shown and
            // url_sinc keeps its earlier value; a lookup error also only shows a dialog.
            usuario = simgestion.usuario_buscar("");
            if (usuario == null) {
                Utils.showDialog(this.context, "Atención: Usuario no encontrado.");
            }
            else
            {
                url_sinc = usuario.getUrl_primaria();
            }
        } catch (EventoExcepcion excepcion) {
            Utils.showDialog(this.context, "Error al recuperar parametros de usuario.");
        }
        // Order matters: the views must be found before listeners are attached and before
        // limpiarDatos fills lvRutas through buscar.
        this.inicializaControles();
        this.agregaListeners();
        this.inicializaLista(this.lista);
        this.limpiarDatos();
        super.onStart();
    }
    /**
     * Connects the location client again each time the screen returns to the front; onConnected
     * then restarts the location updates.
     */
    protected void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Stops updates and disconnects while paused so no fixes are delivered in the background;
     * onResume connects again.
     */
    protected void onPause() {
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }
    private void inicializaControles()
    {
        btnAgregarPedido = (Button)findViewById(R.id.btnAgregarPedido);
        btnBuscarPedido = (Button)findViewById(R.id.btnBuscarPedido);
        btnCambiarRuta = (Button)findViewById(R.id.btnCambiarRuta);
        btnSincronizarPedido = (Button)findViewById(R.id.btnSincronizarPedido);
        btnGps = (Button) findViewById(R.id.btnGps);

        lvRutas = (ListView)findViewById(R.id.lvRutas);

        // A GPS flag of S, ignoring case and surrounding spaces, turns on location tracking; other
        // values build no client and no location request.
        regPosicionGps = usuario.getUsr_gps().trim().equalsIgnoreCase("S");
        mLocation = null;

        if(regPosicionGps) {
            // The client reports to this activity for connection events and is not connected here;
            // onResume connects it once the screen is visible.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // Shown when neither fine nor coarse permission is held; the Activar button asks for
            // both with request code 101 and then closes the dialog.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Servicios de Ubicacion").setMessage("Debe activar los servicios de ubicacion.")
                        .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(PedidosActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
            }
            // A second, separate dialog opens the system location settings when location is off or
            // no permission is held, so both dialogs can appear on the same start.
            if (!isLocationServicesAvailable(this.context)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Servicios de Ubicacion").setMessage("Debe activar los servicios de ubicacion.")
                        .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(myIntent);
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
            }
        }

   }
    /**
     * Returns true only when device location is on and at least one of coarse or fine permission
     * is granted. From KitKat the LOCATION_MODE setting is read and 0 means off; if the setting
     * cannot be found the value stays 0 and the result is false. Older versions treat location as
     * on when the allowed-providers text is non-empty.
     */
    public static boolean isLocationServicesAvailable(Context context)
    {
        int locationMode = 0;

        boolean isAvailable=false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try
            {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            }
            catch (Settings.SettingNotFoundException e)
            {
                e.printStackTrace();
            }

            isAvailable = (locationMode != 0);
        }
        else
        {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isAvailable = !locationProviders.isEmpty();
        }

        boolean coarsePermissionCheck = (ContextCompat.checkSelfPermission(context,android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean finePermissionCheck = (ContextCompat.checkSelfPermission(context,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        return isAvailable && (coarsePermissionCheck || finePermissionCheck);
    }
    /**
     * Opens NuevoPedidoActivity for one route row and finishes this screen. The order screen
     * receives the route row, the route date, an empty order code for a new order, and the
     * latitude and longitude as strings.
     */
    private void abrirCargaPedido(Ruta ruta){
        // With GPS on, a new order needs a known fix; with GPS off the coordinates are always sent
        // as 0.0.
        if (regPosicionGps) {
            if (mLocation != null) {
                Intent i = new Intent(this.context,NuevoPedidoActivity.class);
                i.putExtra("ruta", ruta);
                i.putExtra("fecha_ruta", fecha_ruta);
                i.putExtra("ped_cod", "");
                i.putExtra("gps_latitud", ""+mLocation.getLatitude());
                i.putExtra("gps_longitud", ""+mLocation.getLongitude());
                startActivity(i);
                finish();
            }else {
                // No fix yet: the same permission and location-settings dialogs as in
                // inicializaControles are offered, then mLocation is checked again before anything
                // opens.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("Servicios de Ubicacion").setMessage("Debe activar los servicios de ubicacion.")
                            .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(PedidosActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    dialog.show();
                }

                if (!isLocationServicesAvailable(this.context)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("Servicios de Ubicacion").setMessage("Debe activar los servicios de ubicacion.")
                            .setPositiveButton("Activar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(myIntent);
                                    dialogInterface.dismiss();
                                }
                            });
                    dialog.show();
                }
                // When still without a fix, only a toast asks the user to retry in a moment and
                // the screen stays open; a later fix arrives through onLocationChanged.
                if (mLocation == null)
                    Toast.makeText(context, "Posición Geográfica desconocida, vuelva a intentar la carga en unos instantes...", Toast.LENGTH_SHORT).show();
                else {
                    Intent i = new Intent(this.context, NuevoPedidoActivity.class);
                    i.putExtra("ruta", ruta);
                    i.putExtra("fecha_ruta", fecha_ruta);
                    i.putExtra("ped_cod", "");
                    i.putExtra("gps_latitud", "" + mLocation.getLatitude());
                    i.putExtra("gps_longitud", "" + mLocation.getLongitude());
                    startActivity((i));
                    finish();
                }
            }
        }
        else{
            // Without GPS the order screen gets fixed 0.0 coordinates and never waits for a fix.
            Intent i = new Intent(this.context,NuevoPedidoActivity.class);
            i.putExtra("ruta", ruta);
            i.putExtra("fecha_ruta", fecha_ruta);
            i.putExtra("ped_cod", "");
            i.putExtra("gps_latitud", "0.0");
            i.putExtra("gps_longitud", "0.0");
            startActivity(i);
            finish();
        }
    }

    /**
     * Four buttons share the key handler, all five buttons share the click handler, and row taps
     * go to the item handler; btnGps has no key handler.
     */
    private void agregaListeners()
    {
        btnAgregarPedido.setOnKeyListener(manejaKeyListener);
        btnBuscarPedido.setOnKeyListener(manejaKeyListener);
        btnCambiarRuta.setOnKeyListener(manejaKeyListener);
        btnSincronizarPedido.setOnKeyListener(manejaKeyListener);

        btnAgregarPedido.setOnClickListener(manejaClickListener);
        btnBuscarPedido.setOnClickListener(manejaClickListener);
        btnCambiarRuta.setOnClickListener(manejaClickListener);
        btnSincronizarPedido.setOnClickListener(manejaClickListener);
        btnGps.setOnClickListener(manejaClickListener);
        lvRutas.setOnItemClickListener(manejaItemListener);
    }
    /**
     * A new adapter is created on each call, so the list always shows exactly the rows passed in.
     */
    private void inicializaLista(ArrayList<Ruta> lista)
    {
        // Crear un nuevo adaptador
        RutaListaAdapter1 adapter = new RutaListaAdapter1(context, lista);
        lvRutas.setAdapter(adapter);
    }

    /**
     * Clears the filter and error text, calls pedido_eliminarLineas0 with any failure only logged,
     * then reads the route date and day from the shared FechaRuta, sets the title and loads that
     * day's route.
     */
    private void limpiarDatos() {
        excepcion = "";
        filtro = "";
        try {
            simgestion.pedido_eliminarLineas0();

        }catch (EventoExcepcion eventoExcepcion) {
            eventoExcepcion.printStackTrace();
        }

        fecha_ruta = objFechaRuta.getFecha_ruta();

        dia = objFechaRuta.getDia();

        this.setTitle("Ruta: " + dia);

        // The day name, not the date, is the filter for the route search.
        this.buscar(dia);
    }

    /**
     * Loads the route rows for a day name, shows them and scrolls to the last row already worked
     * on.
     */
    private void buscar(String pdia)
    {
        this.filtro=pdia;
        lista = new ArrayList<Ruta>();
        excepcion = "";
        try {
           this.ruta_dia = simgestion.ruta_buscar(filtro);

           // Example: with four rows where only indexes 1 and 3 hold one of the three checked
           // states, item_position ends at 3; when no row matches, it keeps whatever an earlier
           // search left there.
           for(int i=0; i<this.ruta_dia.size();i++) {
               Ruta item =this.ruta_dia.get(i);
                if(item.getEstado()==HTTPCliente.ESTADO_RUTA_NO_COMPRA || item.getEstado()==HTTPCliente.ESTADO_RUTA_PEDIDO_NO_TRANSFERIDO|| item.getEstado()==HTTPCliente.ESTADO_RUTA_PEDIDO_TRANSFERIDO){
                    this.item_position=i;
               }
                lista.add(item);
            }
            this.inicializaLista(lista);
            // An empty result shows a notification instead of moving the selection.
            if(lista.size() > 0) {
                this.lvRutas.setSelection(this.item_position);
            }else{
                Utils.mostrarNotificacion(this.context, "No se encontraron clientes para este ruta!");
            }
        } catch (EventoExcepcion e) {
            // A database error is shown as a notification, and the list keeps its previous
            // adapter.
            Utils.mostrarNotificacion(this.context, e.getMessage());
        }
    }

    /**
     * Opens a date picker set to the current route date; choosing a date changes the shared date
     * and day name and reloads the list for the new day.
     */
    private void mostrarCalendario() {
        // fecha_ruta is read as dd/MM/yyyy. The month part is lowered by one because the picker
        // counts months from 0, so a month part of 03 becomes 2.
        String[] dma= fecha_ruta.split("/");
        int diaC=Integer.valueOf(dma[0]);
        int mesC=Integer.valueOf(dma[1])-1;
        int anioC=Integer.valueOf(dma[2]);

        this.dialogfecha = new DatePickerDialog(this.context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                view.updateDate(year, monthOfYear, dayOfMonth);
                // Rebuilds the date as dd/MM/yyyy, adding 1 back to the 0-based month and padding
                // day and month with a leading 0 to two digits.
                fecha_ruta = Utils.rellenaCadena(String.valueOf(dayOfMonth), "0", 2, true)+"/"+
                                Utils.rellenaCadena(String.valueOf(monthOfYear+1), "0", 2, true)+"/"+String.valueOf(year);

                Calendar c = Utils.getFechaActual();
                Date date = null;
                try {
                    // Parsing the rebuilt text gives the day of week, which Utils.diasemana turns
                    // into the day name that buscar uses as its filter.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(fecha_ruta);

                    c.setTime(date);
                    int d =c.get(Calendar.DAY_OF_WEEK);

                    dia = Utils.diasemana(d);

                    // Stored in the shared application object so the new date and day also hold on
                    // other screens and on the next onStart of this one.
                    objFechaRuta.setFecha_ruta(fecha_ruta);
                    objFechaRuta.setDia(dia);

                    setTitle("Ruta: " + dia);

                    buscar(dia);
                } catch (Exception e1) {
                    // On a parse or lookup failure the title and list stay as before, while
                    // fecha_ruta already holds the newly picked text.
                    e1.printStackTrace();
                    Utils.mostrarNotificacion(context, "Error al setear fecha de ruta.");
                }
                dialogfecha.hide();

            }
        }, anioC, mesC, diaC);

        this.dialogfecha.show();
    }

    /**
     * Returning false never consumes a key, so the buttons keep their default key handling.
     */
    public class EventoKey implements View.OnKeyListener
    {
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            return false;
        }
    }
    /**
     * One handler for all buttons; each branch compares the view id with one button's id, so only
     * the branch for the tapped button does anything.
     */
    public class EventoClick implements View.OnClickListener
    {
        public void onClick(View v)
        {
            if (v.getId() == findViewById(R.id.btnBuscarPedido).getId()){
                Intent i = new Intent(PedidosActivity.this, PedidosBuscarActivity.class);
                startActivity(i);
                finish();
            }
            if (v.getId() == findViewById(R.id.btnSincronizarPedido).getId()){

               simgestion.getSYPedidosPendientes();
               simgestion.getSYClientesNoCompraPendientes();
               simgestion.getSYClientesNuevos();
               simgestion.getSYCobrosPendientes();

               // Sending starts only when at least one of the counts of pending orders,
               // no-purchase records, new customers or payments is above zero.
               boolean datosEnvio = simgestion.getSYPedidosPendientes()>0 ||
                                            simgestion.getSYClientesNoCompraPendientes()>0 ||
                                            simgestion.getSYClientesNuevos()>0 ||
                                            simgestion.getSYCobrosPendientes()>0 ;

               if (datosEnvio) {

                   // An empty string from verificaConexión means a connection exists; any text
                   // means there is no data or Wi-Fi access and nothing is sent.
                   String msg = Utils.verificaConexión(context);

                   if (msg.length() <= 0) {
                       // Opens the JSON send dialog; the actual sending runs on a worker thread
                       // started from that dialog's confirm button.
                       sincronizarPedidos();
                   } else {
                       Utils.showDialogMsg(context, "Sin Acceso a Internet!", "Verifique su conexión de datos o Wifi.");
                   }
               }
               else{
                    Utils.showDialogMsg(context, "Atención", "No existen datos pendientes de envío!");
               }
            }
            if (v.getId() == findViewById(R.id.btnCambiarRuta).getId()){
                mostrarCalendario();
            }
            // Shows the last known fix, or 0.0 for both values when no fix has arrived yet.
            if (v.getId() == findViewById(R.id.btnGps).getId()){
                // The GPS flag is read again from the user here with the same test that set
                // regPosicionGps.
                if(usuario.getUsr_gps().trim().equalsIgnoreCase("S")) {

                    String latitud = "0.0";
                    String longitud = "0.0";

                    if (mLocation != null) {
                        latitud = "" + mLocation.getLatitude();
                        longitud = "" + mLocation.getLongitude();
                    }
                    AlertDialog.Builder dialogGps = new AlertDialog.Builder(context);
                    dialogGps.setTitle("Ubicación").setMessage("Latitud: " + latitud + "     Longitud: " + longitud)
                            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    dialogGps.show();
                }
                else{
                    Toast.makeText(context,"Servicio de Ubicacion no Habilitado",Toast.LENGTH_LONG).show();
                }
            }
            // Choosing the customer for a new order happens in ClientesActivity, which is told
            // through prg_llamador that orders opened it; this screen closes.
            if (v.getId() == findViewById(R.id.btnAgregarPedido).getId()){
                    Intent i = new Intent(context, ClientesActivity.class);
                    i.putExtra("prg_llamador", HTTPCliente.RESULT_PEDIDOS);
                    startActivity(i);
                finish();
            }
        }
    }
    private class EventoItemClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> av, View v, final int position, long id)
        {
            // A client in the no-purchase state isn't opened for a new order. The tap instead
            // offers to delete its no-purchase reason.
            if(lista.size() > 0 && lista.get(position).getEstado() != HTTPCliente.ESTADO_RUTA_NO_COMPRA) {
                // Because ruta_dia and lista hold the same rows in the same order, the tapped
                // position picks the matching route row.
                abrirCargaPedido(ruta_dia.get(position));
            }
             else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmacion");
                builder.setMessage("Desea eliminar el motivo de no compra ?");
                builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Deletes the no-purchase record for the customer and route day, then
                            // reloads the same day so the row shows its new state; a database
                            // error becomes a notification.
                            simgestion.nocompra_eliminar(ruta_dia.get(position).getCli_cod(),ruta_dia.get(position).getDia());
                            buscar(dia);
                        } catch (EventoExcepcion e) {
                            Utils.mostrarNotificacion(context, e.getMessage());
                        }
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }


    /**
     * Back always starts MenuActivity and closes this screen instead of returning to whatever
     * screen came before.
     */
    private void irAtras()
    {
        Intent i = new Intent(this, MenuActivity.class);
        startActivity(i);
        finish();
    }
    @Override
    public void onBackPressed()
    {
        irAtras();
    }
    /**
     * Closes the database opened in onStart.
     */
    protected void onDestroy() {
        super.onDestroy();
       simgestion.db_close();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the server choice dialog and, on confirm, sends all pending data through the four JSON
     * methods on a worker thread, then shows a grouped summary or the collected errors.
     */
    private void sincronizarPedidos(){
        Utils utils = new Utils();
        final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(context, "Envío de Pedidos", "", usuario);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The dialog is shown before its views and positive button are looked up, since an
        // AlertDialog builds its content and buttons only when shown.
        dialog.show();
        final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
        final EditText url = (EditText) dialog.findViewById(R.id.url_alternativa_preventa);
        final EditText puerto = (EditText) dialog.findViewById(R.id.puerto_preventa);

        // Choosing a saved server copies its URL and port into the editable fields, which the user
        // can still change before confirming.
        sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(position);

                url.setText(obj.getUrl().trim());
                puerto.setText(obj.getPuerto().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Setting the positive button's listener after show replaces the button's default dismiss,
        // so the code cancels the dialog itself.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                msg = "";

                dialog.cancel();
                // A missing user ends here with a dialog and no thread is started.
                if (usuario == null) {
                    Utils.showDialog(context, "Atención: Usuario no encontrado.");
                } else {

                    progressDialog = ProgressDialog.show(context, "Envio de Pedidos",
                            "Enviando datos pendientes, espere por favor... Verificando conectividad ", true);
                    // The user may cancel the progress dialog, which only hides it; the worker
                    // thread keeps running until all steps return.
                    progressDialog.setCancelable(true);

                    new Thread(new Runnable() {
                        public void run() {

                            // isWampUp receives only the URL text, and an empty result means the
                            // server answered; any other text skips every send and is shown in the
                            // final dialog.
                            excepcion = Utils.isWampUp(url.getText().toString().trim());
                            if (excepcion.length() <= 0) {
                                runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Verificando pedidos nuevos "));
                                excepcion = "";
                                try {
                                    // groupList holds group titles in display order and
                                    // listDataChild maps each title to its lines; all four send
                                    // methods append to this same pair.
                                    final List<String> groupList = new ArrayList<String>();
                                    final HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

                                    // Orders first, then new customers, no-purchase records and
                                    // payments. Each method returns its own error text, and a
                                    // non-empty total gets a blank line before the next text is
                                    // appended, so an order error followed by a customer error
                                    // shows as two paragraphs.
                                    excepcion = enviarPedidosJson(url.getText().toString().trim(), groupList, listDataChild);
                                    if (excepcion.length() > 0)
                                        excepcion = excepcion + "\n\n";

                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Verificando clientes nuevos "));
                                    excepcion = excepcion + enviarClientesJson(url.getText().toString().trim(), groupList, listDataChild);
                                    if (excepcion.length() > 0)
                                        excepcion = excepcion + "\n\n";

                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Verificando clientes no compra nuevos "));
                                    excepcion = excepcion + enviarNoCompraJson(url.getText().toString().trim(), groupList, listDataChild);
                                    if (excepcion.length() > 0)
                                        excepcion = excepcion + "\n\n";

                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Verificando cobros móviles nuevos "));
                                    excepcion = excepcion + enviarCobranzaJson(url.getText().toString().trim(), groupList, listDataChild);

                                    // The summary is built on the UI thread only after all four
                                    // sends have returned, so both lists are complete when read.
                                    progressDialog.cancel();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Any group at all, sent or unsent, shows the
                                            // expandable summary; with no groups the collected
                                            // error text is shown instead, and it is empty when
                                            // all four steps returned no error.
                                            if (listDataChild.size() > 0) {
                                                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PedidosActivity.this);
                                                builder.setTitle("Envío de datos finalizado");
                                                builder.setPositiveButton("Cerrar",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                final ExpandableListView myList = new ExpandableListView(PedidosActivity.this);
                                                ExpandableListAdapter listAdapter = new ExpandableListAdapter(PedidosActivity.this, groupList, listDataChild);
                                                myList.setAdapter(listAdapter);
                                                builder.setView(myList);
                                                AlertDialog dialog = builder.create();
                                                dialog.show();
                                            } else {
                                                Utils.showDialogMsg(context, "Error de Envío de Datos", "", excepcion);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any exception from the sends, runtime ones included, ends
                                    // the run and its trimmed message is shown in a dialog.
                                    excepcion = e.getMessage().trim();
                                    progressDialog.cancel();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Utils.showDialog(context, excepcion);
                                        }
                                    });
                                }
                            } else {
                                // The server check failed, so nothing was sent and the dialog adds
                                // the check's message after a fixed contact line.
                                progressDialog.cancel();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Utils.showDialogMsg(context, "Sin Acceso a Apache!", "Contáctese con Sistemas Ejemplo. \n\n" + excepcion);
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
     * Sends every payment in SIN TRANSFERIR state as JSON and sorts the server's answer into sent
     * and unsent groups. Returns an error text that is empty when reading, sending and parsing all
     * worked.
     */
    private String enviarCobranzaJson(String url, List<String> groupList, HashMap<String, List<String>> listDataChild) {
        String fallo = "";
        List<String> childListEnviados = new ArrayList<String>(0);
        List<String> childListNoEnviados = new ArrayList<String>(0);
        try {
            // Overwrites the shared group labels, so the titles and map keys added below are the
            // payment ones.
            grupoEnviados = "Cobranzas Enviadas";
            grupoNoEnviados = "Cobranzas No Enviadas";
            ArrayList<Cobranza> datos = simgestion.cobranza_buscar_todas(" and cobranza_estado like 'SIN TRANSFERIR'");
            Vector<Cobranza> lista = new Vector<Cobranza>();
            lista.addAll(datos);
            if (lista.size() > 0) {
                runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Enviando " + lista.size() + "  cobros."));
                // The reply is read as an object with a rows array holding one object per payment;
                // a null reply sets the no-response error text.
                JSONObject c = simgestion.enviarCobranzaJson(lista, usuario, url, false, context, progressDialog);
                if (c != null) {
                    try {
                        JSONArray jsonMainNode = c.optJSONArray("rows");
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            String idcobro = jsonChildNode.optString("cob_idcobranza");
                            String codigointerno = jsonChildNode.optString("cob_codinterno");
                            String cob_mov_cli_ide = jsonChildNode.optString("cob_mov_cli_ide");
                            String cob_mov_cli_apn = jsonChildNode.optString("cob_mov_cli_apn");
                            String importe = jsonChildNode.optString("cob_mov_imp");
                            String error = jsonChildNode.optString("error");
                            // Each line shows the internal code, the amount, the number the server
                            // assigned, and the customer id and name.
                            String hijo = "\t(" + codigointerno + ")  $" + importe + "\n\tNro Asignado: " + idcobro
                                    + "\n\t(" + cob_mov_cli_ide + ") " + cob_mov_cli_apn;
                            // An empty error field marks a payment as accepted, and it is then set
                            // to TRANSFERIDO locally. A failure of that update is ignored, so the
                            // payment stays pending and goes out again on the next send.
                            if (error.length() <= 0) {
                                childListEnviados.add(hijo);
                                listDataChild.put(grupoEnviados, childListEnviados);
                                try {
                                    simgestion.cobranza_actualizarEstado(codigointerno, cob_mov_cli_ide, "TRANSFERIDO");
                                } catch (EventoExcepcion e1) {
                                }
                            } else {
                                childListNoEnviados.add(hijo);
                                listDataChild.put(grupoNoEnviados, childListNoEnviados);
                            }
                        }
                    } catch (JSONException e) {
                        fallo = "Error al procesar respuesta de Cobros! " + e.getMessage();
                    }
                } else {
                    fallo = "No se ha recibido respuesta del Servidor!";
                }
            }
        } catch (EventoExcepcion e) {
            fallo = "Error al recuperar cobros: " + e.getMessage();
        }
        // Sin rechazos del servidor: se listan los cobros que siguen pendientes en el móvil.
        if (childListNoEnviados.size() <= 0) {
            // Example: three payments sent, all accepted, but the local update failed for one;
            // with no rejected lines that one is still SIN TRANSFERIR and is listed here as
            // unsent, while the other two appear in the sent group.
            try {
                ArrayList<Cobranza> datos = simgestion.cobranza_buscar_todas(" and cobranza_estado like 'SIN TRANSFERIR'");
                for (int i = 0; i < datos.size(); i++) {
                    String hijo = "\t(" + datos.get(i).getCob_codinterno() + ")  $" + datos.get(i).getCob_mov_imp()
                            + "\n\t(" + datos.get(i).getCob_mov_cli_ide() + ") " + datos.get(i).getCob_mov_cli_apn();
                    childListNoEnviados.add(hijo);
                }
                if (datos.size() > 0) {
                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                    groupList.add(grupoNoEnviados);
                }
            } catch (EventoExcepcion e) {
            }
        } else {
            // With rejections, the unsent group already holds the lines the server rejected, so
            // only its title is added.
            groupList.add(grupoNoEnviados);
        }
        // Unsent titles are added before sent ones, so for each kind of data the summary lists
        // problems first.
        if (childListEnviados.size() > 0)
            groupList.add(grupoEnviados);
        return fallo;
    }

    /**
     * Same flow as enviarCobranzaJson for no-purchase records in SIN TRANSFERIR state; accepted
     * records are found locally by customer, seller code and record date.
     */
    private String enviarNoCompraJson(String url, List<String> groupList, HashMap<String, List<String>> listDataChild) {
        String fallo = "";
        List<String> childListEnviados = new ArrayList<String>(0);
        List<String> childListNoEnviados = new ArrayList<String>(0);
        try {
            grupoEnviados = "Clientes No Compra Enviados ";
            grupoNoEnviados = "Clientes No Compra No Enviados ";
            ArrayList<NoCompra> datos = simgestion.clientenocompra_buscar(" and noc_estado like 'SIN TRANSFERIR'");
            Vector<NoCompra> lista = new Vector<NoCompra>();
            lista.addAll(datos);
            if (lista.size() > 0) {
                runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Enviando " + lista.size() + "  clientes no compra "));
                JSONObject c = simgestion.enviarNoCompraJson(lista, usuario, url, false, context, progressDialog);
                if (c != null) {
                    try {
                        JSONArray jsonMainNode = c.optJSONArray("rows");
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            String cli_cod = jsonChildNode.optString("noc_cli_ide");
                            String cli_apn = jsonChildNode.optString("cli_apn");
                            String fecha = jsonChildNode.optString("noc_fec");
                            String error = jsonChildNode.optString("error");
                            String hijo = "\t(" + cli_cod + ") " + cli_apn + "\n\t" + fecha;
                            // The seller code for the local update comes from the current user,
                            // not from the reply; an update failure is ignored and the record
                            // stays pending.
                            if (error.length() <= 0) {
                                String vendedor = usuario.getVen_cod().toString();
                                try {
                                    simgestion.clientenocompra_actualizarEstado(cli_cod, vendedor, fecha, "TRANSFERIDO");
                                } catch (EventoExcepcion e1) {
                                }
                                childListEnviados.add(hijo);
                                listDataChild.put(grupoEnviados, childListEnviados);
                            } else {
                                childListNoEnviados.add(hijo);
                                listDataChild.put(grupoNoEnviados, childListNoEnviados);
                            }
                        }
                    } catch (JSONException e) {
                        fallo = "Error al procesar respuesta de Clientes No Compra! " + e.getMessage();
                    }
                } else {
                    fallo = "No se ha recibido respuesta del Servidor!";
                }
            }
        } catch (EventoExcepcion e) {
            fallo = "Error al recuperar clientes no compra: " + e.getMessage();
        }
        // Sin rechazos del servidor: se listan los no compra que siguen pendientes en el móvil.
        if (childListNoEnviados.size() <= 0) {
            try {
                ArrayList<NoCompra> datos = simgestion.clientenocompra_buscar(" and noc_estado like 'SIN TRANSFERIR'");
                for (int i = 0; i < datos.size(); i++) {
                    // Pending lines show the reason from the local record, while lines built from
                    // the reply show the customer name.
                    String hijo = "\t(" + datos.get(i).getNoc_cli_ide() + ") " + datos.get(i).getNoc_motivo() + "\n\t"
                            + datos.get(i).getNoc_fec();
                    childListNoEnviados.add(hijo);
                }
                if (datos.size() > 0) {
                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                    groupList.add(grupoNoEnviados);
                }
            } catch (EventoExcepcion e) {
            }
        } else {
            groupList.add(grupoNoEnviados);
        }
        if (childListEnviados.size() > 0)
            groupList.add(grupoEnviados);
        return fallo;
    }

    /**
     * Same flow for orders in SIN TRANSFERIR state, with the shared FechaRuta passed to
     * pedidos_buscar along with the filter both when sending and when listing pending ones.
     */
    private String enviarPedidosJson(String url, List<String> groupList, HashMap<String, List<String>> listDataChild) {
        String fallo = "";
        List<String> childListEnviados = new ArrayList<String>(0);
        List<String> childListNoEnviados = new ArrayList<String>(0);
        try {
            grupoEnviados = "Pedidos Enviados ";
            grupoNoEnviados = "Pedidos No Enviados ";
            ArrayList<Pedido> datos = simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'", objFechaRuta);
            Vector<Pedido> lista = new Vector<Pedido>();
            lista.addAll(datos);
            if (lista.size() > 0) {
                runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Enviando " + lista.size() + "  pedidos "));
                JSONObject c = simgestion.enviarPedidosJson(lista, usuario, url, false, context, progressDialog);
                if (c != null) {
                    try {
                        JSONArray jsonMainNode = c.optJSONArray("rows");
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            String idpedido = jsonChildNode.optString("idpedido");
                            String codigointerno = jsonChildNode.optString("codigointerno");
                            String cliente = jsonChildNode.optString("cliente");
                            String error = jsonChildNode.optString("error");
                            // A line holds the number the server assigned and the local internal
                            // code.
                            String hijo = "\tNro: " + idpedido + " \n\t(" + codigointerno + ")";
                            if (error.length() <= 0) {
                                childListEnviados.add(hijo);
                                listDataChild.put(grupoEnviados, childListEnviados);
                                try {
                                    // On acceptance the local order is updated with the server
                                    // number, internal code, customer and state TRANSFERIDO; a
                                    // failure is ignored and the order then shows in the pending
                                    // list when nothing was rejected.
                                    simgestion.pedido_actualizar(idpedido, codigointerno, cliente, "TRANSFERIDO");
                                } catch (EventoExcepcion e1) {
                                }
                            } else {
                                childListNoEnviados.add(hijo);
                                listDataChild.put(grupoNoEnviados, childListNoEnviados);
                            }
                        }
                    } catch (JSONException e) {
                        fallo = "Error al procesar respuesta de Pedidos Nuevos! " + e.getMessage();
                    }
                } else {
                    fallo = "No se ha recibido respuesta del Servidor!";
                }
            }
        } catch (EventoExcepcion e) {
            fallo = "Error al recuperar pedidos nuevos: " + e.getMessage();
        }
        // Sin rechazos del servidor: se listan los pedidos que siguen pendientes en el móvil.
        if (childListNoEnviados.size() <= 0) {
            try {
                ArrayList<Pedido> datos = simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'", objFechaRuta);
                for (int i = 0; i < datos.size(); i++) {
                    String hijo = "\t(" + datos.get(i).getPed_cod() + ")";
                    childListNoEnviados.add(hijo);
                }
                if (datos.size() > 0) {
                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                    groupList.add(grupoNoEnviados);
                }
            } catch (EventoExcepcion e) {
            }
        } else {
            groupList.add(grupoNoEnviados);
        }
        if (childListEnviados.size() > 0)
            groupList.add(grupoEnviados);
        return fallo;
    }

    /**
     * Same flow for customers created on the device, which are found by a customer code of zero or
     * less.
     */
    private String enviarClientesJson(String url, List<String> groupList, HashMap<String, List<String>> listDataChild) {
        String fallo = "";
        List<String> childListEnviados = new ArrayList<String>(0);
        List<String> childListNoEnviados = new ArrayList<String>(0);
        try {
            grupoEnviados = "Clientes Enviados ";
            grupoNoEnviados = "Clientes No Enviados ";
            // The send takes every customer with code zero or less, while the pending list below
            // also limits them to the SIN TRANSFERIR, CREADO or MODIFICADO states.
            ArrayList<Cliente> datos = simgestion.cliente_buscar(" and cli_cod <= 0");
            Vector<Cliente> lista = new Vector<Cliente>();
            lista.addAll(datos);
            if (lista.size() > 0) {
                runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos pendientes, espere por favor... Enviando " + lista.size() + "  clientes "));
                JSONObject c = simgestion.enviarClientesJson(lista, usuario, url, false, context, progressDialog);
                if (c != null) {
                    try {
                        JSONArray jsonMainNode = c.optJSONArray("rows");
                        for (int i = 0; i < jsonMainNode.length(); i++) {
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                            String psv_codigo = jsonChildNode.optString("psv_codigo");
                            String psv_apn = jsonChildNode.optString("psv_apn");
                            String error = jsonChildNode.optString("error");
                            String hijo = "\t(" + psv_codigo + ") " + psv_apn;
                            if (error.length() <= 0) {
                                childListEnviados.add(hijo);
                                listDataChild.put(grupoEnviados, childListEnviados);
                                try {
                                    // Unlike the other three methods, a failed local update here
                                    // is reported in the returned text; only the last such failure
                                    // is kept because fallo is overwritten each time.
                                    simgestion.cliente_actualizar(psv_codigo, "TRANSFERIDO");
                                } catch (EventoExcepcion e2) {
                                    fallo = "Error al actualizar cliente en móvil: " + e2.getMessage();
                                }
                            } else {
                                childListNoEnviados.add(hijo);
                                listDataChild.put(grupoNoEnviados, childListNoEnviados);
                            }
                        }
                    } catch (JSONException e1) {
                        fallo = "Error al procesar respuesta de Clientes Nuevos!" + e1.getMessage();
                    }
                } else {
                    fallo = "No se ha recibido respuesta del Servidor!";
                }
            }
        } catch (EventoExcepcion e) {
            fallo = "Error al recuperar clientes nuevos: " + e.getMessage();
        }
        // Sin rechazos del servidor: se listan los clientes que siguen pendientes en el móvil.
        if (childListNoEnviados.size() <= 0) {
            try {
                ArrayList<Cliente> datos = simgestion.cliente_buscar(" and cli_cod <= 0 and (cli_estado = 'SIN TRANSFERIR' or cli_estado = 'CREADO' or cli_estado = 'MODIFICADO')");
                for (int i = 0; i < datos.size(); i++) {
                    String hijo = "\t(" + datos.get(i).getCli_cod() + ") " + datos.get(i).getCli_apn();
                    childListNoEnviados.add(hijo);
                }
                if (datos.size() > 0) {
                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                    groupList.add(grupoNoEnviados);
                }
            } catch (EventoExcepcion e) {
            }
        } else {
            groupList.add(grupoNoEnviados);
        }
        if (childListEnviados.size() > 0)
            groupList.add(grupoEnviados);
        return fallo;
    }

    private void sincronizarPedidos1(){
        Utils utils = new Utils();
        final AlertDialog dialog = utils.abrirDialogoSincronizacionPreventa(context, "Envío de Pedidos", "", usuario);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
        final Spinner sp_url = (Spinner) dialog.findViewById(R.id.sp_url_preventa);
        final EditText url = (EditText) dialog.findViewById(R.id.url_alternativa_preventa);
        final EditText puerto = (EditText) dialog.findViewById(R.id.puerto_preventa);

        sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(position);

                url.setText(obj.getUrl().trim());
                puerto.setText(obj.getPuerto().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                msg = "";
                String m_url = url.getText().toString().trim();

                dialog.cancel();
                String url = "http://" + m_url +":"+ puerto.getText().toString().trim() + "/";
                    if (usuario == null) {
                        Utils.showDialog(context, "Atención: Usuario no encontrado.");
                    } else {

                        // Stored in the url_sinc field, so each send below and later sends on this
                        // screen use the chosen address.
                        url_sinc = url;

                        progressDialog = ProgressDialog.show(context, "Sincronización",
                                "Enviando datos, espere por favor...", true);

                        new Thread(new Runnable() {
                            public void run() {

                                // Each block below starts with fresh child lists and its own group
                                // labels, then adds its titles to groupList once it finishes.
                                List<String> groupList = new ArrayList<String>();
                                HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();

                                List<String> childListEnviados = new ArrayList<String>(0);
                                List<String> childListNoEnviados = new ArrayList<String>(0);
                                try {

                                    ArrayList<Cliente> datos = simgestion.cliente_buscar(" and cli_cod <= 0");

                                    if (datos.size() > 0) {
                                        grupoEnviados = "Clientes Enviados ";
                                        grupoNoEnviados = "Clientes No Enviados ";

                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...Clientes Nuevos"));

                                        // An empty reply means all customers were accepted.
                                        // Otherwise the reply is records split on #, each with
                                        // fields split on &: code, server id, name, error code
                                        // and, when that code is negative, an error description.
                                        String rtado = simgestion.enviarClientes(datos, usuario, url_sinc, context, progressDialog);
                                        if (rtado.length() <= 0) {
                                            msg = "Envio finalizado satisfactoriamente.";
                                        } else {
                                            String[] textos = rtado.toString().trim().split("#");
                                            boolean lpaso = false;
                                            String detalles = "";
                                            for (int j = 0; j < textos.length; j++) {

                                                String texto = textos[j];
                                                String[] campos = texto.split("&");
                                                String codigo = campos[0].trim();
                                                String ide = campos[1].trim();
                                                String denominacion = campos[2].trim();
                                                String error = campos[3].trim();

                                                // Example: a record whose error code field is -1
                                                // sends the customer to the unsent group with its
                                                // description; an error code of 0 or more counts as
                                                // sent and the customer is marked TRANSFERIDO.
                                                if (Utils.aEntero(error) < 0) {
                                                    //el error correspondía al envío del cliente.
                                                    lpaso = true;
                                                    String error_des = campos[4].trim();
                                                    detalles += "\n" + codigo + "- " + denominacion + ": " + error_des;
                                                    String hijo = codigo + "- " + denominacion + " \n" + error_des;
                                                    childListNoEnviados.add(hijo);
                                                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes: FALLO"));
                                                } else {
                                                    //envió correctamente.
                                                    String hijo = codigo + "- " + denominacion + "   Id: " + ide;
                                                    childListEnviados.add(hijo);
                                                    listDataChild.put(grupoEnviados, childListEnviados);
                                                    try {
                                                        simgestion.cliente_actualizar(codigo, "TRANSFERIDO");
                                                    } catch (EventoExcepcion e1) {
                                                        detalles += "\n" + codigo + "- " + denominacion + ": " + e1.getMessage();
                                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes: FALLO "));
                                                    }
                                                }
                                            }
                                            // msg only describes the last block that sets it,
                                            // since each block overwrites it.
                                            if (!lpaso)
                                                msg = "Envio finalizado satisfactoriamente.";
                                            else
                                                msg = "Algunos clientes no han sido enviados." + detalles;
                                        }
                                    }

                                } catch (EventoExcepcion e) {
                                    // A read or send failure adds one line with its message to the
                                    // unsent customer group.
                                    e.printStackTrace();
                                    grupoEnviados = "Clientes Enviados ";
                                    grupoNoEnviados = "Clientes No Enviados ";
                                    msg = "Error en el envio de clientes nuevos. " + e.getMessage();
                                    childListNoEnviados.add(msg);
                                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                    msg = e.getMessage();
                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nClientes Nuevos: FALLO"));
                                }
                                if (childListNoEnviados.size() > 0 )
                                groupList.add(grupoNoEnviados);
                                if (childListEnviados.size() > 0 )
                                groupList.add(grupoEnviados);

                                //enviar pedidos y actualizar estado.
                                grupoEnviados = "Pedidos Enviados ";
                                grupoNoEnviados = "Pedidos No Enviados ";

                                childListEnviados = new ArrayList<String>(0);
                                childListNoEnviados = new ArrayList<String>(0);
                                try {

                                    ArrayList<Pedido> datos = simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'", objFechaRuta);

                                    // Orders are retried while any remain SIN TRANSFERIR and the
                                    // retry count is 6 or less.
                                    boolean PENDIENTES_ENVIO = (datos.size() > 0)?true:false;
                                    boolean error_envio=false;
                                    int reintentos=0;

                                    if (datos.size() > 0) {
                                        grupoEnviados = "Pedidos Enviados ";
                                        grupoNoEnviados = "Pedidos No Enviados ";
                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...Pedidos"));
                                    }

                                    // Each pass sends the current pending orders and then reloads
                                    // them, so accepted orders drop out of the next pass.
                                    while(PENDIENTES_ENVIO && error_envio==false) {

                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...Pedidos\nIntento " + (reintentos+1) + " de 6 "));

                                        try {
                                            String rtado = simgestion.enviarPedidos(datos, usuario, url_sinc, context, progressDialog, "Enviando datos, espere por favor...Pedidos\nIntento " + (reintentos+1) + " de 6 ");
                                            if (rtado.length() <= 0) {
                                                msg = "Envio finalizado satisfactoriamente.";
                                            } else {
                                                String[] textos = rtado.toString().trim().split("#");
                                                boolean lpaso = false;
                                                String detalles = "";
                                                for (int j = 0; j < textos.length; j++) {

                                                    String texto = textos[j];
                                                    String[] campos = texto.split("&");

                                                    // Order records need at least five fields: order
                                                    // code, server id, customer id, customer date and
                                                    // error code; shorter records are skipped.
                                                    if (campos.length >= 5) {
                                                        String codPedido = campos[0].trim();
                                                        String idPedido = campos[1].trim();
                                                        String idCliente = campos[2].trim();
                                                        String fechaCliente = campos[3].trim();
                                                        String error = campos[4].trim();

                                                        if (Utils.aEntero(error) < 0) {
                                                            //el error correspondía al envío del pedido.
                                                            lpaso = true;
                                                            // The detail text shown for a rejected order is the
                                                            // error code field itself.
                                                            String error_des = campos[4].trim();
                                                            detalles += "\n" + codPedido + ": " + error_des;
                                                            String hijo = codPedido + "\nNro. Asignado: " + idPedido + "\nDetalles: " + error_des;

                                                            // Rejected lines are collected only on the first
                                                            // pass so later passes do not repeat them.
                                                            if(reintentos<=0) {
                                                                childListNoEnviados.add(hijo);
                                                                listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                                            }
                                                            // Example with one order always rejected: each pass
                                                            // adds one here and one after the loop, giving 2, 4,
                                                            // 6 and 8, so the fourth pass ends the loop. A
                                                            // thrown error adds only one per pass, allowing
                                                            // seven passes.
                                                            reintentos++;
                                                            runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nPedido " + codPedido + " FALLO "));

                                                        } else {
                                                            //envió correctamente.
                                                            //actualizar pedidos.
                                                            String hijo = codPedido + "\nNro. Asignado: " + idPedido;
                                                            childListEnviados.add(hijo);
                                                            listDataChild.put(grupoEnviados, childListEnviados);
                                                            try {
                                                                // A customer id of zero or less marks a customer
                                                                // created on the device; once its order is accepted,
                                                                // that local customer is deleted by id and date.
                                                                simgestion.pedido_actualizar(idPedido, codPedido, idCliente, "TRANSFERIDO");
                                                                //eliminar el cliente nuevo local.
                                                                if(Integer.parseInt(idCliente)<=0)
                                                                    simgestion.cliente_eliminar(idCliente, fechaCliente);
                                                            } catch (EventoExcepcion e1) {
                                                                detalles += "\n" + codPedido + ": " + e1.getMessage();
                                                                runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Pedidos: FALLO "));
                                                            }
                                                        }
                                                    }
                                                }
                                                if (!lpaso) {
                                                    msg = "Envio finalizado satisfactoriamente.";
                                                }
                                                else
                                                {
                                                    reintentos++;
                                                    msg = "Algunos pedidos no han sido enviados." + detalles;
                                                }
                                            }
                                        } catch (EventoExcepcion e1) {
                                            e1.printStackTrace();
                                            if (reintentos <= 0) {
                                                grupoEnviados = "Pedidos Enviados ";
                                                grupoNoEnviados = "Pedidos No Enviados ";
                                                msg = "Error en el envio de pedidos nuevos. " + e1.getMessage();
                                                childListNoEnviados.add(msg);
                                                listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                            }
                                            reintentos++;
                                            runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nPedidos Nuevos: FALLO - Reintento: " + reintentos));
                                        }

                                        //reloadear pedidos:
                                        datos = simgestion.pedidos_buscar(" and ped_estado = 'SIN TRANSFERIR'", objFechaRuta);
                                        // The reload after each pass sets both loop flags: nothing
                                        // pending, or a retry count above 6, ends the loop.
                                        PENDIENTES_ENVIO = (datos.size() > 0)?true:false;
                                        error_envio = (datos.size() <= 0 || reintentos>6 )?true:false;
                                    }
                                } catch (EventoExcepcion e) {
                                    e.printStackTrace();
                                    grupoEnviados = "Pedidos Enviados ";
                                    grupoNoEnviados = "Pedidos No Enviados ";
                                    msg = "Error en el envio de pedidos nuevos. " + e.getMessage();
                                    childListNoEnviados.add(msg);
                                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nPedidos Nuevos: FALLO"));
                                }

                                if (childListNoEnviados.size() > 0)
                                groupList.add(grupoNoEnviados);
                                if (childListEnviados.size() > 0)
                                groupList.add(grupoEnviados);
                                //enviar cobranzas y actualizar estado.
                                if (usuario.getUsr_ing_cob().trim().equalsIgnoreCase("S")) {
                                    // Run only when the user's payment flag is S; otherwise no
                                    // payment block is added.
                                    grupoEnviados = "Cobros Enviados ";
                                    grupoNoEnviados = "Cobros No Enviados ";

                                    childListEnviados = new ArrayList<String>(0);
                                    childListNoEnviados = new ArrayList<String>(0);
                                    try {
                                        ArrayList<Cobranza> datos_cob = simgestion.cobranza_buscar_todas(" and cobranza_estado like 'SIN TRANSFERIR'");
                                        if (datos_cob.size() > 0) {
                                            grupoEnviados = "Cobros Enviados ";
                                            grupoNoEnviados = "Cobros No Enviados ";
                                            runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...Cobranzas"));

                                            // Payment records carry code, server id and customer
                                            // in their first three fields.
                                            String rtado = simgestion.enviarCobranza(datos_cob, usuario, url_sinc, context, progressDialog);
                                            if (rtado.length() <= 0) {
                                                msg = "Envio finalizado satisfactoriamente.";
                                            } else {
                                                String[] textos = rtado.toString().trim().split("#");
                                                boolean lpaso = false;
                                                String detalles = "";
                                                for (int j = 0; j < textos.length; j++) {

                                                    String texto = textos[j];
                                                    String[] campos = texto.split("&");

                                                    // Underscores in the returned code become colons
                                                    // before it is shown and used for the local update.
                                                    String codigo = campos[0].trim().replaceAll("_",":");
                                                    String id = campos[1].trim();
                                                    String cliente = campos[2].trim();

                                                    // Here a server id of zero or less, not an error
                                                    // field, marks a rejected payment, and its line has
                                                    // an empty details part.
                                                    if (Utils.aEntero(id) <= 0) {
                                                        //el error correspondía al envío de la cobranza.
                                                        lpaso = true;
                                                        detalles += "\n" + codigo;
                                                        String hijo = codigo + "\nNro. Asignado: " + id + "\nDetalles: ";
                                                        childListNoEnviados.add(hijo);
                                                        listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Cobranza: FALLO"));

                                                    } else {
                                                        //envió correctamente.
                                                        //actualizar cobranzas.
                                                        String hijo = codigo + "\nNro. Asignado: " + id;
                                                        childListEnviados.add(hijo);
                                                        listDataChild.put(grupoEnviados, childListEnviados);
                                                        try {
                                                            simgestion.cobranza_actualizarEstado(codigo, cliente, "TRANSFERIDO");
                                                        } catch (EventoExcepcion e1) {
                                                            detalles += "\n" + codigo + ": " + e1.getMessage();
                                                            runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Cobranzas: FALLO "));
                                                        }
                                                    }
                                                }
                                                if (!lpaso)
                                                    msg = "Envio finalizado satisfactoriamente.";
                                                else
                                                    msg = "Algunas cobranzas no han sido enviadas." + detalles;
                                            }
                                        }
                                    } catch (EventoExcepcion e) {
                                        e.printStackTrace();
                                        grupoEnviados = "Cobros Enviados ";
                                        grupoNoEnviados = "Cobros No Enviados ";
                                        msg = "Error en el envio de cobros nuevos. " + e.getMessage();
                                        childListNoEnviados.add(msg);
                                        listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nCobros nuevos: FALLO"));
                                    }

                                    if (childListNoEnviados.size() > 0)
                                    groupList.add(grupoNoEnviados);
                                    if (childListEnviados.size() > 0)
                                    groupList.add(grupoEnviados);

                                } //fin cobranzas.
                                //enviar nuevos clientes no compra y actualizar estado.
                                grupoEnviados = "Clientes No Compra Enviados ";
                                grupoNoEnviados = "Clientes No Compra No Enviados ";
                                childListEnviados = new ArrayList<String>(0);
                                childListNoEnviados = new ArrayList<String>(0);
                                try {
                                    ArrayList<NoCompra> datos = simgestion.clientenocompra_buscar(" and noc_estado like 'SIN TRANSFERIR'");
                                    if (datos.size() > 0) {
                                        grupoEnviados = "Clientes No Compra Enviados ";
                                        grupoNoEnviados = "Clientes No Compra No Enviados ";
                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...Clientes No Compra"));

                                        String rtado = simgestion.enviarNoCompra(datos, usuario, url_sinc, context, progressDialog);
                                        if (rtado.length() <= 0) {
                                            msg = "Envio finalizado satisfactoriamente.";
                                        } else {
                                            String[] textos = rtado.toString().trim().split("#");
                                            boolean lpaso = false;
                                            String detalles = "";
                                            for (int j = 0; j < textos.length; j++) {

                                                String texto = textos[j];
                                                // No-purchase records carry customer, seller, date,
                                                // an unread fourth field, an error code and, when
                                                // that code is negative, a description as the sixth
                                                // field.
                                                String[] campos = texto.split("&");
                                                String cliente = campos[0].trim();
                                                String vendedor = campos[1].trim();
                                                String fecha = campos[2].trim();
                                                String error = campos[4].trim();

                                                if (Utils.aEntero(error) < 0) {
                                                    //el error correspondía al envío del no compra.
                                                    lpaso = true;
                                                    String error_des = campos[5].trim();
                                                    detalles += "\n" + cliente + "-" + vendedor + "-" + fecha + ": " + error_des;
                                                    String hijo = "Cli: " + cliente + "   Vend: " + vendedor + "\nFecha: " + fecha+ "\nDetalles:" +error_des;
                                                    childListNoEnviados.add(hijo);
                                                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Clientes No Compra: FALLO"));
                                                } else {
                                                    //envió correctamente.
                                                    //actualizar no compra.
                                                    String hijo = "Cli: " + cliente + "   Vend: " + vendedor + "\nFecha: " + fecha;
                                                    childListEnviados.add(hijo);
                                                    listDataChild.put(grupoEnviados, childListEnviados);
                                                    try {
                                                        // Marks the record TRANSFERIDO using the seller from
                                                        // the reply.
                                                        simgestion.clientenocompra_actualizarEstado(cliente, vendedor, fecha, "TRANSFERIDO");
                                                    } catch (EventoExcepcion e1) {
                                                        detalles += "\n" + cliente + "-" + vendedor + "-" + fecha + ": " + e1.getMessage();
                                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nActualizando estado de Cobranzas: FALLO "));
                                                    }
                                                }
                                            } //fin for
                                            if (!lpaso)
                                                msg = "Envio finalizado satisfactoriamente.";
                                            else
                                                msg = "Algunos clientes no compra no han sido enviadas." + detalles;
                                        }
                                    }
                                } catch (EventoExcepcion e) {
                                    e.printStackTrace();
                                    grupoEnviados = "Clientes No Compra Enviados ";
                                    grupoNoEnviados = "Clientes No Compra No Enviados ";
                                    msg = "Error en el envio de Clientes No Compra nuevos. " + e.getMessage();
                                    childListNoEnviados.add(msg);
                                    listDataChild.put(grupoNoEnviados, childListNoEnviados);
                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Enviando datos, espere por favor...\nClientes No Compra: FALLO"));
                                }

                                if (childListNoEnviados.size() > 0)
                                groupList.add(grupoNoEnviados);
                                if (childListEnviados.size() > 0)
                                groupList.add(grupoEnviados);

                                // Any collected group shows the expandable summary; with none, a
                                // message reports that nothing was sent.
                                progressDialog.cancel();
                                if(listDataChild.size()>0) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PedidosActivity.this);
                                            builder.setTitle("Envío de datos finalizado");
                                            builder.setPositiveButton("Cerrar",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog,
                                                                            int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                            final ExpandableListView myList = new ExpandableListView(PedidosActivity.this);
                                            ExpandableListAdapter listAdapter = new ExpandableListAdapter(PedidosActivity.this, groupList, listDataChild);
                                            myList.setAdapter(listAdapter);
                                            builder.setView(myList);
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                        }
                                    });

                            }else{
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                                Utils.showDialogMsg(context, "Error de Envío de Datos", "Envio finalizado: 0 pedidos enviados.");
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
     * Keeps the newest fix for new orders and the GPS button, and logs its coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        Log.d(ContentValues.TAG, "onLocationChanged: " + location.getLatitude() + ", " + location.getLongitude());
    }

    /**
     * Starts updates once connected if either location permission is held; otherwise asks for fine
     * location and waits for onRequestPermissionsResult.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }
    /**
     * When the fine-location request from onConnected is granted and the client is still
     * connected, updates start; a SecurityException is shown as a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION:
                  if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                        } catch (SecurityException e) {
                            Toast.makeText(context, "SecurityException:\n" + e.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Suspension and failure are only reported as toasts; no reconnect is tried here, and the next
     * onResume connects again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(context, "Conexion suspendida: " + i, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(context, "Error de conexion: " + connectionResult.toString(), Toast.LENGTH_SHORT).show();
    }

}
