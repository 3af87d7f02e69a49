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
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ar.com.obvatec.clases.Pedido;

/** Job 32: order search — by date, incomplete, filter; summary; lines; reprint; back to not transferred; delete; modify. */
@RunWith(RobolectricTestRunner.class)
public class PedidosBuscarTest {

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** One line of article 101; finalized (print dialog cancelled) unless {@code finish} is false. */
	private static PedidosActivity pedido(PedidosActivity ped, int cli, boolean finish) throws InterruptedException {
		NuevoPedidoActivity np = FinalizarTest.order(ped, cli);
		FinalizarTest.addLine(np, "101", "1");
		if (finish) {
			FinalizarTest.finalizar(np).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			App.idle();
			dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		} else
			FinalizarTest.items(np).onBackPressed();
		return App.next(np, PedidosActivity.class);
	}

	private static ListView list(PedidosBuscarActivity b) {
		return b.findViewById(R.id.lvBusquedaPedidos);
	}

	/** Waits for the search that the screen runs in the background. */
	private static void searched() {
		App.waitUntil(() -> !(dialog() instanceof ProgressDialog && dialog().isShowing()));
		App.idle();
	}

	private static void search(PedidosBuscarActivity b, int button, int rows) {
		App.click(b, button);
		searched();
		assertEquals(rows, list(b).getAdapter().getCount());
	}

	/** Taps the order in the list and picks an option. */
	private static void option(PedidosBuscarActivity b, String pedCod, int option) {
		searched();
		ListView lv = list(b);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Pedido) lv.getAdapter().getItem(i)).getPed_cod().equals(pedCod))
				shadowOf(lv).performItemClick(i);
		assertEquals("Opciones", shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(option);
		App.idle();
	}

	private static Pedido byCod(PedidosBuscarActivity b, String pedCod) throws Exception {
		return FinalizarTest.db(b).pedido_buscar(" and ped_cod = '" + pedCod + "'");
	}

	@Test
	public void searchSummaryDetailReprintUntransferDeleteAndModify() throws Exception {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_pedidos);
		PedidosActivity ped = pedido(App.next(menu, PedidosActivity.class), 1001, true);
		App.click(ped, R.id.btnSincronizarPedido);
		AlertDialog send = dialog();
		((EditText) send.findViewById(R.id.url_alternativa_preventa)).setText("127.0.0.1:" + App.server().port());
		send.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> dialog() != send && !(dialog() instanceof ProgressDialog));
		ped = pedido(pedido(ped, 1002, true), 1001, false);
		App.click(ped, R.id.btnBuscarPedido);
		PedidosBuscarActivity b = App.next(ped, PedidosBuscarActivity.class);
		String sent = FinalizarTest.db(b).pedido_buscar(" and ped_estado = 'TRANSFERIDO'").getPed_cod();
		String p1002 = FinalizarTest.pedido(b, 1002).getPed_cod();
		String incompleto = FinalizarTest.pedido(b, 1001).getPed_cod();

		App.type(b, R.id.etPedidoFecha, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		search(b, R.id.btnPedidoBuscar, 3);
		search(b, R.id.btnPedidoIncompletos, 1);
		assertEquals(incompleto, ((Pedido) list(b).getAdapter().getItem(0)).getPed_cod());
		App.click(b, R.id.btnPedidoFiltrar);
		AlertDialog filtro = dialog();
		((EditText) filtro.findViewById(R.id.filtro_ped_cli_cod)).setText("1002");
		filtro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		searched();
		assertEquals(1, list(b).getAdapter().getCount());
		assertEquals(p1002, ((Pedido) list(b).getAdapter().getItem(0)).getPed_cod());
		App.click(b, R.id.btnPedidoResumen);
		App.waitUntil(() -> "Resumen de Datos".equals("" + shadowOf(dialog()).getTitle()));

		option(b, p1002, 2);
		assertTrue(shadowOf(dialog()).getTitle().toString().contains(p1002));
		assertEquals(1, ((ListView) dialog().findViewById(R.id.lv)).getAdapter().getCount());

		// Reprint on a Zebra: the ticket reaches the socket and only this order counts the copy.
		BluetoothDevice zebra = FinalizarTest.bond("ZEBRA MZ320");
		BluetoothSocket socket = zebra.createRfcommSocketToServiceRecord(UUID.randomUUID());
		option(b, p1002, 3);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String ticket = new String(shadowOf(socket).getOutputStreamSink().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(ticket, ticket.contains("AGUA MINERAL 2L"));
		App.waitUntil(() -> {
			try {
				return byCod(b, p1002).getPed_num_impresiones() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(0, (int) byCod(b, sent).getPed_num_impresiones());
		assertEquals(0, (int) byCod(b, incompleto).getPed_num_impresiones());

		search(b, R.id.btnPedidoBuscar, 3);
		option(b, sent, 2);
		assertEquals("SIN TRANSFERIR", byCod(b, sent).getPed_estado());
		option(b, p1002, 1);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		searched();
		assertEquals(2, list(b).getAdapter().getCount());
		assertNull(byCod(b, p1002));

		option(b, incompleto, 0);
		NuevoPedidoActivity np = App.next(b, NuevoPedidoActivity.class);
		assertTrue(App.screenText(np).contains(incompleto));
		assertTrue(App.screenText(FinalizarTest.items(np)).contains("Items: 1"));
	}
}
