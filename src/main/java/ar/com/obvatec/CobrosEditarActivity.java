/*
 * A form that creates or edits one payment. onCreate chooses the mode from the "cobranza" extra.
 * For a new payment it opens ClientesActivity in pick mode at once, and onActivityResult either
 * keeps the client or leaves. Each onStart reopens the database, fills the value type and bank
 * spinners, loads the stored user and, when editing, fills the fields and locks the value type.
 * guardar requires a client, runs validaCobro, and then builds a new Cobranza or reuses the edited
 * one. Saving, Cancel and Back all reopen CobrosActivity and finish.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.httpcliente.HTTPCliente;
import ar.com.obvatec.utils.Utils;

/**
 * Form for one payment, opened from CobrosActivity: a new one (no extra; the client is picked
 * first in ClientesActivity) or an unsent one passed as extra "cobranza". Saves with
 * cobranza_insertar, which updates the row when it already exists, and always returns to
 * CobrosActivity.
 */
public class CobrosEditarActivity extends Activity {

	// CONTROLES
	private Button btn_guardar, btn_cancelar;
	/**
	 * Cheque number, due date and amount; the first two only apply to value type codes above 1.
	 */
	private EditText et_cob_mov_nro_che, et_cob_mov_fec_ven, et_cob_mov_imp;
	/**
	 * Filled from the database each time onStart calls inicializaControles.
	 */
	private Spinner sp_valores, sp_bancos;
	private TextView tv_cliente;

	// VARIABLES CLASE
	private DataBaseInterface simgestion;
	private Context context;
	private Usuario usuario;
	/**
	 * Null while creating; the edited payment otherwise, which guardar reuses.
	 */
	private Cobranza cobranza = null;
	/**
	 * Kept as text from the extra or the picker; guardar needs it to convert to a positive number.
	 */
	private String cli_ide = "";
	private String cli_apn = "";
	private View.OnClickListener manejaClickListener = new EventoClick();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cobros_editar);
		setRequestedOrientation(HTTPCliente.getEstadoOrientacion(this));

		context = this;

		// A null extra means a new payment; otherwise the form edits the payment passed in.
		cobranza = (Cobranza) getIntent().getSerializableExtra("cobranza");

		if (cobranza != null) {
			this.setTitle("Modificar Cobro");
			// The numeric client code is kept as text, like the picker's result.
			cli_ide = String.valueOf(cobranza.getCob_mov_cli_ide());
			cli_apn = cobranza.getCob_mov_cli_apn();
		} else {
			this.setTitle("Nuevo Cobro");
			// A new payment needs a client: the picker returns cli_ide and cli_apn.
			Intent i = new Intent(context, ClientesActivity.class);
			// This mode makes ClientesActivity return the tapped client instead of showing its
			// options.
			i.putExtra("prg_llamador", HTTPCliente.RESULT_COBROSEDITAR);
			i.putExtra("cli_ide", cli_ide);
			i.putExtra("cli_apn", cli_apn);
			i.putExtra("origen", "CobrosEditar");
			// The request code is matched in onActivityResult; the form stays behind the picker
			// until a client comes back.
			startActivityForResult(i, HTTPCliente.RESULT_PICK_CLIENTES);
		}
	}

	@Override
	protected void onStart() {
		// Any earlier handle is closed first, so only one stays open across restarts.
		if (simgestion != null)
			simgestion.db_close();
		simgestion = new DataBaseInterface(context);
		simgestion.db_open();
		inicializaControles();
		agregaListeners();

		try {
			// The stored user supplies the load and point numbers that guardar copies into new
			// payments.
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(context, "Atención: Usuario no encontrado.");
			}
		} catch (EventoExcepcion e) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}

		// A negative position means the code is not in the spinner, and the guard below leaves the
		// selection alone.
		int posicion_tva = Utils.getPosicionTipoValor(sp_valores, 1);
		if (cobranza != null) {
			posicion_tva = Utils.getPosicionTipoValor(sp_valores, cobranza.getCob_mov_tva_cod());
			// Selects the bank whose code matches the payment. If none matches, the first bank
			// stays selected.
			for (int i = 0; i < sp_bancos.getCount(); i++) {
				if (((Banco) sp_bancos.getAdapter().getItem(i)).getBan_cod() == cobranza.getCob_mov_ban_cod())
					sp_bancos.setSelection(i);
			}
			// The stored amount is shown as its plain text value.
			et_cob_mov_imp.setText(String.valueOf(cobranza.getCov_mov_imp()));
			// Cheque number and due date are shown only for codes above 1, the same rule the value
			// type listener uses.
			if (cobranza.getCob_mov_tva_cod() > 1) {
				et_cob_mov_nro_che.setText(cobranza.getCob_mov_nro_che());
				et_cob_mov_fec_ven.setText(cobranza.getCob_mov_fec_ven());
			}
			// The update stores neither value type nor bank, so they stay as they were.
			sp_valores.setEnabled(false);
		}
		if (posicion_tva >= 0)
			sp_valores.setSelection(posicion_tva);
		mostrarCliente();

		super.onStart();
	}

	/**
	 * The spinner lookups need an open database, which is why onStart opens it before calling
	 * this.
	 */
	private void inicializaControles() {
		btn_guardar = (Button) findViewById(R.id.btn_guardar);
		btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
		et_cob_mov_nro_che = (EditText) findViewById(R.id.et_cob_mov_nro_che);
		et_cob_mov_fec_ven = (EditText) findViewById(R.id.et_cob_mov_fec_ven);
		et_cob_mov_imp = (EditText) findViewById(R.id.et_cob_mov_imp);
		sp_valores = (Spinner) findViewById(R.id.sp_valores);
		sp_bancos = (Spinner) findViewById(R.id.sp_bancos);
		tv_cliente = (TextView) findViewById(R.id.tv_cliente);

		// If a lookup fails, its message is shown and the spinner is left without items.
		try {
			sp_valores.setAdapter(new ArrayAdapter<TipoValor>(this, R.layout.item_spinner,
					simgestion.tipovalor_buscar("")));
		} catch (EventoExcepcion e) {
			Utils.mostrarNotificacion(context, e.getMessage());
		}
		try {
			sp_bancos.setAdapter(new ArrayAdapter<Banco>(this, R.layout.item_spinner,
					simgestion.bancos_buscar("")));
		} catch (EventoExcepcion e) {
			Utils.mostrarNotificacion(context, e.getMessage());
		}
	}

	private void agregaListeners() {
		btn_guardar.setOnClickListener(manejaClickListener);
		btn_cancelar.setOnClickListener(manejaClickListener);

		// Cheque number, due date and bank apply only to value type codes above 1.
		sp_valores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TipoValor tva = (TipoValor) sp_valores.getAdapter().getItem(position);
				et_cob_mov_nro_che.setEnabled(tva.getTva_cod() > 1);
				et_cob_mov_fec_ven.setEnabled(tva.getTva_cod() > 1);
				// The bank spinner is enabled only for a new payment with a code above 1, so an
				// edit keeps its bank.
				sp_bancos.setEnabled(cobranza == null && tva.getTva_cod() > 1);
				// Focus moves to the first field the chosen type needs.
				if (tva.getTva_cod() == 1)
					et_cob_mov_imp.requestFocus();
				else
					et_cob_mov_nro_che.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Shows code and name joined by a dash; both are empty until a client is known.
	 */
	private void mostrarCliente() {
		tv_cliente.setText("Cliente: " + cli_ide + "-" + cli_apn);
	}

	/**
	 * The checks of the Cobranza payment dialog: a valid value type; for codes above 1 a cheque
	 * number and a valid due date; a positive amount; and no such payment already recorded
	 * (cobranza_existe throws with its message).
	 */
	private boolean validaCobro(TipoValor tva, Integer banCod) {
		// Returns false at the first failing check and moves focus to the field at fault.
		if (tva == null || tva.getTva_cod() <= 0) {
			Utils.mostrarNotificacion(context, "Tipo de valor no válido.");
			return false;
		}
		String nroChe = et_cob_mov_nro_che.getText().toString().trim();
		if (tva.getTva_cod() > 1) {
			if (nroChe.length() <= 0) {
				Utils.mostrarNotificacion(context, "Debe ingresar el Numero de Cheque.");
				et_cob_mov_nro_che.requestFocus();
				return false;
			}
			if (et_cob_mov_fec_ven.getText().toString().trim().length() <= 0) {
				Utils.mostrarNotificacion(context, "Debe ingresar la fecha de vencimiento.");
				et_cob_mov_fec_ven.requestFocus();
				return false;
			}
			// The field is rewritten with Utils.fechaStrDisplay for the pattern dd/MM/yyyy, and
			// that text is what validaFecha checks and guardar stores.
			et_cob_mov_fec_ven.setText(Utils.fechaStrDisplay(et_cob_mov_fec_ven.getText().toString().trim(), "dd/MM/yyyy"));
			if (!Utils.validaFecha(et_cob_mov_fec_ven.getText().toString().trim())) {
				Utils.mostrarNotificacion(context, "Fecha de vencimiento no valida.");
				et_cob_mov_fec_ven.selectAll();
				et_cob_mov_fec_ven.requestFocus();
				return false;
			}
		}
		if (et_cob_mov_imp.getText().toString().trim().length() <= 0) {
			Utils.mostrarNotificacion(context, "Debe ingresar el importe de cobro.");
			et_cob_mov_imp.requestFocus();
			return false;
		}
		// The amount must pass Utils.validaDoublePositivos, called with false, after the empty
		// check above.
		if (!Utils.validaDoublePositivos(et_cob_mov_imp.getText().toString().trim(), false)) {
			Utils.mostrarNotificacion(context, "Ingrese un importe de cobro válido.");
			et_cob_mov_imp.selectAll();
			et_cob_mov_imp.requestFocus();
			return false;
		}
		// The edited row itself would match, so an edit is checked only for a new cheque number.
		if (cobranza == null || (tva.getTva_cod() > 1 && !nroChe.equals(cobranza.getCob_mov_nro_che()))) {
			try {
				// The answer of cobranza_existe is the result here, and a thrown error shows its
				// message and returns false.
				return simgestion.cobranza_existe(cli_ide, tva.getTva_cod(), nroChe, banCod);
			} catch (EventoExcepcion e) {
				Utils.mostrarNotificacion(context, e.getMessage());
				return false;
			}
		}
		return true;
	}

	private void guardar() {
		// A client code that does not convert to a positive number blocks saving before any field
		// is checked.
		if (Utils.aEntero(cli_ide) <= 0) {
			Utils.mostrarNotificacion(context, "Debe seleccionar un cliente.");
			return;
		}
		TipoValor tva = (TipoValor) sp_valores.getSelectedItem();
		Banco ban = (Banco) sp_bancos.getSelectedItem();
		// The bank code is 0 unless the type is above 1 and a bank is selected; with code 1 it
		// stays 0 whatever the bank spinner shows.
		Integer banCod = (tva != null && tva.getTva_cod() > 1 && ban != null) ? ban.getBan_cod() : 0;
		if (!validaCobro(tva, banCod))
			return;

		// An edit keeps its date, internal code, client, type and bank; only amount, cheque number
		// and due date are overwritten below.
		Cobranza c = cobranza;
		if (c == null) {
			c = new Cobranza();
			// One timestamp is both the payment date and the tail of the internal code "TMPCOB"
			// plus that timestamp.
			String fecha = Utils.getStrFechaHora();
			c.setCob_mov_fec(fecha);
			c.setCob_codinterno("TMPCOB" + fecha);
			c.setCob_mov_cli_ide(Utils.aEntero(cli_ide));
			c.setCob_mov_cli_apn(cli_apn);
			c.setCob_mov_nro_sec(0);
			c.setCob_mov_ban_cod(banCod);
			c.setCob_mov_tva_cod(tva.getTva_cod());
			c.setCob_ped_cod("");
			// Load numbers are copied only when both are positive, so a new user, whose numbers
			// start at 0, leaves them unset.
			if (usuario != null && usuario.getUsr_car_pto_nro() > 0 && usuario.getUsr_car_nro() > 0) {
				c.setCob_mov_car_nro(usuario.getUsr_car_nro());
				c.setCob_mov_car_pto_nro(usuario.getUsr_car_pto_nro());
			}
		}
		c.setCov_mov_imp(Utils.aDouble(et_cob_mov_imp.getText().toString().trim()));
		c.setCob_mov_nro_che(et_cob_mov_nro_che.getText().toString().trim());
		// The fixed date 31/12/1899 is stored unless the due date field has text.
		c.setCob_mov_fec_ven("31/12/1899");
		if (et_cob_mov_fec_ven.getText().toString().trim().length() > 0)
			c.setCob_mov_fec_ven(et_cob_mov_fec_ven.getText().toString().trim());

		try {
			// Inserts a new row, or updates the one with the same date and client.
			simgestion.cobranza_insertar(c);
			Utils.mostrarNotificacion(context, "Cobro guardado.");
			// Leaves only after the save succeeds; on an error the form stays open with its
			// values.
			irAtras();
		} catch (EventoExcepcion e) {
			Utils.mostrarNotificacion(context, e.getMessage());
		}
	}

	/**
	 * A fresh CobrosActivity is started, so the list is built anew.
	 */
	private void irAtras() {
		Intent i = new Intent(this, CobrosActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		irAtras();
	}

	/**
	 * The picked client; without one there is nothing to record, so the form goes back.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the client picker's request code is handled.
		if (requestCode == HTTPCliente.RESULT_PICK_CLIENTES) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				cli_ide = data.getStringExtra("cli_ide");
				cli_apn = data.getStringExtra("cli_apn");
				mostrarCliente();
			} else {
				// Any other outcome, such as RESULT_CANCELED from the picker, leaves without a
				// client.
				irAtras();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the handle that onStart opens.
		if (simgestion != null)
			simgestion.db_close();
	}

	public class EventoClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ids are looked up again on each click and compared with the clicked view.
			if (v.getId() == findViewById(R.id.btn_guardar).getId()) {
				guardar();
			}
			if (v.getId() == findViewById(R.id.btn_cancelar).getId()) {
				irAtras();
			}
		}
	}
}
