package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ar.com.obvatec.httpcliente.HTTPCliente;

/**
 * Backups of pending orders, new clients and payments to gz files on external
 * storage. The client, the payment and the order are entered through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/** Clientes → Nuevo: a client with name, street and a valid CUIT; back at the menu. */
	private static MenuActivity newClient(MenuActivity menu, String name) {
		App.click(menu, R.id.menu_clientes);
		ClientesActivity cl = App.next(menu, ClientesActivity.class);
		App.click(cl, R.id.btn_nuevo);
		ClientesEditarActivity ed = App.next(cl, ClientesEditarActivity.class);
		App.type(ed, R.id.et_abm_cli_apn, name);
		App.type(ed, R.id.et_abm_cli_dir_calle, "MITRE");
		App.type(ed, R.id.et_abm_cuit, "30700000008");
		return App.backToMenu(App.guardarCliente(ed));
	}

	/** Cobros → client 1001 → Nuevo: a cash payment; back at the menu. */
	private static MenuActivity cashPayment(MenuActivity menu, String amount) {
		App.click(menu, R.id.menu_cobros);
		CobranzaActivity c = App.next(menu, CobranzaActivity.class);
		App.filtrarCliente(c, "1001");
		App.waitUntil(() -> App.screenText(c).contains("1001-ALMACEN LA ESQUINA"));
		AlertDialog d = App.nuevoCobro(c, 1, 0, "", "", amount);
		App.waitUntil(() -> !d.isShowing());
		return App.backToMenu(c);
	}

	/** Pedidos → a finished order (SIN TRANSFERIR) of client 1001: two bulks of AGUA MINERAL 2L; back at the menu. */
	private static MenuActivity pendingOrder(MenuActivity menu) {
		return App.backToMenu(App.placeOrder(App.pedidos(menu), 1001, "101", "2"));
	}

	/** Sincronización → Backup de pedidos. */
	private static BackupActivity backupScreen(MenuActivity menu) {
		SincronizacionActivity sinc = App.sincronizacion(menu);
		App.click(sinc, R.id.btnBackupPedidos);
		return App.next(sinc, BackupActivity.class);
	}

	/** Aceptar on the "Copia de Seguridad" dialog; returns the final message (as HTML shows it: no line breaks). */
	private static String runBackup(AlertDialog confirm) {
		assertEquals("Copia de Seguridad", shadowOf(confirm).getTitle().toString());
		App.accept(confirm);
		assertEquals("Copia de Seguridad finalizada", shadowOf(App.dialog()).getTitle().toString());
		return shadowOf(App.dialog()).getMessage().toString();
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
		menu = pendingOrder(cashPayment(menu, "500"));
		String order = App.pedido(menu, 1001).getPed_cod();
		SincronizacionActivity sinc = App.sincronizacion(menu);
		App.click(sinc, R.id.btnBackup);
		String msg = runBackup(App.dialog());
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
		BackupActivity bk = backupScreen(App.syncedMenu());
		App.click(bk, R.id.btnGuardarBackup);
		assertEquals("Pedidos: No hay pedidos pendientes de sincronizacion. Clientes: No hay clientes nuevos.",
				runBackup(App.dialog()).trim());
		App.click(bk, R.id.btnAtrasBackup);
		SincronizacionActivity sinc = App.next(bk, SincronizacionActivity.class);

		// An order finished on the route and a new client: the next backup holds both.
		bk = backupScreen(pendingOrder(newClient(App.backToMenu(sinc), "FERRETERIA MITRE")));
		App.click(bk, R.id.btnGuardarBackup);
		assertEquals("Pedidos: 1 pedidos recuperados. Clientes: 1 clientes recuperados.", runBackup(App.dialog()).trim());
		String gz = App.text(bk, R.id.tvPath) + "pedidos" + App.CUIL + ".gz";
		assertTrue(gunzip(gz).contains(App.pedido(bk, 1001).getPed_cod()));
		String clientes = gunzip(App.text(bk, R.id.tvPath) + "clientes_nuevos" + App.CUIL + ".gz");
		assertTrue(clientes, clientes.contains("&FERRETERIA MITRE&30700000008&"));

		// Back in the screen, the folder list shows both files.
		App.click(bk, R.id.btnAtrasBackup);
		sinc = App.next(bk, SincronizacionActivity.class);
		App.click(sinc, R.id.btnBackupPedidos);
		bk = App.next(sinc, BackupActivity.class);
		ListView lv = bk.findViewById(R.id.lvArchivos);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(App.row(lv, i).trim());
		assertTrue(rows.toString(), rows.containsAll(List.of("clientes_nuevos" + App.CUIL + ".gz", "pedidos" + App.CUIL + ".gz")));
	}
}
