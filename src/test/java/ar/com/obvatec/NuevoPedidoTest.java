package ar.com.obvatec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import ar.com.obvatec.clases.Pedido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Order entry from the day's route; the order's menus; the Items and Detalle tabs and their checks. */
@RunWith(RobolectricTestRunner.class)
public class NuevoPedidoTest {
	/** Login, full sync (and the surveys received on Encuestas), menu → Pedidos: the day's route. */
	private static PedidosActivity route(boolean encuestas) {
		MenuActivity menu = App.syncedMenu();
		if (encuestas) {
			App.click(menu, R.id.menu_encuestas);
			EncuestasActivasActivity enc = App.next(menu, EncuestasActivasActivity.class);
			App.click(enc, R.id.btnRecibir);
			AlertDialog d = App.dialog();
			((EditText) d.findViewById(R.id.url_alternativa_preventa)).setText("127.0.0.1:" + App.server().port());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ListView lv = enc.findViewById(R.id.lvEncuestas);
			App.waitUntil(() -> lv.getAdapter().getCount() == 1);
			enc.onBackPressed();
			menu = App.next(enc, MenuActivity.class);
		}
		return App.pedidos(menu);
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/** A new header from the route, the unfinished order resumed, an order reopened from the search. */
	@Test
	public void orderHeaderIsCreatedResumedAndReopened() throws Exception {
		PedidosActivity ped = route(false);
		NuevoPedidoActivity np = App.order(ped, 1001);
		String cod = App.text(np, R.id.tv_ped_cod_tmp);
		assertTrue(cod, cod.startsWith("TMPPED"));
		assertEquals("ALMACEN LA ESQUINA", App.text(np, R.id.tv_ped_cli_apn));
		Pedido p = App.pedido(np, cod);
		assertEquals("INCOMPLETO", p.getPed_estado());
		assertEquals(p.getPed_id() + "", App.text(np, R.id.tv_ped_id));
		App.addLine(np, "101", "2");

		// Back to the route and the same client again: the unfinished order comes back.
		np.onBackPressed();
		np = App.order(App.next(np, PedidosActivity.class), 1001);
		assertEquals(cod, App.text(np, R.id.tv_ped_cod_tmp));
		assertEquals("Items: 1", App.text(App.items(np), R.id.tv_items_tot));

		// Order search → Incompletos → Modificar reopens it by its code.
		np.onBackPressed();
		ped = App.next(np, PedidosActivity.class);
		App.click(ped, R.id.btnBuscarPedido);
		PedidosBuscarActivity busca = App.next(ped, PedidosBuscarActivity.class);
		App.click(busca, R.id.btnPedidoIncompletos);
		ListView lv = busca.findViewById(R.id.lvBusquedaPedidos);
		App.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		shadowOf(App.dialog()).clickOnItem(0);
		np = App.next(busca, NuevoPedidoActivity.class);
		assertEquals(cod, App.text(np, R.id.tv_ped_cod_tmp));
		assertEquals(p.getPed_id() + "", App.text(np, R.id.tv_ped_id));
		App.addLine(np, "103", "1");
		assertEquals("Items: 2", App.text(App.items(np), R.id.tv_items_tot));
		assertEquals(2, App.pedido(np, cod).getRenglon().size());
	}

	/** A seller whose budgets follow the client's IVA category (I, F): the new order's presupuesto comes from it. */
	@Test
	public void presupuestoFollowsTheClientsCategory() throws Exception {
		PedidosActivity ped = route(false);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ped.getDatabasePath("simgestion.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update usuario set usr_man_presupuesto = 'I'");
		NuevoPedidoActivity np = App.order(ped, 1002); // consumidor final
		assertEquals("CONTADO", App.pedido(np, 1002).getPed_presupuesto());
		db.execSQL("update usuario set usr_man_presupuesto = 'F'");
		db.close();
		np.onBackPressed();
		np = App.order(App.next(np, PedidosActivity.class), 1001); // responsable inscripto
		assertEquals("CTACTE", App.pedido(np, 1001).getPed_presupuesto());
	}

	/** The order's menus on the client's data; a last purchase loads its article; the last purchase repeated. */
	@Test
	public void orderMenusShowTheClientsDataAndRepeatTheLastPurchase() throws Exception {
		NuevoPedidoActivity np = App.order(route(true), 1001);
		AlertDialog d = App.optionsMenu(np, R.id.ic_ctes_pendientes);
		assertEquals("Comprobantes Pendientes", shadowOf(d).getTitle());
		ExpandableListAdapter ctes = ((ExpandableListView) shadowOf(d).getView()).getExpandableListAdapter();
		assertEquals(1, ctes.getGroupCount());
		assertEquals("Cte: 1-1-4512  15/03/2024\nTotal: 7260\nSaldo: 2260", ctes.getGroup(0));
		assertTrue("" + ctes.getChild(0, 0), ("" + ctes.getChild(0, 0)).startsWith("101- AGUA MINERAL 2L"));

		String info = message(App.optionsMenu(np, R.id.ic_info));
		assertTrue(info, info.contains(App.text(np, R.id.tv_ped_cod_tmp)) && info.contains("ALMACEN LA ESQUINA")
				&& info.endsWith("Lista de Precios: 1"));
		assertEquals("Cta Cte: $ 2260.0", message(App.optionsMenu(np, R.id.ic_saldo_cta_cte)));
		d = App.optionsMenu(np, R.id.ic_saldo_envases);
		assertEquals("Saldo de Envases", shadowOf(d).getTitle());
		assertTrue("" + d.getListView().getAdapter().getItem(0), ("" + d.getListView().getAdapter().getItem(0)).contains("ENVASE SIFON 1.5L (900)    Un: 3"));

		// Survey: the list question and the number question answered, Guardar.
		d = App.encuesta(np, 1, "15");
		assertEquals("SATISFACCION DE CLIENTES - ALMACEN LA ESQUINA", shadowOf(d).getTitle());
		assertFalse(d.isShowing());

		// Last purchases: tapping one puts its article in the items tab; Ok loads it.
		d = App.optionsMenu(np, R.id.ic_ultimas_compras);
		assertEquals("Ultimas Compras", shadowOf(d).getTitle());
		assertEquals(3, d.getListView().getAdapter().getCount());
		int jugo = -1;
		for (int i = 0; i < 3; i++)
			if (("" + d.getListView().getAdapter().getItem(i)).startsWith("103- JUGO NARANJA 1L"))
				jugo = i;
		shadowOf(d).clickOnItem(jugo);
		TabItemPedidoActivity t = App.items(np);
		assertEquals("103", App.text(t, R.id.et_art_cod));
		App.click(t, R.id.btnPedidoOkArt);
		assertEquals("JUGO NARANJA 1L", App.text(t, R.id.et_art_des));
		assertEquals("1440", App.text(t, R.id.et_art_pre));

		// Repeat last purchase: its lines are copied into the order.
		App.click(t, R.id.btnPedidoLimpiar);
		App.optionsMenu(np, R.id.ic_repetir_compra);
		np.getTabHost().setCurrentTab(1);
		ListView det = np.getLocalActivityManager().getActivity("Detalle").findViewById(R.id.lvDetalleArticulos);
		assertEquals(2, det.getAdapter().getCount()); // the lines of the latest invoice, FC 0001-00004512
		np.getTabHost().setCurrentTab(0);
		assertEquals("Items: 2", App.text(t, R.id.tv_items_tot));
		assertEquals("Total $: 8400.0", App.text(t, R.id.tv_imp_tot)); // 10 x 600 + 5 x 480

		// The survey's answers show on the route.
		np.onBackPressed();
		PedidosActivity ped = App.next(np, PedidosActivity.class);
		assertTrue(App.screenText(ped), App.screenText(ped).contains("Completa"));
	}

	private static ListView detalle(NuevoPedidoActivity np) {
		np.getTabHost().setCurrentTab(1);
		App.idle();
		return np.getLocalActivityManager().getActivity("Detalle").findViewById(R.id.lvDetalleArticulos);
	}

	/** Articles looked up by code, barcode and description; lines in bulks and in units with free units and a discount. */
	@Test
	public void itemsTabLooksUpArticlesAndAddsLines() throws Exception {
		NuevoPedidoActivity np = App.order(route(false), 1001);
		TabItemPedidoActivity t = App.items(np);
		App.type(t, R.id.et_art_cod, "101");
		App.click(t, R.id.btnPedidoOkArt);
		assertEquals("AGUA MINERAL 2L", App.text(t, R.id.et_art_des));
		assertEquals("6.0", App.text(t, R.id.tv_art_uni_x_bul));
		assertEquals("10.0", App.text(t, R.id.tv_art_dto_max));
		assertEquals("600", App.text(t, R.id.et_art_pre)); // the bulk price of list 1
		CheckBox bultos = t.findViewById(R.id.chk_bultos);
		assertTrue(bultos.isChecked());

		App.click(t, R.id.btnPedidoLimpiar);
		App.type(t, R.id.et_art_cod, "7790001000029");
		App.click(t, R.id.btnPedidoOkArt);
		assertEquals("102", App.text(t, R.id.et_art_cod));
		assertEquals("SODA SIFON 1.5L", App.text(t, R.id.et_art_des));

		App.click(t, R.id.btnPedidoLimpiar);
		App.type(t, R.id.et_art_des, "galletitas");
		App.click(t, R.id.btnPedidoOkArt);
		assertEquals("104", App.text(t, R.id.et_art_cod));
		App.type(t, R.id.et_can_art, "3");
		App.click(t, R.id.btnPedidoAgregar);
		assertEquals("Items: 1", App.text(t, R.id.tv_items_tot));
		assertEquals("Total $: 6000.0", App.text(t, R.id.tv_imp_tot)); // 3 bulks x 2000

		// In units: the unit price; 4 units, 1 free (reason MUESTRA GRATIS), 5% off.
		App.type(t, R.id.et_art_cod, "101");
		App.click(t, R.id.btnPedidoOkArt);
		bultos.performClick();
		assertEquals("100", App.text(t, R.id.et_art_pre));
		assertTrue(t.findViewById(R.id.et_sin_car).isEnabled());
		((Spinner) t.findViewById(R.id.spMotivos)).setSelection(1);
		App.type(t, R.id.et_can_art, "4");
		App.type(t, R.id.et_sin_car, "1");
		App.type(t, R.id.et_art_dto, "5");
		App.click(t, R.id.btnPedidoAgregar);
		assertEquals("Items: 2", App.text(t, R.id.tv_items_tot));
		assertEquals("Total $: 6285.0", App.text(t, R.id.tv_imp_tot)); // + 100 x 0.95 x (4 - 1)
		String line = App.row(detalle(np), 1);
		assertTrue(line, line.contains("AGUA MINERAL 2L (101)") && line.contains("UNIDAD") && line.contains("MUE")
				&& line.contains("$ 285.0"));

		// Several articles match a description: the article list opens to pick one.
		np.getTabHost().setCurrentTab(0);
		App.type(t, R.id.et_art_des, "a");
		App.click(t, R.id.btnPedidoOkArt);
		assertEquals(ArticulosActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	/** The checks on a line: article, quantity, free units, discount limits, the typed numbers. */
	@Test
	public void itemChecksRefuseBadLines() throws Exception {
		NuevoPedidoActivity np = App.order(route(false), 1002);
		TabItemPedidoActivity t = App.items(np);
		App.type(t, R.id.et_art_cod, "999");
		App.click(t, R.id.btnPedidoOkArt);
		assertEquals("Articulo no encontrado: 999!", ShadowToast.getTextOfLatestToast());

		App.type(t, R.id.et_art_cod, "101");
		App.click(t, R.id.btnPedidoAgregar);
		assertEquals("* Presione el boton Ok para buscar los datos y el precio del articulo.", message(App.dialog()));

		App.click(t, R.id.btnPedidoOkArt);
		((CheckBox) t.findViewById(R.id.chk_bultos)).performClick();
		EditText can = t.findViewById(R.id.et_can_art);
		can.setText("1.5");
		can.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Ingrese un numero válido para las unidades.", ShadowToast.getTextOfLatestToast());

		String[][] refused = { { "0", "0", "0", "* Debe ingresar un valor para las unidades." },
				{ "2", "3", "0", "\n* La cantidad de unidades debe ser mayor a los sin cargo." },
				{ "2", "0", "150", "\n* El descuento no puede superar el 100%" },
				{ "2", "0", "15", "\n* El descuento no puede superar 10.0%" } };
		for (String[] r : refused) {
			App.type(t, R.id.et_can_art, r[0]);
			App.type(t, R.id.et_sin_car, r[1]);
			App.type(t, R.id.et_art_dto, r[2]);
			App.click(t, R.id.btnPedidoAgregar);
			AlertDialog d = App.dialog();
			assertEquals("Atención!", shadowOf(d).getTitle());
			assertEquals(r[3], message(d));
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertEquals("Items: 0", App.text(t, R.id.tv_items_tot));
		assertEquals(0, App.pedido(np, App.text(np, R.id.tv_ped_cod_tmp)).getRenglon().size());

		// At the limits the line goes in: all units free, the article's maximum discount.
		App.type(t, R.id.et_can_art, "2");
		App.type(t, R.id.et_sin_car, "2");
		App.type(t, R.id.et_art_dto, "10");
		App.click(t, R.id.btnPedidoAgregar);
		assertEquals("Items: 1", App.text(t, R.id.tv_items_tot));
		assertEquals("Total $: 0.0", App.text(t, R.id.tv_imp_tot));
	}

	/** A line edited (back in the items tab, re-added) and a line deleted from the Detalle tab. */
	@Test
	public void detalleTabEditsAndDeletesLines() throws Exception {
		NuevoPedidoActivity np = App.order(route(false), 1001);
		TabItemPedidoActivity t = App.items(np);
		App.addLine(np, "101", "2");
		App.addLine(np, "103", "1");
		ListView lv = detalle(np);
		assertEquals(2, lv.getAdapter().getCount());

		shadowOf(lv).performItemClick(0);
		AlertDialog d = App.dialog();
		assertEquals("Opciones", shadowOf(d).getTitle());
		shadowOf(d).clickOnItem(0); // Editar
		App.waitUntil(() -> App.text(t, R.id.tv_items_tot).equals("Items: 1"));
		assertEquals(0, np.getTabHost().getCurrentTab());
		assertEquals("101", App.text(t, R.id.et_art_cod));
		assertEquals("2", App.text(t, R.id.et_can_art));
		App.type(t, R.id.et_can_art, "5");
		App.click(t, R.id.btnPedidoAgregar);
		assertEquals("Items: 2", App.text(t, R.id.tv_items_tot));
		assertEquals("Total $: 4440.0", App.text(t, R.id.tv_imp_tot)); // 5 x 600 + 1 x 1440

		lv = detalle(np);
		int jugo = App.row(lv, 0).contains("(103)") ? 0 : 1;
		shadowOf(lv).performItemClick(jugo);
		shadowOf(App.dialog()).clickOnItem(1); // Eliminar
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(App.row(lv, 0), App.row(lv, 0).contains("AGUA MINERAL 2L (101)") && App.row(lv, 0).contains("$ 3000.0"));
		np.getTabHost().setCurrentTab(0);
		assertEquals("Total $: 3000.0", App.text(t, R.id.tv_imp_tot));
	}
}
