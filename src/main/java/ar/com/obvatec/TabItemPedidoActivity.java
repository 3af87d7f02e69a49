/*
 * Runs the line-entry tab of an order. The user enters an article code, barcode or description,
 * and DataBaseInterface looks up the article, its stock and the client's price. The line is then
 * checked against the Usuario flags, saved to the order, and the totals are reloaded. Finalizing
 * opens a dialog that sets delivery days, sale condition and fiscal numbering, then either prints
 * over Bluetooth or moves on to collection. Off-layout TextViews carry article values between
 * methods. The parent must be a NuevoPedidoActivity, which supplies the order code and whether the
 * order is new.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Articulo;
import ar.com.obvatec.clases.CondicionVenta;
import ar.com.obvatec.clases.DispositivoBt;
import ar.com.obvatec.clases.MotivoSinCargo;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.TipoImpresion;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.UltimaCompra;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.impresoras.EpsonTicket;
import ar.com.obvatec.clases.impresoras.Impresion;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Most state is rebuilt in onStart rather than onCreate. Each return to this tab rebinds the
 * controls, reloads the user, re-reads the order and puts focus back on the code field.
 */
public class TabItemPedidoActivity extends Activity {

    /**
     * Handed to EpsonTicket as its timeout and read back through p.getTimeout() when the ticket
     * data is sent to the printer.
     */
    static final int SEND_TIMEOUT = 10000;

    /**
     * Built in code, not found in the layout. It holds the loaded order's id as text, and
     * guardaArticulo reads it back as the new line's order id, so buscar must have filled it
     * before a line is added.
     */
    private TextView tv_ped_id;
    private TextView tv_items_tot;
    private EditText et_can_art_x_kg;
    private TextView tv_imp_tot;
    private TextView tv_stock;
    private TextView tv_stock_ini;
    private TextView tv_stock_vtas;
    private TextView tv_fec_sinc;
    /**
     * Off-layout holder for the current article's unit price. The bulk checkbox listener copies it
     * into et_art_pre when bulk entry is switched off.
     */
    private TextView tv_art_pre_uni;
    /**
     * Off-layout holder for the current article's bulk price. The bulk checkbox listener copies it
     * into et_art_pre when bulk entry is switched on.
     */
    private TextView tv_art_pre_bul;
    private TextView tv_art_pre_dto;
    /**
     * Off-layout holder for the article's variable units-per-bulk value. Any value above zero
     * switches the entry hints to Kilogramos and Uni, and makes validaCampos require a whole
     * number in et_can_art_x_kg.
     */
    private TextView tv_can_art_x_kg;
    private TextView tv_unidades;
    private TextView tv_art_uni_x_bul;
    private TextView tv_art_dto_max;
    private TextView tv_env_cod;
    /**
     * Off-layout holder for the client's price list code. It is passed to precios_buscar and
     * pedido_insertarDetalleMultiple, and is quoted in the no-price messages.
     */
    private TextView tv_lpr_cod;
    /**
     * Holds the current article's flag for free units. Every check that enables et_sin_car
     * compares its trimmed text with S, so clearing it to empty leaves that field disabled.
     */
    private TextView tv_art_permite_sincargo;

    private EditText et_art_cod;
    private EditText et_art_des;
    private EditText et_art_pre;
    private EditText et_art_dto;
    private EditText et_can_art;
    private EditText et_sin_car;
    /**
     * Created in code rather than taken from the layout. Its text becomes the returned count of
     * the saved line, and the focus chain can move to it when the user has the returns flag.
     */
    private EditText et_devueltos;
    private Button btnPedidoAgregar;
    private Button btnPedidoOkArt;
    private Button btnPedidoBuscarArt;
    private Button btnPedidoLimpiar;
    private Button btnPedidoCalcularDto;
    private Spinner spMotivos;
    private CheckBox chk_bultos;
    private Usuario usuario;
    private Context context;
    private DataBaseInterface simgestion;
    private Pedido pedido;
    private Ruta ruta;
    /**
     * Error text for the UI-thread runnables posted from background threads. Those anonymous
     * runnables read this field when they run, instead of a local they would have to capture.
     */
    private String excepcion = "";
    /**
     * SQL fragment of the last order lookup. finalizarPedido reuses it for the total, units and
     * bulks, so it must match the order currently loaded.
     */
    private String filtro = "";
    private String fecha_ruta = "";
    private String url_sinc = "";
    /**
     * Progress dialog shown by recuperaRenglon while the order is re-read on a background thread.
     */
    private ProgressDialog dialog;
    /**
     * Progress dialog shown during printing. The print routines cancel it on both success and
     * failure.
     */
    private ProgressDialog progressDialog;
    private View.OnClickListener manejaClickListener = new EventoClick();
    private View.OnKeyListener manejaKeyListener = new EventoKey();
    private TextView.OnEditorActionListener manejaEditorListener = new EventoEditor();

    /**
     * Lines of the loaded order. Its size is shown as the Items counter after every lookup.
     */
    private ArrayList<RenglonPedido> lista = new ArrayList<RenglonPedido>();
    private ArrayList<RenglonEnvases> listaEnvases = new ArrayList<RenglonEnvases>();
    /**
     * Article chosen in the picker, applied once by buscar and then set back to null. When several
     * codes were chosen it is a VARIOS placeholder whose description holds the comma-separated
     * codes.
     */
    private Articulo result_art = null;
    /**
     * Code of the order being edited. It is empty when no order exists yet, which decides whether
     * limpiarDatos clears the search history and whether adding lines is allowed on reprint.
     */
    private String ped_cod_tmp;
    private boolean desdeCobros;
    private Spinner sp_impresoras;
    private Spinner sp_tipo_impresion;
    private Spinner sp_hoja;
    private TextView tv_copias_impresas;
    private Integer copias;
    /**
     * True when the parent reports a new order. It picks the fiscal number source, whether the
     * close date is set and the default discount.
     */
    private boolean esAlta;
    /**
     * Read from the intent. When true, adding lines needs an order code, the manual-budget box is
     * locked and the fiscal number can be incremented once.
     */
    private boolean ped_re_imprime;
    /**
     * True when any article has containers configured. guardaArticulo asks for container rows only
     * when this is set and the seller type qualifies.
     */
    boolean tieneEnvases;
    private Spinner spTipoImpresion;

    List<UltimaCompra> LA = new ArrayList<UltimaCompra>();

    //bluetooth
    private ArrayList<DispositivoBt> listaImpresoras = new ArrayList<DispositivoBt>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ruta and fecha_ruta come from the intent, while the order code and the new-order flag
        // come from the parent. Both casts fail if the activity is not hosted by
        // NuevoPedidoActivity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_item_pedido);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //recuperar datos envidos por tab activity
        Intent intent = getIntent();
        ruta = (Ruta) intent.getSerializableExtra("ruta");
        fecha_ruta = intent.getStringExtra("fecha_ruta");
        ped_cod_tmp = ((NuevoPedidoActivity) getParent())
                .getPed_cod_tmp();
        esAlta = ((NuevoPedidoActivity) getParent())
                .getEsAlta();
        ped_re_imprime = intent.getBooleanExtra("ped_re_imprime", false);

        context = this;
        simgestion = new DataBaseInterface(context);
        // Opens a connection that onStart replaces with a fresh one and onDestroy finally closes.
        simgestion.db_open();
        try {
            // The empty string is passed as the filter. On failure only a dialog is shown, and
            // onStart repeats the lookup anyway.
            usuario = simgestion.usuario_buscar("");
        } catch (EventoExcepcion e) {
            Utils.showDialog(context, "Error al recuperar usuario.");
        }
        //verificar si posee articulos con envases configurados.
        tieneEnvases = false;
        try {
            // Stays false if the check fails, which turns off container generation in
            // guardaArticulo for this session.
            tieneEnvases = simgestion.articulo_tieneEnvases();
        } catch (EventoExcepcion e) {
            Utils.showDialog(context, "Error al verificar envases de articulos.");
        }
    }//onCreate

    @Override
    protected void onStart() {
        // Set to 1 when no user is found, so the route warning below is shown in that case as well
        // as for a null route.
        int fallo = 0;

        // The lists and the connection are rebuilt on every start, so data written by other
        // screens while this one was stopped is read again.
        lista = new ArrayList<RenglonPedido>();
        listaEnvases = new ArrayList<RenglonEnvases>();
        simgestion.db_close();
        simgestion = new DataBaseInterface(context);
        simgestion.db_open();
        // The controls must be bound before listeners are attached and before limpiarDatos writes
        // to them. Otherwise these calls would act on null fields.
        inicializaControles();
        agregaListeners();
        limpiarDatos();
        //----
        excepcion = "";
        filtro = "";
        tv_items_tot.setText("Items: 0");
        tv_imp_tot.setText("Total $: 0.00");
        tv_art_pre_dto.setText("0.00");

        // Seeds the price list from the route. buscar later replaces it with the order's own list
        // when an order is found.
        tv_lpr_cod.setText(ruta.getCli_lpr_cod() + "");
        try {
            usuario = this.simgestion.usuario_buscar("");
            if (usuario == null) {
                fallo = 1;
                Utils.showDialog(context, "Atención: Usuario no encontrado.");
            } else {
                url_sinc = usuario.getUrl_primaria();
                // Bulk entry is enabled for flag S or U, but only S starts it checked. Flag U
                // gives an enabled, unchecked box, and N a disabled, unchecked one.
                chk_bultos.setEnabled(usuario.getUsr_ing_bul().equalsIgnoreCase("S")
                        || usuario.getUsr_ing_bul().equalsIgnoreCase("U"));
                chk_bultos.setChecked(usuario.getUsr_ing_bul().equalsIgnoreCase("S"));
                et_sin_car.setText("0");
                // Disabled when bulk is allowed and checked. Otherwise it is enabled only if the
                // free-units flag is not N and the article allows free units. limpiarDatos has
                // just cleared that article flag, so this starts disabled.
                et_sin_car.setEnabled((usuario.getUsr_ing_bul().equalsIgnoreCase("S")
                        || usuario.getUsr_ing_bul().equalsIgnoreCase("U")) && chk_bultos.isChecked() ? false
                        : !usuario.getUsr_ing_sincargo().trim().equalsIgnoreCase(
                        "N") ? tv_art_permite_sincargo.getText().toString()
                        .trim().equalsIgnoreCase("S") ? true : false : false);
                // The price can be typed over only when the user's price-change flag is S.
                et_art_pre.setEnabled(usuario.getUsr_chg_prec().equalsIgnoreCase("S"));
                // Keeps the field disabled if limpiarLinea disabled it under the P discount rule,
                // even when the user may enter discounts.
                et_art_dto.setEnabled(usuario.getUsr_ing_dto().equalsIgnoreCase("S") && et_art_dto.isEnabled());
            }
            // The route warning is only a notification, and the screen carries on with whatever
            // data was loaded.
            if (fallo == 1 || ruta == null) {
                Utils.mostrarNotificacion(context, "Informacion de Ruta no encontrada.");
            }
            // Recomputes the line when bulk entry is toggled. Nothing changes while no article
            // code is entered, apart from the free-units field at the end.
            chk_bultos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Switching to bulk copies the bulk price and resets free units to 0. For
                    // example, a bulk price of 120 with a 10 discount gives 120 - 120*10/100 =
                    // 108.0 as the discounted price.
                    if (isChecked
                            && !et_art_cod.getText().toString()
                            .contentEquals("")) {
                        et_sin_car.setText("0");
                        et_sin_car.setEnabled(false);
                        et_art_pre.setText(tv_art_pre_bul.getText().toString()
                                .trim());
                        et_sin_car.setText("0");
                        Double artPreDto = 0.0;
                        artPreDto = Utils.aDouble(tv_art_pre_bul.getText().toString().trim()) - Utils
                                .aDouble(tv_art_pre_bul.getText().toString().trim())
                                * Utils.aDouble(et_art_dto.getText().toString().trim()) / 100;
                        tv_art_pre_dto.setText(Utils.redondear(artPreDto, 2)+"");
                    }
                    // Switching back to units copies the unit price and re-derives the discounted
                    // price the same way, so a unit price of 10 with 10 off shows 9.0.
                    if (!isChecked
                            && !et_art_cod.getText().toString()
                            .contentEquals("")) {
                        et_sin_car.setText("0");
                        et_sin_car.setEnabled(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") ? false : tv_art_permite_sincargo
                                .getText().toString().trim()
                                .equalsIgnoreCase("S") ? true : false);
                        et_art_pre.setText(tv_art_pre_uni.getText().toString()
                                .trim());
                        Double artPreDto = 0.0;
                        artPreDto = Utils.aDouble(tv_art_pre_uni.getText().toString().trim()) - Utils
                                .aDouble(tv_art_pre_uni.getText().toString().trim())
                                * Utils.aDouble(et_art_dto.getText().toString().trim()) / 100;
                        tv_art_pre_dto.setText(Utils.redondear(artPreDto, 2)+"");
                    }
                    // Runs on every toggle and decides the final state. Checked disables free
                    // units, and unchecked enables them only when the article allows them.
                    et_sin_car.setEnabled(isChecked ? false : tv_art_permite_sincargo
                            .getText().toString().trim()
                            .equalsIgnoreCase("S") ? true : false);
                }// onCheckedChanged
            });

            //Recupero pedido del cliente
            buscar(" and ped_cod = '" + ped_cod_tmp.toString().trim()
                    + "' and ped_cli_cod = " + ruta.getCli_cod());
            // On a reprint, lines can be added only when an order code exists. Outside reprints
            // the add button is always enabled.
            btnPedidoAgregar.setEnabled(ped_re_imprime ? (ped_cod_tmp.equalsIgnoreCase("") ? false : true) : true);
        } catch (EventoExcepcion e) {
            // Only the user lookup throws to here. The dialog cannot be dismissed any other way,
            // so Close always leaves through irAtras.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Error");
            builder.setMessage(e.getMessage());
            builder.setPositiveButton("Cerrar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            irAtras();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
        // Puts focus and the keyboard on the code field once all data is loaded.
        enfoque();
        super.onStart();
    }//onStart

    //inicializacion de controles
    private void inicializaControles() {
        //inicializo los txt
        tv_art_permite_sincargo = new TextView(context);
        // These holders are built in code and never added to the layout, so they carry values
        // between methods without being shown. The unit and bulk prices start at 0.00 so discount
        // math has a number before the first lookup.
        tv_art_permite_sincargo.setText("");
        tv_env_cod = new TextView(context);
        tv_can_art_x_kg = new TextView(context);
        tv_can_art_x_kg.setText("");
        tv_lpr_cod = new TextView(context);
        tv_lpr_cod.setText("");
        tv_art_pre_uni = new TextView(context);
        tv_art_pre_uni.setText("0.00");
        tv_art_pre_bul = new TextView(context);
        tv_art_pre_bul.setText("0.00");
        tv_items_tot = (TextView) findViewById(R.id.tv_items_tot);
        tv_imp_tot = (TextView) findViewById(R.id.tv_imp_tot);
        tv_ped_id = new TextView(context);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_stock_ini = (TextView) findViewById(R.id.tv_stock_ini);
        tv_stock_vtas = (TextView) findViewById(R.id.tv_stock_vtas);
        tv_fec_sinc = (TextView) findViewById(R.id.tv_fec_sinc);
        tv_art_uni_x_bul = (TextView) findViewById(R.id.tv_art_uni_x_bul);
        tv_art_dto_max = (TextView) findViewById(R.id.tv_art_dto_max);
        tv_unidades = (TextView) findViewById(R.id.tv_unidades);
        tv_art_pre_dto = (TextView) findViewById(R.id.tv_art_pre_dto);
        //inicializo los et
        et_art_cod = (EditText) findViewById(R.id.et_art_cod);
        // Barcodes that contain letters need a text keyboard. Otherwise a numeric one keeps code
        // entry to digits.
        if (simgestion.articulo_cod_barras_tieneLetras()) {
            et_art_cod.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            et_art_cod.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        et_art_des = (EditText) findViewById(R.id.et_art_des);
        et_art_pre = (EditText) findViewById(R.id.et_art_pre);
        et_art_dto = (EditText) findViewById(R.id.et_art_dto);
        et_can_art = (EditText) findViewById(R.id.et_can_art);
        et_sin_car = (EditText) findViewById(R.id.et_sin_car);
        // Not found in the layout, so returned units are kept in an off-screen field that the
        // focus chain can still reach.
        et_devueltos = new EditText(context);
        et_can_art_x_kg = (EditText) findViewById(R.id.et_can_art_x_kg);
        chk_bultos = (CheckBox) findViewById(R.id.chk_bultos);
        spMotivos = (Spinner) findViewById(R.id.spMotivos);
        //Inicializo los botones
        btnPedidoAgregar = (Button) findViewById(R.id.btnPedidoAgregar);
        btnPedidoOkArt = (Button) findViewById(R.id.btnPedidoOkArt);
        btnPedidoBuscarArt = (Button) findViewById(R.id.btnPedidoBuscarArt);
        btnPedidoLimpiar = (Button) findViewById(R.id.btnPedidoLimpiar);
        btnPedidoCalcularDto = (Button) findViewById(R.id.btnPedidoCalcularDto);
    }//inicializaControles

    //agrego listeners a elementos
    private void agregaListeners() {
        // The discount button gets both the key and click listeners. The other buttons share the
        // single EventoClick instance, which dispatches on view id.
        btnPedidoCalcularDto.setOnKeyListener(manejaKeyListener);
        btnPedidoCalcularDto.setOnClickListener(manejaClickListener);
        btnPedidoOkArt.setOnClickListener(manejaClickListener);
        btnPedidoBuscarArt.setOnClickListener(manejaClickListener);
        btnPedidoLimpiar.setOnClickListener(manejaClickListener);
        btnPedidoAgregar.setOnClickListener(manejaClickListener);
        // Done on any of these seven fields runs EventoEditor, which validates the field and moves
        // focus along the entry chain.
        et_art_cod.setOnEditorActionListener(manejaEditorListener);
        et_art_des.setOnEditorActionListener(manejaEditorListener);
        et_can_art.setOnEditorActionListener(manejaEditorListener);
        et_sin_car.setOnEditorActionListener(manejaEditorListener);
        et_can_art_x_kg.setOnEditorActionListener(manejaEditorListener);
        et_art_pre.setOnEditorActionListener(manejaEditorListener);
        et_art_dto.setOnEditorActionListener(manejaEditorListener);
    }// agregaListeners

    /**
     * Reloads the order for the given filter and refreshes the counters. Reopening the connection
     * and computing the total both swallow failures, the latter leaving the shown total at 0.0.
     * Unlike buscar it leaves the entry line and the price list untouched.
     */
    public void actualizarTotales(String pfiltro) {
        try {
            simgestion.db_close();
            simgestion = new DataBaseInterface(context);
            simgestion.db_open();
        } catch (Exception e) {
        }
        tv_items_tot.setText("Items: 0");
        tv_imp_tot.setText("Total $: 0.00");
        // Kept so finalizarPedido computes its totals with the same filter.
        filtro = pfiltro;
        lista = new ArrayList<RenglonPedido>();
        listaEnvases = new ArrayList<RenglonEnvases>();
        excepcion = "";
        try {
            pedido = simgestion.pedido_buscar(filtro);
            if (pedido != null) {
                lista = pedido.getRenglon();
                listaEnvases = pedido.getEnvases();
                Double total = 0.0;
                try {
                    total = this.simgestion.pedido_calcularTotal(filtro);
                } catch (EventoExcepcion e) {
                }
                this.tv_ped_id.setText(pedido.getPed_id() + "");
                this.tv_items_tot.setText("Items: " + lista.size());
                this.tv_imp_tot.setText("Total $: " + total);
            }//if
        } catch (EventoExcepcion e) {
            Utils.mostrarNotificacion(context, e.getMessage());
        }
    }

    //Rutina para buscar los datos del pedido si tiene items y actializar los totales
    private void buscar(String pfiltro) {
        // The counters reset first, so a failed or empty lookup shows Items: 0 and Total $: 0.00
        // instead of the previous order's figures.
        tv_items_tot.setText("Items: 0");
        tv_imp_tot.setText("Total $: 0.00");
        filtro = pfiltro;
        lista = new ArrayList<RenglonPedido>();
        listaEnvases = new ArrayList<RenglonEnvases>();
        excepcion = "";
        try {
            // A null result means no saved order matches. The counters then stay at zero and the
            // entry line is left as it was.
            pedido = simgestion.pedido_buscar(filtro);
            if (pedido != null) {
                lista = pedido.getRenglon();
                listaEnvases = pedido.getEnvases();
                Double total = 0.0;
                try {
                    total = this.simgestion.pedido_calcularTotal(filtro);
                } catch (EventoExcepcion e) {
                    Utils.mostrarNotificacion(context, e.getMessage());
                }
                tv_ped_id.setText(pedido.getPed_id() + "");
                tv_items_tot.setText("Items: " + lista.size());
                tv_imp_tot.setText("Total $: " + total);
                // The order's own price list replaces the one seeded from the route, so later
                // price lookups use what the order was created with.
                tv_lpr_cod.setText(pedido.getPed_cli_lpr_cod());
                //
                if (result_art != null) {
                    et_art_cod.setText(result_art.getArt_cod());
                    et_art_des.setText(result_art.getArt_des());
                    //Artculo
                    tv_art_pre_uni.setText("0.00");
                    tv_art_pre_bul.setText("0.00");
                    if (articuloValido(true)) {
                        // Bulk is offered only for flag S or U and when the article packs more
                        // than one unit. For example, 12 per bulk enables it and 1 per bulk
                        // disables it.
                        chk_bultos.setEnabled((usuario.getUsr_ing_bul().trim()
                                .equalsIgnoreCase("S") || usuario
                                .getUsr_ing_bul().equalsIgnoreCase("U"))
                                && Utils.aDouble(tv_art_uni_x_bul
                                .getText().toString().trim()) > 1);
                        // Free units open only when the user's flag is not N, bulk is unchecked
                        // and the article allows them.
                        if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase(
                                "N") || chk_bultos.isChecked())
                                && tv_art_permite_sincargo.getText().toString()
                                .trim().equalsIgnoreCase("S"))
                            et_sin_car.setEnabled(tv_art_permite_sincargo
                                    .getText().toString().trim()
                                    .equalsIgnoreCase("S") ? true : false);
                        //
                        et_art_cod.setNextFocusDownId(et_can_art.getId());
                        et_can_art.setEnabled(true);
                        et_can_art.setSelection(0, et_can_art.getText().toString()
                                .trim().length());
                        et_can_art.requestFocus();
                    }//if articulo valido
                    // Cleared so the pick is applied once. Later calls from guardaArticulo fall
                    // through to limpiarLinea instead.
                    result_art = null;
                } else {
                    // With no pending pick the entry line is reset, along with the bulk and
                    // discount defaults that depend on the order's line count.
                    limpiarLinea();
                }
            }//if
        } catch (EventoExcepcion e) {
            Utils.mostrarNotificacion(context, e.getMessage());
        }
    }//buscar

    //valido articulo
    private boolean articuloValido(boolean buscaPrecio) {
        // Builds a lookup filter from the code or description, finds the article and fills the
        // line. It returns true only for a single match with a usable price, or for a VARIOS
        // placeholder with matches. With buscaPrecio false the price fields are not reloaded, so
        // validaCampos can re-check an article without losing an edited price.
        String filtro = "";
        boolean datoValido = true;
        boolean foco_art_cod = true;
        boolean esCodigoBarras = false;
        // Decides whether codes longer than five characters are read as barcodes or as plain
        // article codes.
        boolean manejaCodigoBarras = simgestion.manejaCodigoBarras();
        // A code of one to five characters is matched against art_cod, whether or not barcodes are
        // in use.
        if (et_art_cod.getText().toString().trim().length() > 0 && !et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS") && et_art_cod.getText().toString().trim().length() <= 5) {
            filtro = " and art_cod = '" + et_art_cod.getText().toString().trim() + "'";
            datoValido = true;
            foco_art_cod = true;
        } else if (manejaCodigoBarras && et_art_cod.getText().toString().trim().length() > 0 && !et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS") && et_art_cod.getText().toString().trim().length() > 6) {
            filtro = " and arb_cod_bar = '" + et_art_cod.getText().toString().trim() + "'";
            datoValido = true;
            foco_art_cod = true;
            esCodigoBarras = true;
        } else if (et_art_cod.getText().toString().trim().length() > 0 && et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS")) {
            filtro = " and art_cod in (" + et_art_des.getText().toString().trim() + ")";
            datoValido = true;
            foco_art_cod = true;
        } else if (!manejaCodigoBarras && et_art_cod.getText().toString().trim().length() > 0 && !et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS")) {
            filtro = " and art_cod = '" + et_art_cod.getText().toString().trim() + "'";
            datoValido = true;
            foco_art_cod = true;
        } else if (et_art_cod.getText().toString().trim().length() <= 0 && et_art_des.getText().toString().trim().length() > 0) {
            filtro = " and art_des like '%" + et_art_des.getText().toString().trim().replace(".", "%") + "%'";
            datoValido = true;
            foco_art_cod = false;
            try {
                // The description filter is saved as search history. A failure here is only logged
                // and the search goes on.
                simgestion.busqueda_insertar(filtro);
            } catch (EventoExcepcion e) {
                e.printStackTrace();
            }
        } else {
            // Reached when both fields are empty, or for a six-character code with barcodes on.
            datoValido = false;
            Utils.mostrarNotificacion(context, "Debe ingresar el codigo o descripcion del articulo.");
        }
        if (datoValido) {
            Articulo art = null;
            //BUSQUEDA DE ARTICULO
            ArrayList<Articulo> lista_art = buscarArticulo(filtro, esCodigoBarras);
            // Only a single match fills the line. Zero, VARIOS and several matches are handled by
            // the branches below.
            if (lista_art.size() == 1) {
                art = lista_art.get(0);
                et_art_cod.setText(art.getArt_cod() + "");
                et_art_des.setText(art.getArt_des());
                tv_env_cod.setText(art.getArt_env_cod() + "");
                tv_can_art_x_kg.setText(art.getArt_uni_bul_variable() + "");
                tv_art_permite_sincargo.setText(art.getArt_permite_sincargo().trim());

                // A variable units-per-bulk value above zero switches the hints, enabling the
                // second quantity field for whole units.
                if (Utils.aEntero(tv_can_art_x_kg.getText().toString().trim()) > 0) {
                    et_can_art_x_kg.setEnabled(true);
                    et_can_art.setHint("Kilogramos");
                    et_can_art_x_kg.setHint("Uni");
                    tv_unidades.setText("Kilogram: ");
                } else {
                    et_can_art_x_kg.setEnabled(false);
                    et_can_art.setHint("Unidades");
                    et_can_art_x_kg.setHint("U/B");
                    tv_unidades.setText("Unidades: ");
                }
                Double stock = 0.0;
                Double stock_vtas = 0.0;
                try {
                    // Calculated and sales stock come from two separate calls. If either fails,
                    // the defaults of 0.0 are what the lines after the catch display.
                    stock = simgestion.articulo_calcularStock(" and art_cod = " + art.getArt_cod());
                    stock_vtas = simgestion.articulo_obtenerStock(" and art_cod = " + art.getArt_cod());
                } catch (EventoExcepcion e1) {
                    e1.printStackTrace();
                    tv_stock.setText("");
                    tv_stock_ini.setText("");
                    tv_stock_vtas.setText("");
                }
                tv_stock.setText("" + stock);
                tv_stock_ini.setText("" + art.getArt_stock());
                tv_stock_vtas.setText("" + stock_vtas);
                tv_art_dto_max.setText(art.getArt_dto_maximo() + "");
                tv_art_uni_x_bul.setText(art.getArt_uni_x_bul() + "");
                // Bulk is enabled only for flag S or U and only when the article has more than one
                // unit per bulk.
                chk_bultos.setEnabled((usuario.getUsr_ing_bul().equalsIgnoreCase("S") || usuario.getUsr_ing_bul().equalsIgnoreCase("U")) ? (art.getArt_uni_x_bul() > 1 ? true : false) : false);
                if (buscaPrecio) {
                    // Pre-checked only for flag S, and only on a full lookup, so validaCampos
                    // keeps the user's own choice.
                    chk_bultos.setChecked(usuario.getUsr_ing_bul().equalsIgnoreCase("S") ? ((art.getArt_uni_x_bul() > 1 ? true : false)) : false);
                }
                if (buscaPrecio) {
                    try {
                        // When non-empty, the returned list must hold the unit price first and the
                        // bulk price second. Both are kept, and the one matching the bulk box goes
                        // into the editable price.
                        ArrayList<String> precios = this.simgestion.precios_buscar(et_art_cod.getText().toString().trim(), art.getPrecios(), tv_lpr_cod.getText().toString().trim());
                        if (precios != null && precios.size() > 0) {
                            tv_art_pre_uni.setText(precios.get(0));
                            tv_art_pre_bul.setText(precios.get(1));
                            if (chk_bultos.isChecked()) {
                                et_art_pre.setText(precios.get(1));
                            } else {
                                et_art_pre.setText(precios.get(0));
                            }
                            // The shown net price is price minus price times discount over 100,
                            // rounded to 2 places. For example, 250 with 12 off gives 220.0.
                            Double artPreDto = 0.0;
                            artPreDto = Utils.aDouble(et_art_pre.getText().toString().trim()) - Utils.aDouble(et_art_pre.getText().toString().trim()) * Utils.aDouble(et_art_dto.getText().toString().trim()) / 100;
                            tv_art_pre_dto.setText((Utils.redondear(artPreDto, 2)) + "");
                        } else {
                            datoValido = false;
                            // This marker is what validaCampos looks for to refuse saving a line
                            // with no price for the client's list.
                            et_art_pre.setText("S/PRECIO");
                            Utils.mostrarNotificacion(context, "Articulo sin Precio para este cliente, Lista " + tv_lpr_cod.getText().toString().trim() + "!");
                            tv_art_pre_dto.setText("");
                            et_art_cod.setFocusable(true);
                            et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                            et_art_cod.requestFocus();
                        }
                    } catch (EventoExcepcion e) {
                        // A price lookup error makes the article invalid. Focus returns to the
                        // code for barcode and code searches, and to the description for
                        // description searches.
                        datoValido = false;
                        Utils.mostrarNotificacion(context, e.getMessage());
                        if (esCodigoBarras) {
                            et_art_cod.setFocusable(true);
                            et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                            et_art_cod.requestFocus();
                        } else {
                            if (foco_art_cod) {
                                et_art_cod.setFocusable(true);
                                et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                                et_art_cod.requestFocus();
                            } else {
                                et_art_des.setSelection(0, et_art_des.getText().toString().trim().length());
                                et_art_des.requestFocus();
                            }
                        }
                    }
                }
                tv_fec_sinc.setText(art.getArt_fec_sinc().trim());
            } else if (lista_art.size() == 0) {
                limpiarLinea();
                datoValido = false;
                tv_art_permite_sincargo.setText("");
                tv_env_cod.setText("");
                if (esCodigoBarras) {
                    et_art_cod.setFocusable(true);
                    et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                    et_art_cod.requestFocus();
                    // After a failed barcode read the keyboard is raised, so the code can be typed
                    // by hand.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_art_cod, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    if (foco_art_cod) {
                        et_art_cod.setFocusable(true);
                        et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                        et_art_cod.requestFocus();
                    } else {
                        et_art_des.setSelection(0, et_art_des.getText().toString().trim().length());
                        et_art_des.requestFocus();
                    }
                }
            } else if (et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS") && lista_art.size() > 0) {
                et_art_des.setEnabled(false);
                et_art_cod.setEnabled(false);
                tv_env_cod.setText("0");
                tv_can_art_x_kg.setText("");
                tv_art_permite_sincargo.setText("");
                if (Utils.aEntero(tv_can_art_x_kg.getText().toString().trim()) > 0) {
                    et_can_art_x_kg.setEnabled(true);
                    et_can_art.setHint("Kilogramos");
                    et_can_art_x_kg.setHint("Uni");
                    tv_unidades.setText("Kilogram: ");
                } else {
                    et_can_art_x_kg.setEnabled(false);
                    et_can_art.setHint("Unidades");
                    et_can_art_x_kg.setHint("U/B");
                    tv_unidades.setText("Unidades: ");
                }
                Double stock = 0.0;
                Double stock_vtas = 0.0;
                tv_stock.setText("" + stock);
                tv_stock_ini.setText("0.0");
                tv_stock_vtas.setText("" + stock_vtas);
                tv_art_dto_max.setText("");
                tv_art_uni_x_bul.setText("");
                et_art_pre.setText("***");
                et_art_pre.setEnabled(false);
                tv_art_pre_dto.setText("");
                et_art_cod.setFocusable(true);
                et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                et_art_cod.requestFocus();
                tv_fec_sinc.setText("");
            } else {
                datoValido = false;
                Intent i = new Intent(context, ArticulosActivity.class);
                i.putExtra("prg_llamador", HTTPCliente.RESULT_CARGAPEDIDO);
                i.putExtra("ped_cod_tmp", ped_cod_tmp.toString().trim());
                i.putExtra("ruta", ruta);
                i.putExtra("fecha_ruta", fecha_ruta);
                i.putExtra("art_des", et_art_des.getText().toString().trim());
                i.putExtra("lpr_cod", ruta.getCli_lpr_cod());
                startActivityForResult(i, HTTPCliente.RESULT_PICK_ARTICULOS);
            }
            // Once a match is accepted, free units open unless the user's flag is N, bulk is
            // checked or the article does not allow them.
            if (datoValido) {
                if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") || chk_bultos.isChecked())
                        && tv_art_permite_sincargo.getText().toString().trim().equalsIgnoreCase("S"))
                    et_sin_car.setEnabled(true);
            }
        }//if(datoValido)
        return datoValido;
    }//articuloValido

    //busco el articulo
    private ArrayList<Articulo> buscarArticulo(String filtro, boolean esCodigoBarras) {
        // Both not-found and lookup errors return an empty list, so callers only need to test its
        // size.
        ArrayList<Articulo> lista_art = new ArrayList<Articulo>();
        try {
            lista_art = this.simgestion.articulo_buscar(filtro, esCodigoBarras);
            if (lista_art.size() == 0) {
                Utils.mostrarNotificacion(context, "Articulo no encontrado: " + et_art_cod.getText().toString().trim() + "!");
                et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
                et_art_cod.requestFocus();
            }//if
        } catch (EventoExcepcion e) {
            e.printStackTrace();
            limpiarLinea();
            Utils.mostrarNotificacion(context, e.getMessage());
            et_art_cod.setSelection(0, et_art_cod.getText().toString().trim().length());
            et_art_cod.requestFocus();
        }
        return lista_art;
    }//buscarArticulo

    //guardo articulo
    private void guardaArticulo() {

        // Saves nothing unless every check in validaCampos passes. After a successful insert, the
        // order is reloaded and the entry line cleared, ready for the next article.
        if (validaCampos()) {
            String tipoEmpaque = "UNIDAD";
            Integer ped_can_bul = 0;
            Double ped_det_cant_art = Utils.aDouble(et_can_art.getText().toString().trim());
            // In bulk mode the typed quantity is rounded to whole bulks, and the unit count is
            // bulks times units per bulk. For example, 3 bulks of 12 save 36 units with 3 bulks.
            if (chk_bultos.isChecked()) {
                ped_can_bul = Utils.redondear(Utils.aDouble(et_can_art.getText().toString().trim()), 0).intValue();
                ped_det_cant_art = ped_can_bul * Utils.aDouble(tv_art_uni_x_bul.getText().toString().trim()) * 1.0;
                tipoEmpaque = "BULTO";
            }

            // Reads the selected motive from the spinner's adapter. The motive list loaded by
            // limpiarDatos must therefore hold at least one entry.
            MotivoSinCargo motivo = (MotivoSinCargo) spMotivos.getAdapter().getItem(spMotivos.getSelectedItemPosition());

            // The line number is passed as 0 and the tax amounts as empty or 0.0. The order id
            // comes from tv_ped_id and the max discount from the article fields.
            RenglonPedido r = new RenglonPedido(
                    0,                                              //ped_det_ren
                    Utils.aEntero(tv_ped_id.getText().toString().trim()), //ped_det_ped_id
                    et_art_cod.getText().toString().trim(),         //ped_det_art_cod
                    et_art_des.getText().toString().trim(),         //ped_det_art_des
                    ped_det_cant_art,                               //ped_det_cant_art
                    ped_can_bul,                                    //ped_det_cant_bul
                    Utils.aEntero(et_sin_car.getText().toString().trim()),     //ped_det_cant_sin_car
                    Utils.aDouble(tv_art_uni_x_bul.getText().toString().trim()), //ped_det_art_uni_x_bul
                    tipoEmpaque,                                    //ped_det_art_tip_uni_bul
                    Utils.aDouble(et_art_dto.getText().toString().trim()), //ped_det_descuento
                    Utils.aEntero(et_devueltos.getText().toString().trim()),                //ped_det_devueltos
                    motivo.getSc_cod(),                         //ped_det_mot_sin_cargo
                    "",                                             //ped_det_observacion
                    Utils.aDouble(et_art_pre.getText().toString().trim()), //ped_det_precio
                    "",                                             //ped_det_imp_con_iva
                    0.0,                                            //ped_det_imp_sin_iva
                    0.0,                                            //ped_det_imp_iva
                    Utils.aDouble(tv_art_dto_max.getText().toString().trim()), //art_dto_max
                    Utils.aEntero(et_can_art_x_kg.getText().toString().trim()),      //ped_can_art_x_kg
                    Utils.aEntero(tv_can_art_x_kg.getText().toString().trim()),     //ped_art_uni_bul_variable
                    tv_art_permite_sincargo.getText().toString().trim());         //art_permite_sincargo
            //verifico si se deben generar los envases.
            Boolean generarEnvases = false;
            // Container rows are requested only for seller types D or M, and only when some
            // article has containers configured.
            if ((usuario.getVen_tip().trim().equalsIgnoreCase("D")
                    || usuario.getVen_tip().trim().equalsIgnoreCase("M"))
                    && tieneEnvases) {
                generarEnvases = true;
            }
            // A VARIOS placeholder expands into one detail per picked code, priced from the
            // client's list held in tv_lpr_cod.
            if (et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS")) {
                try {
                    this.simgestion.pedido_insertarDetalleMultiple(ped_cod_tmp.toString().trim(), tv_lpr_cod.getText().toString(), r, generarEnvases);
                    // Reloads by the order's id, which needs pedido to have been found by an
                    // earlier lookup. The reload also refreshes totals before the line is cleared.
                    buscar(" and ped_id = '" + pedido.getPed_id().toString().trim() + "' and ped_cli_cod = " + ruta.getCli_cod());
                    limpiarLinea();
                } catch (EventoExcepcion e) {
                    e.printStackTrace();
                    Utils.showDialog(context, e.getMessage());
                }
            } else {
                try {
                    this.simgestion.pedido_insertarDetalle(ped_cod_tmp.toString().trim(), r, generarEnvases);
                    buscar(" and ped_id = '" + pedido.getPed_id().toString().trim() + "' and ped_cli_cod = " + ruta.getCli_cod());
                    limpiarLinea();
                } catch (EventoExcepcion e) {
                    e.printStackTrace();
                    Utils.showDialog(context, e.getMessage());
                }
            }
        }
    }//guardaArticulo
    //------------------------------------------------------------------------------
    //rutina para validar los campos

    private boolean validaCampos() {
        // Runs its checks in a fixed order, each one only while all earlier checks passed. A
        // failure shows the shared dialog, moves focus to the offending field and makes the method
        // return false.
        boolean datoValido = true;
        String msg = "";
        // One builder serves every check, and messages are appended to msg, so a dialog can repeat
        // text from an earlier check.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Atención!");
        builder.setPositiveButton("Cerrar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Verifico si el campo !"" y si existe en base
        if (et_art_cod.getText().toString().trim().length() > 0
                && et_art_des.getText().toString().trim().length() > 0) {
            datoValido = articuloValido(false);
        } else {
            // Only a missing description stops the save here. An empty code with a description
            // passes this check.
            if (et_art_des.getText().toString().trim().length() <= 0) {
                msg = "* Presione el boton Ok para buscar los datos y el precio del articulo.";
                builder.setMessage(msg).create().show();
                btnPedidoOkArt.requestFocus();
                datoValido = false;
            }
        }
        if (datoValido) {
            // Refuses a line whose price lookup set the no-price marker, and clears the line so
            // the article has to be entered again.
            if (et_art_pre.getText().toString().trim()
                    .equalsIgnoreCase("S/PRECIO")) {
                msg += "* Articulo sin Precio para este cliente, Lista "
                        + tv_lpr_cod.getText().toString().trim() + "!";
                builder.setMessage(msg);
                AlertDialog alert = builder.create();
                alert.show();
                et_art_cod.setSelection(0, et_art_cod.getText().toString()
                        .trim().length());
                et_art_cod.requestFocus();
                limpiarLinea();
                datoValido = false;
            }
        }
        if (datoValido) {
            // When the user must enter units, a quantity of 0 is rejected. With the flag off, a
            // zero quantity passes.
            if (usuario.getUsr_ing_uni()
                    .trim()
                    .equalsIgnoreCase("S")
                    ? (Utils.aDouble(et_can_art.getText().toString()) == 0 ? true
                    : false)
                    : false) {
                msg = msg + "* Debe ingresar un valor para las unidades.";
                builder.setMessage(msg);
                AlertDialog alert = builder.create();
                alert.show();
                et_can_art.setSelection(et_can_art.getText().toString().trim()
                        .length());
                et_can_art.requestFocus();
                datoValido = false;
            }
        }
        if (datoValido) {
            // With free-units flag S the quantity must be at least the free units. For example, 5
            // units with 6 free is refused, while 5 with 5 passes.
            if (usuario.getUsr_ing_sincargo().trim().equalsIgnoreCase("S") ? Utils.aDouble(
                    et_can_art.getText().toString()) < Utils.aDouble(
                    et_sin_car.getText().toString()) : false) {
                msg += "\n* La cantidad de unidades debe ser mayor a los sin cargo.";
                builder.setMessage(msg);
                AlertDialog alert = builder.create();
                alert.show();
                et_can_art.setSelection(et_can_art.getText().toString().trim()
                        .length());
                et_can_art.requestFocus();
                datoValido = false;
            }
            // With flag L any free units must equal the quantity. For example, 5 with 3 free is
            // refused, 5 with 5 passes, and 0 free always passes.
            if (usuario.getUsr_ing_sincargo().trim().equalsIgnoreCase("L") ? (!Utils
                    .aDouble(et_can_art.getText().toString())
                    .equals(Utils.aDouble(et_sin_car.getText().toString())) ? (Utils
                    .aDouble(et_sin_car.getText().toString()) > 0 ? true
                    : false)
                    : false)
                    : false) {
                msg += "\n* La cantidad de unidades debe ser igual a los sin cargo.";
                builder.setMessage(msg);
                AlertDialog alert = builder.create();
                alert.show();
                et_can_art.setSelection(et_can_art.getText().toString().trim()
                        .length());
                et_can_art.requestFocus();
                datoValido = false;
            }
        }
        if (datoValido) {
            // Articles with a variable units-per-bulk value need a whole number in the second
            // quantity field.
            if (Utils.aEntero(tv_can_art_x_kg.getText().toString().trim()) > 0) {
                if (!Utils
                        .validaEnterosPositivos(
                                et_can_art_x_kg.getText().toString().trim(), false)) {
                    msg += "\n* Debe ingresar un numero entero de unidades para los kg.";
                    builder.setMessage(msg);
                    AlertDialog alert = builder.create();
                    alert.show();
                    et_can_art_x_kg.setSelection(0, et_can_art_x_kg.getText()
                            .toString().trim().length());
                    et_can_art_x_kg.requestFocus();
                    datoValido = false;
                }
            }
        }
        if (datoValido) {
            // The 100 percent cap applies only when the user may enter discounts.
            if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") ?
                    Utils.aDouble(et_art_dto.getText().toString().trim()) > 100
                    : false) {
                msg += "\n* El descuento no puede superar el 100%";
                builder.setMessage(msg);
                AlertDialog alert = builder.create();
                alert.show();
                et_art_dto.setSelection(et_art_dto.getText().toString().trim()
                        .length());
                et_art_dto.requestFocus();
                datoValido = false;
            }
        }
        if (datoValido) {
            // Outside VARIOS the discount may not exceed the article's maximum. For example, a 15
            // maximum refuses 20 and accepts 15.
            if (!et_art_cod.getText().toString().trim().equalsIgnoreCase("VARIOS")) {
                if (Utils.aDouble(et_art_dto.getText().toString().trim()) > Utils.aDouble(tv_art_dto_max.getText()
                        .toString().trim())) {
                    msg += "\n* El descuento no puede superar "
                            + tv_art_dto_max.getText().toString().trim() + "%";
                    builder.setMessage(msg);
                    AlertDialog alert = builder.create();
                    alert.show();
                    et_art_dto.setSelection(et_art_dto.getText().toString()
                            .trim().length());
                    et_art_dto.requestFocus();
                    datoValido = false;
                }
            }
        }
        if (datoValido) {
            // The line count of the loaded order is compared with the user's limit. With a limit
            // of 30 and 30 lines present, a 31st is refused.
            if (pedido == null ? false : pedido.getRenglon().size() >= usuario
                    .getUsr_max_lineas()) {
                msg += "\n* Se ha superado el maximo permitido de lineas: "
                        + usuario.getUsr_max_lineas() + ", ingresadas: "
                        + pedido.getRenglon().size();
                builder.setMessage(msg);
                AlertDialog alert = builder.create();
                alert.show();
                et_art_cod.setSelection(et_art_cod.getText().toString().trim()
                        .length());
                et_art_cod.requestFocus();
                datoValido = false;
            }
        }
        if (datoValido) {
            // Stock is compared with the units this line would take. In bulk mode that is rounded
            // bulks times units per bulk, as in guardaArticulo.
            Double stock = 0.0;
            try {
                stock = this.simgestion.articulo_calcularStock(" and art_cod = "
                        + et_art_cod.getText().toString().trim());
                Double ped_det_cant_art = Utils.aDouble(et_can_art.getText().toString()
                        .trim());
                if (chk_bultos.isChecked()) {
                    int ped_can_bul = Utils.redondear(Utils.aDouble(et_can_art
                            .getText().toString().trim()), 0).intValue();
                    ped_det_cant_art = ped_can_bul
                            * Utils.aDouble(tv_art_uni_x_bul.getText().toString()
                            .trim()) * 1.0;
                }
                // Stock control S only warns when stock falls short and still lets the line
                // through. For example, stock 10 against 2 bulks of 6 shows the warning and
                // passes.
                if (usuario.getVen_ctrlstock().trim().equalsIgnoreCase("S")) {
                    if (stock - ped_det_cant_art < 0) {
                        msg += "\n* Stock Insuficiente!";
                        builder.setMessage(msg);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    datoValido = true;
                } else {
                    // N skips stock altogether. Any other value blocks the line when stock minus
                    // units is negative.
                    if (usuario.getVen_ctrlstock().trim().equalsIgnoreCase("N"))
                        datoValido = true;
                    else {
                        if ((stock - ped_det_cant_art) < 0) {
                            datoValido = false;
                            msg += "\n* Articulo sin Stock!";
                            builder.setMessage(msg);
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            datoValido = true;
                        }
                    }
                }
            } catch (EventoExcepcion e) {
                e.printStackTrace();
            }
        }
        return datoValido;
    }//validaCampos

    //-----------------------------------------------------------------------
    //Evento onclick-------------------------
    public class EventoClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each branch compares the clicked id with the layout id. The discount button is the
            // only one acted on whatever its enabled state.
            if (v.getId() == findViewById(R.id.btnPedidoAgregar).getId() && btnPedidoAgregar.isEnabled()) {
               guardaArticulo();
            }
            if (v.getId() == findViewById(R.id.btnPedidoLimpiar).getId() && btnPedidoLimpiar.isEnabled()) {
               limpiarLinea();
            }
            // Opens the picker with the current order, route and description. The pick comes back
            // to onActivityResult under RESULT_PICK_ARTICULOS.
            if (v.getId() == findViewById(R.id.btnPedidoBuscarArt).getId() && btnPedidoBuscarArt.isEnabled()) {
                Intent i = new Intent(context, ArticulosActivity.class);
                i.putExtra("prg_llamador", HTTPCliente.RESULT_CARGAPEDIDO);
                i.putExtra("ped_cod_tmp", ped_cod_tmp.toString().trim());
                i.putExtra("ruta", ruta);
                i.putExtra("fecha_ruta", fecha_ruta);
                i.putExtra("art_des", et_art_des.getText().toString().trim());
                i.putExtra("lpr_cod", ruta.getCli_lpr_cod());
                startActivityForResult(i, HTTPCliente.RESULT_PICK_ARTICULOS);
            }
            if (v.getId() == findViewById(R.id.btnPedidoOkArt).getId() && btnPedidoOkArt.isEnabled()) {
                et_art_cod.getText().toString().trim();
                tv_art_pre_uni.setText("0.00");
                tv_art_pre_bul.setText("0.00");
                // Ok runs a full lookup with prices. On success, focus moves to the quantity with
                // its text selected so typing replaces it.
                if (articuloValido(true)) {
                    chk_bultos.setEnabled((usuario.getUsr_ing_bul().trim()
                            .equalsIgnoreCase("S") || usuario
                            .getUsr_ing_bul().equalsIgnoreCase("U"))
                            && Utils.aDouble(tv_art_uni_x_bul
                            .getText().toString().trim()) > 1);
                    et_art_cod.setNextFocusDownId(et_can_art.getId());
                    et_can_art.setEnabled(true);
                    et_can_art.setFocusable(true);
                    et_can_art.setSelection(0, et_can_art.getText().toString()
                            .trim().length());
                    et_can_art.requestFocus();
                }
            }
            // Recomputes only the shown net price and leaves et_art_pre unchanged.
            if (v.getId() == findViewById(R.id.btnPedidoCalcularDto).getId()) {
                calcularPrecioConDto();
            }
        }
    }//Evento Click
//----------------------------------------------------------------


    private void calcularPrecioConDto() {
        // Net price is price less price times discount over 100, rounded to 2. For example, 80
        // with 25 off shows 60.0.
        Double artPreDto = 0.0;
        artPreDto = Utils.aDouble(et_art_pre.getText().toString().trim()) - Utils.aDouble(et_art_pre.getText().toString().trim())
                * Utils.aDouble(et_art_dto.getText().toString().trim()) / 100;
        tv_art_pre_dto.setText("" + Utils.redondear(artPreDto, 2));
    }

    private void limpiarDatos() {
        // Resets the order counters, loads the free-units motives and clears the entry line, in
        // that order. limpiarLinea needs no motive, but guardaArticulo later reads the selection.
        copias = 1;
        tv_ped_id.setText("0");
        tv_items_tot.setText("Items: 0");
        tv_imp_tot.setText("Total $: 0.00");
        //buscar motivos
        buscarMotivosSinCargo();
        limpiarLinea();
        // The search history is cleared only when starting a new order with no pending pick, so an
        // edited order keeps its earlier searches.
        if (result_art == null && ped_cod_tmp.equalsIgnoreCase("")) {
            simgestion.busqueda_limpiar();
        }
        et_art_cod.requestFocus();
    }//limpiarDatos

    private void buscarMotivosSinCargo() {
        // Fills the motive spinner and selects the entry marked S as main. With no main entry the
        // first one is selected, and an empty list leaves nothing selected.
        try {
            List<MotivoSinCargo> listaMotivos = this.simgestion.motivosincargo_buscar("");
            ArrayAdapter<MotivoSinCargo> adapter = new ArrayAdapter<MotivoSinCargo>(this, R.layout.item_spinner, listaMotivos);
            spMotivos.setAdapter(adapter);
            if (listaMotivos.size() > 0) {
                int i = 0;
                boolean encontrado = false;
                // Stops at the first main entry, so with several marked the earliest wins.
                while (i < listaMotivos.size() && !encontrado) {
                    MotivoSinCargo motivo = (MotivoSinCargo) spMotivos.getAdapter().getItem(i);
                    if (motivo.getSc_principal().trim().equalsIgnoreCase("S")) {
                        encontrado = true;
                    } else {
                        i++;
                    }
                }
                spMotivos.setSelection(encontrado ? i : 0);
            }
        } catch (EventoExcepcion e) {
            e.printStackTrace();
            Utils.mostrarNotificacion(context, e.getMessage());
        }
    }

    private void limpiarLinea() {
        // Clears every line field and then re-derives which inputs are enabled from the user
        // flags. Finally it applies the discount-repeat rule, which depends on how many lines the
        // loaded order already has.
        tv_art_dto_max.getText().toString().trim();
        chk_bultos.setSelected(false);
        et_art_des.setText("");
        et_art_des.setEnabled(true);
        tv_fec_sinc.setText("");
        tv_stock.setText("");
        tv_stock_ini.setText("");
        tv_stock_vtas.setText("");
        tv_fec_sinc.setText("");
        // Resetting units per bulk to 1 means the bulk checks below evaluate false, leaving bulk
        // entry disabled and unchecked until an article is found.
        tv_art_uni_x_bul.setText("1");
        tv_art_dto_max.setText("0.0");
        et_art_cod.setText("");
        et_art_cod.setEnabled(true);
        et_art_pre.setText("");
        tv_env_cod.setText("");
        tv_art_pre_dto.setText("");
        tv_art_permite_sincargo.setText("");
        et_can_art.setText("");
        et_sin_car.setText("");
        et_devueltos.setText("");
        tv_can_art_x_kg.setText("");
        et_can_art_x_kg.setText("");
        et_can_art_x_kg.setEnabled(false);
        et_can_art.setHint("Unidades");
        et_can_art_x_kg.setHint("U/B");
        tv_unidades.setText("Unidades: ");
        // Without a user every input except code and description stays disabled, so nothing can be
        // priced or saved.
        if (usuario != null) {
            chk_bultos.setEnabled((usuario.getUsr_ing_bul().equalsIgnoreCase("S") || usuario.getUsr_ing_bul().equalsIgnoreCase("U")) ? (Utils.aDouble(tv_art_uni_x_bul.getText().toString().trim()) > 1 ? true : false) : false);
            chk_bultos.setChecked((usuario.getUsr_ing_bul().equalsIgnoreCase("S")) ? ((Utils.aDouble(tv_art_uni_x_bul.getText().toString().trim()) > 1 ? true : false)) : false);
            et_sin_car.setText("0");
            // The article flag was just cleared, so free units start disabled here whatever the
            // user flags say.
            et_sin_car.setEnabled((usuario.getUsr_ing_bul().equalsIgnoreCase("S") || usuario.getUsr_ing_bul().equalsIgnoreCase("U")) && chk_bultos.isChecked() ? false : tv_art_permite_sincargo.getText().toString()
                    .trim().equalsIgnoreCase("S") ? true : false);
            et_art_pre.setEnabled(usuario.getUsr_chg_prec().equalsIgnoreCase(
                    "S") ? true : false);
            et_art_dto.setEnabled(usuario.getUsr_ing_dto().equalsIgnoreCase(
                    "S") ? true : false);
            // Quantity and returns are editable only when the matching user flag is S.
            et_can_art.setEnabled(usuario.getUsr_ing_uni().equalsIgnoreCase("S") ? true : false);
            et_devueltos.setEnabled(usuario.getUsr_ing_dev().equalsIgnoreCase("S") ? true : false);
        } else {
            chk_bultos.setEnabled(false);
            et_art_pre.setEnabled(false);
            et_art_dto.setEnabled(false);
            et_can_art.setEnabled(false);
            et_sin_car.setEnabled(false);
            et_devueltos.setEnabled(false);
        }

        // Rule N clears the discount for each line. A new order with no lines yet starts from the
        // client's sale discount.
        if (usuario != null && usuario.getRepetirdescuento().trim().equalsIgnoreCase("N")) {
            et_art_dto.setText("");
            if (esAlta) {
                if (pedido == null ? true : pedido.getRenglon().size() <= 0) {
                    et_art_dto.setText(ruta.getCli_dto_vta() + "");
                }
            }
        } else if (usuario != null && usuario.getRepetirdescuento().trim().equalsIgnoreCase("P")) {
            // Rule P lets the discount be typed only while the order has no lines. After that the
            // field is locked with whatever value it held, so later lines repeat it.
            if (pedido != null) {
                et_art_dto.setEnabled((et_art_dto.isEnabled() ? (pedido.getRenglon().size() < 1 ? true : false) : false));
                if (et_art_dto.isEnabled()) {
                    if (pedido.getRenglon().size() == 0) {
                        et_art_dto.setText("");
                    }
                }
            } else {
                // Under P with no order loaded, the client's sale discount is the starting value.
                et_art_dto.setText(ruta.getCli_dto_vta() + "");
            }
        }

        et_art_cod.requestFocus();
    }//limpiarLinea

    /**
     * Builds and shows the closing dialog for the loaded order, so pedido must be loaded and
     * filtro must select it. Finalizar and Cobrar both save the header and fiscal data, then
     * print, return to the list or open collection. Their listeners are set after show() so a
     * failed check leaves the dialog open.
     */
    public void finalizarPedido() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is handed to the dialog builder.
        View layout = inflater.inflate(R.layout.item_fin_pedido_cobro, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Finalizar Pedido");
        final EditText et_ped_dias_entrega;
        final EditText et_ped_obs;
        TextView tv_siv_cod;

        final CheckBox chk_man_pre;
        final CheckBox chk_venta_directa;

        final TextView tv_iibb;
        final TextView tv_total_iibb;

        final Button btn_inc_ncf_nro;

        final TextView tv_ncf_let;
        final TextView tv_ncf_pto_nro;
        final EditText tv_ncf_nro;
        final TextView tv_car_pto_nro;
        final TextView tv_car_nro;
        final Spinner sp_condicion_vta;

        TextView tv_cliente;
        TextView tv_unidades;
        TextView tv_lineas;

        TextView tv_pedido;
        TextView tv_total;

        tv_pedido = (TextView) layout.findViewById(R.id.tv_pedido);
        tv_pedido.setText(pedido.getPed_cod());

        tv_cliente = (TextView) layout.findViewById(R.id.tv_cliente);
        tv_cliente.setText(pedido.getPed_cli_cod() + "- " + pedido.getPed_cli_apn());

        tv_siv_cod = (TextView) layout.findViewById(R.id.tv_siv_cod);
        tv_siv_cod.setText(pedido.getPed_siv_des());

        sp_condicion_vta = (Spinner) layout.findViewById(R.id.sp_condicion_vta);
        try {
            List<CondicionVenta> lista = simgestion.condicionventa_buscar("");
            ArrayAdapter<CondicionVenta> adapter = new ArrayAdapter<CondicionVenta>(this, R.layout.item_spinner, lista);
            sp_condicion_vta.setAdapter(adapter);
            // Selects the order's current sale condition when it is in the list. Otherwise the
            // spinner keeps its first entry.
            int posicion_cov = Utils.getPosicionCondicionVenta(sp_condicion_vta, String.valueOf(pedido.getPed_cov_cod()));
            if (posicion_cov >= 0) {
                sp_condicion_vta.setSelection(posicion_cov);
            }
        } catch (EventoExcepcion e) {
            e.printStackTrace();
        }


        tv_lineas = (TextView) layout.findViewById(R.id.tv_lineas);
        // Shows the current line count over the count stored in the order header.
        tv_lineas.setText(pedido.getRenglon().size() + "/" + pedido.getPed_tot_lineas());

        tv_unidades = (TextView) layout.findViewById(R.id.tv_unidades);
        tv_unidades.setText("Unid:   Bultos: ");


        final CondicionVenta item = (CondicionVenta) sp_condicion_vta.getAdapter().getItem(sp_condicion_vta.getSelectedItemPosition());
        et_ped_obs = (EditText) layout.findViewById(R.id.et_ped_obs);
        et_ped_obs.setText(pedido.getPed_obs().trim());

        Double totalBultos = 0.0;
        try {
            // Bulk, unit and total figures are computed with the shared filter. Each failure is
            // ignored and leaves that figure at 0.0.
            totalBultos = this.simgestion.pedido_calcularBultos(filtro);
        } catch (EventoExcepcion e) {
        }
        Double totalUnidades = 0.0;
        try {
            totalUnidades = this.simgestion.pedido_calcularUnidades(filtro);
        } catch (EventoExcepcion e) {
        }
        tv_unidades.setText("Unid: " + totalUnidades + "  " + "Bul: " + totalBultos);
        Double total = 0.0;
        try {
            total = this.simgestion.pedido_calcularTotal(filtro);
            // The recomputed total is stored in the order, so the IIBB figure below and the saved
            // header use it.
            pedido.setPed_tot(total);
        } catch (EventoExcepcion e) {
        }
        //
        final Double total_iibb = pedido.getPed_tot() + Utils.redondear(pedido.getPed_tot() * pedido.getPed_cli_percepcion() / 100, 2).doubleValue();
        //
        tv_total = (TextView) layout.findViewById(R.id.tv_total);
        tv_total.setText("TOTAL $:      " + total);
        tv_iibb = (TextView) layout.findViewById(R.id.tv_iibb);
        tv_iibb.setText("IIBB %: " + pedido.getPed_cli_percepcion());
        tv_total_iibb = (TextView) layout.findViewById(R.id.tv_total_iibb);
        // Total with IIBB is total plus total times the client percentage over 100, rounded to 2.
        // For example, 1000 at 3.5 gives 1035.0.
        tv_total_iibb.setText("TOTAL IIBB $: " + Utils.redondear(total_iibb, 2));
        //
        et_ped_dias_entrega = (EditText) layout.findViewById(R.id.et_ped_dias_entrega);
        // Delivery days default to 1, and Finalizar refuses an empty value.
        et_ped_dias_entrega.setText("1");
        //
        tv_car_pto_nro = (TextView) layout.findViewById(R.id.tv_car_pto_nro);
        tv_car_pto_nro.setText(pedido.getPed_car_pto_nro() + "");
        tv_car_nro = (TextView) layout.findViewById(R.id.tv_car_nro);
        tv_car_nro.setText(pedido.getPed_car_nro() + "");
        // busco la leta fiscal
        tv_ncf_let = (TextView) layout.findViewById(R.id.tv_ncf_let);
        // X is the fallback letter when the client's fiscal letter cannot be read.
        String siv_let_cte = "X";
        try {
            siv_let_cte = this.simgestion.categoriaiva_buscarLetraFiscal(pedido.getPed_cli_cod());
        } catch (EventoExcepcion e) {
            e.printStackTrace();
            Utils.mostrarNotificacion(context, e.getMessage());
        }
        tv_ncf_let.setEnabled(false);
        // ----
        tv_ncf_pto_nro = (TextView) layout.findViewById(R.id.tv_ncf_pto_nro);
        tv_ncf_nro = (EditText) layout.findViewById(R.id.et_ncf_nro);
        tv_ncf_nro.setEnabled(true);
        int ncf_ult_nro = 0;
        try {
            // Next fiscal number for the user's point of sale and the client's letter. It stays 0
            // if the lookup fails.
            ncf_ult_nro = this.simgestion.numeroctefis_buscar(
                    usuario.getUsr_ncf_pto_nro() + "", siv_let_cte);
        } catch (EventoExcepcion e) {
            e.printStackTrace();
            Utils.mostrarNotificacion(context, e.getMessage());
        }

        // New orders use the looked-up letter and number. An edited order keeps its stored fiscal
        // data unless its stored letter is X.
        if (esAlta) {
            tv_ncf_let.setText(siv_let_cte);
            tv_ncf_nro.setText(ncf_ult_nro + "");
            tv_ncf_pto_nro.setText(usuario.getUsr_ncf_pto_nro() + "");

        } else {
            if (pedido.getPed_cfi_let().trim().toUpperCase().equalsIgnoreCase("X")) {
                tv_ncf_let.setText(siv_let_cte);
                tv_ncf_nro.setText(ncf_ult_nro + "");
                tv_ncf_pto_nro.setText(usuario.getUsr_ncf_pto_nro() + "");
            } else {
                tv_ncf_let.setText(pedido.getPed_cfi_let());
                tv_ncf_nro.setText(pedido.getPed_cfi_nro() + "");
                tv_ncf_pto_nro.setText(pedido.getPed_cfi_pto_nro() + "");
            }
        }
        //Verifico la lera fiscal
        if (tv_ncf_let.getText().toString().trim().equalsIgnoreCase("X")) {
            tv_iibb.setText("IIBB %: " + pedido.getPed_cli_percepcion());
            tv_total_iibb.setText("TOTAL IIBB $: " + Utils.redondear(total, 2));
        } else {
            tv_iibb.setText("IIBB %: " + pedido.getPed_cli_percepcion());
            tv_total_iibb.setText("TOTAL IIBB $: " + Utils.redondear(total_iibb, 2));
        }
        //
        chk_man_pre = (CheckBox) layout.findViewById(R.id.chk_man_pre);
        chk_venta_directa = (CheckBox) layout.findViewById(R.id.chk_venta_directa);
        // Seller types D and A start as direct sale, but only A may change it. For example, type M
        // starts unchecked and locked.
        chk_venta_directa.setChecked((usuario.getVen_tip().trim().equalsIgnoreCase("D") || usuario.getVen_tip().trim().equalsIgnoreCase("A")) ? true : false);
        chk_venta_directa.setEnabled((usuario.getVen_tip().trim().equalsIgnoreCase("A")) ? true : false);
        //
        boolean check = checkPresupuesto();
        chk_man_pre.setChecked(check);
        chk_man_pre.setEnabled((ped_re_imprime ? false : true));
        // A manual budget forces letter X and number 0, and the total is shown without IIBB, with
        // 0 percent.
        if (check) {
            tv_ncf_let.setText("X");
            tv_ncf_nro.setText("0");
            tv_ncf_pto_nro.setText(usuario.getUsr_ncf_pto_nro() + "");

            if (tv_ncf_let.getText().toString().trim().equalsIgnoreCase("X")) {
                tv_iibb.setText("IIBB %: 0");
                tv_total_iibb.setText("TOTAL IIBB $: " + Utils.redondear(total, 2));
            } else {
                tv_iibb.setText("IIBB %: " + pedido.getPed_cli_percepcion());
                tv_total_iibb.setText("TOTAL IIBB $: " + Utils.redondear(total_iibb, 2));
            }
        }

        btn_inc_ncf_nro = (Button) layout.findViewById(R.id.btn_inc_ncf_nro);
        // The fiscal number can be bumped only on reprint. The point of sale is locked in that
        // case.
        btn_inc_ncf_nro.setEnabled((ped_re_imprime ? true : false));
        if (ped_re_imprime) {
            tv_ncf_pto_nro.setEnabled(false);
        }

        dialogBuilder.setView(layout);

        if (usuario.getUsr_ing_cob()
                .trim()
                .equalsIgnoreCase("S")) {
            // Placeholder listeners make the buttons exist. The real ones are attached after
            // show(), so clicks do not dismiss the dialog on their own.
            dialogBuilder.setNeutralButton("Cobrar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Nothing is here to override later
                        }
                    });
        }
        dialogBuilder.setPositiveButton("Finalizar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Nothing is here to override later
                    }
                });
        dialogBuilder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        // Not cancelable, so the dialog closes only through its buttons.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        //FINALIZAR
        Button b_finalizar = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Validates days and line counts, saves the header, updates the route and writes the
        // fiscal data. Each later step runs only if the earlier ones did not fail.
        b_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fallo = false;

                String m_et_ped_dias_entrega = et_ped_dias_entrega.getText().toString().trim();
                String m_ped_obs = et_ped_obs.getText().toString().trim();
                int m_tot_lineas = pedido.getPed_tot_lineas();
                int m_tot_lineas_r = pedido.getRenglon().size();
                CondicionVenta cov = (CondicionVenta) sp_condicion_vta.getAdapter().getItem(sp_condicion_vta.getSelectedItemPosition());
                // An empty days field only shows a notice and the dialog stays open.
                if (m_et_ped_dias_entrega.contentEquals("")) {
                    Utils.mostrarNotificacion(context, "Ingrese los dias de entrega.");
                } else {
                    // Both the stored and the current line counts must be above zero, or nothing
                    // is saved.
                    if (m_tot_lineas > 0 && m_tot_lineas_r > 0) {
                        // CTACTE is the default. A checked manual budget saves the order as
                        // CONTADO instead.
                        pedido.setPed_presupuesto("CTACTE");
                        if (chk_man_pre.isChecked()) {
                            pedido.setPed_presupuesto("CONTADO");
                        }
                        pedido.setPed_cov_cod(cov.getCov_cod());
                        pedido.setPed_cov_des(cov.getCov_des().trim().toUpperCase());
                        pedido.setPed_obs(m_ped_obs);
                        pedido.setPed_dias_entrega(Utils.aEntero(m_et_ped_dias_entrega));
                        pedido.setPed_tot_lineas(pedido.getRenglon().size());
                        // The close date is stamped for new orders and for orders still
                        // INCOMPLETO, so a re-finalized order keeps its original date.
                        if (esAlta || pedido.getPed_estado().equalsIgnoreCase("INCOMPLETO")) {
                            pedido.setPed_fec_cierre(Utils.getStrFechaHoraActual());
                        }
                        pedido.setPed_estado("SIN TRANSFERIR");

                        try {
                            // pedido_finalizar's result is taken as the failure flag, so true
                            // stops the steps that follow.
                            fallo = simgestion.pedido_finalizar(pedido);
                            //aCtualizo el estado de ruta
                            simgestion.pedido_actualizarRuta(ruta.getCli_cod()
                                    .toString(), ruta.getDia());
                            //
                        } catch (EventoExcepcion ex) {
                            fallo = true;
                            Utils.mostrarNotificacion(context, ex.getMessage());
                        }
                        if (!fallo) {
                            //Actualizar NCF
                            boolean esVentaDirecta = chk_venta_directa.isChecked();
                            String ncf_let = tv_ncf_let.getText().toString().trim();
                            String ncf_nro = tv_ncf_nro.getText().toString().trim();
                            int car_pto_nro;
                            int car_nro;
                            // Only a direct sale keeps the fiscal letter and number shown.
                            // Otherwise they are saved as X and 0.
                            if (esVentaDirecta) {
                                car_pto_nro = Utils.aEntero(tv_car_pto_nro.getText().toString()
                                        .trim());
                                car_nro = Utils.aEntero(tv_car_nro.getText().toString()
                                        .trim());
                            } else {
                                car_pto_nro = 0;
                                car_nro = 0;
                                ncf_let = "X";
                                ncf_nro = "0";
                            }
                            try {
                                pedido.setPed_cfi_let(ncf_let);
                                pedido.setPed_cfi_pto_nro(usuario.getUsr_ncf_pto_nro());
                                pedido.setPed_cfi_nro(Utils.aEntero(ncf_nro));
                                // The fiscal row is written from the shown or forced values
                                // together with the point-of-sale texts from the dialog.
                                simgestion.pedido_actualizarFiscal(
                                        pedido.getPed_cod(),
                                        pedido.getPed_cli_cod(), ncf_let,
                                        usuario.getUsr_ncf_pto_nro() + "",
                                        Utils.aEntero(ncf_nro),
                                        tv_car_pto_nro.getText().toString().trim(),
                                        tv_car_nro.getText().toString().trim() + "");
                            } catch (EventoExcepcion excepcion) {
                                fallo = true;
                                Utils.mostrarNotificacion(context, "Error al actualizar numerador fiscal en pedido.");
                            }
                        }
                        //------------------------------
                        if (!fallo) {
                            // With printing on, the print dialog opens. Otherwise the screen
                            // returns to the order list.
                            boolean imprimeCte = (usuario.getImprime().equalsIgnoreCase(
                                    "S") ? true : false);
                            if (!imprimeCte) {
                                dialog.cancel();
                                irAtras();
                            } else {
                                dialog.cancel();
                                Integer copias = 2;
                                abrirDialogoImpresion(copias, false);
                            }
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Error! 0 lineas de detalle. Verifique el pedido.");
                    }
                }
            }
        });

        Button b_cobrar = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Same save sequence as Finalizar, but on success it goes on to collection instead of
        // printing.
        b_cobrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fallo = false;

                String m_et_ped_dias_entrega = et_ped_dias_entrega.getText().toString().trim();
                String m_ped_obs = et_ped_obs.getText().toString().trim();
                int m_tot_lineas = pedido.getPed_tot_lineas();
                int m_tot_lineas_r = pedido.getRenglon().size();
                CondicionVenta cov = (CondicionVenta) sp_condicion_vta.getAdapter().getItem(sp_condicion_vta.getSelectedItemPosition());
                if (m_et_ped_dias_entrega.contentEquals("")) {
                    Utils.mostrarNotificacion(context, "Ingrese los dias de entrega.");
                } else {
                    if (m_tot_lineas > 0 && m_tot_lineas_r > 0) {
                        pedido.setPed_presupuesto("CTACTE");
                        if (chk_man_pre.isChecked()) {
                            pedido.setPed_presupuesto("CONTADO");
                        }
                        pedido.setPed_cov_cod(cov.getCov_cod());
                        pedido.setPed_cov_des(cov.getCov_des().trim().toUpperCase());
                        pedido.setPed_obs(m_ped_obs);
                        pedido.setPed_dias_entrega(Utils.aEntero(m_et_ped_dias_entrega));
                        pedido.setPed_tot_lineas(pedido.getRenglon().size());
                        if (esAlta || pedido.getPed_estado().equalsIgnoreCase("INCOMPLETO")) {
                            pedido.setPed_fec_cierre(Utils.getStrFechaHoraActual());
                        }
                        pedido.setPed_estado("SIN TRANSFERIR");

                        try {
                            fallo = simgestion.pedido_finalizar(pedido);
                            //aCtualizo el estado de ruta
                            simgestion.pedido_actualizarRuta(ruta.getCli_cod()
                                    .toString(), ruta.getDia());
                            //
                        } catch (EventoExcepcion ex) {
                            fallo = true;
                            Utils.mostrarNotificacion(context, ex.getMessage());
                        }
                        if (!fallo) {
                            //Actualizar NCF
                            boolean esVentaDirecta = chk_venta_directa.isChecked();
                            String ncf_let = tv_ncf_let.getText().toString().trim();
                            String ncf_nro = tv_ncf_nro.getText().toString().trim();
                            int car_pto_nro;
                            int car_nro;
                            if (esVentaDirecta) {
                                car_pto_nro = Utils.aEntero(tv_car_pto_nro.getText().toString()
                                        .trim());
                                car_nro = Utils.aEntero(tv_car_nro.getText().toString()
                                        .trim());
                            } else {
                                car_pto_nro = 0;
                                car_nro = 0;
                                ncf_let = "X";
                                ncf_nro = "0";
                            }
                            try {
                                pedido.setPed_cfi_let(ncf_let);
                                pedido.setPed_cfi_pto_nro(usuario.getUsr_ncf_pto_nro());
                                pedido.setPed_cfi_nro(Utils.aEntero(ncf_nro));
                                simgestion.pedido_actualizarFiscal(
                                        pedido.getPed_cod(),
                                        pedido.getPed_cli_cod(), ncf_let,
                                        usuario.getUsr_ncf_pto_nro() + "",
                                        Utils.aEntero(ncf_nro),
                                        tv_car_pto_nro.getText().toString().trim(),
                                        tv_car_nro.getText().toString().trim() + "");
                            } catch (EventoExcepcion excepcion) {
                                fallo = true;
                                Utils.mostrarNotificacion(context, "Error al actualizar numerador fiscal en pedido.");
                            }
                        }
                        //------------------------------
                        if (!fallo) {
                            // The collection screen receives the client, order and point-of-sale
                            // values, and this activity finishes so Back does not return here.
                            dialog.cancel();
                            if (usuario.getUsr_ing_cob().trim()
                                    .equalsIgnoreCase("N")) {
                                irAtras();
                            } else {
                                Intent i = new Intent(TabItemPedidoActivity.this,
                                        CobranzaActivity.class);
                                i.putExtra("cli_ide", pedido.getPed_cli_cod());
                                i.putExtra("cli_apn", pedido.getPed_cli_apn());
                                i.putExtra("ped_cod", pedido.getPed_cod());
                                i.putExtra("car_pto_nro", pedido.getPed_car_pto_nro() + "");
                                i.putExtra("car_nro", pedido.getPed_car_nro() + "");
                                i.putExtra("origen", "CargaPedido");
                                startActivity(i);
                                finish();
                            }
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Error! 0 lineas de detalle. Verifique el pedido.");
                    }
                }
            }
        });
        // Listeners iniciales
        chk_venta_directa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Direct sale makes the fiscal number editable and moves focus to it.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tv_ncf_nro.setEnabled(isChecked ? true : false);
                tv_ncf_nro.requestFocus();
            }//onCheckedChanged
        });

        chk_man_pre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Unchecking the budget re-derives letter and number exactly as when the dialog
                // opened.
                if (!isChecked) {
                    String siv_let_cte = "X";
                    try {
                        siv_let_cte = simgestion.categoriaiva_buscarLetraFiscal(pedido.getPed_cli_cod());
                    } catch (EventoExcepcion e) {
                        e.printStackTrace();
                    }
                    int ncf_ult_nro = 0;
                    try {
                        ncf_ult_nro = simgestion.numeroctefis_buscar(usuario.getUsr_ncf_pto_nro() + "", siv_let_cte);
                    } catch (EventoExcepcion e) {
                        e.printStackTrace();
                    }
                    if (esAlta) {
                        tv_ncf_let.setText(siv_let_cte);
                        tv_ncf_nro.setText(ncf_ult_nro + "");
                        tv_ncf_pto_nro.setText(usuario.getUsr_ncf_pto_nro() + "");
                    } else {
                        if (pedido.getPed_cfi_let().trim().toUpperCase().equalsIgnoreCase("X")) {
                            tv_ncf_let.setText(siv_let_cte);
                            tv_ncf_nro.setText(ncf_ult_nro + "");
                            tv_ncf_pto_nro.setText(usuario.getUsr_ncf_pto_nro() + "");
                        } else {
                            tv_ncf_let.setText(pedido.getPed_cfi_let());
                            tv_ncf_nro.setText(pedido.getPed_cfi_nro() + "");
                            tv_ncf_pto_nro.setText(pedido.getPed_cfi_pto_nro() + "");
                        }
                    }
                } else {
                    // Checking it forces letter X and number 0 for the user's point of sale.
                    tv_ncf_let.setText("X");
                    tv_ncf_nro.setText("0");
                    tv_ncf_pto_nro.setText(usuario.getUsr_ncf_pto_nro() + "");
                }
                //
                if (tv_ncf_let.getText().toString().trim().equalsIgnoreCase("X")) {
                    tv_iibb.setText("IIBB %: " + "0.0");
                    tv_total_iibb.setText("TOTAL IIBB $: "
                            + Utils.redondear(pedido.getPed_tot(), 2));
                } else {
                    tv_iibb.setText("IIBB %: " + pedido.getPed_cli_percepcion());
                    tv_total_iibb.setText("TOTAL IIBB $: "
                            + Utils.redondear(total_iibb, 2));
                }
                //
                tv_ncf_nro.setEnabled(isChecked ? false : true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
            }// onCheckedChanged
        });

        btn_inc_ncf_nro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Adds one to the shown number and disables the button, so a reprint can move the
                // number by one at most. For example, 1520 becomes 1521.
                int c = Utils.aEntero(tv_ncf_nro.getText().toString().trim());
                c = c + 1;
                tv_ncf_nro.setText(c + "");
                btn_inc_ncf_nro.setEnabled(false);
            }
        });
    }//finalizarPedido

    private void abrirDialogoImpresion(final Integer cp, final boolean pDesdeCobros) {

        // Opens the print dialog built by Utils and restores the last sheet and printer from the
        // session table. The print button saves those choices, checks Bluetooth and prints on a
        // worker thread, routing by the device name.
        List<TiposHoja> listaHojas = new ArrayList<TiposHoja>();
        try {
            listaHojas = this.simgestion.tipohoja_buscar("");
        } catch (EventoExcepcion e) {
            e.printStackTrace();
        }

        // Only the order layout is offered as a print type.
        String[] opcion_impresion = new String[] {TipoImpresion.getString(TipoImpresion.PEDIDO)};

        Utils utils = new Utils();
        final AlertDialog dialog = utils.abrirDialogoImpresion(context, "Imprimir Pedido", pedido.getPed_cod(), listaHojas, opcion_impresion, usuario);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        sp_impresoras = (Spinner) dialog.findViewById(R.id.sp_impresoras);
        sp_tipo_impresion = (Spinner) dialog.findViewById(R.id.sp_tipo_impresion);
        sp_hoja = (Spinner) dialog.findViewById(R.id.sp_hoja);
        //
        tv_copias_impresas = (TextView) dialog.findViewById(R.id.tv_copias_impresas);
        //

        String v = "";
        try {
            // The last sheet type is kept under ses_tipo_hoja and is reselected when it still
            // exists.
            v = this.simgestion.sesion_buscar("ses_tipo_hoja");
        } catch (Exception e1) {
        }
        int posicion = Utils.getPosicionHoja(sp_hoja, v);
        if (posicion >= 0) {
            sp_hoja.setSelection(posicion);
        }

        v = "";
        try {
            v = this.simgestion.sesion_buscar("ses_impresora");
        } catch (Exception e1) {
        }

        try {
            // Shows how many times the order has been printed. Any failure leaves the field empty.
            tv_copias_impresas.setText(simgestion.pedido_buscarNumImpresiones(" and ped_cod = '" + ped_cod_tmp.toString().trim() + "' and ped_cli_cod = " + pedido.getPed_cli_cod()));
        } catch (Exception e1) {
            tv_copias_impresas.setText("");
        }

        posicion = Utils.getPosicionImpresora(sp_impresoras, v);
        if (posicion >= 0) {
            sp_impresoras.setSelection(posicion);
        }//if

        Button b_cancelar = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Cancel closes the dialog and leaves for the order list. When collection is on and
        // desdeCobros is set, it goes to collection instead.
        b_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (usuario.getUsr_ing_cob().toString().trim()
                        .equalsIgnoreCase("N")) {
                    irAtras();
                } else if (desdeCobros) {
                    Intent i = new Intent(TabItemPedidoActivity.this,
                            CobranzaActivity.class);
                    i.putExtra("cli_ide", pedido.getPed_cli_cod());
                    i.putExtra("cli_apn", pedido.getPed_cli_apn());
                    i.putExtra("ped_cod", pedido.getPed_cod());
                    i.putExtra("car_pto_nro", pedido.getPed_car_pto_nro() + "");
                    i.putExtra("car_nro", pedido.getPed_car_nro() + "");
                    i.putExtra("origen", "CargaPedido");
                    startActivity(i);
                    finish();
                } else {
                    irAtras();
                }
            }
        });
        //Boton imprimir

        boolean habilitaImpresion = false;

        // Printing is allowed only when the first listed printer has a Bluetooth device behind it.
        if (sp_impresoras.getAdapter().getCount() > 0) {
            DispositivoBt bt = (DispositivoBt) sp_impresoras.getAdapter().getItem(0);
            if (bt.getMdevice() != null) {
                habilitaImpresion = true;
            } else {
                habilitaImpresion = false;
            }
        }

        final Button b_imprimir = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b_imprimir.setEnabled(habilitaImpresion);
        b_imprimir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen sheet and printer name, upper-cased, are saved before printing so the
                // next dialog reselects them.
                String campo = "ses_tipo_hoja";
                String valor;
                if (sp_hoja.getAdapter().getCount() > 0) {
                    valor = ((TiposHoja) sp_hoja.getSelectedItem()).getHoja_des();
                    try {
                        simgestion.sesion_actualizar(campo, valor);
                    } catch (Exception e2) {
                    }
                }

                campo = "ses_impresora";

                if (sp_impresoras.getAdapter().getCount() > 0) {
                    DispositivoBt bt = (DispositivoBt) sp_impresoras.getSelectedItem();
                    if (bt != null) {
                        valor = bt.getNombre().trim().toUpperCase();
                        try {
                            simgestion.sesion_actualizar(campo, valor);
                        } catch (Exception e2) {
                        }
                    }
                }
                if (validaImpresion()) {
                    //CERROR EL CUADRO SOLO EN LOS CASOS QUE SE NECESITE.
                    if (!(usuario.getVen_hoja().trim().equalsIgnoreCase("TZ"))) {
                        // With sheet type TZ the dialog stays open so more copies can be printed.
                        // Other types close it first.
                        dialog.cancel();
                    }
                    progressDialog = new ProgressDialog(context);
                    progressDialog = ProgressDialog.show(TabItemPedidoActivity.this, "", "Iniciando impresion,  espere por favor...", true);


                    // Printing runs off the UI thread. Every print routine posts its messages back
                    // through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean fallo = false;
                            DispositivoBt mdevice = (DispositivoBt) sp_impresoras.getSelectedItem();
                            if (mdevice != null) {
                                // Routes by device name. The Epson model string goes to
                                // imprimirEpson, the other checked string to imprimirZebra, and
                                // anything else to imprimirHasar2.
                                if (mdevice.getNombre().trim().contains("TM-P20")) {
                                    runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..." + mdevice.getNombre().trim()));
                                    fallo = imprimirEpson(mdevice, 1);
                                } else {
                                    if (mdevice.getNombre().trim().contains("ZEBRA")) {
                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..." + mdevice.getNombre().trim() + " ... TICKET ZEBRA"));
                                        fallo = imprimirZebra(mdevice, 1);
                                    } else {
                                        runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion, espere por favor..." + mdevice.getNombre().trim() + " ... TICKET HASAR"));
                                        fallo = imprimirHasar2(1);
                                    }
                                }
                                // Only a successful print bumps the print counter. TZ stays on
                                // this screen, and other sheets return to the list.
                                if (!fallo) {
                                    try {
                                        simgestion.pedido_actualizarNumImpresiones(" and ped_cod = '" + ped_cod_tmp.toString().trim() + "' and ped_cli_cod = " + pedido.getPed_cli_cod());
                                    } catch (EventoExcepcion e) {
                                        e.printStackTrace();
                                    }
                                    if (!(usuario.getVen_hoja().trim().equalsIgnoreCase("TZ"))) {
                                        irAtras();
                                    }

                                }
                            } else {
                                // With no printer selected the progress dialog is closed and a
                                // notice is posted to the UI thread.
                                progressDialog.cancel();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Utils.mostrarNotificacion(context, "Impresora no encontrada.");
                                    }
                                });
                            }
                        }
                    }).start();

                }//-------------- validaImpresion()
            }//onClick dialog.buttonImpirmir
        });
    }//abrirDialogoImpresion

    private boolean imprimirZebra(DispositivoBt mdevice, int copias) {
        // Renders the order as text and writes it straight to an RFCOMM socket. It returns true
        // when any step fails.
        boolean fallo = false;
        String cadena;
        String strCadena;
        try {
            Impresion t = new Impresion(usuario);
            cadena = t.getPresupuestoTZ(pedido.getPed_cod().trim(),
                    context, simgestion, usuario.getUsr_max_lineas());
            strCadena = cadena;
            // Extra copies are joined with a carriage return and blank lines. With copies 2 the
            // text is sent twice, while 1 sends it once.
            for (int i = 1; i < copias; i++) {
                strCadena += "\r\n\n\n\n\n" + cadena;
            }///for
            BluetoothSocket mmSocket = null;
            try {
                UUID uuid;
                // The socket uses the first service UUID the paired device reports.
                uuid = mdevice.getMdevice().getUuids()[0].getUuid();
                mmSocket = mdevice.getMdevice()
                        .createRfcommSocketToServiceRecord(uuid);
                if (!(mmSocket == null)) {
                    if (!mmSocket.isConnected()) {
                        mmSocket.connect();
                        // Waits one second after connecting before the text is written.
                        Thread.sleep(1000);
                    }
                    OutputStream mmOutputStream = mmSocket.getOutputStream();
                    // getBytes() with no argument encodes with the platform default charset.
                    mmOutputStream.write(strCadena.getBytes());
                    mmOutputStream.close();
                    mmSocket.close();
                    progressDialog.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.mostrarNotificacion(context, "Impresion Finalizada ");
                        }
                    });
                } else {
                    fallo = true;
                    progressDialog.cancel();
                    excepcion = "Socket de conexion nulo.";
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.mostrarNotificacion(context,
                                    excepcion);
                        }
                    });
                }
            } catch (Exception e) {
                // On any socket error the socket is closed quietly, and the message goes to the UI
                // thread through the shared field.
                fallo = true;
                if (mmSocket != null) {
                    try {
                        mmSocket.close();
                    } catch (Exception e2) {
                    }
                }
                progressDialog.cancel();
                excepcion = e.getMessage();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Utils.mostrarNotificacion(context,
                                excepcion);
                    }
                });
            }
        } catch (Exception e) {
            fallo = true;
            progressDialog.cancel();
            excepcion = e.getMessage();
            runOnUiThread(new Runnable() {
                public void run() {
                    Utils.mostrarNotificacion(context,
                            excepcion);
                }
            });
        }
        return fallo;
    }//Impresion Zebra***************************************************************************

    private boolean imprimirHasar2(int copias) {
        // Renders the order for A4 or ticket sheets, writes it to a file and sends it to the
        // platform Bluetooth share screen. It returns true on failure.
        boolean fallo = false;
        String cadena;
        String strCadena = "";
        try {
            Impresion t = new Impresion(usuario);
            //Pregunta si tiene una hoja A4
            boolean esA4 = (usuario.getVen_hoja().trim().equalsIgnoreCase("A4") ? true : false);
            // A4 renders a single copy. The copies count is instead used as the number of times
            // the file is sent.
            if (esA4) {
                cadena = t.getPresupuestoA4_2(pedido.getPed_cod().trim(), context, simgestion, usuario.getUsr_max_lineas());
                strCadena = cadena;
            } else {
                // Ticket sheets join copies in one text, separated by two line breaks. Any sheet
                // other than A4 or T fails.
                if (usuario.getVen_hoja().trim().equalsIgnoreCase("T")) {
                    cadena = t.getPresupuesto_Ticket(pedido.getPed_cod().trim(), context, simgestion, usuario.getUsr_max_lineas());
                    strCadena = cadena;
                    for (int c = 1; c < copias; c++) {
                        strCadena += "\n\n" + cadena;
                    }///for
                } else {
                    fallo = true;
                    progressDialog.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.mostrarNotificacion(context, "Tipo de impresion no implementada. Verifique los parametros de configuracion de hoja.");
                        }
                    });
                }
            }
            if (!fallo) {
                // The file goes to the external Download folder, named after the order code with
                // slashes and spaces replaced. For example, AB 12/34 becomes AB_12_34.txt.
                String path = Environment.getExternalStorageDirectory() + "/Download/" + pedido.getPed_cod().trim().replaceAll("/", "_").replaceAll(" ", "_") + ".txt";
                // generarArchivo returns an empty string on success, so any text means the write
                // failed.
                String error = generarArchivo(strCadena, path, context);
                if (error.trim().length() <= 0) {
                    File file = new File(path);
                    if (file.exists()) {
                        progressDialog.cancel();
                        int ciclo = 1;
                        // A4 repeats the send once per copy. Tickets send once because the copies
                        // are already in the text.
                        ciclo = esA4 ? copias : ciclo;
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        Uri screenshotUri = Uri.fromFile(file);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        // Targets the platform Bluetooth sharing activity directly, so no app
                        // chooser is shown.
                        sendIntent.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
                        sendIntent.setPackage("com.android.bluetooth");
                        for (int i = 1; i <= ciclo; i++) {
                            runOnUiThread(Utils.cambiarMensaje(progressDialog, "Iniciando impresion: Copia " + i + ",espere por favor..."));
                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                // The result returns under RESULT_BLUETOOTH, and onActivityResult
                                // goes back to the list when it is OK.
                                startActivityForResult(sendIntent, HTTPCliente.RESULT_BLUETOOTH);
                                try {
                                    // Pauses ten seconds between sends so each transfer can start
                                    // before the next one.
                                    Thread.sleep(10000);
                                } catch (Exception e1) {
                                }
                            }
                        }
                    } else {
                        progressDialog.cancel();
                        fallo = true;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Utils.mostrarNotificacion(context, "Archivo no encontrado ");
                            }
                        });
                    }
                } else {
                    progressDialog.cancel();
                    fallo = true;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.showDialog(context, "Error al generar archivo: " + error);
                        }
                    });
                }
            }
        } catch (Exception e) {
            fallo = true;
            progressDialog.cancel();
            excepcion = e.getMessage();
            runOnUiThread(new Runnable() {
                public void run() {
                    Utils.mostrarNotificacion(context, excepcion);
                }
            });
        }
        return fallo;
    }//imprimirHasar2*******************************************************************


    private boolean validaImpresion() {
        // Printing needs a Bluetooth adapter that is switched on. Each missing condition shows a
        // dialog and returns false.
        boolean datoValido = true;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            datoValido = false;
            Utils.showDialog(context, "Adaptador bluetooth no encontrado.");
        } else {
            // Stops any discovery scan, since an active scan slows the connection the print
            // routines open next.
            mBluetoothAdapter.cancelDiscovery();
            if (!mBluetoothAdapter.isEnabled()) {
                datoValido = false;
                Utils.showDialog(context, "Atención: Bluetooth deshabilitado.");
            }
        }

        return datoValido;
    }//validaImpresion()

    private boolean imprimirEpson(DispositivoBt mdevice, int copias) {
        // Connects, renders the ticket, sets the model and text format, then sends. Each step runs
        // only if the earlier ones succeeded, the connection is closed whatever happened, and true
        // is returned on failure.
        boolean fallo = false;
        String strCadena = "";

        int deviceType = 1;
        int intervalo = 1000;
        String macAddres = mdevice.getMac();
        int imprime = 1;
        int timeout = SEND_TIMEOUT;
        // Device type, send interval, print flag and timeout are passed as fixed values, together
        // with the device's MAC address.
        EpsonTicket p = new EpsonTicket(context, deviceType, macAddres, imprime, intervalo, timeout);
        try {
            p.establecerConexion();
        } catch (Exception e) {
            fallo = true;
            progressDialog.cancel();
            excepcion = e.getMessage();
            runOnUiThread(new Runnable() {
                public void run() {
                    Utils.mostrarNotificacion(context,
                            excepcion);
                }
            });
        }
        if (!fallo) {
            try {
                String cadena;
                Impresion t = new Impresion(usuario);
                // Renders the Epson ticket text for the order.
                cadena = t.getPresupuesto_Ticket_Epson(pedido.getPed_cod().trim(), context, simgestion, usuario, true);
                strCadena = cadena;
                for (int i = 1; i < copias; i++) {
                    strCadena += "\n\n" + cadena;
                }///for
            } catch (Exception e) {
                fallo = true;
                progressDialog.cancel();
                excepcion = "Error al recuperar detalle de pedido: " + e.getMessage();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Utils.mostrarNotificacion(context,
                                excepcion);
                    }
                });
            }
        }
        if (!fallo) {
            try {
                // Sets the printer model on the helper before any text is added.
                p.setearParametros("TM-P20", 0, 0);
            } catch (EventoExcepcion e) {
                fallo = true;
                progressDialog.cancel();
                excepcion = e.getMessage();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Utils.mostrarNotificacion(context,
                                excepcion);
                    }
                });
            }
        }
        Builder builder = null;

        if (!fallo) {
            // The builder is taken first and then configured through the p.set* calls, in this
            // order, before it is sent.
            builder = p.getBuilder();
            p.setTextFont(1);
            p.setTextAlign(0);
            p.setTextLineSpace(30);
            p.setTextSize(1, 1);
            p.setTextStyle(0, 0, 1);
            p.setTextPosition(0);
            p.setTexto(strCadena);
            p.setFeedUnit(30);
        }

        if (!fallo) {
            // One-element arrays that sendData can write the printer status and battery state
            // into.
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                Print printer = p.getPrinter();
                printer.sendData(builder, p.getTimeout(), status, battery);
                //Enviando a impresora...
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.cancel();
                        Utils.mostrarNotificacion(context, "Impresion finalizada");
                    }
                });
            } catch (EposException e) {
                fallo = true;
                progressDialog.cancel();
                excepcion = e.getMessage();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Utils.mostrarNotificacion(context,
                                excepcion);
                    }
                });
            }
        }
        try {
            // Runs after every path, so a failed send still releases the connection.
            p.cerrarConexion();
        } catch (EventoExcepcion e) {
            e.printStackTrace();
        }
        return fallo;
    }//imprimirEpson---------------------------------------------------------------------------------

    private String generarArchivo(String data, String nombre, Context context) {
        // Writes the text to the given path and returns an empty string, or the exception message
        // if the write fails.
        String error = "";
        try {
            File root = new File(nombre);
            root.exists();
            File gpxfile = new File(nombre);
            // FileWriter replaces any existing file, so a reprint overwrites the earlier file for
            // the same order.
            FileWriter writer = new FileWriter(gpxfile);
            try {
                writer.append(data);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            error = e.getMessage().toString();
        }
        return error;
    }//generarArchivo

    private boolean checkPresupuesto() {
        // Decides whether the manual-budget box starts checked. New orders follow the user's
        // budget flag, and edited orders follow what was saved.
        boolean check = false;
        // For new orders, S always checks and N never does.
        if (esAlta) {
            if (usuario.getUsr_man_presupuesto().trim()
                    .equalsIgnoreCase("S")) {
                check = true;
            } else if (usuario.getUsr_man_presupuesto().trim()
                    .equalsIgnoreCase("N")) {
                check = false;
            } else if (usuario.getUsr_man_presupuesto().trim()
                    .equalsIgnoreCase("I")
                    || usuario.getUsr_man_presupuesto().trim()
                    .equalsIgnoreCase("F")) {
                String cli_siv_cod = "";
                try {
                    cli_siv_cod = simgestion.categoriaiva_buscarPorCliente(pedido.getPed_cli_cod());
                } catch (EventoExcepcion e) {
                    e.printStackTrace();
                    Utils.mostrarNotificacion(context, e.getMessage());
                }
                if (usuario.getUsr_man_presupuesto().trim()
                        .equalsIgnoreCase("I")) {
                    check = !cli_siv_cod.equalsIgnoreCase("I");
                } else {
                    check = true;
                }
                if (usuario.getUsr_man_presupuesto().trim()
                        .equalsIgnoreCase("F")) {
                    check = cli_siv_cod.equalsIgnoreCase("F");
                } else {
                    if (!usuario.getUsr_man_presupuesto().trim()
                            .equalsIgnoreCase("I")) {
                        check = false;
                    }
                }
            }
        } else {
            // An edited order starts checked only if its letter is X and it was saved as CONTADO.
            if (pedido.getPed_cfi_let().trim().equalsIgnoreCase("X")) {
                check = pedido.getPed_presupuesto().trim().toUpperCase()
                        .equalsIgnoreCase("CONTADO") ? true : false;
            } else {
                check = false;
            }
        }
        return check;
    }//checkPresupuesto

    public void recuperaRenglon(RenglonPedido renglon) {
        // Loads a saved line into the entry fields for editing and deletes it from the order
        // straight away. The line is gone until the user adds it again, after which the order is
        // re-read off the UI thread.
        et_art_des.setText(renglon.getPed_det_art_des());
        Double stock = 0.0;
        Double stock_vtas = 0.0;
        try {
            // Stock lookups mirror articuloValido. A failed lookup leaves the shown stock at 0.0.
            stock = this.simgestion.articulo_calcularStock(" and art_cod = " + renglon.getPed_det_art_cod());
            stock_vtas = this.simgestion.articulo_obtenerStock(" and art_cod = " + renglon.getPed_det_art_cod());
        } catch (EventoExcepcion e1) {
            e1.printStackTrace();
            tv_stock.setText("");
            tv_stock_ini.setText("");
            tv_stock_vtas.setText("");
        }
        try {
            // Initial stock and sync date come from the article record, and both fields are
            // cleared if it cannot be read.
            Articulo art = simgestion.articulo_buscarPor(" and art_cod = " + renglon.getPed_det_art_cod());
            tv_stock_ini.setText(art.getArt_stock() + "");
            tv_fec_sinc.setText(art.getArt_fec_sinc().trim());
        } catch (EventoExcepcion e1) {
            e1.printStackTrace();
            tv_stock_ini.setText("");
            tv_fec_sinc.setText("");
        }
        tv_stock.setText("" + stock);
        tv_stock_vtas.setText("" + stock_vtas);
        tv_art_uni_x_bul.setText("" + renglon.getPed_det_art_uni_x_bul());
        tv_art_dto_max.setText(renglon.getArt_dto_max() + "");
        tv_art_permite_sincargo.setText(renglon.getArt_permite_sincargo().trim());
        et_art_cod.setText("" + renglon.getPed_det_art_cod());
        et_art_pre.setText("" + renglon.getPed_det_precio());
        Double artPreDto = 0.0;
        // Net price is recomputed from the saved price and discount. For example, 50 with 10 off
        // shows 45.0.
        artPreDto = renglon.getPed_det_precio() -
                renglon.getPed_det_precio() * renglon.getPed_det_descuento() / 100;
        tv_art_pre_dto.setText(Utils.redondear(artPreDto, 2)+"");
        et_art_dto.setText(renglon.getPed_det_descuento() + "");
        et_devueltos.setText(renglon.getPed_det_devueltos() + "");

        tv_can_art_x_kg.setText("" + renglon.getPed_art_uni_bul_variable());
        et_can_art_x_kg.setText("" + renglon.getPed_can_art_x_kg());
        // The second quantity field opens only for articles with a variable units-per-bulk value,
        // matching the hints set below.
        et_can_art_x_kg.setEnabled((renglon.getPed_art_uni_bul_variable() > 0) ? true : false);
        if (renglon.getPed_art_uni_bul_variable() > 0) {
            et_can_art.setHint("Kilogramos");
            et_can_art_x_kg.setHint("Uni");
            tv_unidades.setText("Kilogram: ");
        } else {
            et_can_art.setHint("Unidades");
            et_can_art_x_kg.setHint("U/B");
            tv_unidades.setText("Unidades: ");
        }

        //buscar motivos
        String sc_cod = renglon.getPed_det_mot_sin_cargo();
        // Reselects the line's free-units motive when it is still in the spinner.
        int posicion = Utils.getPosicionSinCargo(spMotivos, sc_cod);
        if (posicion >= 0) {
            spMotivos.setSelection(posicion);
        }

        chk_bultos.setEnabled((usuario.getUsr_ing_bul().trim().equalsIgnoreCase("S") || usuario.getUsr_ing_bul().equalsIgnoreCase("U")) ? (renglon.getPed_det_art_uni_x_bul() > 1 ? true : false) : false);
        (renglon.getPed_det_cant_bul() > 0 ? tv_art_pre_bul : tv_art_pre_uni).setText("" + renglon.getPed_det_precio());
        // A line saved with bulks reopens in bulk mode and shows the bulk count as the quantity.
        // Other lines show the unit count.
        chk_bultos.setChecked(renglon.getPed_det_cant_bul() > 0 ? true : false);

        if (renglon.getPed_det_cant_bul() > 0) {
            et_can_art.setText("" + renglon.getPed_det_cant_bul());
        } else {
            et_can_art.setText("" + renglon.getPed_det_cant_art());
        }
        et_sin_car.setText("" + renglon.getPed_det_cant_sin_car());

        et_art_cod.setNextFocusDownId(et_can_art.getId());
        et_can_art.setEnabled(true);
        et_can_art.setSelection(0, et_can_art.getText().toString().trim().length());
        et_can_art.requestFocus();

        try {
            // The line is removed before the order is re-read, so the counters and total exclude
            // it while it is being edited.
            this.simgestion.pedido_eliminarLinea(renglon.getPed_det_ped_id(), renglon.getPed_det_id());

            tv_items_tot.setText("Items: 0");
            tv_imp_tot.setText("Total $: 0.00");
            // The filter is rebuilt from the order id and saved in the shared field, so
            // finalizarPedido totals match the re-read order.
            filtro = " and ped_id = '" + pedido.getPed_id().toString().trim() + "' and ped_cli_cod = " + ruta.getCli_cod();
            lista = new ArrayList<RenglonPedido>();
            excepcion = "";

            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(TabItemPedidoActivity.this, "", "Buscando detalle de pedido, espere por favor...", true);
            // The lookup runs on a worker thread. The total and counters are written back inside a
            // runnable posted to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pedido = simgestion.pedido_buscar(filtro);
                        if (pedido != null) {
                            lista = (pedido.getRenglon());
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.cancel();
                                    //recupero los totales
                                    Double total = 0.0;
                                    try {
                                        total = simgestion.pedido_calcularTotal(filtro);
                                    } catch (EventoExcepcion e) {
                                    }
                                    tv_ped_id.setText(pedido.getPed_id() + "");
                                    tv_items_tot.setText("Items: " + lista.size());
                                    tv_imp_tot.setText("Total $: " + total);
                                    tv_lpr_cod.setText(pedido.getPed_cli_lpr_cod());
                                }
                            });
                        }

                    } catch (EventoExcepcion e) {
                        // The error text is trimmed into the shared field, which the posted notice
                        // reads.
                        excepcion = e.getMessage().trim();
                        dialog.cancel();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Utils.mostrarNotificacion(context,
                                        excepcion);
                            }//run
                        });

                    }
                }
            }).start();
        } catch (EventoExcepcion ex) {
            Utils.showDialog(context, ex.getMessage());
        }
    }

    //----------------------------------------------------------------------
    //Evento onkey---------------
    public class EventoKey implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter on the code field runs a full lookup with prices, then moves focus to the
            // quantity on success or back to the code on failure.
            if (v.getId() == findViewById(R.id.et_art_cod).getId() && et_art_cod.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String artCod = et_art_cod.getText().toString().trim();
                    tv_art_pre_uni.setText("0.00");
                    tv_art_pre_bul.setText("0.00");
                    if (articuloValido(true)) {
                        chk_bultos.setEnabled((usuario.getUsr_ing_bul().trim().equalsIgnoreCase("S") || usuario.getUsr_ing_bul().equalsIgnoreCase("U")) ? (Utils.aDouble(tv_art_uni_x_bul.getText().toString().trim())) > 1 ? true : false : false);
                        et_art_cod.setNextFocusDownId(et_can_art.getId());
                        if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") || chk_bultos.isChecked()) && tv_art_permite_sincargo.getText().toString().trim().equalsIgnoreCase("S"))
                            et_sin_car.setEnabled(true);
                        et_can_art.setEnabled(true);
                        et_can_art.setFocusable(true);
                        et_can_art.setSelection(0, et_can_art.getText().toString().trim().length());
                        et_can_art.requestFocus();
                    } else {
                        et_art_cod.requestFocus();
                    }
                }
            }

            // Enter on the quantity checks it is a positive whole number, then moves focus along
            // the entry chain.
            if (v.getId() == findViewById(R.id.et_can_art).getId() && et_can_art.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (et_can_art.getText().toString().trim().length() > 0) {
                        if (Utils.validaEnterosPositivos(et_can_art.getText().toString().trim(), false)) {
                            et_can_art.setHint("Unidades");
                            et_can_art_x_kg.setHint("U/B");
                            tv_unidades.setText("Unidades: ");
                            // Variable units-per-bulk articles need the second quantity next.
                            // Otherwise the chain goes on to free units, returns, price, discount
                            // and the add button, skipping each field the user may not fill.
                            if (Utils.aEntero(tv_can_art_x_kg.getText().toString().trim()) > 0) {
                                et_can_art_x_kg.setEnabled(true);
                                et_can_art.setHint("Kilogramos");
                                et_can_art_x_kg.setHint("Uni");
                                tv_unidades.setText("Kilogram: ");
                                et_can_art_x_kg.setFocusable(true);
                                et_can_art_x_kg.setSelection(0, et_can_art_x_kg.getText().toString().trim().length());
                                et_can_art_x_kg.requestFocus();
                            } else {
                                // Free units come next only when the user's flag is not N, bulk is
                                // unchecked and the article allows them.
                                if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") || chk_bultos.isChecked())
                                        && tv_art_permite_sincargo.getText().toString().trim().equalsIgnoreCase("S")) {
                                    et_can_art.setNextFocusDownId(et_sin_car.getId());
                                    et_sin_car.setEnabled(true);
                                    et_sin_car.setSelection(0, et_sin_car.getText().toString().trim().length());
                                    et_sin_car.requestFocus();
                                } else {
                                    if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                                        et_can_art.setNextFocusDownId(et_devueltos.getId());
                                        et_devueltos.setEnabled(true);
                                        et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                                        et_devueltos.requestFocus();
                                    } else {
                                        if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                            et_can_art.setNextFocusDownId(et_art_pre.getId());
                                            et_art_pre.setEnabled(true);
                                            et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                            et_art_pre.requestFocus();
                                        } else {
                                            if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                                et_can_art.setNextFocusDownId(et_art_dto.getId());
                                                et_art_dto.setEnabled(true);
                                                et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                                et_art_dto.requestFocus();
                                            } else {
                                                et_can_art.setNextFocusDownId(btnPedidoAgregar.getId());
                                                btnPedidoAgregar.requestFocus();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Utils.mostrarNotificacion(context, "Ingrese un numero válido para las unidades.");
                            et_can_art.setSelection(0, et_can_art
                                    .getText().toString().trim().length());
                            et_can_art.requestFocus();
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Debe ingresar la cantidad de unidades");
                        et_can_art.setSelection(0, et_can_art
                                .getText().toString().trim().length());
                        et_can_art.requestFocus();
                    }

                }
            }
            // Enter on the second quantity needs a positive whole number, then continues the chain
            // at free units.
            if (v.getId() == findViewById(R.id.et_can_art_x_kg).getId() && et_can_art_x_kg.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (Utils.validaEnterosPositivos(et_can_art_x_kg.getText().toString().trim(), false)) {
                        if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") || chk_bultos.isChecked())
                                && tv_art_permite_sincargo.getText().toString().trim().equalsIgnoreCase("S")) {
                            et_can_art.setNextFocusDownId(et_sin_car.getId());
                            et_sin_car.setEnabled(true);
                            et_sin_car.setSelection(0, et_sin_car.getText().toString().trim().length());
                            et_sin_car.requestFocus();
                        } else {
                            if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                                et_can_art.setNextFocusDownId(et_devueltos.getId());
                                et_devueltos.setEnabled(true);
                                et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                                et_devueltos.requestFocus();
                            } else {
                                if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                    et_can_art.setNextFocusDownId(et_art_pre.getId());
                                    et_art_pre.setEnabled(true);
                                    et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                    et_art_pre.requestFocus();
                                } else {
                                    if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                        et_can_art.setNextFocusDownId(et_art_dto.getId());
                                        et_art_dto.setEnabled(true);
                                        et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                        et_art_dto.requestFocus();
                                    } else {
                                        et_can_art.setNextFocusDownId(btnPedidoAgregar.getId());
                                        btnPedidoAgregar.requestFocus();
                                    }
                                }
                            }
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Debe ingresar un numero entero de unidades.");
                        et_can_art_x_kg.setSelection(0, et_can_art_x_kg.getText().toString().trim().length());
                        et_can_art_x_kg.requestFocus();
                    }
                }
            }
            // Free units are checked with the second argument true, unlike the quantity checks.
            if (v.getId() == findViewById(R.id.et_sin_car).getId() && et_sin_car.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (et_sin_car.getText().toString().trim().length() > 0) {
                        if (Utils.validaEnterosPositivos(et_sin_car.getText().toString().trim(), true)) {
                            if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                                et_sin_car.setNextFocusDownId(et_devueltos.getId());
                                et_devueltos.setEnabled(true);
                                et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                                et_devueltos.requestFocus();
                            } else {
                                if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                    et_sin_car.setNextFocusDownId(et_art_pre.getId());
                                    et_art_pre.setEnabled(true);
                                    et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                    et_art_pre.requestFocus();
                                } else {
                                    if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                        et_sin_car.setNextFocusDownId(et_art_dto.getId());
                                        et_art_dto.setEnabled(true);
                                        et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                        et_art_dto.requestFocus();
                                    } else {
                                        et_sin_car.setNextFocusDownId(btnPedidoAgregar.getId());
                                        btnPedidoAgregar.requestFocus();
                                    }
                                }
                            }
                        } else {
                            Utils.mostrarNotificacion(context, "Ingrese un numero válido para las unidades.");
                            et_can_art.setSelection(0, et_can_art
                                    .getText().toString().trim().length());
                            et_can_art.requestFocus();
                        }
                    } else {
                        // An empty free-units field is saved as 0 and the chain continues as if 0
                        // had been typed.
                        et_sin_car.setText("0");
                        if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                            et_sin_car.setNextFocusDownId(et_devueltos.getId());
                            et_devueltos.setEnabled(true);
                            et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                            et_devueltos.requestFocus();
                        } else {
                            if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                et_sin_car.setNextFocusDownId(et_art_pre.getId());
                                et_art_pre.setEnabled(true);
                                et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                et_art_pre.requestFocus();
                            } else {
                                if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                    et_sin_car.setNextFocusDownId(et_art_dto.getId());
                                    et_art_dto.setEnabled(true);
                                    et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                    et_art_dto.requestFocus();
                                } else {
                                    et_sin_car.setNextFocusDownId(btnPedidoAgregar.getId());
                                    btnPedidoAgregar.requestFocus();
                                }
                            }
                        }
                    }
                }
            }
            // A non-empty price must be a positive number, and then focus goes to the discount
            // when allowed, or else to the add button.
            if (v.getId() == findViewById(R.id.et_art_pre).getId() && et_art_pre.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (et_art_pre.getText().toString().trim().length() > 0) {
                        if (Utils.validaDoublePositivos(et_art_pre.getText().toString().trim(), false)) {
                            if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                et_art_pre.setNextFocusDownId(et_art_dto.getId());
                                et_art_dto.setEnabled(true);
                                et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                et_art_dto.requestFocus();
                            } else {
                                et_art_pre.setNextFocusDownId(btnPedidoAgregar.getId());
                                btnPedidoAgregar.requestFocus();
                            }
                        } else {
                            Utils.mostrarNotificacion(context, "Ingrese un importe válido para el precio.");
                            et_can_art.setSelection(0, et_can_art
                                    .getText().toString().trim().length());
                            et_can_art.requestFocus();
                        }
                    } else {
                        // An empty price is saved as 0.00 before focus moves on.
                        et_art_pre.setText("0.00");
                        if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                            et_art_pre.setNextFocusDownId(et_art_dto.getId());
                            et_art_dto.setEnabled(true);
                            et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                            et_art_dto.requestFocus();
                        } else {
                            et_art_pre.setNextFocusDownId(btnPedidoAgregar.getId());
                            btnPedidoAgregar.requestFocus();
                        }
                    }
                }
            }
            // A valid discount refreshes the net price and sends focus to the add button. An
            // invalid one resets the shown net price to 0.0.
            if (v.getId() == findViewById(R.id.et_art_dto).getId() && et_art_dto.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (et_art_dto.getText().toString().trim().length() > 0) {
                        if (Utils.validaDoublePositivos(et_art_dto.getText().toString().trim(), false)) {
                            calcularPrecioConDto();
                            et_art_dto.setNextFocusDownId(btnPedidoAgregar.getId());
                            btnPedidoAgregar.requestFocus();
                        } else {
                            Utils.mostrarNotificacion(context, "Ingrese un numero válido para el descuento.");
                            tv_art_pre_dto.setText("0.0");
                            et_art_dto.setSelection(0, et_art_dto
                                    .getText().toString().trim().length());
                            et_art_dto.requestFocus();
                        }
                    } else {
                        et_art_dto.setNextFocusDownId(btnPedidoAgregar.getId());
                        btnPedidoAgregar.requestFocus();
                    }

                }
            }
            // Enter on the add button saves the line the same way a click does.
            if (v.getId() == findViewById(R.id.btnPedidoAgregar).getId() && btnPedidoAgregar.isEnabled()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    guardaArticulo();
                }
            }
            // Always returns false, so the key still goes on to the view's own handling.
            return false;
        }//Evento onkey
    }

    //EVENTO EDITOR-----------------------
    public class EventoEditor implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId,
                                      KeyEvent keyEvent) {
            // Handles the Done action with the same rules as the key listener, field by field. It
            // returns true when one of these fields handled it, so the keyboard's own Done
            // handling is skipped.
            boolean action = false;
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_art_cod).getId()) {
                String artCod = et_art_cod.getText().toString().trim();
                tv_art_pre_uni.setText("0.00");
                tv_art_pre_bul.setText("0.00");
                // Done on the code runs a full lookup with prices. Free units also open here when
                // the user and article allow them.
                if (articuloValido(true)) {
                    chk_bultos.setEnabled((usuario.getUsr_ing_bul().trim()
                            .equalsIgnoreCase("S") || usuario
                            .getUsr_ing_bul().equalsIgnoreCase("U"))
                            && Utils.aDouble(tv_art_uni_x_bul
                            .getText().toString().trim()) > 1);
                    et_art_cod.setNextFocusDownId(et_can_art.getId());
                    if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase(
                            "N") || chk_bultos.isChecked())
                            && tv_art_permite_sincargo.getText().toString()
                            .trim().equalsIgnoreCase("S"))
                        et_sin_car.setEnabled(true);
                    et_can_art.setEnabled(true);
                    et_can_art.setFocusable(true);
                    et_can_art.setSelection(0, et_can_art.getText().toString()
                            .trim().length());
                    et_can_art.requestFocus();
                } else {
                    et_art_cod.requestFocus();
                }
                action = true;
            }
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_art_des).getId()) {
                // Done on the description searches only when it has text. An empty description
                // just consumes the action.
                if (et_art_des.getText().toString().trim().length() > 0) {
                    et_art_cod.getText().toString().trim();
                    tv_art_pre_uni.setText("0.00");
                    tv_art_pre_bul.setText("0.00");
                    if (articuloValido(true)) {
                        chk_bultos.setEnabled((usuario.getUsr_ing_bul().trim()
                                .equalsIgnoreCase("S") || usuario
                                .getUsr_ing_bul().equalsIgnoreCase("U"))
                                && Utils.aDouble(tv_art_uni_x_bul
                                .getText().toString().trim()) > 1);
                        et_art_cod.setNextFocusDownId(et_can_art.getId());
                        et_can_art.setEnabled(true);
                        et_can_art.setFocusable(true);
                        et_can_art.setSelection(0, et_can_art.getText().toString()
                                .trim().length());
                        et_can_art.requestFocus();
                    }
                }
                action = true;
            }//des art
            // Quantity must be a positive whole number, and then focus moves along the same chain
            // as the Enter key.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_can_art).getId()) {
                if (et_can_art.getText().toString().trim().length() > 0) {
                    if (Utils.validaEnterosPositivos(et_can_art.getText().toString().trim(), false)) {
                        et_can_art.setHint("Unidades");
                        et_can_art_x_kg.setHint("U/B");
                        tv_unidades.setText("Unidades: ");
                        if (Utils.aEntero(tv_can_art_x_kg.getText().toString().trim()) > 0) {
                            et_can_art_x_kg.setEnabled(true);
                            et_can_art.setHint("Kilogramos");
                            et_can_art_x_kg.setHint("Uni");
                            tv_unidades.setText("Kilogram: ");
                            et_can_art_x_kg.setFocusable(true);
                            et_can_art_x_kg.setSelection(0, et_can_art_x_kg.getText().toString().trim().length());
                            et_can_art_x_kg.requestFocus();
                        } else {
                            if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") || chk_bultos.isChecked())
                                    && tv_art_permite_sincargo.getText().toString().trim().equalsIgnoreCase("S")) {
                                et_can_art.setNextFocusDownId(et_sin_car.getId());
                                et_sin_car.setEnabled(true);
                                et_sin_car.setSelection(0, et_sin_car.getText().toString().trim().length());
                                et_sin_car.requestFocus();
                            } else {
                                if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                                    et_can_art.setNextFocusDownId(et_devueltos.getId());
                                    et_devueltos.setEnabled(true);
                                    et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                                    et_devueltos.requestFocus();
                                } else {
                                    if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                        et_can_art.setNextFocusDownId(et_art_pre.getId());
                                        et_art_pre.setEnabled(true);
                                        et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                        et_art_pre.requestFocus();
                                    } else {
                                        if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                            et_can_art.setNextFocusDownId(et_art_dto.getId());
                                            et_art_dto.setEnabled(true);
                                            et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                            et_art_dto.requestFocus();
                                        } else {
                                            et_can_art.setNextFocusDownId(btnPedidoAgregar.getId());
                                            btnPedidoAgregar.requestFocus();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Ingrese un numero válido para las unidades.");
                        et_can_art.setSelection(0, et_can_art
                                .getText().toString().trim().length());
                        et_can_art.requestFocus();
                    }
                } else {
                    Utils.mostrarNotificacion(context, "Debe ingresar la cantidad de unidades");
                    et_can_art.setSelection(0, et_can_art
                            .getText().toString().trim().length());
                    et_can_art.requestFocus();
                }
                action = true;
            }
            // The second quantity needs a positive whole number before the chain continues at free
            // units.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_can_art_x_kg).getId()) {
                if (Utils.validaEnterosPositivos(et_can_art_x_kg.getText().toString().trim(), false)) {
                    if (!(usuario.getUsr_ing_sincargo().equalsIgnoreCase("N") || chk_bultos.isChecked())
                            && tv_art_permite_sincargo.getText().toString().trim().equalsIgnoreCase("S")) {
                        et_can_art.setNextFocusDownId(et_sin_car.getId());
                        et_sin_car.setEnabled(true);
                        et_sin_car.setSelection(0, et_sin_car.getText().toString().trim().length());
                        et_sin_car.requestFocus();
                    } else {
                        if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                            et_can_art.setNextFocusDownId(et_devueltos.getId());
                            et_devueltos.setEnabled(true);
                            et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                            et_devueltos.requestFocus();
                        } else {
                            if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                et_can_art.setNextFocusDownId(et_art_pre.getId());
                                et_art_pre.setEnabled(true);
                                et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                et_art_pre.requestFocus();
                            } else {
                                if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                    et_can_art.setNextFocusDownId(et_art_dto.getId());
                                    et_art_dto.setEnabled(true);
                                    et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                    et_art_dto.requestFocus();
                                } else {
                                    et_can_art.setNextFocusDownId(btnPedidoAgregar.getId());
                                    btnPedidoAgregar.requestFocus();
                                }
                            }
                        }
                    }
                } else {
                    Utils.mostrarNotificacion(context, "Debe ingresar un numero entero de unidades.");
                    et_can_art_x_kg.setSelection(0, et_can_art_x_kg.getText().toString().trim().length());
                    et_can_art_x_kg.requestFocus();
                }
                action = true;
            }
            //Sin cargo
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_sin_car).getId()) {
                // A typed free-units value is validated with the second argument true before focus
                // moves on.
                if (et_sin_car.getText().toString().trim().length() > 0) {
                    if (Utils.validaEnterosPositivos(et_sin_car.getText().toString().trim(), true)) {
                        if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                            et_sin_car.setNextFocusDownId(et_devueltos.getId());
                            et_devueltos.setEnabled(true);
                            et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                            et_devueltos.requestFocus();
                        } else {
                            if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                                et_sin_car.setNextFocusDownId(et_art_pre.getId());
                                et_art_pre.setEnabled(true);
                                et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                                et_art_pre.requestFocus();
                            } else {
                                if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                    et_sin_car.setNextFocusDownId(et_art_dto.getId());
                                    et_art_dto.setEnabled(true);
                                    et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                    et_art_dto.requestFocus();
                                } else {
                                    et_sin_car.setNextFocusDownId(btnPedidoAgregar.getId());
                                    btnPedidoAgregar.requestFocus();
                                }
                            }
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Ingrese un numero válido para las unidades.");
                        et_can_art.setSelection(0, et_can_art
                                .getText().toString().trim().length());
                        et_can_art.requestFocus();
                    }
                } else {
                    // An empty free-units field becomes 0 and the chain continues to returns,
                    // price, discount or the add button.
                    et_sin_car.setText("0");
                    if (usuario.getUsr_ing_dev().trim().equalsIgnoreCase("S")) {
                        et_sin_car.setNextFocusDownId(et_devueltos.getId());
                        et_devueltos.setEnabled(true);
                        et_devueltos.setSelection(0, et_devueltos.getText().toString().trim().length());
                        et_devueltos.requestFocus();
                    } else {
                        if (usuario.getUsr_chg_prec().trim().equalsIgnoreCase("S")) {
                            et_sin_car.setNextFocusDownId(et_art_pre.getId());
                            et_art_pre.setEnabled(true);
                            et_art_pre.setSelection(0, et_art_pre.getText().toString().trim().length());
                            et_art_pre.requestFocus();
                        } else {
                            if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                                et_sin_car.setNextFocusDownId(et_art_dto.getId());
                                et_art_dto.setEnabled(true);
                                et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                                et_art_dto.requestFocus();
                            } else {
                                et_sin_car.setNextFocusDownId(btnPedidoAgregar.getId());
                                btnPedidoAgregar.requestFocus();
                            }
                        }
                    }
                }
                action = true;
            }
            //
            //PRECIO
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_art_pre).getId()) {
                // A valid price moves focus to the discount when it is allowed and enabled.
                // Otherwise it goes to the add button.
                if (et_art_pre.getText().toString().trim().length() > 0) {
                    if (Utils.validaDoublePositivos(et_art_pre.getText().toString().trim(), false)) {
                        if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                            et_art_pre.setNextFocusDownId(et_art_dto.getId());
                            et_art_dto.setEnabled(true);
                            et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                            et_art_dto.requestFocus();
                        } else {
                            et_art_pre.setNextFocusDownId(btnPedidoAgregar.getId());
                            btnPedidoAgregar.requestFocus();
                        }
                    } else {
                        Utils.mostrarNotificacion(context, "Ingrese un importe válido para el precio.");
                        et_can_art.setSelection(0, et_can_art
                                .getText().toString().trim().length());
                        et_can_art.requestFocus();
                    }
                } else {
                    // An empty price is saved as 0.00 before focus moves on.
                    et_art_pre.setText("0.00");
                    if (usuario.getUsr_ing_dto().trim().equalsIgnoreCase("S") && et_art_dto.isEnabled()) {
                        et_art_pre.setNextFocusDownId(et_art_dto.getId());
                        et_art_dto.setEnabled(true);
                        et_art_dto.setSelection(0, et_art_dto.getText().toString().trim().length());
                        et_art_dto.requestFocus();
                    } else {
                        et_art_pre.setNextFocusDownId(btnPedidoAgregar.getId());
                        btnPedidoAgregar.requestFocus();
                    }
                }
                action = true;
            }
//--------------------------------------------------------------------------
            //DESCUENTO
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && textView.isEnabled() && textView.getId() == findViewById(R.id.et_art_dto).getId()) {
                // A valid discount refreshes the net price before focus moves to the add button.
                if (et_art_dto.getText().toString().trim().length() > 0) {
                    if (Utils.validaDoublePositivos(et_art_dto.getText().toString().trim(), false)) {
                        calcularPrecioConDto();
                        et_art_dto.setNextFocusDownId(btnPedidoAgregar.getId());
                        btnPedidoAgregar.requestFocus();
                    } else {
                        Utils.mostrarNotificacion(context, "Ingrese un numero válido para el descuento.");
                        tv_art_pre_dto.setText("0.0");
                        et_art_dto.setSelection(0, et_art_dto
                                .getText().toString().trim().length());
                        et_art_dto.requestFocus();
                    }
                } else {
                    et_art_dto.setNextFocusDownId(btnPedidoAgregar.getId());
                    btnPedidoAgregar.requestFocus();
                }
                action = true;
            }
            // Stays false for actions other than Done and for disabled fields, so their default
            // handling still runs.
            return action;
        }//EVENTO EDITOR--------------------
    }

    public String getArtCod() {
        // Returns the trimmed text of the code field.
        return et_art_cod.getText().toString().trim();
    }

    public void setPed_cod_tmp(String pped_cod_tmp) {
        // The new code is used by the next onStart to look up the order.
        this.ped_cod_tmp = pped_cod_tmp;
    }

    public void setArtCod(String artCod) {
        // Sets the code field without running any lookup.
        et_art_cod.setText(artCod);
    }


    public void enfoque() {
        // Selects the whole code so the next typing or scan replaces it, then shows the keyboard.
        et_art_cod.selectAll();
        et_art_cod.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_art_cod, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the tab_item_pedido menu and returns true so it is shown.
        getMenuInflater().inflate(R.menu.tab_item_pedido, menu);
        return true;
    }

    private void irAtras() {
        // Always returns to the order list and finishes this activity, so Back never lands on the
        // previous screen in the stack.
        Intent i = new Intent(this, PedidosActivity.class);
        startActivity(i);
        finish();
    }//irAtras

    public void onBackPressed() {
        // Back goes through irAtras instead of the default handling.
        irAtras();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate and replaced in each onStart.
        simgestion.db_close();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Only passes through to the superclass.
        super.onStop();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns a list under articulo, and any result other than OK is ignored.
        if (requestCode == HTTPCliente.RESULT_PICK_ARTICULOS
                && resultCode == RESULT_OK) {
            ArrayList<Articulo> aListArt = (ArrayList<Articulo>) data.getSerializableExtra("articulo");
            // A single pick is applied as is by the next buscar.
            if (aListArt.size() == 1) {
                result_art = aListArt.get(0);
            } else {
                // Several picks are joined with commas, without a trailing one. For example, 101,
                // 205 and 330 give 101,205,330, which articuloValido turns into an IN clause.
                String artCod = "";
                for (int i = 0; i < aListArt.size(); i++) {
                    if (i == aListArt.size() - 1) {
                        artCod += aListArt.get(i).getArt_cod();
                    } else {
                        artCod += aListArt.get(i).getArt_cod() + ",";
                    }
                }
                // The VARIOS placeholder carries the joined codes as its description.
                result_art = new Articulo(0, "VARIOS", artCod);
            }
            // Route, date and order code are taken back from the picker so the next onStart
            // reloads the same order.
            ruta = (Ruta) data.getSerializableExtra("ruta");
            fecha_ruta = data.getStringExtra("fecha_ruta");
            ped_cod_tmp = data.getStringExtra("ped_cod_tmp");
        }

        // A successful Bluetooth share returns to the order list.
        if (requestCode == HTTPCliente.RESULT_BLUETOOTH && resultCode == HTTPCliente.RESULT_OK) {
            irAtras();
        }

    }//onActivityResult
}
