/*
 * Lists the lines of an order in progress inside a tab host. onCreate reads the route, the route
 * date and a temporary order code from the intent. Each onStart reopens the database interface,
 * looks up the user and installs an empty adapter, so lines appear only after buscarDetalle runs.
 * Tapping a line offers Edit, which switches to the first tab and hands the line to the "Items"
 * tab activity. It also offers Delete, which removes the line from the database and reloads the
 * list. Back goes to the orders screen, and onDestroy closes the database.
 */
package ar.com.obvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.Usuario;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.EventoExcepcion;
import ar.com.obvatec.utils.DetallePedidoAdapter;
import ar.com.obvatec.utils.Utils;

import java.util.ArrayList;

public class TabDetallePedidoActivity extends Activity {

	@SuppressWarnings("unused")
	private Usuario usuario;
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Single database connection, replaced by onStart and buscarDetalle and closed in onDestroy.
	 */
	private DataBaseInterface simgestion = null;

	/**
	 * The click handler reads this list by position, so it must be the same list the adapter
	 * shows; buscarDetalle passes it to inicializaLista for that reason.
	 */
	private ArrayList<RenglonPedido> lista = null;

	private ListView lvDetalle;
	/**
	 * Order code matched by buscarDetalle's query; Utils.inicializaValor is applied to it with ""
	 * as the fallback argument.
	 */
	private String ped_cod_tmp;
	private Ruta ruta;
	private String fecha_ruta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_detalle_articulos);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Must be set here because onStart builds the database interface and dialogs from it.
		context = this;

		Intent intent = getIntent();
		ruta = (Ruta) intent.getSerializableExtra("ruta");
		fecha_ruta = intent.getStringExtra("fecha_ruta");
		ped_cod_tmp = Utils.inicializaValor(intent.getStringExtra("ped_cod_tmp"), "");

	}

	@Override
	protected void onStart() {
		// Runs before super.onStart on every start, so coming back to this tab rebuilds the
		// connection and empties the list.
		inicializaActivity();
		super.onStart();
	}

	private void inicializaActivity() {
		// Closing the earlier connection first keeps at most one open per activity.
		if (simgestion != null) {
			simgestion.db_close();
		}
		simgestion = new DataBaseInterface(this.context);
		simgestion.db_open();

		try {
			// The user is looked up with an empty filter; a missing user or a lookup error only
			// shows a dialog and setup continues.
			usuario = simgestion.usuario_buscar("");
			if (usuario == null) {
				Utils.showDialog(context, "Atenci\u00f3n: Usuario no encontrado.");
			}
		} catch (EventoExcepcion excepcion) {
			Utils.showDialog(context, "Error al recuperar parametros de usuario.");
		}

		inicializaControles();
		inicializaLista(new ArrayList<RenglonPedido>());
		limpiarDatos();
	}

	private void inicializaControles() {
		// Agrego el listener
		lvDetalle = (ListView) findViewById(R.id.lvDetalleArticulos);
		lvDetalle.setDivider(new ColorDrawable(getResources().getColor(R.color.main_color_gray_dk)));
		lvDetalle.setDividerHeight(1);
		lvDetalle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes lista, which matches the adapter only after buscarDetalle has
				// filled both from the same list.
				final RenglonPedido renglon = lista.get(position);
				final String[] opc = { "Editar", "Eliminar", "Salir" };

				AlertDialog opciones = new AlertDialog.Builder(TabDetallePedidoActivity.this).setTitle("Opciones")
						.setItems(opc, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int selected) {
								// Indices follow opc: 0 Edit, 1 Delete, 2 Exit.
								if (selected == 0) {
									// Requires the parent to be a TabActivity whose "Items" tab is
									// a TabItemPedidoActivity; tab 0 is selected first so that
									// activity is running when it receives the line.
									TabActivity tabs = (TabActivity) TabDetallePedidoActivity.this.getParent();
									tabs.getTabHost().setCurrentTab(0);
									TabItemPedidoActivity t = (TabItemPedidoActivity) tabs.getLocalActivityManager().getActivity("Items");
									t.recuperaRenglon(renglon);
								} else if (selected == 1) {
									dialog.dismiss();

									try {
										// Deletes by order id and line id, then reloads through
										// buscarDetalle; on failure a notification shows and the
										// list stays as it was.
										simgestion.pedido_eliminarLinea(renglon.getPed_det_ped_id(), renglon.getPed_det_id());
										buscarDetalle();
									} catch (EventoExcepcion e) {
										e.printStackTrace();
										Utils.mostrarNotificacion(context, e.getMessage());
									}

								} else if (selected == 2) {
									dialog.dismiss();
								}

							}

						}).create();
				opciones.show();

			}
		});

	}

	/**
	 * Inicializa el adapter para los datos de la lista.
	 */
	private void inicializaLista(ArrayList<RenglonPedido> lista) {
		DetallePedidoAdapter adapter = new DetallePedidoAdapter(context, lista);
		// Seteo el adapter a nuestra lista dinamica
		lvDetalle.setAdapter(adapter);
	}

	/**
	 * Limpiar los datos para comenzar.
	 */
	private void limpiarDatos() {

	}

	public void buscarDetalle() {

		try {
			if (simgestion != null) {
				// A failed reopen is swallowed and the earlier connection keeps being used.
				simgestion.db_close();
			}
			simgestion = new DataBaseInterface(context);
			simgestion.db_open();
		} catch (Exception ex) {
			// se sigue con la conexion anterior
		}

		// recupero pedido en curso
		lista = new ArrayList<RenglonPedido>();
		Pedido pedido;
		try {
			// The code is trimmed and single quotes are doubled so it stays inside the SQL
			// literal, for example O'1 becomes 'O''1'. The client code is appended unquoted, so
			// ruta must be non-null here.
			pedido = simgestion.pedido_buscar(" and ped_cod = '" + ped_cod_tmp.toString().trim().replace("'", "''") + "' and ped_cli_cod = " + ruta.getCli_cod());
			if (pedido != null)
				lista = pedido.getRenglon();
		} catch (EventoExcepcion e) {
			Utils.showDialog(context, "Error al recuperar detalle de pedido.");
			e.printStackTrace();
		}
		inicializaLista(lista);
	}

	/** vuelve a la pantalla de pedidos **/
	private void irAtras() {
		// Opens the orders screen explicitly and finishes this one instead of popping the back
		// stack.
		Intent i = new Intent(TabDetallePedidoActivity.this, PedidosActivity.class);
		startActivity(i);
		finish();
	}

	/** Algunas padradas para aceptar un boton back (fisico) y ir para atras **/
	@Override
	public void onBackPressed() {
		irAtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection last opened by onStart or buscarDetalle.
		simgestion.db_close();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
