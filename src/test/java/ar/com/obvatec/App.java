package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ar.com.obvatec.clases.Banco;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.clases.TipoValor;
import ar.com.obvatec.database.DataBaseInterface;
import stub.server.SyncServer;

/**
 * Test support: the stub sync server in-process, the launcher resolved from the manifest, and the
 * walk from one screen to the next as a user taps through them.
 */
public final class App {
	public static final String CUIL = "20123456789";
	public static final String CLAVE = "1234";
	/** The venta directa seller (ven_tip D, load 1-1). */
	public static final String VD_CUIL = "20222222223";
	private static SyncServer server;
	private static long lastOrder;

	private App() {
	}

	public static synchronized SyncServer server() {
		if (server == null) {
			try {
				server = SyncServer.start(0, Paths.get(System.getProperty("server.data", "stubs/server/data")),
						Files.createTempDirectory("syncserver"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** The launcher activity of the manifest, started as Android starts it. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher in the manifest", i);
		try {
			Class<? extends Activity> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The Preferencias settings that the login reads, pointed at the stub server. */
	public static void pointAtServer() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ip_servidor_obvatec", "127.0.0.1").putString("puerto", "" + server().port()).commit();
	}

	/** Logs in from the launcher against the stub server and returns the menu. */
	public static MenuActivity login() {
		return login(CUIL);
	}

	/** As login, for the seller with that cuil (clave CLAVE). */
	public static MenuActivity login(String cuil) {
		pointAtServer();
		Activity login = launch();
		type(login, R.id.et_cuil, cuil);
		type(login, R.id.et_clave, CLAVE);
		click(login, R.id.btn_ingresar);
		return next(login, MenuActivity.class);
	}

	public static SincronizacionActivity sincronizacion(MenuActivity menu) {
		click(menu, R.id.menu_sincronizacion);
		return next(menu, SincronizacionActivity.class);
	}

	/** Logs in and runs Sincronización's full sync against the stub server; returns the Sincronización screen. */
	public static SincronizacionActivity loginAndSync() {
		return loginAndSync(CUIL);
	}

	public static SincronizacionActivity loginAndSync(String cuil) {
		SincronizacionActivity sinc = sincronizacion(login(cuil));
		sync(sinc);
		return sinc;
	}

	/** Logs in, runs the full sync, closes its summary and goes back to the menu. */
	public static MenuActivity syncedMenu() {
		return syncedMenu(CUIL);
	}

	public static MenuActivity syncedMenu(String cuil) {
		SincronizacionActivity sinc = loginAndSync(cuil);
		dialog().dismiss();
		return backToMenu(sinc);
	}

	/** Logs in as the venta directa seller, syncs with load 1-1 typed in the load dialog; back at the menu. */
	public static MenuActivity ventaDirectaMenu() {
		SincronizacionActivity sinc = loginAndSync(VD_CUIL);
		AlertDialog load = dialog();
		((EditText) load.findViewById(R.id.car_nro_venta_directa)).setText("1");
		accept(load);
		return backToMenu(sinc);
	}

	/** Sincronizar: accepts the server dialog (filled from the stored user's URL) and waits for the summary. */
	public static void sync(SincronizacionActivity sinc) {
		click(sinc, R.id.btnSincronizar);
		accept(dialog());
	}

	/** Accepts a dialog and waits for the next dialog that is not a progress dialog; returns it. */
	public static AlertDialog accept(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> dialog() != d && !(dialog() instanceof ProgressDialog));
		return dialog();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Guardar on the client form: the success message is accepted and the list opens again. */
	public static ClientesActivity guardarCliente(ClientesEditarActivity ed) {
		click(ed, R.id.btnAbmGuardar);
		waitUntil(() -> "Cliente modificado/dado de alta exitosamente!."
				.equals("" + shadowOf(dialog()).getMessage()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next(ed, ClientesActivity.class);
	}

	public static MenuActivity backToMenu(Activity a) {
		a.onBackPressed();
		return next(a, MenuActivity.class);
	}

	public static PedidosActivity pedidos(MenuActivity menu) {
		click(menu, R.id.menu_pedidos);
		return next(menu, PedidosActivity.class);
	}

	/** The clients on the route, in its order. */
	public static List<Integer> routeClients(PedidosActivity ped) {
		ListView lv = ped.findViewById(R.id.lvRutas);
		List<Integer> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add(((Ruta) lv.getAdapter().getItem(i)).getCli_cod());
		return l;
	}

	/** Taps the client's row on the route. */
	public static void tapRoute(PedidosActivity ped, int cliCod) {
		shadowOf((ListView) ped.findViewById(R.id.lvRutas)).performItemClick(routeClients(ped).indexOf(cliCod));
		idle();
	}

	/** Taps the client on the route: its order opens. */
	public static NuevoPedidoActivity order(PedidosActivity ped, int cliCod) {
		// A new order's code is stamped to the second: two in one second would clash.
		long wait = lastOrder + 1000 - System.currentTimeMillis();
		if (wait > 0)
			sleep(wait);
		tapRoute(ped, cliCod);
		NuevoPedidoActivity np = next(ped, NuevoPedidoActivity.class);
		lastOrder = System.currentTimeMillis();
		return np;
	}

	public static TabItemPedidoActivity items(NuevoPedidoActivity np) {
		return (TabItemPedidoActivity) np.getLocalActivityManager().getActivity("Items");
	}

	/** The items tab: article code, Ok, quantity (in bulks), Agregar. */
	public static void addLine(NuevoPedidoActivity np, String art, String qty) {
		TabItemPedidoActivity t = items(np);
		type(t, R.id.et_art_cod, art);
		click(t, R.id.btnPedidoOkArt);
		type(t, R.id.et_can_art, qty);
		click(t, R.id.btnPedidoAgregar);
	}

	/** An item of the screen's options menu; returns the dialog shown last. */
	public static AlertDialog optionsMenu(Activity a, int item) {
		shadowOf(a).clickMenuItem(item);
		idle();
		return dialog();
	}

	/** Options menu "Finalizar": the Finalizar Pedido dialog. */
	public static AlertDialog finalizar(NuevoPedidoActivity np) {
		return optionsMenu(np, R.id.ic_finalizar);
	}

	/** An order for the client from the route with the lines (article, quantity, ...), finalized, printing declined; back on the route. */
	public static PedidosActivity placeOrder(PedidosActivity ped, int cliCod, String... artQty) {
		NuevoPedidoActivity np = order(ped, cliCod);
		for (int i = 0; i < artQty.length; i += 2)
			addLine(np, artQty[i], artQty[i + 1]);
		finalizar(np).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return next(np, PedidosActivity.class);
	}

	/** The order's survey menu: the list question's option picked, the number question typed, Guardar. */
	public static AlertDialog encuesta(NuevoPedidoActivity np, int opcion, String numero) {
		AlertDialog d = optionsMenu(np, R.id.ic_encuesta);
		((Spinner) d.findViewById(100)).setSelection(opcion);
		((EditText) d.findViewById(101)).setText(numero);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return d;
	}

	/** Cobros' Buscar: the filter dialog with a client code, accepted. */
	public static void filtrarCliente(CobranzaActivity c, String cli) {
		click(c, R.id.btnBuscarCobranza);
		AlertDialog f = dialog();
		((EditText) f.findViewById(R.id.filtro_cob_cli_ide)).setText(cli);
		f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Cobros' Nuevo: the payment dialog, filled with the value type (and bank) of the given codes, accepted. */
	public static AlertDialog nuevoCobro(CobranzaActivity c, int tva, int ban, String cheque, String vence, String importe) {
		click(c, R.id.btnNuevaCobranza);
		AlertDialog d = dialog();
		assertEquals("Nuevo Cobro", shadowOf(d).getTitle().toString());
		select(d.findViewById(R.id.sp_valores), tva);
		select(d.findViewById(R.id.sp_bancos), ban);
		((EditText) d.findViewById(R.id.et_cob_mov_nro_che)).setText(cheque);
		((EditText) d.findViewById(R.id.et_cob_mov_fec_ven)).setText(vence);
		((EditText) d.findViewById(R.id.et_cob_mov_imp)).setText(importe);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return d;
	}

	/** Picks the value type or bank of that code in the spinner. */
	public static void select(Spinner s, int cod) {
		for (int i = 0; i < s.getCount(); i++) {
			Object o = s.getItemAtPosition(i);
			if ((o instanceof TipoValor && ((TipoValor) o).getTva_cod() == cod)
					|| (o instanceof Banco && ((Banco) o).getBan_cod() == cod))
				s.setSelection(i);
		}
	}

	/** A bonded Bluetooth printer with the serial port service, the adapter on. */
	public static BluetoothDevice bond(String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dev = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(dev).setName(name);
		shadowOf(dev).setUuids(new ParcelUuid[] { ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB") });
		shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
		return dev;
	}

	/** The ticket the Epson stand-in writes, once written. */
	public static String epsonTicket(Activity a) throws Exception {
		File f = new File(a.getFilesDir(), "epson_ticket.txt");
		waitUntil(() -> f.length() > 0);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The app's database, opened. */
	public static DataBaseInterface db(Activity a) {
		DataBaseInterface db = new DataBaseInterface(a);
		db.db_open();
		return db;
	}

	/** The client's latest order as stored. */
	public static Pedido pedido(Activity a, int cliCod) throws Exception {
		return db(a).pedido_buscar(" and ped_id = (select max(ped_id) from pedido where ped_cli_cod = " + cliCod + ")");
	}

	/** The order of that code as stored, or null. */
	public static Pedido pedido(Activity a, String pedCod) throws Exception {
		return db(a).pedido_buscar(" and ped_cod = '" + pedCod + "'");
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (work posted back from the app's threads). */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.getAsBoolean())
				return;
			sleep(20);
		}
		fail("timed out waiting");
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity that {@code from} starts, checks its class and brings it up. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return controllerOfNext(from, cls).get();
	}

	/** As next, but returns the controller, for a test that moves the screen's life cycle itself. */
	public static <T extends Activity> ActivityController<T> controllerOfNext(Activity from, Class<T> cls) {
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, started[0]).setup();
	}

	/** Every text that the screen shows, one per line. */
	public static String screenText(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Every text of the list's row as its adapter shows it, one per line. */
	public static String row(ListView lv, int pos) {
		StringBuilder sb = new StringBuilder();
		collect(lv.getAdapter().getView(pos, null, lv), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().toString();
			if (s.length() == 0 && t.getHint() != null)
				s = "[" + t.getHint() + "]";
			if (s.length() > 0)
				sb.append(s).append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
