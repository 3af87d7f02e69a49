/*
 * Drives the order screen through Robolectric from a seller's menu to finalizing, printing and
 * collecting, and checks the stored order, the fiscal numbering and what reaches each printer.
 * Each test builds its state with the shared App helpers: a menu, an order for a route client, its
 * lines, then the Finalizar dialog. That dialog's positive button finalizes and prints, and its
 * neutral button finalizes and opens Cobranza. The two private helpers chain: finalizeAndPrint
 * leaves a print started on whichever printer is bonded, and printed waits for the stored copy
 * count before taking the route screen that follows, from which the next order starts.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;

/** The Envases tab and its ticket, finalizing an order, printing it on each printer kind. */
@RunWith(RobolectricTestRunner.class)
public class FinalizarTest {
	@Test
	public void finalizeAssignsTheFiscalNumberSetsTheRouteAndPrints() throws Exception {
		NuevoPedidoActivity np = App.order(App.pedidos(App.ventaDirectaMenu()), 1001);
		// Two of article 101 give the order a detail line; finalizing with none is refused, as the
		// cobrar test shows.
		App.addLine(np, "101", "2");
		AlertDialog fin = App.finalizar(np);
		// The seller makes presupuestos (letter X) unless the box is cleared: then the client's letter and number.
		assertEquals("X", App.text(fin.findViewById(R.id.tv_ncf_let)));
		// Clearing the presupuesto box switches to the client's fiscal letter and the next free
		// number for it, here A and 4512.
		fin.findViewById(R.id.chk_man_pre).performClick();
		assertEquals("A", App.text(fin.findViewById(R.id.tv_ncf_let)));
		assertEquals("4512", App.text(fin.findViewById(R.id.et_ncf_nro)));
		// A printer is bonded before finalizing, so the print dialog that opens next has a device
		// to use.
		App.bond("TM-P20_000001");
		fin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		Pedido p = App.pedido(np, 1001);
		assertEquals("SIN TRANSFERIR", p.getPed_estado());
		assertEquals("A", p.getPed_cfi_let());
		assertEquals(4512, (int) p.getPed_cfi_nro());
		// Finalizing uses the number up: the stored counter for letter A now gives 4513, one past
		// the number the order took.
		assertEquals(4513, App.db(np).numeroctefis_buscar("1", "A"));
		// The client's route entry for the order's day is set to state 2 once the order is
		// finalized.
		assertEquals(2, App.db(np).ruta_buscar("1001", p.getPed_ruta_dia()).getEstado());
		AlertDialog print = App.dialog();
		assertEquals("Imprimir Pedido", shadowOf(print).getTitle().toString());
		// Imprimir starts the job; the ticket is read from what reached the printer, and the toast
		// marks the end.
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String ticket = App.epsonTicket(np);
		assertTrue(ticket, ticket.contains("AGUA MINERAL"));
		App.waitUntil(() -> "Impresion finalizada".equals(ShadowToast.getTextOfLatestToast()));

		// Reopened from the order search, the invoiced order keeps its number; it may only be moved on by one.
		print.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Closing the print dialog leads back to the route screen, whose order search then lists
		// the one finalized order.
		PedidosActivity ped = App.next(np, PedidosActivity.class);
		App.click(ped, R.id.btnBuscarPedido);
		PedidosBuscarActivity b = App.next(ped, PedidosBuscarActivity.class);
		App.click(b, R.id.btnPedidoBuscar);
		ListView lv = b.findViewById(R.id.lvBusquedaPedidos);
		App.waitUntil(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		// The first option of the row's menu reopens the order in the order screen.
		shadowOf(App.dialog()).clickOnItem(0);
		fin = App.finalizar(App.next(b, NuevoPedidoActivity.class));
		assertEquals("4512", App.text(fin.findViewById(R.id.et_ncf_nro)));
		// On the reopened order the presupuesto box is disabled, so its letter can no longer
		// change.
		assertFalse(fin.findViewById(R.id.chk_man_pre).isEnabled());
		fin.findViewById(R.id.btn_inc_ncf_nro).performClick();
		assertEquals("4513", App.text(fin.findViewById(R.id.et_ncf_nro)));
		// After one increment the button is disabled, so the number stays at most one past the
		// stored 4512.
		assertFalse(fin.findViewById(R.id.btn_inc_ncf_nro).isEnabled());
	}

	@Test
	public void envasesAddChangeClearAndPrintTheTicketOnEpson() throws Exception {
		NuevoPedidoActivity np = App.order(App.pedidos(App.ventaDirectaMenu()), 1001);
		// The tab is chosen by tag, and its child activity is taken from the local activity
		// manager because the tab's views live there.
		np.getTabHost().setCurrentTabByTag("Envases");
		App.idle();
		TabDetalleEnvasesActivity env = (TabDetalleEnvasesActivity) np.getLocalActivityManager().getActivity("Envases");
		// Ok with no quantity typed is refused with a toast and adds no line.
		App.click(env, R.id.btnEnvaseOk);
		assertEquals("Debe ingresar un valor válido para los bultos o unidades devueltas.", ShadowToast.getTextOfLatestToast());
		App.type(env, R.id.etEnvaseUni, "2");
		App.click(env, R.id.btnEnvaseOk);
		ListView lv = env.findViewById(R.id.lvDetalleEnvases);
		assertEquals(1, lv.getAdapter().getCount());
		// Tapping the line takes it back into the inputs to be changed.
		shadowOf(lv).performItemClick(0);
		// The tapped line's units come back into the input as a double, hence 2.0, and Ok then
		// replaces that line instead of adding a second one.
		assertEquals("2.0", App.text(env.findViewById(R.id.etEnvaseUni)));
		App.type(env, R.id.etEnvaseUni, "3");
		App.click(env, R.id.btnEnvaseOk);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(3.0, ((RenglonEnvases) lv.getAdapter().getItem(0)).getPed_det_cant_art(), 0);
		App.type(env, R.id.etEnvaseUni, "5");
		// Limpiar only empties the inputs; the line keeps its 3 units, which the ticket later
		// prints.
		App.click(env, R.id.btnEnvaseLimpiar);
		assertEquals("", App.text(env.findViewById(R.id.etEnvaseUni)));

		App.bond("TM-P20_000001");
		// With Bluetooth off the print stops at a warning; once it is on again, pressing Imprimir
		// on the same dialog prints.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		App.click(env, R.id.btnEnvaseImprimir);
		AlertDialog print = App.dialog();
		assertEquals("Imprimir Envases", shadowOf(print).getTitle().toString());
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Atención: Bluetooth deshabilitado.", shadowOf(App.dialog()).getMessage().toString());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String ticket = App.epsonTicket(env);
		// The ticket shows the envase code 900 and the changed quantity of 3 units.
		assertTrue(ticket, ticket.contains("Env. 900") && ticket.contains("ENVASE SIFON 1.5L  3 un"));
		App.waitUntil(() -> "Impresion finalizada".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cobrarFinalizesAndOpensCobranzaForTheOrder() throws Exception {
		// Client 1002 from a preventa seller's menu, still with no line, so the first Cobrar
		// attempt has to fail.
		NuevoPedidoActivity np = App.order(App.pedidos(App.syncedMenu()), 1002);
		AlertDialog fin = App.finalizar(np);
		// Cobrar is the neutral button; with zero detail lines it is refused, and the dialog is
		// closed before a line is added.
		fin.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("Error! 0 lineas de detalle. Verifique el pedido.", ShadowToast.getTextOfLatestToast());
		fin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.addLine(np, "101", "1");
		fin = App.finalizar(np);
		((EditText) fin.findViewById(R.id.et_ped_dias_entrega)).setText("");
		// An empty delivery-days field is refused before anything is stored.
		fin.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("Ingrese los dias de entrega.", ShadowToast.getTextOfLatestToast());
		((EditText) fin.findViewById(R.id.et_ped_dias_entrega)).setText("2");
		fin.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Cobrar also finalizes: the order is stored as SIN TRANSFERIR with the 2 delivery days
		// typed.
		Pedido p = App.pedido(np, 1002);
		assertEquals("SIN TRANSFERIR", p.getPed_estado());
		assertEquals(2, (int) p.getPed_dias_entrega());
		// A preventa seller's order is not an invoice: no fiscal number, letter X.
		assertEquals("X", p.getPed_cfi_let());
		assertEquals(0, (int) p.getPed_cfi_nro());
		// Cobranza receives the order code, and CargaPedido as its origin, as intent extras.
		CobranzaActivity cob = App.next(np, CobranzaActivity.class);
		assertEquals(p.getPed_cod(), cob.getIntent().getStringExtra("ped_cod"));
		assertEquals("CargaPedido", cob.getIntent().getStringExtra("origen"));
		assertTrue(App.screenText(cob).contains("Cliente: 1002-KIOSCO EL SOL"));
	}

	/** Finalizes a one-line order for the client and presses Imprimir on the printer bonded now. */
	private static NuevoPedidoActivity finalizeAndPrint(PedidosActivity ped, int cliCod, BluetoothDevice printer) {
		NuevoPedidoActivity np = App.order(ped, cliCod);
		App.addLine(np, "103", "1");
		// The bonded set now holds just the given printer, so the print goes to that kind of
		// device.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
		App.finalizar(np).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		AlertDialog print = App.dialog();
		// A freshly finalized order shows zero printed copies before Imprimir.
		assertEquals("0", App.text(print.findViewById(R.id.tv_copias_impresas)));
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return np;
	}

	/** Waits until the client's last order counts one printed copy; the screen then returns to the route. */
	private static PedidosActivity printed(NuevoPedidoActivity np, int cliCod) {
		App.waitUntil(() -> {
			// App.pedido may throw a checked exception, which the wait's condition cannot, so it
			// is rethrown as an AssertionError that carries the cause.
			try {
				return App.pedido(np, cliCod).getPed_num_impresiones() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Once the copy is counted, the order screen gives way to the route screen, which the next
		// finalizeAndPrint reuses.
		return App.next(np, PedidosActivity.class);
	}

	@Test
	public void anOrderPrintsOnEpsonZebraOrOtherPrintersAndCountsTheCopy() throws Exception {
		// The three printer kinds are used in turn on alternating clients, and each round waits
		// for its copy count before the next order.
		PedidosActivity ped = App.pedidos(App.syncedMenu());

		NuevoPedidoActivity np = finalizeAndPrint(ped, 1001, App.bond("TM-P20_000001"));
		String epson = App.epsonTicket(np);
		assertTrue(epson, epson.contains("JUGO NARANJA 1L"));
		// One bulk (12 units) at the bulk price is charged 1 x 1440.0; the totals that printing
		// stores back then hold no discount.
		assertTrue(epson, epson.contains("  1x1440.0  "));
		assertEquals(0.0, App.pedido(np, 1001).getPed_descuento(), 0);
		ped = printed(np, 1001);

		BluetoothDevice zebra = App.bond("ZEBRA MZ320");
		// The second printer's ticket is read from this socket's output sink, so the socket is
		// created from the bonded device before printing.
		BluetoothSocket socket = zebra.createRfcommSocketToServiceRecord(UUID.randomUUID());
		np = finalizeAndPrint(ped, 1002, zebra);
		String ticket = new String(shadowOf(socket).getOutputStreamSink().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(ticket, ticket.contains("JUGO NARANJA 1L"));
		ped = printed(np, 1002);

		// The Download folder in external storage is made first: for the third printer kind the
		// ticket becomes a file shared through an ACTION_SEND intent.
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
		np = finalizeAndPrint(ped, 1001, App.bond("HASAR PT1000"));
		Activity items = App.items(np);
		ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
		// Request code 5 picks out the share intent among the activities the items tab starts for
		// a result.
		App.waitUntil(() -> (sent[0] = shadowOf(items).getNextStartedActivityForResult()) != null
				&& sent[0].requestCode == 5);
		Intent send = sent[0].intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream extra's path is the written ticket file, whose text must hold the printed
		// article.
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("JUGO NARANJA 1L"));
		printed(np, 1001);
	}
}
