/*
 * Runs the sync screen through its flows: a preventa seller's first sync, which takes its seller
 * record, and a later one that sends pending novedades and orders before downloading. It also runs
 * a venta directa sync that asks for a load number, the sent and received summaries, the article
 * download and files that fail to parse. rows() flattens a summary dialog into label -> "count |
 * message" in display order, and most asserts read that map. syncLoad() fills in the load number,
 * and syncedWithPendingNovedad() edits a client's phone so that something is pending to send. gz()
 * writes the one-line compressed files that the file source reads.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Usuario;

/** Full sync in its three flows, the sent/received summaries, article download. */
@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest {
	/** The rows of a summary dialog: label -> "count | message". */
	private static Map<String, String> rows(AlertDialog d) {
		// LinkedHashMap keeps the dialog's row order; a repeated label would overwrite the earlier
		// row, and the check at 392 relies on that.
		Map<String, String> out = new LinkedHashMap<>();
		ListAdapter a = d.getListView().getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> m = (Map<String, String>) a.getItem(i);
			// The count column is trimmed so padding does not enter the value; the message is kept
			// as shown, trailing space included.
			out.put(m.get("item_sinc1"), m.get("item_sinc2").trim() + " | " + m.get("item_sinc3"));
		}
		return out;
	}

	/** The venta directa dialog: the load number typed, Aceptar; returns the last dialog shown. */
	private static AlertDialog syncLoad(AlertDialog vd, String carNro) {
		// Pending main-thread work runs before the load number is typed.
		App.idle();
		((EditText) vd.findViewById(R.id.car_nro_venta_directa)).setText(carNro);
		return App.accept(vd);
	}

	private static double stock(Activity a) throws Exception {
		// Reads article 101's stock by appending a condition to the article query.
		return App.db(a).articulo_buscarPor(" and art_cod = '101'").getArt_stock();
	}

	/** The preventa seller, synced, changes a client's phone: a MODIF_CLIENTE novedad to send. */
	private static SincronizacionActivity syncedWithPendingNovedad() {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_clientes);
		ClientesActivity cli = App.next(menu, ClientesActivity.class);
		ListView lv = cli.findViewById(R.id.lv_clientes);
		// Waits until the list holds the four clients the preventa seller received.
		App.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
		// Only client 1002's row is clicked; if it were absent, no dialog would open and the next
		// step would fail.
		for (int i = 0; i < 4; i++)
			if (((Cliente) lv.getAdapter().getItem(i)).getCli_cod().equals("1002"))
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		App.idle();
		shadowOf(App.dialog()).clickOnItem(0); // Modificar
		ClientesEditarActivity ed = App.next(cli, ClientesEditarActivity.class);
		App.type(ed, R.id.et_abm_cli_tel, "4550000");
		// Saving goes back to the client list, then to the menu and into the sync screen, with the
		// modification left SIN TRANSFERIR.
		return App.sincronizacion(App.backToMenu(App.guardarCliente(ed)));
	}

	@Test
	public void preventaSellerFirstSyncTakesItsRecordThenSecondSendsPendingAndDownloads() throws Exception {
		SincronizacionActivity sinc = App.loginAndSync();
		AlertDialog d = App.dialog();
		assertEquals("Resumen de Datos", shadowOf(d).getTitle().toString());
		Map<String, String> r = rows(d);
		// The first sync only receives data, so there is no NOVEDADES row.
		assertFalse(r.containsKey("NOVEDADES")); // initial flow: nothing sent
		assertEquals("1 | Sinc OK ", r.get("VENDEDOR"));
		assertEquals("4 | Sinc OK ", r.get("CLIENTES")); // seller 15's clients only
		assertEquals("5 | Sinc OK ", r.get("ARTICULOS"));
		assertEquals("2 | Sinc OK ", r.get("Comprobantes Adeudados"));
		// Preventa has no fiscal point (its orders take letter X, number 0): none at point 0.
		assertEquals("0-0 | Sinc OK ", r.get("NUM FISCALES A"));
		Usuario u = App.db(sinc).usuario_buscar("");
		assertEquals("P", u.getVen_tip());
		assertEquals(0, (int) u.getUsr_ncf_pto_nro());
		// All four received clients are stored with state SY.
		assertEquals(4, App.db(sinc).getSYClientes());

		sinc = syncedWithPendingNovedad();
		assertEquals(1, App.db(sinc).getSYNovedades("SIN TRANSFERIR"));
		// And an order finished on the route.
		sinc = App.sincronizacion(App.backToMenu(App.placeOrder(App.pedidos(App.backToMenu(sinc)), 1001, "101", "2")));
		App.sync(sinc); // ven_tip P: the preventa flow
		r = rows(App.dialog());
		assertEquals("Env: 1 Pend: 0 | Envio finalizado satisfactoriamente.", r.get("NOVEDADES"));
		assertEquals("Env: 1 Pend: 0 Elim: 1 | Envio finalizado satisfactoriamente.", r.get("PEDIDOS")); // sent, then dropped
		// The order is deleted locally once it has been sent.
		assertNull(App.pedido(sinc, 1001));
		assertEquals("4 | Sinc OK ", r.get("CLIENTES"));
		assertEquals("2 | Sinc OK ", r.get("HOJAS"));
		// The sent novedad no longer counts as SIN TRANSFERIR.
		assertEquals(0, App.db(sinc).getSYNovedades("SIN TRANSFERIR"));
	}

	@Test
	public void ventaDirectaSellerSyncsItsLoadAndAnUnknownLoadStopsWithTheServersReason() throws Exception {
		SincronizacionActivity sinc = App.loginAndSync(App.VD_CUIL);
		// The seller's ven_tip D makes the sync stop and ask for the load, with the point already
		// filled with "1".
		AlertDialog vd = App.dialog(); // seller record: ven_tip D asks for the load
		assertTrue(shadowOf(vd).getMessage().toString().contains("Ingrese el punto y número de carga"));
		assertEquals("1", ((EditText) vd.findViewById(R.id.ncf_pto_nro_venta_directa)).getText().toString());
		AlertDialog res = syncLoad(vd, "1");
		Map<String, String> r = rows(res);
		// The map is as large as the adapter, so no table label appears twice.
		assertEquals("each table once", r.size(), res.getListView().getAdapter().getCount());
		assertEquals("5 | Sinc OK ", r.get("CLIENTES"));
		assertEquals("1-1 | Sinc OK ", r.get("NUM FISCALES A"));
		assertEquals("1-1 | Sinc OK ", r.get("NUM FISCALES B"));
		Usuario u = App.db(sinc).usuario_buscar("");
		assertEquals("D", u.getVen_tip());
		assertEquals(1, (int) u.getUsr_car_pto_nro());
		assertEquals(1, (int) u.getUsr_car_nro());
		// The A fiscal number stored for point 1 is the one received with this load.
		assertEquals(4512, App.db(sinc).numeroctefis_buscar("1", "A"));
		// Article 101's stock comes from load 1-1, not from the catalogue's 120.
		assertEquals(60.0, stock(sinc), 0); // stock on load 1-1

		App.click(sinc, R.id.btnSincronizar);
		// Load 9 is not dispatched on the server, so this sync is cancelled.
		syncLoad(App.dialog(), "9");
		// Searches every dialog shown so far for the cancel, matching its title and its trimmed
		// message naming load 1-9.
		boolean cancelled = false;
		for (Dialog x : ShadowDialog.getShownDialogs())
			cancelled |= x instanceof AlertDialog && "Sincronización Cancelada".equals(String.valueOf(shadowOf((AlertDialog) x).getTitle()))
					&& "Carga 1-9 no despachada".equals(String.valueOf(shadowOf((AlertDialog) x).getMessage()).trim());
		assertTrue(cancelled);
		// The refused load changes nothing: the user keeps load 1 and the article keeps load 1-1's
		// stock.
		assertEquals(1, (int) App.db(sinc).usuario_buscar("").getUsr_car_nro());
		assertEquals(60.0, stock(sinc), 0);
		String menu = App.screenText(App.backToMenu(sinc));
		// The menu heading shows the seller, the Venta Directa type and the load still in use.
		assertTrue(menu, menu.startsWith("Vendedor: " + App.VD_CUIL + " - Venta Directa \nCarga: 1-1\n"));
		// The sync stops at the cancel: no data summary is shown after it.
		assertEquals("Sincronización Cancelada", String.valueOf(shadowOf(App.dialog()).getTitle()));
	}

	@Test
	public void summariesCountPendingSentAndReceived() {
		SincronizacionActivity sinc = syncedWithPendingNovedad();
		App.click(sinc, R.id.btnResumenEnviados);
		assertEquals("Resumen de Envios", shadowOf(App.dialog()).getTitle().toString());
		Map<String, String> r = rows(App.dialog());
		// The pending modification counts as Pend: 1, with nothing sent yet.
		assertEquals("Env: 0 Pend: 1 | ", r.get("NOVEDADES"));
		assertEquals("Env: 0 Pend: 0 | ", r.get("PEDIDOS"));
		App.click(sinc, R.id.btnResumenRecibidos);
		assertEquals("Resumen de Datos", shadowOf(App.dialog()).getTitle().toString());
		r = rows(App.dialog());
		// These counts come from the local tables and carry no message.
		assertEquals("4 | ", r.get("CLIENTES"));
		assertEquals("5 | ", r.get("ARTICULOS"));
		assertEquals("2 | ", r.get("SALDOS DE ENVASES"));
		assertEquals("0-0 | ", r.get("NUM FISCALES A"));
	}

	@Test
	public void articlesDownloadFromTheArticlesScreenWithoutAndThenPerLoad() throws Exception {
		// The venta directa seller is logged in but not yet synced, so there is no load yet.
		MenuActivity menu = App.login(App.VD_CUIL);
		App.click(menu, R.id.menu_articulos);
		ArticulosActivity art = App.next(menu, ArticulosActivity.class);
		ListView lv = art.findViewById(R.id.lvArticulos);
		App.click(art, R.id.btnSincronizarArticulo);
		// Accepts the download prompt, then waits for the list to show all five articles.
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		assertEquals(120.0, stock(art), 0); // no load yet: the catalogue's

		SincronizacionActivity sinc = App.sincronizacion(App.backToMenu(art));
		App.sync(sinc);
		syncLoad(App.dialog(), "1");
		// Closes the summary so the menu can be reached.
		App.dialog().dismiss();
		menu = App.backToMenu(sinc);
		App.click(menu, R.id.menu_articulos);
		art = App.next(menu, ArticulosActivity.class);
		App.click(art, R.id.btnSincronizarArticulo);
		AlertDialog d = App.dialog();
		// With a load already synced, the download dialog shows its number and does not allow it
		// to be changed.
		EditText nro = d.findViewById(R.id.car_nro_venta_directa);
		assertEquals("1", nro.getText().toString());
		assertFalse(nro.isEnabled());
		File dat = new File(art.getFilesDir(), "articulos.dat"); // the download's copy
		// Deleting the copy shows that the first download wrote it and makes the second one write
		// it again.
		assertTrue(dat.delete());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the dialog closes; no toast means the download reported no error.
		App.waitUntil(() -> !App.dialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The rewritten copy holds article 101 with load 1's stock of 60.0.
		assertTrue(new String(java.nio.file.Files.readAllBytes(dat.toPath()), "UTF-8").contains("&101&AGUA MINERAL 2L&60.0&"));
		assertEquals(60.0, stock(art), 0);
	}

	/** A record the parser refuses (a sync file on the SD card): its table stays empty, its row names the fault. */
	@Test
	public void malformedRecordsLeaveTheirTableEmptyAndTheSummaryNamesTheFault() throws Exception {
		SincronizacionActivity sinc = App.loginAndSync();
		App.dialog().dismiss();
		// The file source reads compressed files named by table and seller CUIL from this
		// directory on external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "puntosimgestion/sinc");
		dir.mkdirs();
		gz(new File(dir, "clientes" + App.CUIL + ".gz"),
				"SY&1001&ALMACEN&30712345678&RI&SAN MARTIN 100&ROSARIO&S2000&1&CONTADO&LUN:1&NULL&455&0&2&RI&0&341&NULL&0&3&2.5&NULL&NULL&NULL&NULL&#");
		gz(new File(dir, "articulos" + App.CUIL + ".gz"),
				"SY&101&AGUA&mucho&6.0&1:600.0:LISTA GENERAL&1&779&NULL&NULL&NULL&NULL&NULL&NULL&NULL&NULL&21.0&0.0&10.0&0&S&N&0&BEB&#");
		gz(new File(dir, "cov" + App.CUIL + ".gz"), "SY&1&S&S&CONTADO&0.0&0&01/01/2020&NULL&#");
		App.click(sinc, R.id.btnSincronizar);
		AlertDialog d = App.dialog();
		((Spinner) d.findViewById(R.id.sp_url_preventa)).setSelection(2); // Archivos
		App.idle();
		// Choosing Archivos fills the URL field with the directory path plus a trailing slash.
		assertEquals(dir.getPath() + "/", ((EditText) d.findViewById(R.id.url_alternativa_preventa)).getText().toString());
		Map<String, String> r = rows(App.accept(d));
		// The message is that of Java's NumberFormatException: "S2000" and "mucho" sit where a
		// number is parsed, so neither record is stored.
		assertEquals("0 | For input string: \"S2000\"", r.get("CLIENTES"));
		assertEquals("0 | For input string: \"mucho\"", r.get("ARTICULOS"));
		// The condition-of-sale record parses, so one bad table does not stop the others from
		// loading.
		assertEquals("1 | Sinc OK ", r.get("COND DE VENTA"));
		assertEquals(0, App.db(sinc).getSYClientes());
	}

	private static void gz(File f, String line) throws Exception {
		// Try-with-resources closes the writer, which finishes the gzip stream, so the file is
		// complete before the sync reads it; the one line ends with a newline.
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(f)), "UTF-8")) {
			w.write(line + "\n");
		}
	}
}
