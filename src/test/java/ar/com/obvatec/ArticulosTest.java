/*
 * Walks the Articulos screen against the stub server's synced data through the App helpers. Each
 * screen is reached from the one before it, from the menu or from an order's items tab. The pick
 * test drives the order screen's life cycle by hand through its controller. It then hands
 * Articulos' result to the items tab, as the platform would when the picking screen finishes.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.httpcliente.HTTPCliente;

/** Browse and filter articles, article detail, pick articles for an order. */
@RunWith(RobolectricTestRunner.class)
public class ArticulosTest {
	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lvArticulos);
	}

	/**
	 * Waits on the row count because rows load off the main thread.
	 */
	private static void waitRows(Activity a, int n) {
		App.waitUntil(() -> list(a).getAdapter().getCount() == n);
	}

	/** The filter dialog: typed code or description, then Aceptar. */
	private static void filtrar(Activity a, String cod, String des) {
		AlertDialog d = App.dialog();
		assertEquals("Buscar articulos por: ", shadowOf(d).getTitle().toString());
		((EditText) d.findViewById(R.id.filtro_art_cod)).setText(cod);
		((EditText) d.findViewById(R.id.filtro_art_des)).setText(des);
		// Accepting the dialog installs a new adapter, so the wait is for a different adapter;
		// waiting only on a count could pass on the old list.
		Object antes = list(a).getAdapter();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> list(a).getAdapter() != antes);
	}

	private static void tap(Activity a, int pos) {
		ListView lv = list(a);
		// The row view is built through the adapter so the click listener gets a real row.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		App.idle();
	}

	@Test
	public void browseAndFilterArticles() {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_articulos);
		ArticulosActivity art = App.next(menu, ArticulosActivity.class);

		App.click(art, R.id.btnBuscarArticulo);
		// An empty search lists all five synced articles.
		waitRows(art, 5);
		assertTrue(App.row(list(art), 0), App.row(list(art), 0).contains("AGUA MINERAL 2L"));

		App.click(art, R.id.btnFiltrar);
		filtrar(art, "", "sifon");
		waitRows(art, 2);
		assertTrue(App.row(list(art), 0).contains("SIFON") && App.row(list(art), 1).contains("SIFON"));

		App.click(art, R.id.btnFiltrar);
		filtrar(art, "103", "");
		waitRows(art, 1);
		assertTrue(App.row(list(art), 0).contains("JUGO NARANJA 1L"));

		App.click(art, R.id.btnFiltrar);
		filtrar(art, "", "yerba");
		// An unmatched filter ends in this toast with an empty list.
		App.waitUntil(() -> "No se encontraron articulos!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list(art).getAdapter().getCount());
		// Code and description together: both must match.
		App.click(art, R.id.btnFiltrar);
		filtrar(art, "103", "sifon");
		// No row wait is needed: filtrar already waited for the new, empty adapter.
		assertEquals(0, list(art).getAdapter().getCount());

		App.click(art, R.id.btnAtrasArticulo);
		App.next(art, MenuActivity.class);
	}

	@Test
	public void articleDetailShowsPricesPerListTaxesAndBarcode() {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_articulos);
		ArticulosActivity art = App.next(menu, ArticulosActivity.class);
		App.click(art, R.id.btnFiltrar);
		filtrar(art, "", "GALLETITAS");
		waitRows(art, 1);
		tap(art, 0);

		AlertDialog d = App.dialog();
		assertEquals("GALLETITAS SURTIDAS 300G", shadowOf(d).getTitle().toString());
		assertEquals("7790001000043", App.text(d.findViewById(R.id.item_cod_bar)));
		String precios = App.text(d.findViewById(R.id.item_precios));
		assertTrue(precios, precios.contains("1- LISTA GENERAL:\n\t\t$/Uni:100.0\t\t$/Bul:2000.0"));
		assertTrue(precios, precios.contains("2- MAYORISTA:\n\t\t$/Uni:95.0\t\t$/Bul:1900.0"));
		assertEquals("Iva: 10.5\t\tInternos: 0.0", App.text(d.findViewById(R.id.item_impuestos)));
	}

	/** The items tab opens Articulos for a pick (prg_llamador 3); one row, then several, go back to the order. */
	@Test
	public void pickArticlesForTheOrderSingleAndMultiple() {
		PedidosActivity pedidos = App.pedidos(App.syncedMenu());
		ListView rutas = (ListView) pedidos.findViewById(R.id.lvRutas);
		// Taps the first client on the route without a row view; this opens its order.
		rutas.performItemClick(null, 0, 0);
		ActivityController<NuevoPedidoActivity> pedido = App.controllerOfNext(pedidos, NuevoPedidoActivity.class);
		TabItemPedidoActivity items = (TabItemPedidoActivity) pedido.get().getLocalActivityManager().getActivity("Items");

		// One article: a tap on its row.
		ArticulosActivity art = abrirArticulos(items, pedido);
		// Opened from an order, Articulos shows its filter dialog at once, so filtrar runs without
		// Filtrar being clicked.
		assertEquals(HTTPCliente.RESULT_CARGAPEDIDO, art.getIntent().getIntExtra("prg_llamador", -1));
		filtrar(art, "", "soda");
		waitRows(art, 1);
		tap(art, 0);
		volverAlPedido(art, items, pedido);
		assertEquals("102", App.text(items, R.id.et_art_cod));
		assertEquals("SODA SIFON 1.5L", App.text(items, R.id.et_art_des));

		// Several: the last filter comes back by itself; two rows checked in the action mode, then OK.
		App.click(items, R.id.btnPedidoLimpiar);
		art = abrirArticulos(items, pedido);
		// The soda filter from the first pick is applied again, giving one row.
		waitRows(art, 1);
		App.click(art, R.id.btnFiltrar);
		// "." matches all five descriptions.
		filtrar(art, "", ".");
		waitRows(art, 5);
		ListView lv = list(art);
		assertTrue(App.row(list(art), 0).contains("AGUA MINERAL 2L") && App.row(list(art), 2).contains("GALLETITAS SURTIDAS 300G"));
		lv.setItemChecked(0, true);
		lv.setItemChecked(2, true);
		App.idle();
		// The list keeps its multi-choice action mode in a private field; it is read to tap the
		// mode's OK item.
		ActionMode mode = ReflectionHelpers.getField(lv, "mChoiceActionMode");
		mode.getMenu().performIdentifierAction(R.id.ok, 0);
		volverAlPedido(art, items, pedido);
		assertEquals("VARIOS", App.text(items, R.id.et_art_cod));
		// Rows 0 and 2 are articles 101 and 104; several picks come back as VARIOS with their
		// codes joined by commas.
		assertEquals("101,104", App.text(items, R.id.et_art_des));
		// Both go into the order as lines.
		App.type(items, R.id.et_can_art, "2");
		App.click(items, R.id.btnPedidoAgregar);
		assertEquals("Items: 2", App.text(items, R.id.tv_items_tot));
	}

	/** Buscar on the items tab: the order screen is covered by Articulos. */
	private static ArticulosActivity abrirArticulos(TabItemPedidoActivity items, ActivityController<NuevoPedidoActivity> pedido) {
		App.click(items, R.id.btnPedidoBuscarArt);
		ArticulosActivity art = App.next(items, ArticulosActivity.class);
		// Pausing and stopping the order screen stands for it being covered while Articulos is
		// open.
		pedido.pause().stop();
		return art;
	}

	/** Articulos finished with its result; the items tab receives it and the order screen comes back. */
	private static void volverAlPedido(ArticulosActivity art, TabItemPedidoActivity items, ActivityController<NuevoPedidoActivity> pedido) {
		assertTrue(art.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(art).getResultCode());
		// The test delivers the result itself, with the intent Articulos was started with.
		shadowOf(items).receiveResult(art.getIntent(), Activity.RESULT_OK, shadowOf(art).getResultIntent());
		pedido.restart().resume();
		App.idle();
	}
}
