/*
 * Checks the physical and monetary settlement screens against a day built by open: two orders and
 * two payments, all taken through the app's own screens, before the chosen menu entry opens. Each
 * screen lists its rows after its search button is pressed, and the filter dialog lists them again
 * with whatever the lambda typed or ticked. Rows are found by the article or client code in
 * parentheses inside their flattened visible text, so text, row and indexOf all read the list the
 * same way. checked reads the verified marks straight from the database.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The day's orders and payments settled by article (física) and by money (monetaria). */
@RunWith(RobolectricTestRunner.class)
public class LiquidacionTest {

	/** Logs in, syncs, takes the day's orders on the route and payments in Cobros, and opens the given menu entry. */
	private static <T extends Activity> T open(int menuId, Class<T> cls) {
		PedidosActivity ped = App.pedidos(App.syncedMenu());
		ped = App.placeOrder(ped, 1002, "101", "2"); // KIOSCO EL SOL, contado: 2 bulks of 6 at 600
		ped = App.placeOrder(ped, 1001, "103", "2"); // ALMACEN LA ESQUINA, cuenta corriente: 2 bulks of 12
		MenuActivity menu = App.backToMenu(ped);
		App.click(menu, R.id.menu_cobros);
		CobranzaActivity c = App.next(menu, CobranzaActivity.class);
		// Each payment is taken after filtering Cobranza to its client: 500 in cash from 1001 and
		// a 300 cheque from 1002, so collections total 800.
		App.filtrarCliente(c, "1001");
		App.nuevoCobro(c, 1, 0, "", "", "500"); // efectivo
		App.filtrarCliente(c, "1002");
		App.nuevoCobro(c, 2, 7, "123", "31/12/2030", "300"); // cheque
		menu = App.backToMenu(c);
		App.click(menu, menuId);
		return App.next(menu, cls);
	}

	/**
	 * Presses a search button and waits until the list holds the expected row count, since the
	 * list may fill after the click returns.
	 */
	private static ListView search(Activity a, int button, int list, int rows) {
		App.click(a, button);
		ListView lv = a.findViewById(list);
		App.waitUntil(() -> lv.getAdapter().getCount() == rows);
		return lv;
	}

	/** Opens the filter dialog, lets {@code fill} set it and accepts it. */
	private static AlertDialog filter(Activity a, Consumer<AlertDialog> fill) {
		App.click(a, R.id.btnFiltrar);
		AlertDialog d = App.dialog();
		fill.accept(d);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		return d;
	}

	/**
	 * Returns a fresh adapter-built view of the first row whose text holds the code in
	 * parentheses; if none matches, it fails and shows the whole list's text.
	 */
	private static View row(ListView lv, String cod) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (text(v).contains("(" + cod + ")"))
				return v;
		}
		throw new AssertionError("no row " + cod + " in\n" + text(lv));
	}

	/**
	 * Flattens a view tree depth first into the texts of its visible TextViews, one per line; a
	 * ListView also gets its adapter's rows appended after any laid-out children, so rows not on
	 * screen are included.
	 */
	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i)));
		if (v instanceof ListView)
			for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++)
				sb.append(text(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
		return sb.toString();
	}

	/**
	 * group_concat over the ticked articles gives SQL NULL when none is ticked, and String.valueOf
	 * turns that into the text null, which the tests compare against.
	 */
	private static String checked(Activity a) {
		try (Cursor c = App.db(a).getDb().rawQuery("select group_concat(art_cod) from articulo where art_lf_check = 'S'", null)) {
			c.moveToFirst();
			return String.valueOf(c.getString(0));
		}
	}

	@Test
	public void liqFisicaShowsStockAndMovementsFiltersAndMarksVerified() throws Exception {
		LiqFisicaActivity liq = open(R.id.menu_liq_fisica, LiqFisicaActivity.class);
		// Four article rows, 101 to 104, are listed; envase 900 is not listed, though select-all
		// later ticks it too.
		ListView lv = search(liq, R.id.btnBuscarLiqFisica, R.id.lvLiqFisica, 4);
		// 101: stock 120 (20 b of 6), sold 12 (2 b), 108 left (18 b).
		View r101 = row(lv, "101");
		// Unit totals are doubles, hence 120.0, while bulk counts are whole, hence 18 b.
		assertEquals("120.0", ((TextView) r101.findViewById(R.id.item_lf_stock_uni_tot)).getText().toString());
		assertEquals("12.0", ((TextView) r101.findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());
		assertEquals("18 b", ((TextView) r101.findViewById(R.id.item_lf_total_bul)).getText().toString());
		assertEquals("108.0", ((TextView) r101.findViewById(R.id.item_lf_total_uni_total)).getText().toString());
		// Nobody ordered 104, so its sales are zero.
		assertEquals("0.0", ((TextView) row(lv, "104").findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());

		// A row's movements: the orders that moved the article.
		lv.performItemClick(r101, indexOf(lv, "101"), 0);
		AlertDialog mov = App.dialog();
		// The title sums the units the article moved: 12, from the 2 bulks of 6 sold to 1002.
		assertEquals("101- AGUA MINERAL 2L  Total Un: 12.0", shadowOf(mov).getTitle().toString());
		assertTrue(text(mov.findViewById(R.id.lv)).contains("KIOSCO EL SOL"));
		lv.performItemClick(row(lv, "104"), indexOf(lv, "104"), 0);
		// An article nobody ordered opens no dialog, only a toast.
		assertEquals("No hay movimientos sobre este articulo!", ShadowToast.getTextOfLatestToast());

		// Filter by code and by description; nothing found.
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_art_cod)).setText("103"));
		// Waiting on the code as well as the count keeps an earlier list of the same size from
		// passing.
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(103)"));
		// 103 was ordered as 2 bulks of 12, hence 24 units sold.
		assertEquals("24.0", ((TextView) row(lv, "103").findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_art_des)).setText("GALLETITAS"));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(104)"));
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_art_des)).setText("NO EXISTE"));
		// An empty result is reported by a toast, and that toast is what the test waits for.
		App.waitUntil(() -> "No se encontraron articulos!".equals(ShadowToast.getTextOfLatestToast()));

		// Mark 101 verified from its badge; filter verified and pending; "select all" clears them.
		search(liq, R.id.btnBuscarLiqFisica, R.id.lvLiqFisica, 4);
		// Ticking the badge stores the S mark in the articulo table, read back by checked.
		row(lv, "101").findViewById(R.id.item_lf_check).performClick();
		assertEquals("101", checked(liq));
		filter(liq, d -> ((RadioButton) d.findViewById(R.id.filtro_rb_verificados)).setChecked(true));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(101)"));
		filter(liq, d -> ((RadioButton) d.findViewById(R.id.filtro_rb_pendientes)).setChecked(true));
		App.waitUntil(() -> lv.getAdapter().getCount() == 3 && !text(lv).contains("(101)"));
		// The select button toggles: the first press clears every mark and lists all four rows,
		// and the second marks every article, 900 included.
		App.click(liq, R.id.btnSeleccionarLiqFisica);
		App.waitUntil(() -> lv.getAdapter().getCount() == 4);
		assertEquals("null", checked(liq));
		App.click(liq, R.id.btnSeleccionarLiqFisica);
		assertEquals("101,102,103,104,900", checked(liq));
	}

	/** Units short of a bulk: 4 sold of an article of 6 per bulk are 0 b 4 u, and 116 left are 19 b 2 u. */
	@Test
	public void liqFisicaKeepsUnitsShortOfABulkAsUnits() throws Exception {
		PedidosActivity ped = App.pedidos(App.syncedMenu());
		// One order for 1002 of 4 of article 101, which has 6 per bulk; the bulk box is clicked so
		// the 4 counts as units.
		NuevoPedidoActivity np = App.order(ped, 1002);
		TabItemPedidoActivity t = App.items(np);
		App.type(t, R.id.et_art_cod, "101");
		App.click(t, R.id.btnPedidoOkArt);
		t.findViewById(R.id.chk_bultos).performClick();
		App.type(t, R.id.et_can_art, "4");
		App.click(t, R.id.btnPedidoAgregar);
		App.finalizar(np).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		// The print dialog is dismissed with its negative button, so nothing is printed.
		App.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MenuActivity menu = App.backToMenu(App.next(np, PedidosActivity.class));
		App.click(menu, R.id.menu_liq_fisica);
		LiqFisicaActivity liq = App.next(menu, LiqFisicaActivity.class);

		// 4 units are 0 bulks of 6 with 4 left over; the 116 left from 120 are 19 bulks (114) plus
		// 2 units.
		View r101 = row(search(liq, R.id.btnBuscarLiqFisica, R.id.lvLiqFisica, 4), "101");
		assertEquals("0 b", ((TextView) r101.findViewById(R.id.item_lf_vtas_bul)).getText().toString());
		assertEquals("4.0 u", ((TextView) r101.findViewById(R.id.item_lf_vtas_uni)).getText().toString());
		assertEquals("4.0", ((TextView) r101.findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());
		assertEquals("19 b", ((TextView) r101.findViewById(R.id.item_lf_total_bul)).getText().toString());
		assertEquals("2.0 u", ((TextView) r101.findViewById(R.id.item_lf_total_uni)).getText().toString());
		assertEquals("116.0", ((TextView) r101.findViewById(R.id.item_lf_total_uni_total)).getText().toString());
	}

	/**
	 * Returns the position of the row holding the code, or -1; performItemClick needs it together
	 * with the row view.
	 */
	private static int indexOf(ListView lv, String cod) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (text(lv.getAdapter().getView(i, null, lv)).contains("(" + cod + ")"))
				return i;
		return -1;
	}

	@Test
	public void liqMonetariaTotalsCashAndCollectionsAndFilters() throws Exception {
		LiqMonetariaActivity liq = open(R.id.menu_liq_monetaria, LiqMonetariaActivity.class);
		ListView lv = search(liq, R.id.btnBuscarLiqMonetaria, R.id.lvLiqMonetaria, 3);
		// Cash is the contado order of 1002, 2 bulks at 600 = 1200, and collections are 500 + 300
		// = 800, so the total is 2000; the cuenta corriente order of 1001 adds no cash.
		assertEquals("1200.00", ((TextView) liq.findViewById(R.id.tv_efectivo)).getText().toString());
		assertEquals("800.00", ((TextView) liq.findViewById(R.id.tv_cobros)).getText().toString());
		assertEquals("2000.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		String rows = text(lv);
		assertTrue(rows, rows.contains("KIOSCO EL SOL (1002)\n") && rows.contains("Efectivo $ \n1200.00"));

		// One client; only the orders (collections unticked); nobody.
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_cli_ide)).setText("1001"));
		// Client 1001 has only its 500 payment: no order cash and a total of 500.
		App.waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("0.00", ((TextView) liq.findViewById(R.id.tv_efectivo)).getText().toString());
		assertEquals("500.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		filter(liq, d -> ((CheckBox) d.findViewById(R.id.chkCob)).setChecked(false));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(1002)"));
		// Without collections only the contado order of 1002 remains, so the total is 1200.
		assertEquals("1200.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_cli_apn)).setText("NADIE"));
		// When no client matches, the toast uses the articles wording and the totals drop to zero.
		App.waitUntil(() -> "No se encontraron articulos!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		// Client and surname together: both must match, and 1001 is not KIOSCO EL SOL.
		Object antes = lv.getAdapter();
		filter(liq, d -> {
			((EditText) d.findViewById(R.id.filtro_cli_ide)).setText("1001");
			((EditText) d.findViewById(R.id.filtro_cli_apn)).setText("KIOSCO");
		});
		// The search is taken as done when the adapter is replaced, because the list was already
		// empty and a row-count wait would pass at once.
		App.waitUntil(() -> lv.getAdapter() != antes);
		assertEquals(0, lv.getAdapter().getCount());
	}
}
