package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelUuid;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.database.DataBaseInterface;

/** Jobs 29-31: the Envases tab and its ticket, finalizing an order, printing it on each printer kind. */
@RunWith(RobolectricTestRunner.class)
public class FinalizarTest {
	static final String VD_CUIL = "20222222223";

	/** Logs in as the venta directa seller and syncs load 1-1; returns the menu. */
	static MenuActivity ventaDirecta() {
		App.pointAtServer();
		Activity login = App.launch();
		App.type(login, R.id.et_cuil, VD_CUIL);
		App.type(login, R.id.et_clave, App.CLAVE);
		App.click(login, R.id.btn_ingresar);
		MenuActivity menu = App.next(login, MenuActivity.class);
		App.click(menu, R.id.menu_sincronizacion);
		SincronizacionActivity sinc = App.next(menu, SincronizacionActivity.class);
		App.sync(sinc);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.car_nro_venta_directa)).setText("1");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != d
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		sinc.onBackPressed();
		return App.next(sinc, MenuActivity.class);
	}

	/** Menu → Pedidos → tap the client on today's route. */
	static NuevoPedidoActivity order(MenuActivity menu, int cliCod) throws InterruptedException {
		App.click(menu, R.id.menu_pedidos);
		return order(App.next(menu, PedidosActivity.class), cliCod);
	}

	static NuevoPedidoActivity order(PedidosActivity ped, int cliCod) throws InterruptedException {
		Thread.sleep(1000); // a new order's code is stamped to the second: two in one second would clash
		ListView lv = ped.findViewById(R.id.lvRutas);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Ruta) lv.getAdapter().getItem(i)).getCli_cod() == cliCod)
				shadowOf(lv).performItemClick(i);
		return App.next(ped, NuevoPedidoActivity.class);
	}

	static TabItemPedidoActivity items(NuevoPedidoActivity np) {
		return (TabItemPedidoActivity) np.getLocalActivityManager().getActivity("Items");
	}

	static void addLine(NuevoPedidoActivity np, String art, String qty) {
		TabItemPedidoActivity t = items(np);
		App.type(t, R.id.et_art_cod, art);
		App.click(t, R.id.btnPedidoOkArt);
		App.type(t, R.id.et_can_art, qty);
		App.click(t, R.id.btnPedidoAgregar);
	}

	/** Options menu "Finalizar": the Finalizar Pedido dialog. */
	static AlertDialog finalizar(NuevoPedidoActivity np) {
		shadowOf((Activity) np).clickMenuItem(R.id.ic_finalizar);
		App.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A bonded Bluetooth printer with the serial port service, the adapter on. */
	static BluetoothDevice bond(String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dev = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(dev).setName(name);
		shadowOf(dev).setUuids(new ParcelUuid[] { ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB") });
		shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
		return dev;
	}

	static String epsonTicket(Activity a) throws Exception {
		File f = new File(a.getFilesDir(), "epson_ticket.txt");
		App.waitUntil(f::exists);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static DataBaseInterface db(Activity a) {
		DataBaseInterface db = new DataBaseInterface(a);
		db.db_open();
		return db;
	}

	static Pedido pedido(Activity a, int cliCod) throws Exception {
		return db(a).pedido_buscar(" and ped_id = (select max(ped_id) from pedido where ped_cli_cod = " + cliCod + ")");
	}

	@Test
	public void finalizeAssignsTheFiscalNumberSetsTheRouteAndPrints() throws Exception {
		NuevoPedidoActivity np = order(ventaDirecta(), 1001);
		addLine(np, "101", "2");
		AlertDialog fin = finalizar(np);
		// The seller makes presupuestos (letter X) unless the box is cleared: then the client's letter and number.
		assertEquals("X", text(fin.findViewById(R.id.tv_ncf_let)));
		fin.findViewById(R.id.chk_man_pre).performClick();
		assertEquals("A", text(fin.findViewById(R.id.tv_ncf_let)));
		assertEquals("4512", text(fin.findViewById(R.id.et_ncf_nro)));
		bond("TM-P20_000001");
		fin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		Pedido p = pedido(np, 1001);
		assertEquals("SIN TRANSFERIR", p.getPed_estado());
		assertEquals("A", p.getPed_cfi_let());
		assertEquals(4512, (int) p.getPed_cfi_nro());
		assertEquals(4513, db(np).numeroctefis_buscar("1", "A"));
		assertEquals(2, db(np).ruta_buscar("1001", p.getPed_ruta_dia()).getEstado());
		AlertDialog print = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Imprimir Pedido", shadowOf(print).getTitle().toString());
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String ticket = epsonTicket(np);
		assertTrue(ticket, ticket.contains("AGUA MINERAL"));
		App.waitUntil(() -> "Impresion finalizada".equals(ShadowToast.getTextOfLatestToast()));

		// Reopened from the order search, the invoiced order keeps its number; it may only be moved on by one.
		print.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		PedidosActivity ped = App.next(np, PedidosActivity.class);
		App.click(ped, R.id.btnBuscarPedido);
		PedidosBuscarActivity b = App.next(ped, PedidosBuscarActivity.class);
		App.click(b, R.id.btnPedidoBuscar);
		ListView lv = b.findViewById(R.id.lvBusquedaPedidos);
		App.waitUntil(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		fin = finalizar(App.next(b, NuevoPedidoActivity.class));
		assertEquals("4512", text(fin.findViewById(R.id.et_ncf_nro)));
		assertFalse(fin.findViewById(R.id.chk_man_pre).isEnabled());
		fin.findViewById(R.id.btn_inc_ncf_nro).performClick();
		assertEquals("4513", text(fin.findViewById(R.id.et_ncf_nro)));
		assertFalse(fin.findViewById(R.id.btn_inc_ncf_nro).isEnabled());
	}

	static String text(android.view.View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void envasesAddChangeClearAndPrintTheTicketOnEpson() throws Exception {
		NuevoPedidoActivity np = order(ventaDirecta(), 1001);
		np.getTabHost().setCurrentTabByTag("Envases");
		App.idle();
		TabDetalleEnvasesActivity env = (TabDetalleEnvasesActivity) np.getLocalActivityManager().getActivity("Envases");
		App.click(env, R.id.btnEnvaseOk);
		assertEquals("Debe ingresar un valor válido para los bultos o unidades devueltas.", ShadowToast.getTextOfLatestToast());
		App.type(env, R.id.etEnvaseUni, "2");
		App.click(env, R.id.btnEnvaseOk);
		ListView lv = env.findViewById(R.id.lvDetalleEnvases);
		assertEquals(1, lv.getAdapter().getCount());
		// Tapping the line takes it back into the inputs to be changed.
		shadowOf(lv).performItemClick(0);
		assertEquals("2.0", text(env.findViewById(R.id.etEnvaseUni)));
		App.type(env, R.id.etEnvaseUni, "3");
		App.click(env, R.id.btnEnvaseOk);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(3.0, ((RenglonEnvases) lv.getAdapter().getItem(0)).getPed_det_cant_art(), 0);
		App.type(env, R.id.etEnvaseUni, "5");
		App.click(env, R.id.btnEnvaseLimpiar);
		assertEquals("", text(env.findViewById(R.id.etEnvaseUni)));

		bond("TM-P20_000001");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		App.click(env, R.id.btnEnvaseImprimir);
		AlertDialog print = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Imprimir Envases", shadowOf(print).getTitle().toString());
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Atención: Bluetooth deshabilitado.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String ticket = epsonTicket(env);
		assertTrue(ticket, ticket.contains("Env. 900") && ticket.contains("ENVASE SIFON 1.5L  3 un"));
		App.waitUntil(() -> "Impresion finalizada".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cobrarFinalizesAndOpensCobranzaForTheOrder() throws Exception {
		NuevoPedidoActivity np = order(App.syncedMenu(), 1002);
		AlertDialog fin = finalizar(np);
		fin.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("Error! 0 lineas de detalle. Verifique el pedido.", ShadowToast.getTextOfLatestToast());
		fin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		addLine(np, "101", "1");
		fin = finalizar(np);
		((EditText) fin.findViewById(R.id.et_ped_dias_entrega)).setText("");
		fin.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("Ingrese los dias de entrega.", ShadowToast.getTextOfLatestToast());
		((EditText) fin.findViewById(R.id.et_ped_dias_entrega)).setText("2");
		fin.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pedido p = pedido(np, 1002);
		assertEquals("SIN TRANSFERIR", p.getPed_estado());
		assertEquals(2, (int) p.getPed_dias_entrega());
		// A preventa seller's order is not an invoice: no fiscal number, letter X.
		assertEquals("X", p.getPed_cfi_let());
		assertEquals(0, (int) p.getPed_cfi_nro());
		CobranzaActivity cob = App.next(np, CobranzaActivity.class);
		assertEquals(p.getPed_cod(), cob.getIntent().getStringExtra("ped_cod"));
		assertEquals("CargaPedido", cob.getIntent().getStringExtra("origen"));
		assertTrue(App.screenText(cob).contains("Cliente: 1002-KIOSCO EL SOL"));
	}

	/** Finalizes a one-line order for the client and presses Imprimir on the printer bonded now. */
	private static NuevoPedidoActivity finalizeAndPrint(PedidosActivity ped, int cliCod, BluetoothDevice printer)
			throws InterruptedException {
		NuevoPedidoActivity np = order(ped, cliCod);
		addLine(np, "103", "1");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
		finalizar(np).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		AlertDialog print = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("0", text(print.findViewById(R.id.tv_copias_impresas)));
		print.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return np;
	}

	/** Waits until the client's last order counts one printed copy; the screen then returns to the route. */
	private static PedidosActivity printed(NuevoPedidoActivity np, int cliCod) {
		App.waitUntil(() -> {
			try {
				return pedido(np, cliCod).getPed_num_impresiones() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return App.next(np, PedidosActivity.class);
	}

	@Test
	public void anOrderPrintsOnEpsonZebraOrOtherPrintersAndCountsTheCopy() throws Exception {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_pedidos);
		PedidosActivity ped = App.next(menu, PedidosActivity.class);

		NuevoPedidoActivity np = finalizeAndPrint(ped, 1001, bond("TM-P20_000001"));
		assertTrue(epsonTicket(np).contains("JUGO NARANJA 1L"));
		ped = printed(np, 1001);

		BluetoothDevice zebra = bond("ZEBRA MZ320");
		BluetoothSocket socket = zebra.createRfcommSocketToServiceRecord(UUID.randomUUID());
		np = finalizeAndPrint(ped, 1002, zebra);
		String ticket = new String(shadowOf(socket).getOutputStreamSink().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(ticket, ticket.contains("JUGO NARANJA 1L"));
		ped = printed(np, 1002);

		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
		np = finalizeAndPrint(ped, 1001, bond("HASAR PT1000"));
		Activity items = items(np);
		ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
		App.waitUntil(() -> (sent[0] = shadowOf(items).getNextStartedActivityForResult()) != null
				&& sent[0].requestCode == 5);
		Intent send = sent[0].intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("JUGO NARANJA 1L"));
		printed(np, 1001);
	}
}
