package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.utils.RutaListaAdapter1;

/** Jobs 20-24: the day's route, orders started from it with and without GPS, no-purchase, GPS position, send. */
@RunWith(RobolectricTestRunner.class)
public class PedidosTest {
	/** The seller whose server record has habilitadogps true. */
	static final String GPS_CUIL = "20333333334";
	static final int RED = Color.argb(128, 255, 50, 50);
	static final int YELLOW = Color.argb(128, 240, 240, 50);

	/** Login as the given seller, full sync, back to the menu and into Pedidos; the device has granted location. */
	private static PedidosActivity route(String cuil) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return firstRoute(cuil);
	}

	/** As route, on a device where the app has not been granted location yet. */
	private static PedidosActivity firstRoute(String cuil) {
		App.pointAtServer();
		Activity login = App.launch();
		App.type(login, R.id.et_cuil, cuil);
		App.type(login, R.id.et_clave, App.CLAVE);
		App.click(login, R.id.btn_ingresar);
		MenuActivity menu = App.next(login, MenuActivity.class);
		App.click(menu, R.id.menu_sincronizacion);
		SincronizacionActivity sinc = App.next(menu, SincronizacionActivity.class);
		App.sync(sinc);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		sinc.onBackPressed();
		return pedidos(App.next(sinc, MenuActivity.class));
	}

	private static PedidosActivity pedidos(MenuActivity menu) {
		App.click(menu, R.id.menu_pedidos);
		return App.next(menu, PedidosActivity.class);
	}

	/** A GPS fix reaches the device's LocationManager. */
	private static void fix(Activity a, double lat, double lon) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		App.idle();
	}

	private static ListView list(Activity p) {
		return p.findViewById(R.id.lvRutas);
	}

	private static int row(PedidosActivity p, int cliCod) {
		ListView lv = list(p);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((Ruta) lv.getAdapter().getItem(i)).getCli_cod() == cliCod)
				return i;
		return -1;
	}

	private static void tap(PedidosActivity p, int cliCod) {
		shadowOf(list(p)).performItemClick(row(p, cliCod));
		App.idle();
	}

	private static int colour(PedidosActivity p, int cliCod) {
		ListView lv = list(p);
		return ((ColorDrawable) lv.getAdapter().getView(row(p, cliCod), null, lv).getBackground()).getColor();
	}

	private static List<Integer> clients(PedidosActivity p) {
		List<Integer> l = new ArrayList<>();
		for (int i = 0; i < list(p).getAdapter().getCount(); i++)
			l.add(((Ruta) list(p).getAdapter().getItem(i)).getCli_cod());
		return l;
	}

	/** Ruta: the date picker set to the given day (month 1-12), accepted. */
	private static void changeDate(PedidosActivity p, int year, int month, int day) {
		App.click(p, R.id.btnCambiarRuta);
		DatePickerDialog d = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.updateDate(year, month - 1, day);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	/** The order screen's options menu: "No compra" with the given reason, accepted; back on the route. */
	private static PedidosActivity noCompra(NuevoPedidoActivity np, String motivo) {
		shadowOf((Activity) np).clickMenuItem(R.id.ic_no_compra);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Motivo de No Compra: ", shadowOf(d).getTitle().toString());
		Spinner sp = d.findViewById(R.id.spMotivosNoCompra);
		for (int i = 0; i < sp.getCount(); i++)
			if (((MotivoNoCompra) sp.getItemAtPosition(i)).getNoc_des().equals(motivo))
				sp.setSelection(i);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return App.next(np, PedidosActivity.class);
	}

	private static DataBaseInterface db(Activity a) {
		DataBaseInterface db = new DataBaseInterface(a);
		db.db_open();
		return db;
	}

	private static Pedido pedido(Activity a, int cliCod) throws Exception {
		return db(a).pedido_buscar(" and ped_cli_cod = " + cliCod);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sincronizar → "Envío de Pedidos" with host:port typed in the URL field → Aceptar; the dialog that ends it. */
	private static AlertDialog enviar(PedidosActivity p, String hostPort) {
		App.click(p, R.id.btnSincronizarPedido);
		AlertDialog d = dialog();
		assertEquals("Envío de Pedidos", shadowOf(d).getTitle().toString());
		((EditText) d.findViewById(R.id.url_alternativa_preventa)).setText(hostPort);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.waitUntil(() -> dialog() != d && !(dialog() instanceof ProgressDialog));
		return dialog();
	}

	@Test
	public void routeOfTheDayAndChangeOfDate() throws Exception {
		PedidosActivity p = route(App.CUIL);
		FechaRuta hoy = (FechaRuta) p.getApplicationContext();
		assertEquals("Ruta: " + hoy.getDia(), p.getTitle().toString());
		assertTrue(App.screenText(p).contains("ALMACEN LA ESQUINA (1001)\nSAN MARTIN 100\nROSARIO - CUENTA CORRIENTE - RESPONSABLE INSCRIPTO"));
		assertTrue(clients(p).containsAll(List.of(1001, 1002)));

		changeDate(p, 2026, 1, 5); // a Monday: 1003 visits LUN MIE VIE, 1004 MAR JUE SAB
		assertEquals("Ruta: LUN", p.getTitle().toString());
		assertEquals(List.of(1001, 1002, 1003), clients(p));
		changeDate(p, 2026, 1, 6);
		assertEquals("Ruta: MAR", p.getTitle().toString());
		assertEquals(List.of(1001, 1002, 1004), clients(p));
		assertEquals("06/01/2026", hoy.getFecha_ruta());

		// The chosen day stays when the route is opened again, and an order started on it belongs to it.
		p.onBackPressed();
		p = pedidos(App.next(p, MenuActivity.class));
		assertEquals("Ruta: MAR", p.getTitle().toString());
		assertEquals(Color.WHITE, colour(p, 1004));
		tap(p, 1004);
		assertEquals("MAR", pedido(App.next(p, NuevoPedidoActivity.class), 1004).getPed_ruta_dia());
	}

	@Test
	public void orderFromTheRouteWithoutGps() throws Exception {
		PedidosActivity p = route(App.CUIL);
		App.click(p, R.id.btnGps);
		assertEquals("Servicio de Ubicacion no Habilitado", ShadowToast.getTextOfLatestToast());
		tap(p, 1002);
		NuevoPedidoActivity np = App.next(p, NuevoPedidoActivity.class);
		assertTrue(App.screenText(np).contains("KIOSCO EL SOL"));
		Pedido ped = pedido(np, 1002);
		assertEquals("INCOMPLETO", ped.getPed_estado());
		assertEquals("0.0", ped.getPed_gps_latitud());
		assertEquals("0.0", ped.getPed_gps_longitud());
	}

	@Test
	public void orderFromTheRouteWaitsForAGpsFixAndStoresIt() throws Exception {
		PedidosActivity p = firstRoute(GPS_CUIL);
		assertEquals("Debe activar los servicios de ubicacion.", shadowOf(dialog()).getMessage().toString());
		// The connected location client asks for the permission; the user allows it.
		ShadowActivity.PermissionsRequest asked = shadowOf((Activity) p).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf((Activity) p).getNextStartedActivity().getAction());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		p.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		tap(p, 1001);
		assertEquals("Posición Geográfica desconocida, vuelva a intentar la carga en unos instantes...",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(p).getNextStartedActivity());

		fix(p, -32.9468, -60.6393);
		tap(p, 1001);
		NuevoPedidoActivity np = App.next(p, NuevoPedidoActivity.class);
		Pedido ped = pedido(np, 1001);
		assertEquals("-32.9468", ped.getPed_gps_latitud());
		assertEquals("-60.6393", ped.getPed_gps_longitud());
	}

	@Test
	public void noPurchaseTurnsTheClientRedAndIsUndoneFromTheRoute() throws Exception {
		PedidosActivity p = route(App.CUIL);
		tap(p, 1002);
		p = noCompra(App.next(p, NuevoPedidoActivity.class), "SIN DINERO");
		assertEquals(RED, colour(p, 1002));
		assertEquals(Color.WHITE, colour(p, 1001));
		NoCompra nc = db(p).clientenocompra_buscar("").get(0);
		assertEquals(1002, (int) nc.getNoc_cli_ide());
		assertEquals("SIN DINERO", nc.getNoc_motivo());
		assertEquals("SIN TRANSFERIR", nc.getNoc_estado());

		tap(p, 1002);
		AlertDialog d = dialog();
		assertEquals("Desea eliminar el motivo de no compra ?", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(RED, colour(p, 1002));
		tap(p, 1002);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(Color.WHITE, colour(p, 1002));
		assertTrue(db(p).clientenocompra_buscar("").isEmpty());
	}

	@Test
	public void gpsButtonShowsThePosition() {
		PedidosActivity p = route(GPS_CUIL);
		App.click(p, R.id.btnGps);
		assertEquals("Ubicación", shadowOf(dialog()).getTitle().toString());
		assertEquals("Latitud: 0.0     Longitud: 0.0", shadowOf(dialog()).getMessage().toString());
		fix(p, -32.95, -60.65);
		App.click(p, R.id.btnGps);
		assertEquals("Latitud: -32.95     Longitud: -60.65", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void sendPendingOrdersClientsNoPurchasesAndPaymentsMarksThemTransferido() throws Exception {
		PedidosActivity p = route(GPS_CUIL);
		fix(p, -32.9, -60.6);
		// An order for 1001, finalized with "Cobrar" and paid in cash.
		tap(p, 1001);
		NuevoPedidoActivity np = App.next(p, NuevoPedidoActivity.class);
		TabItemPedidoActivity items = (TabItemPedidoActivity) np.getLocalActivityManager().getActivity("Items");
		App.type(items, R.id.et_art_cod, "101");
		App.click(items, R.id.btnPedidoOkArt);
		App.type(items, R.id.et_can_art, "2");
		App.click(items, R.id.btnPedidoAgregar);
		shadowOf((Activity) np).clickMenuItem(R.id.ic_finalizar);
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		CobranzaActivity cob = App.next(items, CobranzaActivity.class);
		App.click(cob, R.id.btnNuevaCobranza);
		((EditText) dialog().findViewById(R.id.et_cob_mov_imp)).setText("500");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		App.click(cob, R.id.btnAtrasCobranza);
		p = App.next(cob, PedidosActivity.class);
		assertEquals(YELLOW, colour(p, 1001));
		// A no-purchase for 1002.
		tap(p, 1002);
		p = noCompra(App.next(p, NuevoPedidoActivity.class), "LOCAL CERRADO");
		// A new client, through Agregar.
		App.click(p, R.id.btnAgregarPedido);
		ClientesActivity cli = App.next(p, ClientesActivity.class);
		App.click(cli, R.id.btn_nuevo);
		ClientesEditarActivity abm = App.next(cli, ClientesEditarActivity.class);
		App.type(abm, R.id.et_abm_cli_apn, "FERRETERIA NUEVA");
		App.type(abm, R.id.et_abm_cli_dir_calle, "MITRE");
		App.type(abm, R.id.et_abm_cuit, "30500010912");
		App.click(abm, R.id.btnAbmGuardar);
		cli = App.next(abm, ClientesActivity.class);
		App.click(cli, R.id.btn_volver);
		p = pedidos(App.next(cli, MenuActivity.class));

		AlertDialog r = enviar(p, "127.0.0.1:" + App.server().port());
		assertEquals("Envío de datos finalizado", shadowOf(r).getTitle().toString());
		ExpandableListAdapter tree = ((ExpandableListView) shadowOf(r).getView()).getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		for (int g = 0; g < tree.getGroupCount(); g++)
			groups.add(tree.getGroup(g).toString().trim());
		assertEquals(List.of("Pedidos Enviados", "Clientes Enviados", "Clientes No Compra Enviados", "Cobranzas Enviadas"), groups);
		assertTrue(tree.getChild(1, 0).toString().contains("FERRETERIA NUEVA"));

		Pedido ped = pedido(p, 1001);
		assertEquals("TRANSFERIDO", ped.getPed_estado());
		assertTrue(ped.getPed_id_sinc() > 0);
		assertTrue(tree.getChild(0, 0).toString().contains("Nro: " + ped.getPed_id_sinc()));
		DataBaseInterface db = db(p);
		assertEquals("TRANSFERIDO", db.clientenocompra_buscar("").get(0).getNoc_estado());
		assertEquals("TRANSFERIDO", db.cobranza_buscar_todas("").get(0).getCob_mov_est());
		assertEquals(1, db.getSYClientesNuevosEnviados());
		assertEquals(0, db.getSYClientesNuevos());
	}

	@Test
	public void sendRefusesWithNothingPendingAndStopsWhenTheServerIsDown() {
		PedidosActivity p = route(App.CUIL);
		App.click(p, R.id.btnSincronizarPedido);
		assertEquals("No existen datos pendientes de envío!", shadowOf(dialog()).getMessage().toString());

		tap(p, 1002);
		p = noCompra(App.next(p, NuevoPedidoActivity.class), "TIENE STOCK");
		AlertDialog r = enviar(p, "127.0.0.1:1");
		assertEquals("Sin Acceso a Apache!", shadowOf(r).getTitle().toString());
		assertEquals(1, db(p).getSYClientesNoCompraPendientes());
	}

	@Test
	public void routeRowsAreColouredByVisitState() {
		Activity a = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Ruta> rutas = new ArrayList<>();
		for (int e = 0; e <= 4; e++)
			rutas.add(new Ruta(e, 1001 + e, "CLIENTE", "CALLE", "ROSARIO", 1, "CONTADO", "F", "CF", 0d, 1, "LISTA", 0, 0, 0,
					e, e, "LUN", "31/12/1899 23:59:00", e));
		RutaListaAdapter1 adapter = new RutaListaAdapter1(a, rutas);
		// 0 pending, 1 no-purchase, 2 order not sent, 3, 4 order sent.
		int[] expected = { Color.WHITE, RED, YELLOW, Color.argb(128, 50, 255, 50), Color.WHITE };
		for (int e = 0; e <= 4; e++)
			assertEquals("state " + e, expected[e], ((ColorDrawable) adapter.getView(e, null, null).getBackground()).getColor());
	}
}
