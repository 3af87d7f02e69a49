/*
 * Robolectric tests of the order search screen. Orders are placed, sent or left unfinished through
 * the App helpers, then PedidosBuscarActivity is driven by its buttons and its per-order Opciones
 * dialog. Each effect is checked on the list and through App.pedido lookups in the database.
 * search, option and searched wait for the background search's ProgressDialog to close before the
 * list is read. option locates the order's row by ped_cod, so it does not depend on the order in
 * which rows are listed.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.EditText;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ar.com.obvatec.clases.Pedido;

/** Order search — by date, incomplete, filter; summary; lines; reprint; back to not transferred; delete; modify. */
@RunWith(RobolectricTestRunner.class)
public class PedidosBuscarTest {

	private static ListView list(PedidosBuscarActivity b) {
		return b.findViewById(R.id.lvBusquedaPedidos);
	}

	/** Waits for the search that the screen runs in the background. */
	private static void searched() {
		// The wait ends once the latest dialog is not a showing ProgressDialog; App.idle then runs
		// posted work so the adapter holds the new rows.
		App.waitUntil(() -> !(App.dialog() instanceof ProgressDialog && App.dialog().isShowing()));
		App.idle();
	}

	private static void search(PedidosBuscarActivity b, int button, int rows) {
		App.click(b, button);
		searched();
		// rows is the exact count expected after that button's search.
		assertEquals(rows, list(b).getAdapter().getCount());
	}

	/** Taps the order in the list and picks an option. */
	private static void option(PedidosBuscarActivity b, String pedCod, int option) {
		searched();
		ListView lv = list(b);
		// Clicks the row whose ped_cod matches; the Opciones title check below confirms that a row
		// was tapped.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Pedido) lv.getAdapter().getItem(i)).getPed_cod().equals(pedCod))
				shadowOf(lv).performItemClick(i);
		assertEquals("Opciones", shadowOf(App.dialog()).getTitle().toString());
		shadowOf(App.dialog()).clickOnItem(option);
		App.idle();
	}

	@Test
	public void searchSummaryDetailReprintUntransferDeleteAndModify() throws Exception {
		// The first order, for 1001 with one unit of article 101, is placed and then sent through
		// the sync dialog, so it becomes TRANSFERIDO.
		PedidosActivity ped = App.placeOrder(App.pedidos(App.syncedMenu()), 1001, "101", "1");
		App.click(ped, R.id.btnSincronizarPedido);
		((EditText) App.dialog().findViewById(R.id.url_alternativa_preventa)).setText("127.0.0.1:" + App.server().port());
		App.accept(App.dialog());
		// Another finalized order, and one for 1001 left unfinished.
		NuevoPedidoActivity np = App.order(App.placeOrder(ped, 1002, "101", "1"), 1001);
		App.addLine(np, "101", "1");
		App.items(np).onBackPressed();
		ped = App.next(np, PedidosActivity.class);
		App.click(ped, R.id.btnBuscarPedido);
		PedidosBuscarActivity b = App.next(ped, PedidosBuscarActivity.class);
		// pedido_buscar takes a SQL condition to add to its query; here it finds the transferred
		// order.
		String sent = App.db(b).pedido_buscar(" and ped_estado = 'TRANSFERIDO'").getPed_cod();
		String p1002 = App.pedido(b, 1002).getPed_cod();
		String incompleto = App.pedido(b, 1001).getPed_cod();

		// Today's date in dd/MM/yyyy makes the date search return all three orders created above.
		App.type(b, R.id.etPedidoFecha, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		search(b, R.id.btnPedidoBuscar, 3);
		search(b, R.id.btnPedidoIncompletos, 1);
		assertEquals(incompleto, ((Pedido) list(b).getAdapter().getItem(0)).getPed_cod());
		App.click(b, R.id.btnPedidoFiltrar);
		AlertDialog filtro = App.dialog();
		((EditText) filtro.findViewById(R.id.filtro_ped_cli_cod)).setText("1002");
		// Filtering on client 1002 narrows the list to that order.
		filtro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		searched();
		assertEquals(1, list(b).getAdapter().getCount());
		assertEquals(p1002, ((Pedido) list(b).getAdapter().getItem(0)).getPed_cod());
		App.click(b, R.id.btnPedidoResumen);
		App.waitUntil(() -> "Resumen de Datos".equals("" + shadowOf(App.dialog()).getTitle()));

		// For this finalized, unsent order, option 2 opens a dialog titled with its code that
		// lists its single line.
		option(b, p1002, 2);
		assertTrue(shadowOf(App.dialog()).getTitle().toString().contains(p1002));
		assertEquals(1, ((ListView) App.dialog().findViewById(R.id.lv)).getAdapter().getCount());

		// Reprint on a Zebra: the ticket reaches the socket and only this order counts the copy.
		BluetoothDevice zebra = App.bond("ZEBRA MZ320");
		// The ticket is later read from this socket's output sink.
		BluetoothSocket socket = zebra.createRfcommSocketToServiceRecord(UUID.randomUUID());
		option(b, p1002, 3);
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String ticket = new String(shadowOf(socket).getOutputStreamSink().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(ticket, ticket.contains("AGUA MINERAL 2L"));
		// The print counter is polled until it reaches 1; the lookup's checked exception is
		// rethrown as AssertionError.
		App.waitUntil(() -> {
			try {
				return App.pedido(b, p1002).getPed_num_impresiones() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The reprint counts only on p1002; the sent and unfinished orders keep 0 prints.
		assertEquals(0, (int) App.pedido(b, sent).getPed_num_impresiones());
		assertEquals(0, (int) App.pedido(b, incompleto).getPed_num_impresiones());

		search(b, R.id.btnPedidoBuscar, 3);
		// On the transferred order, option 2 sets it back to SIN TRANSFERIR.
		option(b, sent, 2);
		assertEquals("SIN TRANSFERIR", App.pedido(b, sent).getPed_estado());
		// Option 1 asks for confirmation and then deletes: the list drops from 3 to 2 and the
		// lookup returns null.
		option(b, p1002, 1);
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		searched();
		assertEquals(2, list(b).getAdapter().getCount());
		assertNull(App.pedido(b, p1002));

		search(b, R.id.btnPedidoIncompletos, 1);
		// Option 0 on the unfinished order reopens it in NuevoPedidoActivity with its one line.
		option(b, incompleto, 0);
		np = App.next(b, NuevoPedidoActivity.class);
		assertTrue(App.screenText(np).contains(incompleto));
		assertTrue(App.screenText(App.items(np)).contains("Items: 1"));
		// Finalized now: the unfinished order gets its closing date.
		App.finalizar(np).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		Pedido fin = App.pedido(b, incompleto);
		assertEquals("SIN TRANSFERIR", fin.getPed_estado());
		// Finalizing writes a closing date that starts with today's date.
		assertTrue(fin.getPed_fec_cierre(), fin.getPed_fec_cierre().startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
	}

	/** A venta directa order invoiced with letter A is annulled, not deleted: it stays listed, only to be viewed. */
	@Test
	public void anInvoicedOrderIsAnnulledAndThenOnlyViewed() throws Exception {
		NuevoPedidoActivity np = App.order(App.pedidos(App.ventaDirectaMenu()), 1001);
		App.addLine(np, "101", "1");
		AlertDialog fin = App.finalizar(np);
		fin.findViewById(R.id.chk_man_pre).performClick(); // the client's letter, not X
		fin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		App.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		PedidosActivity ped = App.next(np, PedidosActivity.class);
		App.click(ped, R.id.btnBuscarPedido);
		PedidosBuscarActivity b = App.next(ped, PedidosBuscarActivity.class);
		String cod = App.pedido(b, 1001).getPed_cod();
		search(b, R.id.btnPedidoBuscar, 1);
		// On an order invoiced with letter A, option 1 annuls it after confirmation: the row stays
		// listed and ped_fec_baja becomes today.
		option(b, cod, 1);
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		searched();
		assertEquals(1, list(b).getAdapter().getCount());
		Pedido p = App.pedido(b, cod);
		assertEquals("A", p.getPed_cfi_let());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), p.getPed_fec_baja());
		shadowOf(list(b)).performItemClick(0);
		// An annulled order's options shrink to Ver Detalle and Salir.
		assertEquals(List.of("Ver Detalle", "Salir"), items(App.dialog()));
		shadowOf(App.dialog()).clickOnItem(0);
		assertTrue(shadowOf(App.dialog()).getTitle().toString().contains(cod));
		App.click(b, R.id.btnPedidoResumen);
		App.waitUntil(() -> "Resumen de Datos".equals("" + shadowOf(App.dialog()).getTitle()));
		// The summary counts the order among the annulled ones.
		assertTrue(items(App.dialog()).containsAll(List.of("Pedidos No Anulados: 0", "Pedidos Anulados: 1")));
	}

	/**
	 * Collects the dialog list's items through string concatenation, so a null item becomes
	 * "null".
	 */
	private static List<String> items(AlertDialog d) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
			l.add("" + d.getListView().getAdapter().getItem(i));
		return l;
	}
}
