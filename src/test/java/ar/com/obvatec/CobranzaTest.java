/*
 * Robolectric tests of CobranzaActivity: filtering by client, balances, new payments, sending,
 * deleting and printing receipts. Most tests start from conCobro, which filters client 1001 with
 * 2260.00 due and enters a 500 cash payment. The amounts then follow by subtraction: 1760.00 after
 * it and 1460.00 after a 300 cheque. The payment list and balances are filled on background
 * threads, so the tests wait on screen text or row counts before asserting and read stored
 * payments back through App.db. Printing is checked against an Epson ticket read by
 * App.epsonTicket and against a Zebra's Bluetooth socket, which the zebra helper reads on its own
 * thread.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Cobranza;
import ar.com.obvatec.clases.Pedido;

/** Cobranza, a client's payments and balances; new payment, send, print, delete. */
@RunWith(RobolectricTestRunner.class)
public class CobranzaTest {

	/** Login, full sync, back to the menu, Cobros: the Cobranza screen for every client. */
	static CobranzaActivity cobranza() {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_cobros);
		CobranzaActivity c = App.next(menu, CobranzaActivity.class);
		// The list loads on a thread; with nothing entered yet it ends with this toast, which
		// marks the screen as ready.
		App.waitUntil(() -> "No se encontraron cobranzas!".equals(ShadowToast.getTextOfLatestToast()));
		return c;
	}

	/** The message of the shown result dialog with that title (not a progress dialog), or null. */
	static String mensaje(String titulo) {
		// Scans every dialog shown during the test and returns the first match; ProgressDialog
		// extends AlertDialog, so it is excluded by name, and string concatenation turns a null
		// title or message into "null" instead of throwing.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && titulo.equals("" + shadowOf((AlertDialog) d).getTitle()))
				return "" + shadowOf((AlertDialog) d).getMessage();
		return null;
	}

	static void type(AlertDialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	/** Waits for the list that buscar loads on its thread. */
	static void waitForList(Activity a, int rows) {
		// Assumes the adapter is already set and waits only for its count.
		App.waitUntil(() -> ((ListView) a.findViewById(R.id.lvCobros)).getAdapter().getCount() == rows);
	}

	static List<Cobranza> cobranzas(Activity a, String filtro) throws Exception {
		// The filter is a SQL fragment appended to the query; an empty string reads every payment.
		return App.db(a).cobranza_buscar_todas(filtro);
	}

	/** A client with a cash payment of 500: client 1001 owes 2260.00 on its account. */
	static CobranzaActivity conCobro() {
		CobranzaActivity c = cobranza();
		App.filtrarCliente(c, "1001");
		// Waits for the filtered client's balance before adding, so the new payment starts from
		// 2260.00.
		App.waitUntil(() -> "2260.00".equals(App.text(c, R.id.tv_saldo_total)));
		// Value type 1 with empty cheque fields is the cash payment the receipt later prints as
		// EFECTIVO.
		App.nuevoCobro(c, 1, 0, "", "", "500");
		waitForList(c, 1);
		return c;
	}

	@Test
	public void filterShowsTheClientsAccountCreditSalesPaymentsAndBalance() {
		CobranzaActivity c = cobranza();
		assertEquals("Cliente: Todos ", App.text(c, R.id.tv_cli_apn));
		// An unknown code gives a toast and leaves the filter dialog open, so its negative button
		// closes it.
		App.filtrarCliente(c, "9999");
		assertEquals("Cliente no encontrado!", ShadowToast.getTextOfLatestToast());
		App.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		App.filtrarCliente(c, "1001");
		App.waitUntil(() -> "2260.00".equals(App.text(c, R.id.tv_saldo_total)));
		assertEquals("Cliente: 1001-ALMACEN LA ESQUINA", App.text(c, R.id.tv_cli_apn));
		// Totals are shown as plain doubles, the balance with two decimals, and payments negated
		// in parentheses, which reads "(-0.0)" when there are none.
		assertEquals("2260.0", App.text(c, R.id.tv_total_ctacte));
		assertEquals("0.0", App.text(c, R.id.tv_total_vtas_credito));
		assertEquals("(-0.0)", App.text(c, R.id.tv_total_cobros));
	}

	@Test
	public void aChequeIsSavedWithItsBankAndDateAndADuplicateIsRefused() throws Exception {
		CobranzaActivity c = conCobro();
		// 2260.00 minus the 500 cash payment.
		App.waitUntil(() -> "1760.00".equals(App.text(c, R.id.tv_saldo_total)));
		assertEquals("(-500.0)", App.text(c, R.id.tv_total_cobros));

		// A payment is keyed by client and the second it was taken in: a user takes the next one later.
		Thread.sleep(1100);
		// A due date typed as eight digits is accepted; the dialog closes on success and the date
		// is stored as 15/03/2030.
		AlertDialog d = App.nuevoCobro(c, 2, 11, "778899", "15032030", "300");
		assertFalse(d.isShowing());
		waitForList(c, 2);
		// 1760.00 minus the 300 cheque.
		App.waitUntil(() -> "1460.00".equals(App.text(c, R.id.tv_saldo_total)));
		// The cheque was entered as value type 2, stored in cobranza_tva_cod.
		Cobranza che = cobranzas(c, " and cobranza_tva_cod = 2").get(0);
		assertEquals(1001, che.getCob_mov_cli_ide());
		assertEquals("778899", che.getCob_mov_nro_che());
		assertEquals("15/03/2030", che.getCob_mov_fec_ven());
		// The bank is stored as its description.
		assertEquals("BANCO DE SANTA FE", che.getCob_mov_ban_des());
		assertEquals("SIN TRANSFERIR", che.getCob_mov_est());
		assertEquals(300.0, che.getCov_mov_imp(), 0.001);

		d = App.nuevoCobro(c, 2, 11, "778899", "15/03/2030", "300");
		// The repeated cheque is refused, the dialog stays open and the count stays at two.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cobro ya registrado para este cliente!"));
		assertTrue(d.isShowing());
		assertEquals(2, cobranzas(c, "").size());

		// A due date typed with hyphens is taken and stored with slashes.
		Thread.sleep(1100);
		d = App.nuevoCobro(c, 2, 11, "778900", "20-04-2030", "200");
		// The latest toast is the failure message, so a refusal shows why.
		assertFalse(ShadowToast.getTextOfLatestToast(), d.isShowing());
		waitForList(c, 3);
		assertEquals("20/04/2030", cobranzas(c, " and cobranza_nro_che = '778900'").get(0).getCob_mov_fec_ven());
	}

	@Test
	public void aPaymentIsStampedWithTheHourOfTheDay() throws Exception {
		// The default zone is saved so the finally block restores it for the tests that follow.
		TimeZone zona = TimeZone.getDefault();
		// The device in a zone where it is now 15 h: a 12-hour clock would stamp 03.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		try {
			// HH is the 24-hour field, so a payment taken at 15 h must read 15 and not 03.
			SimpleDateFormat hora = new SimpleDateFormat("dd/MM/yyyy HH:");
			// Formats before and after the save, so the test still passes if the hour changes in
			// between.
			String antes = hora.format(new Date());
			Cobranza cob = cobranzas(conCobro(), "").get(0);
			String despues = hora.format(new Date());
			assertTrue(cob.getCob_mov_fec(), cob.getCob_mov_fec().startsWith(antes) || cob.getCob_mov_fec().startsWith(despues));
			// The internal code is the prefix followed by the same timestamp.
			assertEquals("TMPCOB" + cob.getCob_mov_fec(), cob.getCob_codinterno());
		} finally {
			TimeZone.setDefault(zona);
		}
	}

	@Test
	public void incompleteEntriesAreRefusedAndNothingIsSaved() throws Exception {
		CobranzaActivity c = cobranza();
		// Print is refused with no client, and send with no payments, before any filter is set.
		App.click(c, R.id.btnImprimirCobranza);
		assertEquals("Para imprimir debe seleccionar un cliente", ShadowToast.getTextOfLatestToast());
		App.click(c, R.id.btnSincronizarCobranza);
		assertEquals("No se encontraron cobranzas!", ShadowToast.getTextOfLatestToast());
		App.filtrarCliente(c, "1001");
		App.waitUntil(() -> "2260.00".equals(App.text(c, R.id.tv_saldo_total)));
		App.click(c, R.id.btnImprimirCobranza);
		assertEquals("No se encontraron cobros asociados a este cliente!", ShadowToast.getTextOfLatestToast());

		// An empty amount is refused first, and the dialog is left open for the cases below.
		AlertDialog d = App.nuevoCobro(c, 1, 0, "", "", "");
		assertEquals("Debe ingresar el importe de cobro.", ShadowToast.getTextOfLatestToast());
		// value type, amount, cheque, due date → the refusal
		String[][] casos = { { "1", "-5", "", "", "Ingrese un importe de cobro válido." },
				{ "2", "300", "", "", "Debe ingresar el Numero de Cheque." },
				{ "2", "300", "778899", "", "Debe ingresar la fecha de vencimiento." },
				{ "2", "300", "778899", "31/04/2030", "Fecha de vencimiento no valida." } };
		// Every case reuses the same open dialog, since each refusal keeps it showing.
		for (String[] k : casos) {
			App.select((Spinner) d.findViewById(R.id.sp_valores), Integer.parseInt(k[0]));
			type(d, R.id.et_cob_mov_imp, k[1]);
			type(d, R.id.et_cob_mov_nro_che, k[2]);
			type(d, R.id.et_cob_mov_fec_ven, k[3]);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertEquals(k[4], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(d.isShowing());
		// None of the refused entries was stored.
		assertTrue(cobranzas(c, "").isEmpty());
	}

	@Test
	public void sendingMarksThePaymentsTransferido() throws Exception {
		CobranzaActivity c = conCobro();
		App.click(c, R.id.btnSincronizarCobranza);
		AlertDialog d = App.dialog();
		// The send dialog is pre-filled with the port of the test server from App.server.
		assertEquals("" + App.server().port(), ((EditText) d.findViewById(R.id.puerto_preventa)).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// mensaje skips the progress dialog shown while sending and waits for the result dialog.
		App.waitUntil(() -> mensaje("Sincronización") != null);
		assertEquals("Cobros enviados satisfactoriamente.", mensaje("Sincronización"));
		assertEquals("TRANSFERIDO", cobranzas(c, "").get(0).getCob_mov_est());
		// A transferred payment opens no options, so it cannot be deleted.
		App.waitUntil(() -> ((ListView) c.findViewById(R.id.lvCobros)).getCount() == 1);
		// If the tap opened a dialog it would become the latest one, so the same instance means
		// nothing opened.
		AlertDialog antes = App.dialog();
		((ListView) c.findViewById(R.id.lvCobros)).performItemClick(null, 0, 0);
		assertTrue(antes == App.dialog());
	}

	@Test
	public void anUnsentPaymentIsDeletedFromItsOptions() throws Exception {
		CobranzaActivity c = conCobro();
		ListView lv = (ListView) c.findViewById(R.id.lvCobros);
		lv.performItemClick(null, 0, 0);
		AlertDialog o = App.dialog();
		assertEquals("ALMACEN LA ESQUINA", shadowOf(o).getTitle().toString());
		// Item 0 of the row's options deletes the payment; the list then shows all clients again.
		shadowOf(o).clickOnItem(0);
		waitForList(c, 0);
		assertEquals("Cliente: Todos ", App.text(c, R.id.tv_cli_apn));
		assertTrue(cobranzas(c, "").isEmpty());
	}

	/** A client picked in Clientes from Nuevo: once its payment is deleted, Nuevo asks for a client again. */
	@Test
	public void afterDeletingThePickedClientsPaymentNuevoAsksForAClient() throws Exception {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_cobros);
		ActivityController<CobranzaActivity> cob = App.controllerOfNext(menu, CobranzaActivity.class);
		CobranzaActivity c = cob.get();
		App.click(c, R.id.btnNuevaCobranza);
		ClientesActivity cli = App.next(c, ClientesActivity.class);
		// Cobranza is stopped as it would be while Clientes covers it.
		cob.pause().stop();
		ListView clientes = (ListView) cli.findViewById(R.id.lv_clientes);
		App.waitUntil(() -> clientes.getAdapter().getCount() > 0);
		// Taps every row whose code is 1001; the tap sets the result and finishes Clientes.
		for (int i = 0; i < clientes.getAdapter().getCount(); i++)
			if ("1001".equals(((Cliente) clientes.getAdapter().getItem(i)).getCli_cod()))
				clientes.performItemClick(null, i, i);
		// The result is delivered by hand because Robolectric does not route it to the caller.
		shadowOf(c).receiveResult(cli.getIntent(), Activity.RESULT_OK, shadowOf(cli).getResultIntent());
		cob.restart().resume();
		App.idle();
		// The client came from Clientes, so no filter step is needed before the payment.
		App.nuevoCobro(c, 1, 0, "", "", "500");
		waitForList(c, 1);
		assertEquals(1001, cobranzas(c, "").get(0).getCob_mov_cli_ide());

		((ListView) c.findViewById(R.id.lvCobros)).performItemClick(null, 0, 0);
		shadowOf(App.dialog()).clickOnItem(0);
		waitForList(c, 0);
		App.click(c, R.id.btnNuevaCobranza);
		// Once the payment is gone, Nuevo must start Clientes again; if a dialog opens instead,
		// its title goes into the failure message.
		Intent pick = shadowOf(c).getNextStartedActivity();
		assertNotNull(shadowOf(App.dialog()).getTitle() + " shown instead of Clientes", pick);
		assertEquals(ClientesActivity.class.getName(), pick.getComponent().getClassName());
	}

	/** Imprimir: the print dialog with the given print type, then its Imprimir button. */
	static void imprimir(CobranzaActivity c, String tipo) {
		App.click(c, R.id.btnImprimirCobranza);
		AlertDialog d = App.dialog();
		assertEquals("Imprimir Cobro", shadowOf(d).getTitle().toString());
		Spinner sp = (Spinner) d.findViewById(R.id.sp_tipo_impresion);
		// Selects the print type by its label; the assertion after the loop fails if no label
		// matched.
		for (int i = 0; i < sp.getCount(); i++)
			if (tipo.equals(sp.getItemAtPosition(i).toString()))
				sp.setSelection(i);
		assertEquals(tipo, sp.getSelectedItem().toString());
		// checkedPerformClick fails unless the button is shown and enabled, then clicks it.
		shadowOf(d.getButton(AlertDialog.BUTTON_POSITIVE)).checkedPerformClick();
	}

	/** What the app writes to the Zebra's RFCOMM socket, read while it writes, up to its close. */
	static FutureTask<String> zebra(BluetoothDevice dev) throws Exception {
		// The shadow socket for the device's first UUID exposes what the app writes as an input
		// stream.
		InputStream in = shadowOf(dev.createRfcommSocketToServiceRecord(dev.getUuids()[0].getUuid())).getOutputStreamSink();
		// Reading runs on its own thread while the app writes, and stops when read returns no more
		// bytes after the socket closes.
		FutureTask<String> t = new FutureTask<>(() -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			// The bytes are decoded with the default charset.
			return out.toString();
		});
		new Thread(t).start();
		return t;
	}

	@Test
	public void theReceiptPrintsOnAnEpsonAndOnAZebra() throws Exception {
		CobranzaActivity c = conCobro();
		// Bonding a device with this name makes it the printer the app finds.
		App.bond("TM-P20_000001");
		imprimir(c, "Cobro");
		App.waitUntil(() -> "Impresion finalizada".equals(ShadowToast.getTextOfLatestToast()));
		String ticket = App.epsonTicket(c);
		assertTrue(ticket, ticket.contains("RECIBO") && ticket.contains("ALMACEN LA ESQUINA(1001)"));
		assertTrue(ticket, ticket.contains("EFECTIVO") && ticket.contains("$500.0"));
		// No two dollar signs may appear in a row, even with spaces between them.
		assertFalse(ticket, ticket.matches("(?s).*\\$ *\\$.*"));
		// The balance line shows 1760.00, which is 2260.00 minus the 500 payment.
		assertTrue(ticket, ticket.contains(" SALDO   en $: ") && ticket.contains("1760.00"));

		// The reader starts before printing so nothing written is missed; get waits at most 30
		// seconds.
		FutureTask<String> zebra = zebra(App.bond("ZEBRA QLN320"));
		imprimir(c, "Cobro");
		ticket = zebra.get(30, TimeUnit.SECONDS);
		// After the Epson print, this receipt is printed a second time and reports 2 copies.
		assertTrue(ticket, ticket.contains("RECIBO") && ticket.contains("Copias Impresas:2"));
		// The Zebra path's toast text differs from the Epson one in case and in a trailing space.
		App.waitUntil(() -> "Impresion Finalizada ".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void orderPlusPaymentPrintsTheOrderBeforeTheReceipt() throws Exception {
		NuevoPedidoActivity np = App.order(App.pedidos(App.syncedMenu()), 1001);
		App.addLine(np, "101", "2");
		// The neutral button of the finish dialog leaves the order pending and opens Cobranza
		// filtered on its client.
		App.finalizar(np).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		CobranzaActivity c = App.next(np, CobranzaActivity.class);
		Pedido p = App.pedido(c, 1001);
		assertEquals("SIN TRANSFERIR", p.getPed_estado());
		// The order, sold on the client's account, counts as a credit sale.
		App.waitUntil(() -> !"0.0".equals(App.text(c, R.id.tv_total_vtas_credito)));
		// The credit-sale total equals the order total within a cent.
		assertEquals(p.getPed_tot(), Double.parseDouble(App.text(c, R.id.tv_total_vtas_credito)), 0.01);
		assertEquals("Cliente: 1001-ALMACEN LA ESQUINA", App.text(c, R.id.tv_cli_apn));

		App.nuevoCobro(c, 1, 0, "", "", "500");
		waitForList(c, 1);
		FutureTask<String> zebra = zebra(App.bond("ZEBRA QLN320"));
		imprimir(c, "Pedido + Cobro");
		String t = zebra.get(30, TimeUnit.SECONDS);
		assertTrue(t, t.contains("AGUA MINERAL") && t.contains("RECIBO"));
		// The order's product line is printed before the receipt header.
		assertTrue(t, t.indexOf("AGUA MINERAL") < t.indexOf("RECIBO"));
		// The payment is linked to the order's code.
		assertEquals(p.getPed_cod(), cobranzas(c, "").get(0).getCob_ped_cod());
	}
}
