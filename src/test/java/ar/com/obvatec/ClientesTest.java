/*
 * Robolectric tests that drive the client screens through the shared App helpers. Each test opens
 * ClientesActivity from a menu, usually one reached after a sync. It then works its list, its
 * search dialog, the row options dialog and the ClientesEditarActivity form. The helpers wait for
 * the list adapter that a background search fills, tap rows by client code, and read clients and
 * pending novedades back from the database. Each test checks both what the screen shows and what
 * was stored. Other screens open Clientes to pick a client, and the last two tests cover how the
 * pick returns to Pedidos and to Cobranza.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.CategoriaIva;
import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Novedad;
import ar.com.obvatec.clases.Ruta;

/** List and search clients, new and edit, delete, pick a client for Pedidos and Cobranza. */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

	private static ClientesActivity clientes(MenuActivity menu) {
		// Presses the menu's Clientes entry; App.next then returns the activity that click
		// started, cast to ClientesActivity.
		App.click(menu, R.id.menu_clientes);
		return App.next(menu, ClientesActivity.class);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_clientes);
	}

	/** Codes of the listed clients, once the search thread has filled the list. */
	private static List<String> codes(Activity a, int n) {
		// Both conditions are needed: the adapter stays null until the first search result is
		// posted, and waiting for the exact count keeps a half-filled or stale list from being
		// read.
		App.waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == n);
		List<String> l = new ArrayList<>();
		// Every row item is a Cliente, so the cast reads its code in the order the screen shows.
		for (int i = 0; i < n; i++)
			l.add(((Cliente) list(a).getAdapter().getItem(i)).getCli_cod());
		return l;
	}

	private static void tap(Activity a, String cod) {
		ListView lv = list(a);
		// Builds the row's view from the adapter so the click carries a real view, with position
		// and id both set to the row index.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Cliente) lv.getAdapter().getItem(i)).getCli_cod().equals(cod)) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				// Lets the click's handler run (options dialog or activity start) before the
				// caller looks for its result.
				App.idle();
				return;
			}
		// Fails with the code named when the client is not in the current list, instead of
		// silently doing nothing.
		throw new AssertionError("client " + cod + " not listed");
	}

	/** The row's options dialog: Modificar, Eliminar, Salir. */
	private static void opcion(int item) {
		AlertDialog d = App.dialog();
		// Picks by position in the latest dialog: the tests use 0 to open the edit form and 1 to
		// delete.
		shadowOf(d).clickOnItem(item);
		App.idle();
	}

	private static void buscar(Activity a, String cod, String apn) {
		App.click(a, R.id.btn_buscar);
		AlertDialog d = App.dialog();
		// Checks that the shown dialog is the search dialog before typing into its two fields.
		assertEquals("Buscar clientes por: ", shadowOf(d).getTitle().toString());
		((EditText) d.findViewById(R.id.filtro_cli_ide)).setText(cod);
		((EditText) d.findViewById(R.id.filtro_cli_apn)).setText(apn);
		// Keeps the current adapter so the wait ends only when the search installs a new one;
		// comparing counts alone could pass on the old list when both results have the same size.
		Object antes = list(a).getAdapter();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> list(a).getAdapter() != antes);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Cliente cliente(Activity a, String cod) throws Exception {
		// The filter is a SQL fragment added to the helper's query; null is returned for no match
		// so tests can assert a deleted client with assertNull.
		List<Cliente> l = App.db(a).cliente_buscar(" and cli_cod = '" + cod + "'");
		return l.isEmpty() ? null : l.get(0);
	}

	/** Pending novedades as "tipo clave1 clave2". */
	private static List<String> novedades(Activity a) throws Exception {
		List<String> l = new ArrayList<>();
		for (Novedad n : App.db(a).novedades_buscar("SIN TRANSFERIR"))
			l.add(n.getTipo() + " " + n.getClave1() + " " + n.getClave2());
		return l;
	}

	private static void iva(Activity ed, String sivCod) {
		Spinner sp = ed.findViewById(R.id.sp_abm_iva);
		// Selects the position whose category code matches; with no match the selection is left as
		// it was, and idle lets the spinner's listener run.
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			if (((CategoriaIva) sp.getAdapter().getItem(i)).getSiv_cod().equals(sivCod))
				sp.setSelection(i);
		App.idle();
	}

	@Test
	public void listAndSearchClients() {
		ClientesActivity cli = clientes(App.syncedMenu());
		// Seller 15's clients, by name.
		assertEquals(List.of("1001", "1004", "1002", "1003"), codes(cli, 4));
		ListView lv = list(cli);
		// A row shows the name followed by the code in parentheses.
		assertTrue(App.screenText(cli).contains("ALMACEN LA ESQUINA (1001)"));

		// The lower-case "kiosco" finds KIOSCO EL SOL, so the name filter ignores case.
		buscar(cli, "", "kiosco");
		assertEquals(List.of("1002"), codes(cli, 1));
		buscar(cli, "1003", "");
		assertEquals(List.of("1003"), codes(cli, 1));
		// A search with no match posts a toast from the search thread, hence the wait, and leaves
		// an empty adapter, not a null one.
		buscar(cli, "", "nadie");
		App.waitUntil(() -> "No se encontraron clientes!".equals(toast()));
		assertEquals(0, lv.getAdapter().getCount());

		// Volver goes back to MenuActivity.
		App.click(cli, R.id.btn_volver);
		App.next(cli, MenuActivity.class);
	}

	@Test
	public void newClientThenEditRecordsNovedades() throws Exception {
		ClientesActivity cli = clientes(App.syncedMenu());
		// Waits for the first load so the list read after saving reflects the save and not the
		// initial search.
		codes(cli, 4);
		App.click(cli, R.id.btn_nuevo);
		ClientesEditarActivity ed = App.next(cli, ClientesEditarActivity.class);
		assertEquals("Nuevo Cliente", ed.getTitle().toString());
		App.type(ed, R.id.et_abm_cli_apn, "Ferreteria Mitre");
		App.type(ed, R.id.et_abm_cli_dir_calle, "Mitre");
		App.type(ed, R.id.et_abm_cli_dir_altura, "500");
		App.type(ed, R.id.et_abm_cuit, "30500010912");
		App.type(ed, R.id.et_abm_cli_loc, "ROSARIO");
		App.type(ed, R.id.et_abm_cli_cp, "2000");
		iva(ed, "I");
		cli = App.guardarCliente(ed);
		// A new client is stored with code -1 until something else assigns one; the list grows
		// from 4 to 5.
		assertTrue(codes(cli, 5).contains("-1"));
		Cliente nuevo = cliente(cli, "-1");
		assertEquals("Ferreteria Mitre", nuevo.getCli_apn());
		// Street and number are joined with one space into cli_dir.
		assertEquals("Mitre 500", nuevo.getCli_dir());
		assertEquals("CREADO", nuevo.getEstado());
		// Creating a client records no pending novedad; only the edit below and the delete in a
		// later test do.
		assertEquals(List.of(), novedades(cli));

		// Edit 1001: new name and phone; each changed field is one novedad.
		tap(cli, "1001");
		opcion(0);
		// Option 0 opens the same form as Nuevo, titled for editing and filled with the stored
		// values.
		ed = App.next(cli, ClientesEditarActivity.class);
		assertEquals("Modificar Datos", ed.getTitle().toString());
		assertEquals("ALMACEN LA ESQUINA", App.text(ed, R.id.et_abm_cli_apn));
		assertEquals("30712345671", App.text(ed, R.id.et_abm_cuit));
		App.type(ed, R.id.et_abm_cli_apn, "ALMACEN LA ESQUINA SRL");
		App.type(ed, R.id.et_abm_cli_tel, "4559999");
		cli = App.guardarCliente(ed);
		codes(cli, 5);
		assertEquals("MODIFICADO", cliente(cli, "1001").getEstado());
		assertEquals("4559999", cliente(cli, "1001").getCli_tel());
		List<String> nov = novedades(cli);
		// The list is passed as the message so a failure shows every novedad found; unchanged
		// fields add none.
		assertEquals(nov.toString(), 2, nov.size());
		assertTrue(nov.toString(), nov.contains("MODIF_CLIENTE_DENOMINACION 1001 ALMACEN LA ESQUINA SRL"));
		assertTrue(nov.toString(), nov.contains("MODIF_CLIENTE_TELEFONO 1001 ;4559999"));
	}

	/**
	 * The form's checks, in the order it makes them; a consumidor final may give a DNI instead of a CUIT.
	 * What is typed stays when the screen goes to the background and back.
	 */
	@Test
	public void clientFormChecksTypedFields() throws Exception {
		ClientesActivity cli = clientes(App.syncedMenu());
		codes(cli, 4);
		App.click(cli, R.id.btn_nuevo);
		// A controller is kept so the test can move the form through its lifecycle itself.
		ActivityController<ClientesEditarActivity> form = App.controllerOfNext(cli, ClientesEditarActivity.class);
		ClientesEditarActivity ed = form.get();
		App.click(ed, R.id.btnAbmGuardar);
		assertEquals("Debe ingresar la razón social del cliente", toast());
		App.type(ed, R.id.et_abm_cli_apn, "KIOSCO NUEVO");
		// Pauses, stops, restarts and resumes the same instance, as when the user leaves the
		// screen and comes back; the typed name must survive.
		form.pause().stop().restart().resume();
		App.idle();
		assertEquals("KIOSCO NUEVO", App.text(ed, R.id.et_abm_cli_apn));
		App.click(ed, R.id.btnAbmGuardar);
		assertEquals("Debe ingresar la calle del cliente", toast());
		// A free-form address in this field satisfies the street check and is stored as cli_dir,
		// as the last assertion shows.
		App.type(ed, R.id.et_abm_cli_dir_otro, "RUTA 9 KM 300");
		iva(ed, "I");
		// Ten digits, with category I, fails the length check.
		App.type(ed, R.id.et_abm_cuit, "3050001091");
		App.click(ed, R.id.btnAbmGuardar);
		assertEquals("Ingrese 11 digitos para el cuit.", toast());
		// Eleven digits that differ from the accepted 30500010912 only in the last digit, so the
		// refusal comes from the number's validation and not its length.
		App.type(ed, R.id.et_abm_cuit, "30500010913");
		App.click(ed, R.id.btnAbmGuardar);
		assertEquals("Cuit no valido. Verifique los datos ingresados.", toast());
		// Category F takes a document number of 6 to 8 digits instead of a CUIT; 5 digits is
		// refused and 8 is saved into cli_cuit.
		iva(ed, "F");
		App.type(ed, R.id.et_abm_cuit, "12345");
		App.click(ed, R.id.btnAbmGuardar);
		assertEquals("El nro de documento debe contenter entre 6-8 digitos para consumidor final.", toast());
		App.type(ed, R.id.et_abm_cuit, "12345678");
		cli = App.guardarCliente(ed);
		codes(cli, 5);
		assertEquals("12345678", cliente(cli, "-1").getCli_cuit());
		assertEquals("RUTA 9 KM 300", cliente(cli, "-1").getCli_dir());
	}

	/** Clientes → a client → Modificar: a new phone saved; back on the list. */
	private static ClientesActivity editPhone(ClientesActivity cli, String cod) {
		tap(cli, cod);
		opcion(0);
		ClientesEditarActivity ed = App.next(cli, ClientesEditarActivity.class);
		App.type(ed, R.id.et_abm_cli_tel, "4550000");
		cli = App.guardarCliente(ed);
		// Still 4 rows, so saving an edit must not add a client.
		codes(cli, 4);
		return cli;
	}

	/** Saving an edited phone keeps the client's stored percepción (the zone list does not replace it) and email. */
	@Test
	public void editKeepsStoredPercepcionAndEmail() throws Exception {
		ClientesActivity cli = clientes(App.syncedMenu());
		codes(cli, 4);
		// The value may be null; assertEquals on the Double objects compares it either way.
		Double percepcion = cliente(cli, "1002").getCli_percepcion();
		cli = editPhone(cli, "1002");
		assertEquals("4550000", cliente(cli, "1002").getCli_tel());
		assertEquals(percepcion, cliente(cli, "1002").getCli_percepcion());

		cli = editPhone(cli, "1001");
		// Client 1001's stored 2.5 must be kept after saving, whatever the zone list offers.
		assertEquals(2.5, cliente(cli, "1001").getCli_percepcion(), 0);
		assertEquals("ALMACEN@EXAMPLE.COM", cliente(cli, "1001").getCli_email()); // an edit stores it upper-cased
	}

	/** Before any sync the form has nothing to choose from and says so. */
	@Test
	public void clientFormRefusesWithoutSyncedCategories() {
		// App.login gives a menu with nothing synced, so the client list is empty from the start.
		ClientesActivity cli = clientes(App.login());
		App.waitUntil(() -> "No se encontraron clientes!".equals(toast()));
		App.click(cli, R.id.btn_nuevo);
		ClientesEditarActivity ed = App.next(cli, ClientesEditarActivity.class);
		App.type(ed, R.id.et_abm_cli_apn, "KIOSCO NUEVO");
		App.type(ed, R.id.et_abm_cli_dir_calle, "MITRE");
		App.click(ed, R.id.btnAbmGuardar);
		assertEquals("No se encontraron categorías de IVA. Vuelva a sincronizar los datos", toast());
		// No activity was started, so the form stays open after the refusal.
		assertNull(shadowOf(ed).getNextStartedActivity());
	}

	@Test
	public void deleteRefusedWithPendingOrderElseBajaNovedad() throws Exception {
		// An order for 1001 with one line, left unfinished.
		NuevoPedidoActivity np = App.order(App.pedidos(App.syncedMenu()), 1001);
		App.addLine(np, "101", "1");
		assertEquals("Items: 1", App.text(App.items(np), R.id.tv_items_tot));
		// Leaving the order with back keeps it pending for 1001.
		np.onBackPressed();
		ClientesActivity cli = clientes(App.backToMenu(App.next(np, PedidosActivity.class)));
		codes(cli, 4);
		tap(cli, "1001");
		// Option 1 deletes; with a pending order the refusal comes as a dialog message, not a
		// toast, and the client stays stored.
		opcion(1);
		assertEquals("No es posible eliminar el cliente: tiene pedidos pendientes.",
				shadowOf(App.dialog()).getMessage().toString());
		assertTrue(cliente(cli, "1001") != null);

		tap(cli, "1003");
		opcion(1);
		// Deleting 1003, which has no order, reloads the list to three rows and records a
		// BAJA_CLIENTE novedad with its code and name.
		assertEquals("Cliente eliminado.", toast());
		assertEquals(List.of("1001", "1004", "1002"), codes(cli, 3));
		assertNull(cliente(cli, "1003"));
		assertEquals(List.of("BAJA_CLIENTE 1003 SUPERMERCADO NORTE SRL"), novedades(cli));
	}

	/** Pedidos' "Agregar": a client off today's route joins it and its order opens from the route. */
	@Test
	public void pickClientOffRouteFromPedidos() throws Exception {
		PedidosActivity ped = App.pedidos(App.syncedMenu());
		// Codes of the clients on today's route, read before Agregar so the picked client can be
		// shown to be new to it.
		List<Integer> ruta = App.routeClients(ped);
		App.click(ped, R.id.btnAgregarPedido);
		ClientesActivity cli = App.next(ped, ClientesActivity.class);
		// Ends holding the last listed client whose code is not on the route.
		String fuera = null;
		for (String c : codes(cli, 4))
			if (!ruta.contains(Integer.valueOf(c)))
				fuera = c;
		// Opened from Pedidos, a tap picks the client and returns to PedidosActivity instead of
		// showing the options dialog.
		tap(cli, fuera);
		ped = App.next(cli, PedidosActivity.class);
		assertTrue(App.routeClients(ped).contains(Integer.valueOf(fuera)));
		NuevoPedidoActivity np = App.order(ped, Integer.parseInt(fuera));
		assertEquals(cliente(np, fuera).getCli_apn(), App.text(np, R.id.tv_ped_cli_apn));
		// The order screen gets the route entry as a serializable Ruta extra carrying the picked
		// client's code.
		assertEquals(Integer.valueOf(fuera), ((Ruta) np.getIntent().getSerializableExtra("ruta")).getCli_cod());
	}

	/** Cobranza's "Nuevo" with no client: the picked client comes back as cli_ide and cli_apn. */
	@Test
	public void pickClientForCobranza() {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_cobros);
		ActivityController<CobranzaActivity> cob = App.controllerOfNext(menu, CobranzaActivity.class);
		App.click(cob.get(), R.id.btnNuevaCobranza);
		ClientesActivity cli = App.next(cob.get(), ClientesActivity.class);
		// Cobranza is paused and stopped as it would be while Clientes covers it.
		cob.pause().stop();
		codes(cli, 4);
		tap(cli, "1002");
		// In pick mode the tap finishes Clientes with RESULT_OK and the client's code and name as
		// extras.
		assertTrue(cli.isFinishing());
		Intent data = shadowOf(cli).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(cli).getResultCode());
		assertEquals("1002", data.getStringExtra("cli_ide"));
		assertEquals("KIOSCO EL SOL", data.getStringExtra("cli_apn"));
		// Robolectric does not hand a finished activity's result to its caller, so the test
		// delivers it, then restarts and resumes Cobranza as on return.
		shadowOf(cob.get()).receiveResult(cli.getIntent(), Activity.RESULT_OK, data);
		cob.restart().resume();
		App.idle();
		assertEquals("Cliente: 1002-KIOSCO EL SOL", App.text(cob.get(), R.id.tv_cli_apn));
		// With the client chosen, Nuevo opens the payment form.
		App.click(cob.get(), R.id.btnNuevaCobranza);
		// With a client already chosen, Nuevo shows the payment dialog instead of opening Clientes
		// again.
		assertEquals("Nuevo Cobro", shadowOf(App.dialog()).getTitle().toString());
	}
}
