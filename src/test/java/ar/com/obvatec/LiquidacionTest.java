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

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.utils.Utils;

/**
 * Jobs 39-40: the day's orders and payments settled by article (física) and by money (monetaria).
 * The movements are stored with the calls the order screens (NuevoPedidoActivity header,
 * TabItemPedidoActivity line; jobs 25-30) and the payment form (CobrosEditarActivity, job 38) make.
 */
@RunWith(RobolectricTestRunner.class)
public class LiquidacionTest {

	/** An order of one line as the order screens store it (preventa: no containers generated). */
	private static void pedido(DataBaseInterface db, String cli, int cov, String art, double unidades, double uxb,
			double precio) throws Exception {
		String cod = "TMPPED" + cli;
		Pedido p = new Pedido(0, 0, cod, Utils.getStrFechaHoraActual(), "31/12/1899 23:59:59", "31/12/1899 23:59:59", "",
				cli, cov, 1, "SIN TRANSFERIR", unidades * precio, "31/12/1899 23:59:59", 0, new ArrayList<>(), "", "P", 0, 0,
				"CTACTE", "", 0d, unidades * precio, 0d, 0d, "X", 0, 0, "31/12/1899", new ArrayList<>(), "0.0", "0.0", 0,
				"LUN", "");
		int id = db.pedido_insertarCabecera(p);
		db.pedido_insertarDetalle(cod, new RenglonPedido(0, id, art, "", unidades, (int) (unidades / uxb), 0, uxb, "B", 0d, 0,
				"", "", precio, "", 0d, 0d, 0d, 0, 0, "N"), false);
	}

	/** A payment as CobrosEditarActivity stores it. */
	private static void cobro(DataBaseInterface db, int cli, String fecha, int tva, int banco, double monto) throws Exception {
		Cobranza c = new Cobranza();
		c.setCob_mov_fec(fecha);
		c.setCob_codinterno("TMPCOB" + fecha);
		c.setCob_mov_cli_ide(cli);
		c.setCob_mov_cli_apn("");
		c.setCob_mov_tva_cod(tva);
		c.setCob_mov_ban_cod(banco);
		c.setCob_ped_cod("");
		c.setCov_mov_imp(monto);
		c.setCob_mov_nro_che(tva > 1 ? "123" : "");
		c.setCob_mov_fec_ven("31/12/1899");
		db.cobranza_insertar(c);
	}

	/** Logs in, syncs, stores the day's orders and payments, and opens the given menu entry. */
	private static <T extends Activity> T open(int menuId, Class<T> cls) throws Exception {
		SincronizacionActivity sinc = App.loginAndSync();
		DataBaseInterface db = new DataBaseInterface(sinc);
		db.db_open();
		pedido(db, "1002", 1, "101", 12, 6, 100); // KIOSCO EL SOL, contado: 1200
		pedido(db, "1001", 2, "103", 24, 12, 120); // ALMACEN LA ESQUINA, cuenta corriente
		cobro(db, 1001, "01/12/2026 10:00:00", 1, 0, 500); // efectivo
		cobro(db, 1002, "01/12/2026 11:00:00", 2, 7, 300); // cheque
		sinc.onBackPressed();
		MenuActivity menu = App.next(sinc, MenuActivity.class);
		App.click(menu, menuId);
		return App.next(menu, cls);
	}

	private static ListView search(Activity a, int button, int list, int rows) {
		App.click(a, button);
		ListView lv = a.findViewById(list);
		App.waitUntil(() -> lv.getAdapter().getCount() == rows);
		return lv;
	}

	/** Opens the filter dialog, lets {@code fill} set it and accepts it. */
	private static AlertDialog filter(Activity a, Consumer<AlertDialog> fill) {
		App.click(a, R.id.btnFiltrar);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		fill.accept(d);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		return d;
	}

	private static View row(ListView lv, String cod) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (text(v).contains("(" + cod + ")"))
				return v;
		}
		throw new AssertionError("no row " + cod + " in\n" + text(lv));
	}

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

	private static String checked(Activity a) {
		DataBaseInterface dbi = new DataBaseInterface(a);
		dbi.db_open();
		try (Cursor c = dbi.getDb().rawQuery("select group_concat(art_cod) from articulo where art_lf_check = 'S'", null)) {
			c.moveToFirst();
			return String.valueOf(c.getString(0));
		}
	}

	@Test
	public void liqFisicaShowsStockAndMovementsFiltersAndMarksVerified() throws Exception {
		LiqFisicaActivity liq = open(R.id.menu_liq_fisica, LiqFisicaActivity.class);
		ListView lv = search(liq, R.id.btnBuscarLiqFisica, R.id.lvLiqFisica, 4);
		// 101: stock 120 (20 b of 6), sold 12 (2 b), 108 left (18 b).
		View r101 = row(lv, "101");
		assertEquals("120.0", ((TextView) r101.findViewById(R.id.item_lf_stock_uni_tot)).getText().toString());
		assertEquals("12.0", ((TextView) r101.findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());
		assertEquals("18 b", ((TextView) r101.findViewById(R.id.item_lf_total_bul)).getText().toString());
		assertEquals("108.0", ((TextView) r101.findViewById(R.id.item_lf_total_uni_total)).getText().toString());
		assertEquals("0.0", ((TextView) row(lv, "104").findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());

		// A row's movements: the orders that moved the article.
		lv.performItemClick(r101, indexOf(lv, "101"), 0);
		AlertDialog mov = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("101- AGUA MINERAL 2L  Total Un: 12.0", shadowOf(mov).getTitle().toString());
		assertTrue(text(mov.findViewById(R.id.lv)).contains("KIOSCO EL SOL"));
		lv.performItemClick(row(lv, "104"), indexOf(lv, "104"), 0);
		assertEquals("No hay movimientos sobre este articulo!", ShadowToast.getTextOfLatestToast());

		// Filter by code and by description; nothing found.
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_art_cod)).setText("103"));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(103)"));
		assertEquals("24.0", ((TextView) row(lv, "103").findViewById(R.id.item_lf_vtas_uni_tot)).getText().toString());
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_art_des)).setText("GALLETITAS"));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(104)"));
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_art_des)).setText("NO EXISTE"));
		App.waitUntil(() -> "No se encontraron articulos!".equals(ShadowToast.getTextOfLatestToast()));

		// Mark 101 verified from its badge; filter verified and pending; "select all" clears them.
		search(liq, R.id.btnBuscarLiqFisica, R.id.lvLiqFisica, 4);
		row(lv, "101").findViewById(R.id.item_lf_check).performClick();
		assertEquals("101", checked(liq));
		filter(liq, d -> ((RadioButton) d.findViewById(R.id.filtro_rb_verificados)).setChecked(true));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(101)"));
		filter(liq, d -> ((RadioButton) d.findViewById(R.id.filtro_rb_pendientes)).setChecked(true));
		App.waitUntil(() -> lv.getAdapter().getCount() == 3 && !text(lv).contains("(101)"));
		App.click(liq, R.id.btnSeleccionarLiqFisica);
		App.waitUntil(() -> lv.getAdapter().getCount() == 4);
		assertEquals("null", checked(liq));
		App.click(liq, R.id.btnSeleccionarLiqFisica);
		assertEquals("101,102,103,104,900", checked(liq));
	}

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
		assertEquals("1200.00", ((TextView) liq.findViewById(R.id.tv_efectivo)).getText().toString());
		assertEquals("800.00", ((TextView) liq.findViewById(R.id.tv_cobros)).getText().toString());
		assertEquals("2000.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		String rows = text(lv);
		assertTrue(rows, rows.contains("KIOSCO EL SOL (1002)\n") && rows.contains("Efectivo $ \n1200.00"));

		// One client; only the orders (collections unticked); nobody.
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_cli_ide)).setText("1001"));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("0.00", ((TextView) liq.findViewById(R.id.tv_efectivo)).getText().toString());
		assertEquals("500.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		filter(liq, d -> ((CheckBox) d.findViewById(R.id.chkCob)).setChecked(false));
		App.waitUntil(() -> lv.getAdapter().getCount() == 1 && text(lv).contains("(1002)"));
		assertEquals("1200.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
		filter(liq, d -> ((EditText) d.findViewById(R.id.filtro_cli_apn)).setText("NADIE"));
		App.waitUntil(() -> "No se encontraron articulos!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.00", ((TextView) liq.findViewById(R.id.tv_total)).getText().toString());
	}
}
