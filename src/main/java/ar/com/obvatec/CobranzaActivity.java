/*
 * Shows and manages the collections (cobranzas) stored on the device, for one client or for all
 * clients. It lists them from the local database, records new ones through a dialog, filters them,
 * sends pending ones to a server the user picks, and prints a ticket over Bluetooth. onCreate
 * reads the client and order values passed in the intent. onStart then opens the database, binds
 * the views, loads the user and runs the first search. Searches, sends and prints run on worker
 * threads that write the shared lista, filtro, msg and excepcion fields and pass UI work back
 * through runOnUiThread.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.DispositivoBt;
import ar.com.obvatec.clases.TipoImpresion;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.TiposHoja;
import ar.com.obvatec.clases.Url_Sinc;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.clases.impresoras.EpsonTicket;
import ar.com.obvatec.clases.impresoras.Impresion;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.CobranzasAdapter;
import ar.com.obvatec.utils.Utils;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class CobranzaActivity extends Activity {

	// Controlers

	private TextView tv_cli_apn, tv_mensajes, tv_total_cobros, tv_total_ctacte,
			tv_total_vtas_credito, tv_saldo_total, tv_copias_impresas;
	private Button btnNuevaCobranza, btnAtrasCobranza, btnBuscarCobranza,btnSincronizarCobranza, btnImprimirCobranza;
	
	private ListView lvCobros;
	/**
	 * Local database access shared by every method. It is opened once in onStart and closed in
	 * onDestroy, so a call made before onStart or after onDestroy finds no open database.
	 */
	private DataBaseInterface simgestion;

	private Context context;
	/**
	 * Only one progress dialog is held at a time. buscar, the send flow and the print flow each
	 * replace it, and their worker threads cancel it when they finish or fail.
	 */
	private ProgressDialog progressDialog;

	private Usuario usuario;
	private EditText et_cli_ide;

	private Spinner sp_impresoras, sp_tipo_impresion, sp_hoja;
	
	private OnClickListener manejaClickListener = new EventoClick();
	private OnKeyListener manejaKeyListener = new EventoKey();
	private OnItemClickListener manejaItemListener = new EventoItemClickListener();

	private String url_sinc = "";
	/**
	 * Summary text written by the send thread and shown once control returns to the UI thread.
	 */
	private String msg = "";
	/**
	 * origen names the screen that opened this one. "CargaPedido" adds order printing and makes
	 * Back return to the order screen, while "Cobranza" makes onStart ignore the intent's client
	 * code. excepcion holds the last error text, set on a worker thread so a UI-thread runnable
	 * can read it.
	 */
	private String origen = "", excepcion = "";;
	/**
	 * SQL condition fragment of the last search, stored by buscar and reused by sincronizarCobros
	 * to decide whether there is anything to send.
	 */
	private String filtro = "";
	private String cli_apn = "";
	private String cli_ide = "";
	private String ped_cod = "";
	private String ped_car_pto_nro = "";
	private String ped_car_nro = "";

	/**
	 * Collections currently shown. Each search replaces the whole list instead of changing it, and
	 * click handlers read it by list position.
	 */
	private ArrayList<Cobranza> lista = new ArrayList<Cobranza>();

	/**
	 * Client chosen in ClientesActivity, stored by onActivityResult and applied by onStart. When
	 * opening a new collection it takes priority over cli_ide.
	 */
	private String result_cli_ide = null, result_cli_apn = null;
	/**
	 * Copy count loaded when the print dialog opens, falling back to 1 when the lookup fails.
	 */
	int copias = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cobranza);

		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));
		
		this.context = this;

		// Obtenemos los datos del cliente seleccionado desde la lista de
		// clientes
		Intent i = getIntent();
		// Each value comes from the intent extras, and an extra that is absent is read as null.
		Bundle extras = i.getExtras();
		if (extras != null) {
			cli_ide = i.getStringExtra("cli_ide");
			cli_apn = i.getStringExtra("cli_apn");
			ped_cod = i.getStringExtra("ped_cod");

			ped_car_pto_nro = i.getStringExtra("car_pto_nro");
			ped_car_nro = i.getStringExtra("car_nro");
			origen = i.getStringExtra("origen");

		} else {
			cli_ide = "";
			cli_apn = "";
			ped_cod = "";
			// El usuario se carga recien en onStart
			ped_car_pto_nro = usuario != null ? usuario.getUsr_car_pto_nro().toString() : "";
			ped_car_nro = usuario != null ? usuario.getUsr_car_nro().toString() : "";
			// Without extras the screen works as the standalone collection list, so onStart
			// ignores cli_ide and searches all collections.
			origen = "Cobranza";
		}
	}

	@Override
	protected void onStart() {
		// onStart runs again each time the activity comes back to the front, for example after
		// ClientesActivity returns, so this guard keeps a single open database.
		if (this.simgestion == null) {
			this.simgestion = new DataBaseInterface(this.context);
			this.simgestion.db_open();
		}
		// Order matters here. inicializaControles already queries simgestion through
		// inicializaCliente, and buscar writes to tv_total_cobros, so the database must be open
		// and the views bound first.
		inicializaControles();
		inicializaLista(lista);
		agregaListeners();
		limpiarDatos();

		// Obtenemos parametros asociados al usuario para sincronizar

		try {
			// The user supplies the fallback cartera numbers for new collections and the data sent
			// during sync, and it is reloaded on every start.
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(this.context, "Atención: Usuario no encontrado.");
			}
		} catch (EventoExcepcion e) {
			Utils.showDialog(this.context, "Error al recuperar parametros de usuario.");
		}

		// A client code passed in by a screen other than the collection menu filters the list
		// directly, with the code quoted as text.
		if (cli_ide != null && cli_ide.trim().length() > 0
				&& !origen.equalsIgnoreCase("Cobranza")) {
			buscar(" and cobranza_cliente_codigo = " + textoSql(cli_ide));
		} else {
			// Otherwise a client picked in ClientesActivity becomes the current client and its
			// balances are reloaded before the search. With no pick, every collection is listed.
			if (result_cli_ide != null && result_cli_ide.trim().length() > 0) {
				cli_ide = result_cli_ide;
				cli_apn = result_cli_apn;

				tv_cli_apn.setText("Cliente: " + cli_ide + "-" + cli_apn);
				Double saldo = 0.0;
				Double vtas = 0.0;
				try {
					saldo = simgestion.cuentacorriente_saldo(cli_ide);
				} catch (EventoExcepcion e) {
					e.printStackTrace();
					Utils.showDialog(this.context, e.getMessage());
				}
				try {
					vtas = simgestion.ventas_totalCredito(cli_ide);
				} catch (EventoExcepcion e) {
					e.printStackTrace();
					Utils.showDialog(this.context, e.getMessage());
				}
				tv_total_ctacte.setText("" + saldo);
				tv_total_vtas_credito.setText("" + vtas);
				// numeroSql leaves an all-digit code unquoted, unlike the textoSql form used for
				// intent-supplied codes above.
				buscar(" and cobranza_cliente_codigo = " + numeroSql(cli_ide));
			} else {
				buscar("");
			}
		}

		if (origen.equalsIgnoreCase("CargaPedido")) {
		}
		super.onStart();
	}

	/**
	 * Wraps a value as an SQL string literal, doubling each single quote so the value cannot end
	 * the literal early. A null value becomes an empty literal. Example: O'Neil gives 'O''Neil'.
	 */
	private static String textoSql(String valor) {
		return "'" + (valor == null ? "" : valor).replace("'", "''") + "'";
	}

	/**
	 * A value made only of digits is passed through unquoted, and anything else is quoted through
	 * textoSql, so the condition stays valid SQL for any input. Example: "245" stays 245, "24A"
	 * becomes '24A', and null becomes ''.
	 */
	private static String numeroSql(String valor) {
		return (valor != null && valor.matches("\\d+")) ? valor : textoSql(valor);
	}

	private void inicializaCliente(String pcli_ide, String pcli_apn) {
		if (pcli_ide.length() > 0 || pcli_apn.length() > 0) {
			tv_cli_apn.setText("Cliente: " + pcli_ide + "-" + pcli_apn);
			Double saldo = 0.0;
			Double vtas = 0.0;
			try {
				saldo = simgestion.cuentacorriente_saldo(pcli_ide);
			} catch (EventoExcepcion e) {
				e.printStackTrace();
				Utils.showDialog(this.context, e.getMessage());
			}
			try {
				vtas = simgestion.ventas_totalCredito(pcli_ide);
			} catch (EventoExcepcion e) {
				e.printStackTrace();
				Utils.showDialog(this.context, e.getMessage());
			}
			tv_total_ctacte.setText("" + saldo);
			tv_total_vtas_credito.setText("" + vtas);
		} else {
			tv_cli_apn.setText("Cliente: Todos ");
			tv_total_ctacte.setText("0.0");
			tv_total_vtas_credito.setText("0.0");
		}
	}

	/**
	 * Binds the header views and buttons, then fills the header for the current client, so cli_ide
	 * and cli_apn must already be non-null.
	 */
	private void inicializaControles() {
		tv_cli_apn = (TextView) findViewById(R.id.tv_cli_apn);
		tv_total_cobros = (TextView) findViewById(R.id.tv_total_cobros);
		tv_total_vtas_credito = (TextView) findViewById(R.id.tv_total_vtas_credito);
		tv_total_ctacte = (TextView) findViewById(R.id.tv_total_ctacte);
		tv_saldo_total = (TextView) findViewById(R.id.tv_saldo_total);

		btnNuevaCobranza = (Button) findViewById(R.id.btnNuevaCobranza);
		btnAtrasCobranza = (Button) findViewById(R.id.btnAtrasCobranza);
		btnBuscarCobranza = (Button) findViewById(R.id.btnBuscarCobranza);
		btnSincronizarCobranza = (Button) findViewById(R.id.btnSincronizarCobranza);
		btnImprimirCobranza = (Button) findViewById(R.id.btnImprimirCobranza);

		inicializaCliente(cli_ide, cli_apn);

	}

	private void agregaListeners() {
		btnNuevaCobranza.setOnClickListener(manejaClickListener);
		btnAtrasCobranza.setOnClickListener(manejaClickListener);
		btnBuscarCobranza.setOnClickListener(manejaClickListener);
		btnSincronizarCobranza.setOnClickListener(manejaClickListener);
		btnImprimirCobranza.setOnClickListener(manejaClickListener);

		// lvCobros is bound in inicializaLista, which onStart calls before this method.
		lvCobros.setOnItemClickListener(manejaItemListener);
	}

	/**
	 * Binds the list view to a new adapter over the given list. buscar calls it after each search,
	 * because lista is a new object each time and the previous adapter still holds the old one.
	 */
	private void inicializaLista(ArrayList<Cobranza> lista) {
		lvCobros = (ListView) findViewById(R.id.lvCobros);
		CobranzasAdapter adapter = new CobranzasAdapter(this.context, lista);
		lvCobros.setAdapter(adapter);
	}

	/**
	 * Checks the new collection's fields in order and stops at the first problem, showing a
	 * message and focusing the field at fault. The type code must be positive. Codes above 1 also
	 * need a check number and a due date that Utils.validaFecha accepts. Every type needs a
	 * positive amount. When all of these pass, the result of cobranza_existe for this client,
	 * type, number and bank becomes the return value.
	 */
	private boolean validaCobro(Integer tvaCod, Integer banCod,
			EditText cobMovNroChe, EditText covMovFecVen, EditText cobMovImp) {

		boolean datoValido = true;

		if (tvaCod <= 0) {
			datoValido = false;
			Utils.mostrarNotificacion(this.context,
					"Tipo de valor no válido.");
		}

		if (datoValido && tvaCod > 1) {
			if (cobMovNroChe.getText().toString().trim().length() <= 0) {
				datoValido = false;
				Utils.mostrarNotificacion(this.context,
						"Debe ingresar el Numero de Cheque.");
				cobMovNroChe.requestFocus();
			}
		}

		if (datoValido && tvaCod > 1) {
			if (covMovFecVen.getText().toString().trim().length() <= 0) {
				datoValido = false;
				Utils.mostrarNotificacion(this.context,
						"Debe ingresar la fecha de vencimiento.");
				covMovFecVen.requestFocus();
			} else {
				// The date is rewritten in dd/MM/yyyy display form before it is validated, so the
				// user sees the normalized text even when it then fails.
				covMovFecVen.setText(Utils.fechaStrDisplay(covMovFecVen.getText()
						.toString().trim(), "dd/MM/yyyy"));
				if (!Utils.validaFecha(covMovFecVen.getText().toString().trim())) {
					datoValido = false;
					Utils.mostrarNotificacion(this.context,
							"Fecha de vencimiento no valida.");
					covMovFecVen.selectAll();
					covMovFecVen.requestFocus();
				}
			}
		}

		if (datoValido) {
			if (cobMovImp.getText().toString().trim().length() <= 0) {
				datoValido = false;
				Utils.mostrarNotificacion(this.context,
						"Debe ingresar el importe de cobro.");
				cobMovImp.requestFocus();
			} else {
				if (!Utils.validaDoublePositivos(
						cobMovImp.getText().toString().trim(), false)) {
					datoValido = false;
					Utils.mostrarNotificacion(this.context,
							"Ingrese un importe de cobro válido.");
					cobMovImp.selectAll();
					cobMovImp.requestFocus();
				}
			}
		}

		// The database check runs last, and only on well-formed input.
		if (datoValido) {
			try {
				datoValido = simgestion.cobranza_existe(cli_ide, tvaCod,
						cobMovNroChe.getText().toString().trim(), banCod);
			} catch (EventoExcepcion e) {
				datoValido = false;
				Utils.mostrarNotificacion(this.context, e.getMessage());
				cobMovImp.selectAll();
				cobMovImp.requestFocus();
			}
		}
		return datoValido;
	}

	/**
	 * Builds the new-collection dialog from item_cobro, fills the value-type and bank spinners
	 * from the database, and saves a Cobranza when Cobrar passes validaCobro. A spinner that fails
	 * to load is only logged and stays empty.
	 */
	private void abrirDialogoCobro() {

		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View layout = li.inflate(R.layout.item_cobro, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
		dialogBuilder.setTitle("Nuevo Cobro");

		final EditText et_cob_mov_nro_che = (EditText) layout
				.findViewById(R.id.et_cob_mov_nro_che);
		et_cob_mov_nro_che.setText("");
			
		final EditText et_cob_mov_fec_ven = (EditText) layout
				.findViewById(R.id.et_cob_mov_fec_ven);
		et_cob_mov_fec_ven.setText("");

		final EditText et_cob_mov_imp = (EditText) layout
				.findViewById(R.id.et_cob_mov_imp);
		et_cob_mov_imp.setText("");

		TextView tv_cliente = (TextView) layout.findViewById(R.id.tv_cliente);

		tv_cliente.setText(tv_cli_apn.getText().toString().trim());

		final Spinner sp_valores = (Spinner) layout
				.findViewById(R.id.sp_valores);

		try {
			List<TipoValor> listaValores = simgestion.tipovalor_buscar("");
			ArrayAdapter<TipoValor> adapter = new ArrayAdapter<TipoValor>(this,
					R.layout.item_spinner, listaValores);
			sp_valores.setAdapter(adapter);
		} catch (EventoExcepcion e) {
			e.printStackTrace();
		}

		final Spinner sp_bancos = (Spinner) layout
				.findViewById(R.id.sp_bancos);

		try {
			List<Banco> listaBancos = simgestion.bancos_buscar("");
			ArrayAdapter<Banco> adapter = new ArrayAdapter<Banco>(this,
					R.layout.item_spinner, listaBancos);
			sp_bancos.setAdapter(adapter);
		} catch (EventoExcepcion e) {
			e.printStackTrace();
		}

		final Spinner spBancosFinal = sp_bancos;
		final Spinner spinner = sp_valores;
		// Field enabling follows the selected type. Code 1 disables check number, due date and
		// bank and moves focus to the amount. Any higher code enables them and focuses the check
		// number.
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TipoValor tva = (TipoValor) sp_valores.getAdapter().getItem(
						position);
				et_cob_mov_nro_che.setEnabled(tva.getTva_cod() > 1);
				et_cob_mov_fec_ven.setEnabled(tva.getTva_cod() > 1);
				sp_bancos.setEnabled(tva.getTva_cod() > 1);

				if (tva.getTva_cod() == 1)
					et_cob_mov_imp.requestFocus();
				else
					et_cob_mov_nro_che.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// The Enter key only triggers a warning. Returning false lets the key go on to default
		// handling, so input is never blocked here.
		et_cob_mov_nro_che.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (v.getId() == (layout.findViewById(R.id.et_cob_mov_nro_che))
						.getId()) {
					if ((keyCode == KeyEvent.KEYCODE_ENTER)
							&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
						if (et_cob_mov_nro_che.isEnabled())
							if (et_cob_mov_nro_che.getText().toString().trim()
									.length() <= 0) {
								Utils.mostrarNotificacion(context,
										"Debe ingresar el Número de Cheque.");
								et_cob_mov_nro_che.requestFocus();
							}
					}
				}

				return false;
			}
		});

		dialogBuilder.setView(layout);
		// This listener is empty on purpose. The real handler is attached to the button after
		// show(), because a builder listener would close the dialog even when validation fails.
		dialogBuilder.setPositiveButton("Cobrar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialogBuilder.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		final AlertDialog dialog = dialogBuilder.create();

		dialog.setCanceledOnTouchOutside(false);
		// Not cancelable, so the dialog closes only through Cancelar or a successful save.
		dialog.setCancelable(false);
		dialog.show();

		// Preselects type code 1 when it is in the list. The spinner's selection listener then
		// sets field enabling and focus.
		int posicion_efe = Utils.getPosicionTipoValor(spinner, 1);
		if (posicion_efe >= 0)
			spinner.setSelection(posicion_efe);
		if (et_cob_mov_nro_che.isEnabled()) {
			et_cob_mov_nro_che.requestFocus();
		} else {
			et_cob_mov_imp.requestFocus();
		}

		// The dialog's buttons exist only once it has been shown, which is why this lookup comes
		// after dialog.show().
		Button b_cobrar = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b_cobrar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				TipoValor tva = (TipoValor) spinner.getSelectedItem();
				Banco ban = (Banco) spBancosFinal.getSelectedItem();
				// When no bank is selected, 0 is passed to the duplicate check.
				if (validaCobro(tva.getTva_cod(), ban != null ? ban.getBan_cod() : 0,
						et_cob_mov_nro_che, et_cob_mov_fec_ven, et_cob_mov_imp)) {
					Cobranza c = new Cobranza();

					// The timestamp has second resolution. Two payments saved in the same second
					// get the same TMPCOB code.
					SimpleDateFormat s = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");

					Calendar calo = Calendar.getInstance(); // hoy.

					// The same timestamp is used as the collection date and in the internal code,
					// which is "TMPCOB" followed by a dd/MM/yyyy HH:mm:ss string.
					String fecha = s.format(calo.getTime());

					c.setCob_mov_fec(fecha);

					c.setCob_codinterno("TMPCOB" + fecha);
					c.setCob_mov_cli_ide(Utils.aEntero(cli_ide));
					c.setCob_mov_cli_apn(cli_apn);
					c.setCob_mov_nro_sec(0);
					c.setCov_mov_imp(Utils.aDouble(et_cob_mov_imp.getText()
							.toString().trim()));
					// The bank starts at 0 and is replaced only for type codes above 1, so type 1
					// collections store bank 0.
					c.setCob_mov_ban_cod(0);
					if (tva.getTva_cod() > 1 && ban != null) {
						c.setCob_mov_ban_cod(ban.getBan_cod());
					}
					c.setCob_mov_tva_cod(tva.getTva_cod());
					c.setCob_mov_fec_ven("31/12/1899");
					// The fixed default due date is kept when the field is empty. This is the case
					// for type 1, whose date field is cleared and disabled.
					if (et_cob_mov_fec_ven.getText().toString().trim()
							.length() > 0)
						c.setCob_mov_fec_ven(et_cob_mov_fec_ven.getText()
								.toString().trim());
					c.setCob_mov_nro_che(et_cob_mov_nro_che.getText()
							.toString().trim());

					// Cartera numbers come from the order's pair when both are positive, otherwise
					// from the user's pair when both are positive, otherwise from the order's
					// values as they are, which may be zero. Example: order 0 and 0 with user 3
					// and 12 stores 3 and 12. usuario must be non-null at this point.
					if (Utils.aEntero(ped_car_nro) > 0
							&& Utils.aEntero(ped_car_pto_nro) > 0) {
						c.setCob_mov_car_nro(Utils.aEntero(ped_car_nro));
						c.setCob_mov_car_pto_nro(Utils.aEntero(ped_car_pto_nro));
					} else {
						if (usuario.getUsr_car_pto_nro() > 0
								&& usuario.getUsr_car_nro() > 0) {
							c.setCob_mov_car_nro(usuario.getUsr_car_nro());
							c.setCob_mov_car_pto_nro(usuario
									.getUsr_car_pto_nro());
						} else {
							c.setCob_mov_car_nro(Utils.aEntero(ped_car_nro));
							c.setCob_mov_car_pto_nro(Utils.aEntero(ped_car_pto_nro));
						}

					}

					// Links the collection to the order code from the intent, which is empty when
					// the screen was opened without extras.
					c.setCob_ped_cod(ped_cod);
					try {
						simgestion.cobranza_insertar(c);
						// The dialog closes only after the insert succeeds. On failure it stays
						// open and shows the error.
						dialog.cancel();
						tv_cli_apn.setText("Cliente: " + cli_ide + "-"
								+ cli_apn);
						buscar(" and cobranza_cliente_codigo = "
								+ textoSql(cli_ide));
					} catch (EventoExcepcion ex) {
						Utils.mostrarNotificacion(context, ex.getMessage());
					}
				}
			}
		});
	}

	private void limpiarDatos() {
	}

	private void calculaTotal() {
		Double total = 0.0;
		if (lista.size() > 0) {
			for (int i = 0; i < lista.size(); i++) {
				total += lista.get(i).getCov_mov_imp();
			}
		}

		if (cli_ide.length() > 0 || cli_apn.length() > 0) {

			tv_total_cobros.setText("(" + (-1) * total + ")");

			tv_cli_apn.setText("Cliente: " + cli_ide + "-" + cli_apn);
			Double saldo = 0.0;
			Double vtas = 0.0;
			try {
				saldo = simgestion.cuentacorriente_saldo(cli_ide);

			} catch (EventoExcepcion e) {
				e.printStackTrace();
				Utils.showDialog(this.context, e.getMessage());
			}
			try {
				vtas = simgestion.ventas_totalCredito(cli_ide);

			} catch (EventoExcepcion e) {
				e.printStackTrace();
				Utils.showDialog(this.context, e.getMessage());
			}
			tv_total_ctacte.setText("" + saldo);
			tv_total_vtas_credito.setText("" + vtas);
		} else {
			tv_cli_apn.setText("Cliente: Todos ");
			tv_total_ctacte.setText("0.0");
			tv_total_vtas_credito.setText("0.0");

			tv_total_cobros.setText("" + total);

		}
		// The two balances are read back from their TextViews, so they must have been set just
		// above. The remaining balance is their sum minus the collections, computed only when the
		// sum is positive. Example: account 200.0 plus credit sales 100.0 minus collections 150.0
		// gives 150.0, while a sum of zero or less leaves 0.0.
		Double ctacte_vtas = (Utils.aDouble(tv_total_ctacte.getText().toString()
				.trim()) + Utils.aDouble(tv_total_vtas_credito.getText().toString()
				.trim()));

		Double saldo_cobros = 0.0;
		if (ctacte_vtas > 0.0)
			saldo_cobros = ctacte_vtas - total;

		tv_saldo_total.setText("" + Utils.redondear(saldo_cobros, 2));

	}

	/**
	 * Clears the totals, stores the filter, and runs cobranza_buscar_todas on a worker thread
	 * behind a progress dialog. The adapter and totals are rebuilt on the UI thread afterwards. On
	 * failure the error is shown and lista stays as the new empty list.
	 */
	private void buscar(String pfiltro) {

		tv_total_cobros.setText("0.0");

		tv_saldo_total.setText("0.0");

		filtro = pfiltro;
		// lista stays empty until the worker assigns the result, so a handler that reads it in the
		// meantime finds no rows.
		lista = new ArrayList<Cobranza>();
		excepcion = "";

		progressDialog = new ProgressDialog(this.context);
		progressDialog = ProgressDialog.show(this,"","Buscando cobranzas, espere por favor...", true);

		new Thread(new Runnable() {

			public void run() {
				try {

					lista = simgestion.cobranza_buscar_todas(filtro);

					progressDialog.cancel();

					runOnUiThread(new Runnable() {
						public void run() {
							inicializaLista(lista);
							calculaTotal();

							// The empty-result notice is suppressed when the screen was opened
							// from order entry.
							if (lista.size() <= 0 && !origen.equalsIgnoreCase("CargaPedido")) {
								Utils.mostrarNotificacion(context,"No se encontraron cobranzas!");
							}
						}
					});

				} catch (EventoExcepcion e) {

					// Stored in the field so the UI-thread runnable below can read it.
					excepcion = e.getMessage().trim();
					progressDialog.cancel();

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
	 * Builds the search dialog. Aceptar produces two conditions: filtroCli to look up the client
	 * and filtro to select collections. Code and surname each add a condition, with the surname
	 * uppercased and matched as a prefix, and the two checkboxes may add a state condition.
	 */
	private void abrirDialogoFiltros() {

		LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View layout = li.inflate(R.layout.filtro_cobro, null);
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this.context);
		dialogBuilder.setTitle("Buscar cobranzas por: ");

		final EditText fcli_ide = (EditText) layout
				.findViewById(R.id.filtro_cob_cli_ide);
		fcli_ide.setHint("Codigo de Cliente");
		fcli_ide.setInputType(InputType.TYPE_CLASS_NUMBER);
		final EditText fcli_apn = (EditText) layout
				.findViewById(R.id.filtro_cob_cli_apn);
		fcli_apn.setHint("Apellido");
		fcli_apn.setInputType(InputType.TYPE_CLASS_TEXT);
		
		final EditText ftva_des = (EditText) layout.findViewById(R.id.filtro_cob_tipo_valor);
		ftva_des.setHint("Tipo de Valor");
		ftva_des.setInputType(InputType.TYPE_CLASS_TEXT);

		final CheckBox chk_cob_sinc = (CheckBox) layout
				.findViewById(R.id.chk_cob_sinc);
		chk_cob_sinc.setChecked(false);

		final CheckBox chk_cob_sin_transferir = (CheckBox) layout
				.findViewById(R.id.chk_cob_sin_transferir);
		chk_cob_sin_transferir.setChecked(false);

		dialogBuilder.setView(layout);

		dialogBuilder.setPositiveButton("Aceptar",	new android.content.DialogInterface.OnClickListener() {	public void onClick(DialogInterface dialog, int which) { }
				});

		dialogBuilder.setNegativeButton("Cancelar",	new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		final android.app.AlertDialog dialogFiltros = dialogBuilder.create();
		dialogFiltros.show();
		Button b = dialogFiltros.getButton(DialogInterface.BUTTON_POSITIVE);
		final android.app.AlertDialog dialogFiltrosCopia = dialogFiltros;
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing first means each search starts from all clients, even when the client
				// lookup below fails.
				result_cli_ide = "";
				result_cli_apn = "";
				cli_ide = "";
				cli_apn = "";
				String filtroCli = "";
				
				// Resetear cliente del dialogo con todo en blanco y cero
				inicializaCliente("", "");
				String m_cli_ide = fcli_ide.getText().toString().trim();
				String m_cli_apn = fcli_apn.getText().toString().trim();
				String m_tva_des = ftva_des.getText().toString().trim();

				// Se duplican las comillas simples para no romper el filtro SQL
				String m_cli_apn_sql = m_cli_apn.trim().toUpperCase().replace("'", "''");
				String m_tva_des_sql = m_tva_des.trim().toUpperCase().replace("'", "''");

				// This local filtro hides the field of the same name, and buscar stores it into
				// the field.
				String filtro = "";
				if (m_cli_ide.trim().length() > 0) {
					cli_ide = m_cli_ide.trim();
					filtroCli = " and cli_cod = " + numeroSql(m_cli_ide.trim());
					filtro = " and cobranza_cliente_codigo = " + numeroSql(m_cli_ide.trim());
				}

				if (m_cli_apn.trim().length() > 0) {
					filtro += " and cobranza_cliente like '"	+ m_cli_apn_sql + "%'";
					// A surname replaces the code condition in filtroCli, so with both filled the
					// client lookup uses only the surname while the collection filter uses both.
					// Example: code 15 and surname d'a give " and cobranza_cliente_codigo = 15 and
					// cobranza_cliente like 'D''A%'".
					filtroCli = " and cli_apn like '" + m_cli_apn_sql + "%'";
				}

				if (m_tva_des.trim().length() > 0) {
					filtro += " and tva_des like '"	+ m_tva_des_sql + "%'";
				}

				// When both boxes are checked, or neither is, no state condition is added and
				// collections in any state match.
				if (chk_cob_sinc.isChecked() && chk_cob_sin_transferir.isChecked()) {

				} else {
					if (chk_cob_sinc.isChecked()) {
						filtro += " and cobranza_estado like 'TRANSFERIDO%'";
					} else {
						if (chk_cob_sin_transferir.isChecked()) {
							filtro += " and cobranza_estado like 'SIN TRANSFERIR%'";
						}
					}
				}

				// When client data was typed, the search runs only if the client is found.
				// Otherwise the dialog stays open with a message. A found client's code and name
				// become current, replacing the typed values.
				if (filtroCli.trim().length() > 0) {
					Cliente cli = null;
					try {
						cli = simgestion.cliente_buscarPorCodigo(filtroCli);
						if (cli == null) {
							Utils.mostrarNotificacion(context,
									"Cliente no encontrado!");
						} else {
							cli_ide = cli.getCli_cod();
							cli_apn = cli.getCli_apn();
							inicializaCliente(cli_ide, cli_apn);
							dialogFiltrosCopia.cancel();
							buscar(filtro);
						}
					} catch (EventoExcepcion e) {
						e.printStackTrace();
						Utils.mostrarNotificacion(context,
								"Error al recuperar cliente!");
					}
				} else {
					dialogFiltrosCopia.cancel();
					buscar(filtro);
				}
			}
		});
	}

	/**
	 * Back leads to the order screen when this screen was opened from order entry, and to the menu
	 * otherwise. finish removes this screen from the back stack.
	 */
	private void irAtras() {

		if (origen.trim().equalsIgnoreCase("CargaPedido")) {
			final Intent i = new Intent(this, PedidosActivity.class);
			startActivity(i);
			finish();
		} else {
			final Intent i = new Intent(this, MenuActivity.class);
			startActivity(i);
			finish();
		}
	}


	/**
	 * First queries with the current filtro, and the send dialog opens only when that returns
	 * rows. On confirm it builds the URL, then a worker sends the collections in state SIN
	 * TRANSFERIR whatever the on-screen filter is. It updates each state from the server reply,
	 * shows a summary and reloads all collections.
	 */
	private void sincronizarCobros() {

		try {
			lista = simgestion.cobranza_buscar_todas(filtro);

			if (lista.size() > 0) {
				Utils utils = new Utils();
				final AlertDialog dialog = utils
						.abrirDialogoSincronizacionPreventa(this.context,
								"Envío de Cobros", "", usuario);

				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();

				final Spinner sp_url = (Spinner) dialog
						.findViewById(R.id.sp_url_preventa);
				final EditText url = (EditText) dialog
						.findViewById(R.id.url_alternativa_preventa);
				final EditText puerto = (EditText) dialog
						.findViewById(R.id.puerto_preventa);

				// Choosing a saved destination copies its URL and port into the editable fields,
				// and those fields are what the send actually uses.
				sp_url.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						Url_Sinc obj = (Url_Sinc) sp_url.getAdapter().getItem(
								position);
						url.setText(obj.getUrl().trim());
						puerto.setText(obj.getPuerto().trim());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

				Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				b.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						String m_url = url.getText().toString().trim();

						dialog.cancel();

						String url = "http://" + m_url + ":"
								+ puerto.getText().toString().trim() + "/";

						if (usuario == null) {
							Utils.showDialog(context,
									"Atención: Usuario no encontrado.");
						} else {

							url_sinc = url;
							progressDialog = ProgressDialog.show(context,
									"Sincronización",
									"Sincronizando cobranzas, espere por favor...",
									true);

							(new Thread(new Runnable() {

								public void run() {
									msg = "";
									try {

										// Overwrites the shared filtro with an exact state match.
										// The buscar("") call at the end resets it to "".
										filtro = " and cobranza_estado like 'SIN TRANSFERIR'";
										ArrayList<Cobranza> datos = simgestion
												.cobranza_buscar_todas(filtro);
										if (datos.size() > 0) {
											runOnUiThread(Utils.cambiarMensaje(
													progressDialog,
													"Enviando datos, espere por favor...\n"
															+ "Cobros Moviles"));
											String rtado = simgestion
													.enviarCobranza(datos,
															usuario, url_sinc,
															context,
															progressDialog);

											// The reply holds records separated by "#" and fields
											// separated by "&". Field 0 is the internal code with
											// "_" turned into ":", field 1 an id, field 2 the
											// client, and field 4 the error text when the id is
											// not positive. Example: "A_B&7&15" marks code "A:B"
											// of client 15 as TRANSFERIDO. An empty reply counts
											// as success.
											if (rtado.length() > 0) {
												String[] textos = rtado
														.toString().trim()
														.split("#");
												boolean lpaso = false;
												String detalles = "";

												for (int j = 0; j < textos.length; j++) {
													String[] campos = textos[j]
															.split("&");
													String cod = campos[0]
															.trim().replaceAll(
																	"_", ":");
													String id = campos[1]
															.trim();
													String cliente = campos[2]
															.trim();
													// A positive id means the record was accepted, so
													// its state is updated. Anything else adds the
													// record's error to detalles.
													if (Utils.aEntero(id) > 0) {
														try {
															simgestion
																	.cobranza_actualizarEstado(
																			cod,
																			cliente,
																			"TRANSFERIDO");
														} catch (EventoExcepcion e) {
															lpaso = true;

															detalles += "\n"
																	+ cod
																	+ ": "
																	+ e.getMessage()
																	+ "\n";

															runOnUiThread(Utils
																	.cambiarMensaje(
																			progressDialog,
																			"Enviando datos, espere por favor...\n"
																					+ "Actualizando estado de Cobranzas: FALLO "
																	));

														}
													} else {
														lpaso = true;
														String error_des = campos[4]
																.trim();
														detalles += "\n" + cod
																+ ": "
																+ error_des
																+ "\n";

														runOnUiThread(Utils
																.cambiarMensaje(
																		progressDialog,
																		"Enviando datos, espere por favor...\n"
																				+ "Actualizando estado de Cobranzas: FALLO"));
													}

												}
												// A failed status update for one record adds to
												// detalles and sets lpaso, so the summary
												// reports it.
												if (!lpaso)
													msg = "Cobros enviados satisfactoriamente.";
												else
													msg = "Algunos cobros no han sido enviados."
															+ detalles;
											} else
												msg = "Envio finalizado satisfactoriamente.";
										} else
											msg = "No hay cobros nuevos pendientes de envio. ";
										// The progress dialog is closed from the worker, and the
										// summary is shown on the UI thread, followed by a full
										// reload.
										progressDialog.cancel();
										runOnUiThread(new Runnable() {
											public void run() {
												
												Utils.showDialogMsg(context,
														"Sincronización",
														msg);
												buscar("");
											}
										});
									} catch (EventoExcepcion e) {
										// On failure a fixed message is shown; the exception text
										// goes into msg but is not displayed.
										e.printStackTrace();
										msg = e.getMessage();
										progressDialog.cancel();
										runOnUiThread(new Runnable() {
											public void run() {
												Utils.showDialogMsg(
														context,
														"Sincronización Cancelada",
														"Error al enviar cobros moviles ");
											}
										});
									}
								}
							})).start();
						}

					}
				});

			} else {
				Utils.mostrarNotificacion(context, "No se encontraron cobranzas!");
			}
		} catch (EventoExcepcion e) {
			Utils.mostrarNotificacion(context, e.getMessage());
		}
	}

	/**
	 * Returns false for every key, so each event continues to the view's default handling.
	 */
	public class EventoKey implements OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if ((keyCode == KeyEvent.KEYCODE_ENTER)
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_UP)) {
				}
				return false;
			}

			return false;

		}
	}

	@Override
	public void onBackPressed() {
		irAtras();
	}

	/**
	 * One handler serves all five buttons by comparing the clicked view's id with each button's
	 * id.
	 */
	public class EventoClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == (findViewById(R.id.btnAtrasCobranza)).getId()) {
				irAtras();
			}
			if (v.getId() == (findViewById(R.id.btnNuevaCobranza)).getId()) {
				// A new collection needs a client code above zero, taken from the picker result or
				// the current client. Otherwise ClientesActivity is opened for a result, which
				// onActivityResult stores and onStart applies.
				if (result_cli_ide != null
						&& Utils.aEntero(result_cli_ide.trim()) > 0) {
					abrirDialogoCobro();
				} else {
					if (cli_ide != null && Utils.aEntero(cli_ide.trim()) > 0) {
						abrirDialogoCobro();
					} else {
						final Intent i = new Intent(context,
								ClientesActivity.class);
						i.putExtra("prg_llamador", HTTPCliente.RESULT_COBROS);
						i.putExtra("cli_ide", cli_ide);
						i.putExtra("cli_apn", cli_apn);
						i.putExtra("origen", "Cobranza");
						startActivityForResult(i, HTTPCliente.RESULT_PICK_CLIENTES);
					}
				}
			}
			if (v.getId() == (findViewById(R.id.btnBuscarCobranza)).getId()) {
				abrirDialogoFiltros();
			}
			if (v.getId() == (findViewById(R.id.btnSincronizarCobranza))
					.getId()) {
				sincronizarCobros();
			}
			if (v.getId() == (findViewById(R.id.btnImprimirCobranza)).getId()) {

				// Printing needs a current client and at least one listed collection.
				if (cli_ide.trim().length() > 0) {
					if (lista.size() > 0) {
						abrirDialogoImpresion();
					} else {
						Utils.mostrarNotificacion(context, "No se encontraron cobros asociados a este cliente!");
					}

				} else {
					Utils.mostrarNotificacion(context, "Para imprimir debe seleccionar un cliente");
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onStart.
		simgestion.db_close();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Options open only for collections not yet TRANSFERIDO, so sent collections cannot be deleted
	 * from this list.
	 */
	private class EventoItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			if (position >= 0) {
				if (!lista.get(position).getCob_mov_est().equalsIgnoreCase("TRANSFERIDO")) {
					mostrarOpciones(position);
				}
			}

		}
	}

	/**
	 * Opens the print dialog through Utils and restores the last printer, sheet type and, from
	 * order entry, print type from the session table. It also shows how many times this client's
	 * collections were printed. Imprimir saves those choices, updates the print count and picks a
	 * printer driver by device name on a worker thread.
	 */
	private void abrirDialogoImpresion() {
		try {
			copias = simgestion.tipocte_buscarCopias(63);
		} catch (EventoExcepcion e) {
			copias = 1;
			e.printStackTrace();
		}

		List<TiposHoja> listaHojas = new ArrayList<TiposHoja>();
		try {
			listaHojas = simgestion.tipohoja_buscar("");
		} catch (EventoExcepcion e) {
			copias = 1;
			e.printStackTrace();
		}

		// Only the collection ticket is offered, unless the screen came from order entry, which
		// also offers the order plus collection ticket.
		String opcion_impresion[] = { TipoImpresion.getString(TipoImpresion.COBRO) };

		if (origen.equalsIgnoreCase("CargaPedido")) {

			opcion_impresion = new String[] {
					TipoImpresion.getString(TipoImpresion.COBRO),
					TipoImpresion.getString(TipoImpresion.PEDIDO_COBRO) };
		}

		Utils utils = new Utils();

		final AlertDialog dialog = utils.abrirDialogoImpresion(this.context, 
				"Imprimir Cobro", "Cliente: " + cli_ide + "- " + cli_apn,
				listaHojas, opcion_impresion, usuario);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		sp_impresoras = (Spinner) dialog.findViewById(R.id.sp_impresoras);
		sp_tipo_impresion = (Spinner) dialog
				.findViewById(R.id.sp_tipo_impresion);
		sp_hoja = (Spinner) dialog.findViewById(R.id.sp_hoja);
		tv_copias_impresas = (TextView) dialog
				.findViewById(R.id.tv_copias_impresas);

		String v = "";
		try {
			// A failed session lookup leaves v empty, and a position below zero keeps the
			// spinner's default selection.
			v = simgestion.sesion_buscar("ses_tipo_hoja");
		} catch (Exception ex) {
		}
		int posicion = Utils.getPosicionHoja(sp_hoja, v);
		if (posicion >= 0) {
			sp_hoja.setSelection(posicion);
		}

		if (origen.equalsIgnoreCase("CargaPedido")) {
			v = "";
			try {
				v = simgestion.sesion_buscar("ses_tipo_impresion");
			} catch (Exception ex) {
			}

			posicion = Utils.getStringSpinner(sp_tipo_impresion, v);
			if (posicion >= 0) {
				sp_tipo_impresion.setSelection(posicion);
			}
		}

		v = "";
		try {
			v = simgestion.sesion_buscar("ses_impresora");
		} catch (Exception ex) {
		}
		posicion = Utils.getPosicionImpresora(sp_impresoras, v);
		if (posicion >= 0) {
			sp_impresoras.setSelection(posicion);
		}

		try {
			tv_copias_impresas.setText(simgestion
					.cobranza_buscarNumImpresiones(" and cobranza_cliente_codigo = "
							+ textoSql(cli_ide)));
		} catch (Exception ex) {
			tv_copias_impresas.setText("");
		}

		Button b_cancelar = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		b_cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}

		});

		boolean habilitaImpresion = false;

		// Printing is enabled only when the first listed printer has a Bluetooth device attached.
		// An empty list keeps the button disabled.
		if (sp_impresoras.getAdapter().getCount() > 0) {
			DispositivoBt bt = (DispositivoBt) sp_impresoras.getAdapter()
					.getItem(0);

			habilitaImpresion = (bt.getMdevice() == null) ? false : true;

		}

		Button b_imprimir = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b_imprimir.setEnabled(habilitaImpresion);
		b_imprimir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The saved choices become the defaults the next time this dialog opens.
				String campo = "ses_impresora";
				String valor = "";
				if (sp_impresoras.getAdapter().getCount() > 0) {
					DispositivoBt bt = (DispositivoBt) sp_impresoras
							.getSelectedItem();
					if (bt != null) {

						valor = bt.getNombre().trim()
								.toUpperCase();
						try {
							simgestion.sesion_actualizar(campo, valor);
						} catch (Exception ex) {
						}
					}
				}

				if (origen.equalsIgnoreCase("CargaPedido")) {
					campo = "ses_tipo_impresion";

					if (sp_tipo_impresion.getAdapter().getCount() > 0) {
						valor = sp_tipo_impresion.getSelectedItem().toString()
								.trim();
						try {
							simgestion.sesion_actualizar(campo, valor);
						} catch (Exception ex) {
						}
					}
				}

				campo = "ses_tipo_hoja";

				if (sp_hoja.getAdapter().getCount() > 0) {
					valor = ((TiposHoja) sp_hoja.getSelectedItem()).getHoja_des();
					try {
						simgestion.sesion_actualizar(campo, valor);
					} catch (Exception ex) {
					}
				}

				progressDialog = new ProgressDialog(context);
				progressDialog = ProgressDialog.show(CobranzaActivity.this, "",
						"Iniciando impresion, espere por favor...", true);

				new Thread(new Runnable() {

					public void run() {
						try {
							String filtro = " and cobranza_cliente_codigo = "	+ textoSql(cli_ide);
							// The print counter is updated before printing, so it changes even
							// when printing then fails.
							simgestion.cobranza_actualizarNumImpresiones(filtro);
						} catch (EventoExcepcion e1) {
							e1.printStackTrace();
						}

						String tipoImpresion = sp_tipo_impresion
								.getSelectedItem().toString().trim();

						DispositivoBt mdevice = (DispositivoBt) sp_impresoras
								.getSelectedItem();

						// The driver is chosen by name: a name containing "TM-P20" uses the Epson
						// path, one containing "ZEBRA" uses the raw Bluetooth path, and any other
						// name only updates the progress message.
						if (mdevice != null) {

							if (mdevice.getNombre().trim()
									.contains("TM-P20")) {

								runOnUiThread(Utils.cambiarMensaje(
										progressDialog,
										"Iniciando impresion, espere por favor..."
												+ mdevice.getNombre().trim()));
								imprimirEpson(mdevice, 1, tipoImpresion);

							} else {

								if (mdevice.getNombre().trim()
										.contains("ZEBRA")) {

									runOnUiThread(Utils.cambiarMensaje(
											progressDialog,
											"Iniciando impresion, espere por favor..."
													+ mdevice.getNombre()
															.trim()
													+ " ... TICKET ZEBRA"));
									imprimirZebra(mdevice, 1, tipoImpresion);

								} else {

									runOnUiThread(Utils.cambiarMensaje(
											progressDialog,
											"Iniciando impresion, espere por favor..."
													+ mdevice.getNombre()
															.trim()
													+ " ... TICKET HASAR"));
								}

							}
						} else {
							progressDialog.cancel();
							runOnUiThread(new Runnable() {
								public void run() {
									Utils.mostrarNotificacion(context, "Impresora no encontrada.");

								}
							});

						}
					}
				}).start();

			}
		});

	}

	// ----------------------------------------------------------------
	// Nuevo Impresion Epson
	// ----------------------------------------------------------------

	private boolean imprimirEpson(DispositivoBt mdevice, int copias,
			String tipoImpresion) {

		// Runs in stages: connect, build the text, set printer parameters, format and send. Each
		// stage runs only if the earlier ones succeeded, and fallo records the first failure,
		// which cancels the progress dialog and shows the error. The connection is closed at the
		// end either way, and the method returns true when printing failed.
		boolean fallo = false;
		String strCadena = "";
		String strCadenaPedido = "";

		// Parametros de conexion

		int deviceType = 1;
		int intervalo = 1000; // miliseg
		String macAddres = mdevice.getMac();
		int imprime = 1;
		int timeout = 10000;

		EpsonTicket p = new EpsonTicket(this.context, deviceType, macAddres,
				imprime, intervalo, timeout);

		try {
			p.establecerConexion();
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
		;

		// Anexo para tirar el texto
		if (fallo == false) {
			try {
				Impresion t = new Impresion(usuario);

				// The ticket takes the totals shown on screen as strings, so it reflects the last
				// calculaTotal run.
				String strCadenaCobro = t.getCobranzaTZ(cli_ide, cli_apn, context, simgestion, 
						tv_total_ctacte.getText().toString().trim(),
						tv_saldo_total.getText().toString().trim(),
						tv_total_vtas_credito.getText().toString().trim(),
						tv_total_cobros.getText().toString().trim());


				if (tipoImpresion.equalsIgnoreCase(TipoImpresion
						.getString(TipoImpresion.PEDIDO_COBRO)))
					strCadenaPedido = t
					.getPresupuesto_Ticket_Epson(ped_cod.trim(),
							this.context, 
							simgestion, usuario,
							false);

				// The order part, when present, is printed before the collections part.
				strCadena = strCadenaPedido + strCadenaCobro;

			} catch (Exception e) {

				fallo = true;
				progressDialog.cancel();
				excepcion = "Error al recuperar detalle de pedido: "+ e.getMessage();
				runOnUiThread(new Runnable() {
					public void run() {
						Utils.mostrarNotificacion(context, excepcion);
					}
				});

			}
		}
		;

		if (fallo == false) {
			try {
				p.setearParametros("TM-P20", 0, 0);
			} catch (EventoExcepcion e) {
				fallo = true;
				progressDialog.cancel();
				excepcion = e.getMessage();
				runOnUiThread(new Runnable() {
					public void run() {
						Utils.mostrarNotificacion(context, excepcion);
					}
				});
			}
		}
		;

		Builder builder = null;

		if (fallo == false) {

			builder = p.getBuilder();
			// Formatting is set before setTexto so that it applies to the text added next.
			p.setTextFont(1);
			p.setTextAlign(0);
			p.setTextLineSpace(30);
			p.setTextSize(1, 1);
			p.setTextStyle(0, 0, 1);
			p.setTextPosition(0);

			p.setTexto(strCadena);
			p.setFeedUnit(30);
		}

		if (fallo == false) {
			int[] status = new int[1];
			int[] battery = new int[1];

			try {
				Print printer = p.getPrinter();
				// sendData fills the status and battery arrays. On success the progress dialog is
				// closed on the UI thread.
				printer.sendData(builder, p.getTimeout(), status, battery);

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
						Utils.mostrarNotificacion(context, excepcion);
					}
				});
			}

		}
		;

		try {
			// Runs on every path, so the connection is released even after a failed stage.
			p.cerrarConexion();
		} catch (EventoExcepcion e) {
			e.printStackTrace();
		}

		return fallo;
	}


	// ----------------------------------------------------------------
	// Impresion Zebra
	// ----------------------------------------------------------------

	private boolean imprimirZebra(DispositivoBt mdevice, int copias,
			String tipoImpresion) {
		// Builds the same ticket text as the Epson path, then writes it as raw bytes to an RFCOMM
		// socket opened with the first service UUID the device reports. Any failure closes the
		// socket, cancels the progress dialog and shows the message. Returns true on failure.
		boolean fallo = false;
		String strCadena = "";
		String strCadenaPedido = "";

		// Anexo para tirar el texto
		try {
			Impresion t = new Impresion(usuario);


			String strCadenaCobro = t.getCobranzaTZ(cli_ide, cli_apn, context, simgestion, 
					tv_total_ctacte.getText().toString().trim(),
					tv_saldo_total.getText().toString().trim(),
					tv_total_vtas_credito.getText().toString().trim(),
					tv_total_cobros.getText().toString().trim());


			if (tipoImpresion.equalsIgnoreCase(TipoImpresion
					.getString(TipoImpresion.PEDIDO_COBRO)))
				strCadenaPedido = t.getPresupuesto_Ticket_Epson(ped_cod.trim(),	this.context, simgestion,usuario, false);

			strCadena = strCadenaPedido + strCadenaCobro;

			// Envio del texto a la impresora por bluetooth
			BluetoothSocket mmSocket = null;
			try {

				UUID uuid = mdevice.getMdevice().getUuids()[0].getUuid();
				mmSocket = mdevice.getMdevice()
						.createRfcommSocketToServiceRecord(uuid);
				if (mmSocket != null) {

					if (!mmSocket.isConnected()) {
						mmSocket.connect();
						// Gives the printer one second after connecting before any data is
						// written.
						Thread.sleep(1000);
					}

					OutputStream mmOutputStream = mmSocket.getOutputStream();

					// getBytes without arguments encodes with the platform default charset.
					byte[] bytes = strCadena.getBytes();

					mmOutputStream.write(bytes);
					mmOutputStream.close();

					mmSocket.close();

					progressDialog.cancel();
					runOnUiThread(new Runnable() {
						public void run() {

							Utils.mostrarNotificacion(context,
									"Impresion Finalizada ");
						}
					});

				} else {
					fallo = true;
					progressDialog.cancel();
					excepcion = "Socket de conexion nulo.";
					runOnUiThread(new Runnable() {
						public void run() {
							Utils.mostrarNotificacion(context, excepcion);
						}
					});
				}

			} catch (Exception ex) {
				fallo = true;
				try {
					if (mmSocket != null)
						mmSocket.close();
				} catch (Exception e2) {
				}
				progressDialog.cancel();
				excepcion = ex.getMessage();
				runOnUiThread(new Runnable() {
					public void run() {
						Utils.mostrarNotificacion(context, excepcion);
					}
				});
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
		;

		return fallo;
	}

	/**
	 * Shows a list dialog titled with the collection's client name. Choosing Eliminar deletes the
	 * collection by its internal code and client code, clears the current client and reloads all
	 * collections.
	 */
	private void mostrarOpciones(final int posicion) {
	
		List<String> listaItems = new ArrayList<String>();
		listaItems.add("Eliminar");
		listaItems.add("Salir");
	
		final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(lista.get(posicion).getCob_mov_cli_apn().toString().trim());
	
		builder.setItems(items, new DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int item) {
	
				switch (item) {
	
				case 0:
	
					dialog.dismiss();
					try {
						// The delete is keyed by the internal code together with the client code.
						simgestion.cobranza_eliminar(lista.get(posicion).getCob_codinterno(), String.valueOf(lista.get(posicion).getCob_mov_cli_ide()));
						cli_ide = "";
						cli_apn = "";
						result_cli_ide = "";
						result_cli_apn = "";
						inicializaCliente("","");
						buscar("");
	
					} catch (EventoExcepcion e) {
						e.printStackTrace();
						Utils.mostrarNotificacion(context, e.getMessage());
					}
					break;
	
				case 2:
					dialog.cancel();
					break;
	
				}
			}
		});
	
		AlertDialog alert = builder.create();
		alert.show();
	
	}

	/**
	 * Keeps the picked client only for an OK result to the client-pick request, and onStart then
	 * applies it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == HTTPCliente.RESULT_PICK_CLIENTES) && (resultCode == Activity.RESULT_OK)) {
			result_cli_ide = data.getStringExtra("cli_ide");
			result_cli_apn = data.getStringExtra("cli_apn");
		}
	}

}
