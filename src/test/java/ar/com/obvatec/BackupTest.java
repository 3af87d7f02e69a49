package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.RenglonEnvases;
import ar.com.obvatec.clases.RenglonPedido;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.httpcliente.HTTPCliente;

/**
 * Jobs 9 and 11: backups of pending orders, new clients and payments to gz files on external
 * storage. The client and the payment are entered through their screens; the order is written with
 * DataBaseInterface.pedido_insertarCabecera/pedido_insertarDetalle, as order entry does, because
 * order entry's tabs do not open under Robolectric yet.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A finished order (SIN TRANSFERIR) of client 1001: two AGUA MINERAL 2L at 100. */
	private static String pendingOrder(Activity a) throws Exception {
		DataBaseInterface db = new DataBaseInterface(a);
		db.db_open();
		String cod = "TMPPED" + System.nanoTime();
		Pedido p = new Pedido(0, 0, cod, "17/12/2026 10:00:00", "31/12/1899 23:59:59", "31/12/1899 23:59:59", "", "1001",
				2, 1, "SIN TRANSFERIR", 200d, "31/12/1899 23:59:59", 0, new ArrayList<RenglonPedido>(),
				"CUENTA CORRIENTE", "P", 0, 0, "CTACTE", "RESPONSABLE INSCRIPTO", 0d, 200d, 0d, 0d, "X", 0, 0,
				"31/12/1899", new ArrayList<RenglonEnvases>(), "0.0", "0.0", 0, "JUE", "17/12/2026");
		int id = db.pedido_insertarCabecera(p);
		db.pedido_insertarDetalle(cod, new RenglonPedido(0, id, "101", "AGUA MINERAL 2L", 2d, 0, 0, 6d, "U", 0d, 0, "",
				"", 100d, "", 21d, 0d, 10d, 0, 0, "N"), false);
		return cod;
	}

	/** Clientes → Nuevo: a client with name, street and a valid CUIT; back at the menu. */
	private static MenuActivity newClient(MenuActivity menu, String name) {
		App.click(menu, R.id.menu_clientes);
		ClientesActivity cl = App.next(menu, ClientesActivity.class);
		App.click(cl, R.id.btn_nuevo);
		ClientesEditarActivity ed = App.next(cl, ClientesEditarActivity.class);
		App.type(ed, R.id.et_abm_cli_apn, name);
		App.type(ed, R.id.et_abm_cli_dir_calle, "MITRE");
		App.type(ed, R.id.et_abm_cuit, "30700000008");
		App.click(ed, R.id.btnAbmGuardar);
		cl = App.next(ed, ClientesActivity.class);
		cl.onBackPressed();
		return App.next(cl, MenuActivity.class);
	}

	/** Cobros → client 1001 → Nuevo: a cash payment; back at the menu. */
	private static MenuActivity cashPayment(MenuActivity menu, String amount) {
		App.click(menu, R.id.menu_cobros);
		CobranzaActivity c = App.next(menu, CobranzaActivity.class);
		App.click(c, R.id.btnBuscarCobranza);
		AlertDialog f = dialog();
		((EditText) f.findViewById(R.id.filtro_cob_cli_ide)).setText("1001");
		f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> App.screenText(c).contains("1001-ALMACEN LA ESQUINA"));
		App.click(c, R.id.btnNuevaCobranza);
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.et_cob_mov_imp)).setText(amount);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> !d.isShowing());
		c.onBackPressed();
		return App.next(c, MenuActivity.class);
	}

	/** Aceptar on the "Copia de Seguridad" dialog; returns the final message (as HTML shows it: no line breaks). */
	private static String runBackup(AlertDialog confirm) {
		assertEquals("Copia de Seguridad", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> dialog() != confirm && !(dialog() instanceof ProgressDialog));
		assertEquals("Copia de Seguridad finalizada", shadowOf(dialog()).getTitle().toString());
		return shadowOf(dialog()).getMessage().toString();
	}

	private static String gunzip(String path) throws Exception {
		try (InputStream in = new GZIPInputStream(new FileInputStream(path))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}

	@Test
	public void sincronizacionBackupWritesOrdersNewClientsAndPaymentsToGzFiles() throws Exception {
		MenuActivity menu = newClient(App.syncedMenu(), "FERRETERIA MITRE");
		menu = cashPayment(menu, "500");
		String order = pendingOrder(menu);
		App.click(menu, R.id.menu_sincronizacion);
		SincronizacionActivity sinc = App.next(menu, SincronizacionActivity.class);
		App.click(sinc, R.id.btnBackup);
		String msg = runBackup(dialog());
		assertEquals("Pedidos: 1 pedidos recuperados. Clientes: 1 clientes recuperados. Cobros Moviles: 1 cobros recuperados.",
				msg.trim());
		String pedidos = gunzip(HTTPCliente.PATH_BCK + "pedidos" + App.CUIL + ".gz");
		assertTrue(pedidos, pedidos.contains(order) && pedidos.contains("101"));
		String clientes = gunzip(HTTPCliente.PATH_BCK + "clientes_nuevos" + App.CUIL + ".gz");
		assertTrue(clientes, clientes.contains("&FERRETERIA MITRE&30700000008&"));
		String cobros = gunzip(HTTPCliente.PATH_BCK + "cobranzas_nuevas" + App.CUIL + ".gz");
		assertTrue(cobros, cobros.contains("1001") && cobros.contains("500"));
		assertFalse(new File(sinc.getFilesDir(), "pedidos" + App.CUIL + ".txt").exists());
	}

	@Test
	public void backupScreenWritesPendingOrdersAndReturnsToSincronizacion() throws Exception {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_sincronizacion);
		SincronizacionActivity sinc = App.next(menu, SincronizacionActivity.class);
		App.click(sinc, R.id.btnBackupPedidos);
		BackupActivity bk = App.next(sinc, BackupActivity.class);
		App.click(bk, R.id.btnGuardarBackup);
		assertEquals("Pedidos: No hay pedidos pendientes de sincronizacion. Clientes: No hay clientes nuevos.",
				runBackup(dialog()).trim());

		String order = pendingOrder(bk);
		App.click(bk, R.id.btnGuardarBackup);
		assertTrue(runBackup(dialog()).startsWith("Pedidos: 1 pedidos recuperados."));
		String gz = ((TextView) bk.findViewById(R.id.tvPath)).getText() + "pedidos" + App.CUIL + ".gz";
		assertTrue(gunzip(gz).contains(order));
		App.click(bk, R.id.btnAtrasBackup);
		App.next(bk, SincronizacionActivity.class);
	}
}
