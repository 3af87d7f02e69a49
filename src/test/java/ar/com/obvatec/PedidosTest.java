/*
 * Drives the route screen (Pedidos) through Robolectric for a seller who has logged in and run a
 * full sync. It covers changing the route day, starting orders with and without a GPS fix,
 * recording and undoing a no-purchase, the GPS position dialog, sending pending data and the row
 * colours. The helpers wrap each user step: route() grants location and opens the screen, fix()
 * feeds a position, and colour() reads one row's background. changeDate(), noCompra() and enviar()
 * fill and accept the dialogs. Within one test the app database and the FechaRuta application
 * object carry state from one step to the next, so later asserts depend on the earlier steps.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.FechaRuta;
import ar.com.obvatec.clases.MotivoNoCompra;
import ar.com.obvatec.clases.NoCompra;
import ar.com.obvatec.clases.Pedido;
import ar.com.obvatec.clases.Ruta;
import ar.com.obvatec.database.DataBaseInterface;
import ar.com.obvatec.utils.RutaListaAdapter1;

/** The day's route, orders started from it with and without GPS, no-purchase, GPS position, send. */
@RunWith(RobolectricTestRunner.class)
public class PedidosTest {
	/** The seller whose server record has habilitadogps true. */
	static final String GPS_CUIL = "20333333334";
	/**
	 * Half-transparent row backgrounds: RED marks a client with a no-purchase and YELLOW a client
	 * with an order not yet sent, as routeRowsAreColouredByVisitState checks against the adapter.
	 */
	static final int RED = Color.argb(128, 255, 50, 50);
	static final int YELLOW = Color.argb(128, 240, 240, 50);

	/** Login as the given seller, full sync, back to the menu and into Pedidos; the device has granted location. */
	private static PedidosActivity route(String cuil) {
		// The permission is granted before the activity is built, so the screen finds location
		// allowed from the start; orderFromTheRouteWaitsForAGpsFixAndStoresIt skips this and gets
		// the "Debe activar" dialog instead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return App.pedidos(App.syncedMenu(cuil));
	}

	/** A GPS fix reaches the device's LocationManager. */
	private static void fix(Activity a, double lat, double lon) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		// The fix is stamped with the current time; a Location built without setTime carries time
		// 0.
		loc.setTime(System.currentTimeMillis());
		// The shadow LocationManager hands the fix to whatever listeners the activity registered
		// with the real service.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		App.idle();
	}

	/**
	 * Finds the row by the client's position in App.routeClients order, builds that row's view
	 * with no view to reuse and reads its ColorDrawable colour. A client missing from the route
	 * gives index -1, and getView fails.
	 */
	private static int colour(PedidosActivity p, int cliCod) {
		ListView lv = p.findViewById(R.id.lvRutas);
		return ((ColorDrawable) lv.getAdapter().getView(App.routeClients(p).indexOf(cliCod), null, lv).getBackground()).getColor();
	}

	/** Ruta: the date picker set to the given day (month 1-12), accepted. */
	private static void changeDate(PedidosActivity p, int year, int month, int day) {
		App.click(p, R.id.btnCambiarRuta);
		DatePickerDialog d = (DatePickerDialog) App.dialog();
		// DatePicker months run 0-11, so month 1 (January) is passed as 0.
		d.updateDate(year, month - 1, day);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	/** The order screen's options menu: "No compra" with the given reason, accepted; back on the route. */
	private static PedidosActivity noCompra(NuevoPedidoActivity np, String motivo) {
		AlertDialog d = App.optionsMenu(np, R.id.ic_no_compra);
		assertEquals("Motivo de No Compra: ", shadowOf(d).getTitle().toString());
		Spinner sp = d.findViewById(R.id.spMotivosNoCompra);
		// Selects the matching reason; if none matches, the spinner keeps its current selection,
		// and if two match, the later one wins.
		for (int i = 0; i < sp.getCount(); i++)
			if (((MotivoNoCompra) sp.getItemAtPosition(i)).getNoc_des().equals(motivo))
				sp.setSelection(i);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the reason closes the order screen and starts PedidosActivity again; App.next
		// returns that new instance.
		return App.next(np, PedidosActivity.class);
	}

	/** Sincronizar → "Envío de Pedidos" with host:port typed in the URL field → Aceptar; the dialog that ends it. */
	private static AlertDialog enviar(PedidosActivity p, String hostPort) {
		App.click(p, R.id.btnSincronizarPedido);
		AlertDialog d = App.dialog();
		assertEquals("Envío de Pedidos", shadowOf(d).getTitle().toString());
		((EditText) d.findViewById(R.id.url_alternativa_preventa)).setText(hostPort);
		// Aceptar starts the send, and the dialog returned is the one that reports how it ended.
		return App.accept(d);
	}

	@Test
	public void routeOfTheDayAndChangeOfDate() throws Exception {
		PedidosActivity p = route(App.CUIL);
		FechaRuta hoy = (FechaRuta) p.getApplicationContext();
		// The title is "Ruta: " plus the day code held by the application-wide FechaRuta, which
		// defaults to today.
		assertEquals("Ruta: " + hoy.getDia(), p.getTitle().toString());
		assertTrue(App.screenText(p).contains("ALMACEN LA ESQUINA (1001)\nSAN MARTIN 100\nROSARIO - CUENTA CORRIENTE - RESPONSABLE INSCRIPTO"));
		// Clients 1001 and 1002 are on the route whatever day it is; the exact lists below show
		// them on both Monday and Tuesday.
		assertTrue(App.routeClients(p).containsAll(List.of(1001, 1002)));

		changeDate(p, 2026, 1, 5); // a Monday: 1003 visits LUN MIE VIE, 1004 MAR JUE SAB
		assertEquals("Ruta: LUN", p.getTitle().toString());
		// On Monday only 1003 is added to the everyday clients, and on Tuesday only 1004.
		assertEquals(List.of(1001, 1002, 1003), App.routeClients(p));
		changeDate(p, 2026, 1, 6);
		assertEquals("Ruta: MAR", p.getTitle().toString());
		assertEquals(List.of(1001, 1002, 1004), App.routeClients(p));
		// Changing the date also rewrites FechaRuta's date as dd/MM/yyyy, 6 January giving
		// "06/01/2026".
		assertEquals("06/01/2026", hoy.getFecha_ruta());

		// The chosen day stays when the route is opened again, and an order started on it belongs to it.
		p.onBackPressed();
		p = App.pedidos(App.next(p, MenuActivity.class));
		assertEquals("Ruta: MAR", p.getTitle().toString());
		// White means 1004 has no order or no-purchase yet on this day.
		assertEquals(Color.WHITE, colour(p, 1004));
		assertEquals("MAR", App.pedido(App.order(p, 1004), 1004).getPed_ruta_dia());
	}

	@Test
	public void orderFromTheRouteWithoutGps() throws Exception {
		PedidosActivity p = route(App.CUIL);
		// The App.CUIL seller is not GPS-enabled, so the button only shows this toast.
		App.click(p, R.id.btnGps);
		assertEquals("Servicio de Ubicacion no Habilitado", ShadowToast.getTextOfLatestToast());
		NuevoPedidoActivity np = App.order(p, 1002);
		assertTrue(App.screenText(np).contains("KIOSCO EL SOL"));
		Pedido ped = App.pedido(np, 1002);
		assertEquals("INCOMPLETO", ped.getPed_estado());
		// Without GPS the order still starts, and both coordinates are stored as the string "0.0".
		assertEquals("0.0", ped.getPed_gps_latitud());
		assertEquals("0.0", ped.getPed_gps_longitud());
	}

	@Test
	public void orderFromTheRouteWaitsForAGpsFixAndStoresIt() throws Exception {
		// No permission is granted here, unlike route().
		PedidosActivity p = App.pedidos(App.syncedMenu(GPS_CUIL)); // location not granted yet
		assertEquals("Debe activar los servicios de ubicacion.", shadowOf(App.dialog()).getMessage().toString());
		// The connected location client asks for the permission; the user allows it.
		ShadowActivity.PermissionsRequest asked = shadowOf((Activity) p).getLastRequestedPermission();
		// The activity asks with request code 1; Robolectric records the system permission screen
		// as a started activity, which is why the next check reads ACTION_REQUEST_PERMISSIONS.
		assertEquals(1, asked.requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf((Activity) p).getNextStartedActivity().getAction());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Robolectric does not answer the request itself, so the test grants the permission and
		// then delivers the result by hand.
		p.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		// Tapping a client before any fix has arrived is refused with a toast, and no order screen
		// starts.
		App.tapRoute(p, 1001);
		assertEquals("Posición Geográfica desconocida, vuelva a intentar la carga en unos instantes...",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(p).getNextStartedActivity());

		fix(p, -32.9468, -60.6393);
		NuevoPedidoActivity np = App.order(p, 1001);
		Pedido ped = App.pedido(np, 1001);
		// The coordinates are stored as the decimal strings of the fix, unrounded.
		assertEquals("-32.9468", ped.getPed_gps_latitud());
		assertEquals("-60.6393", ped.getPed_gps_longitud());
	}

	@Test
	public void noPurchaseTurnsTheClientRedAndIsUndoneFromTheRoute() throws Exception {
		PedidosActivity p = route(App.CUIL);
		// The no-purchase reason is chosen from the order screen's menu, and the route comes back
		// with 1002 marked.
		p = noCompra(App.order(p, 1002), "SIN DINERO");
		assertEquals(RED, colour(p, 1002));
		assertEquals(Color.WHITE, colour(p, 1001));
		// The first stored no-purchase, taken with an empty filter; it is still SIN TRANSFERIR
		// until a send.
		NoCompra nc = App.db(p).clientenocompra_buscar("").get(0);
		assertEquals(1002, (int) nc.getNoc_cli_ide());
		assertEquals("SIN DINERO", nc.getNoc_motivo());
		assertEquals("SIN TRANSFERIR", nc.getNoc_estado());

		App.tapRoute(p, 1002);
		AlertDialog d = App.dialog();
		assertEquals("Desea eliminar el motivo de no compra ?", shadowOf(d).getMessage().toString());
		// The negative button keeps the record, so the row stays red.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(RED, colour(p, 1002));
		App.tapRoute(p, 1002);
		// Accepting deletes the no-purchase; the row turns white and the table is left empty.
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals(Color.WHITE, colour(p, 1002));
		assertTrue(App.db(p).clientenocompra_buscar("").isEmpty());
	}

	@Test
	public void gpsButtonShowsThePosition() {
		PedidosActivity p = route(GPS_CUIL);
		App.click(p, R.id.btnGps);
		assertEquals("Ubicación", shadowOf(App.dialog()).getTitle().toString());
		// Before any fix, the dialog shows 0.0 for both coordinates, separated by five spaces.
		assertEquals("Latitud: 0.0     Longitud: 0.0", shadowOf(App.dialog()).getMessage().toString());
		fix(p, -32.95, -60.65);
		App.click(p, R.id.btnGps);
		assertEquals("Latitud: -32.95     Longitud: -60.65", shadowOf(App.dialog()).getMessage().toString());
	}

	@Test
	public void sendPendingOrdersClientsNoPurchasesAndPaymentsMarksThemTransferido() throws Exception {
		PedidosActivity p = route(GPS_CUIL);
		fix(p, -32.9, -60.6);
		// An order for 1001, finalized with "Cobrar" and paid in cash.
		NuevoPedidoActivity np = App.order(p, 1001);
		App.addLine(np, "101", "2");
		// The neutral button of the finalize dialog is Cobrar, which opens the payment screen for
		// the order.
		App.finalizar(np).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		CobranzaActivity cob = App.next(np, CobranzaActivity.class);
		App.click(cob, R.id.btnNuevaCobranza);
		((EditText) App.dialog().findViewById(R.id.et_cob_mov_imp)).setText("500");
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		App.click(cob, R.id.btnAtrasCobranza);
		p = App.next(cob, PedidosActivity.class);
		// The order is saved but not yet sent, so 1001's row is yellow.
		assertEquals(YELLOW, colour(p, 1001));
		// A no-purchase for 1002.
		p = noCompra(App.order(p, 1002), "LOCAL CERRADO");
		// A new client, through Agregar.
		App.click(p, R.id.btnAgregarPedido);
		ClientesActivity cli = App.next(p, ClientesActivity.class);
		App.click(cli, R.id.btn_nuevo);
		ClientesEditarActivity abm = App.next(cli, ClientesEditarActivity.class);
		App.type(abm, R.id.et_abm_cli_apn, "FERRETERIA NUEVA");
		App.type(abm, R.id.et_abm_cli_dir_calle, "MITRE");
		App.type(abm, R.id.et_abm_cuit, "30500010912");
		cli = App.guardarCliente(abm);
		App.click(cli, R.id.btn_volver);
		p = App.pedidos(App.next(cli, MenuActivity.class));

		// The host and port typed into the URL field point the send at the local test server.
		AlertDialog r = enviar(p, "127.0.0.1:" + App.server().port());
		assertEquals("Envío de datos finalizado", shadowOf(r).getTitle().toString());
		ExpandableListAdapter tree = ((ExpandableListView) shadowOf(r).getView()).getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		for (int g = 0; g < tree.getGroupCount(); g++)
			groups.add(tree.getGroup(g).toString().trim());
		// One group per kind of data sent, in this order; each group's text is trimmed before
		// comparing.
		assertEquals(List.of("Pedidos Enviados", "Clientes Enviados", "Clientes No Compra Enviados", "Cobranzas Enviadas"), groups);
		assertTrue(tree.getChild(1, 0).toString().contains("FERRETERIA NUEVA"));

		Pedido ped = App.pedido(p, 1001);
		assertEquals("TRANSFERIDO", ped.getPed_estado());
		// The server's order number is stored in ped_id_sinc and shown in the order's child row as
		// "Nro: ".
		assertTrue(ped.getPed_id_sinc() > 0);
		assertTrue(tree.getChild(0, 0).toString().contains("Nro: " + ped.getPed_id_sinc()));
		DataBaseInterface db = App.db(p);
		NoCompra nc = db.clientenocompra_buscar("").get(0);
		assertEquals("TRANSFERIDO", nc.getNoc_estado());
		// The no-purchase carries the position of the fix that was current when it was recorded.
		assertEquals("-32.9", nc.getNoc_latitud()); // the no-purchase keeps the fix it was taken at
		assertEquals("-60.6", nc.getNoc_longitud());
		assertEquals("TRANSFERIDO", db.cobranza_buscar_todas("").get(0).getCob_mov_est());
		// After the send, the new client counts as sent and none is left pending.
		assertEquals(1, db.getSYClientesNuevosEnviados());
		assertEquals(0, db.getSYClientesNuevos());
	}

	@Test
	public void sendRefusesWithNothingPendingAndStopsWhenTheServerIsDown() {
		PedidosActivity p = route(App.CUIL);
		App.click(p, R.id.btnSincronizarPedido);
		// With nothing pending, the send refuses at once, and no URL dialog is shown.
		assertEquals("No existen datos pendientes de envío!", shadowOf(App.dialog()).getMessage().toString());

		p = noCompra(App.order(p, 1002), "TIENE STOCK");
		// Nothing listens on port 1, so the connection fails and the no-purchase stays pending.
		AlertDialog r = enviar(p, "127.0.0.1:1");
		assertEquals("Sin Acceso a Apache!", shadowOf(r).getTitle().toString());
		assertEquals(1, App.db(p).getSYClientesNoCompraPendientes());
	}

	@Test
	public void routeRowsAreColouredByVisitState() {
		// A bare Activity is enough here, because the adapter is tested on its own, with no screen
		// or sync.
		Activity a = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Ruta> rutas = new ArrayList<>();
		// e goes into several constructor arguments, so the five rows differ only in e; e runs
		// from 0 to 4.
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
