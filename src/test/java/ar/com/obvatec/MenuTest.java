/*
 * Exercises the launcher's preferences, every menu entry, the about screen and the
 * reinitialization key through Robolectric. setPreference and summary both reach the preference
 * fragment hosted in android.R.id.content: the first clicks a setting's row, fills the
 * EditTextPreference dialog and accepts it, and the second reads what the row shows. The tests
 * start from App.launch, App.login or a synced menu and move between screens with App.next, so
 * each click or back press is checked by the activity it starts.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Preferencias, the menu, Acerca de and Reinicializar. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Taps a setting's row in Preferencias, types the value into its dialog and accepts it. */
	private static void setPreference(PreferenciasActivity p, String key, String value) {
		PreferenceFragment f = (PreferenceFragment) p.getFragmentManager().findFragmentById(android.R.id.content);
		EditTextPreference pref = (EditTextPreference) f.findPreference(key);
		ListView lv = (ListView) f.getView().findViewById(android.R.id.list);
		// The row is found by the identity of its adapter item, since clicking that list row is
		// what opens the preference dialog.
		for (int i = 0; i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) == pref)
				lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
		App.idle();
		// The dialog exists only after the row click, and is read from the preference itself.
		AlertDialog d = (AlertDialog) pref.getDialog();
		((EditText) d.findViewById(android.R.id.edit)).setText(value);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	private static String summary(PreferenciasActivity p, String key) {
		PreferenceFragment f = (PreferenceFragment) p.getFragmentManager().findFragmentById(android.R.id.content);
		// String concatenation turns a null summary into the text null instead of failing.
		return "" + f.findPreference(key).getSummary();
	}

	private static PreferenciasActivity openPreferences(Activity login) {
		App.click(login, R.id.btn_preferencias);
		return App.next(login, PreferenciasActivity.class);
	}

	@Test
	public void preferenciasSavesServerAddressAndResetsAnIpThatIsNotIpv4() {
		Activity login = App.launch();
		PreferenciasActivity p = openPreferences(login);
		// Before any change the summary shows the stored default address.
		assertEquals("203.0.113.10", summary(p, "ip_servidor_obvatec"));
		setPreference(p, "ip_servidor_obvatec", "127.0.0.1");
		// Both address and port are set so the login below reaches the test server.
		setPreference(p, "puerto", "" + App.server().port());
		assertEquals("127.0.0.1", summary(p, "ip_servidor_obvatec"));
		p.onBackPressed();
		login = App.next(p, LoginDefaultActivity.class);
		// The login reaches the server at the address just saved.
		App.type(login, R.id.et_cuil, App.CUIL);
		App.type(login, R.id.et_clave, App.CLAVE);
		App.click(login, R.id.btn_ingresar);
		App.next(login, MenuActivity.class);

		p = openPreferences(App.launch());
		// An address of three parts is shown as typed at first, but on leaving Preferencias it is
		// reset to the default, while the port saved earlier stays.
		setPreference(p, "ip_servidor_obvatec", "192.168.1");
		assertEquals("192.168.1", summary(p, "ip_servidor_obvatec"));
		p.onBackPressed();
		p = openPreferences(App.next(p, LoginDefaultActivity.class));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(p);
		assertEquals("203.0.113.10", sp.getString("ip_servidor_obvatec", ""));
		assertEquals("203.0.113.10", summary(p, "ip_servidor_obvatec"));
		assertEquals("" + App.server().port(), sp.getString("puerto", ""));
	}

	@Test
	public void menuRefusesPedidosWithoutArticlesAndCobrosWithoutPermission() {
		MenuActivity menu = App.login();
		// Without a sync the header still says Preventa Inicial, and there are no articles to take
		// orders with.
		assertEquals("Vendedor: " + App.CUIL + " - Preventa Inicial", App.screenText(menu).split("\n")[0]);
		App.click(menu, R.id.menu_pedidos);
		assertEquals("No se encontraron articulos para cargar pedidos.\n Sincronice articulos.",
				shadowOf(App.dialog()).getMessage().toString());
		App.click(menu, R.id.menu_cobros);
		// Cobros without permission starts nothing, and the menu stays open.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
		// Back from the menu returns to the login screen.
		menu.onBackPressed();
		App.next(menu, LoginDefaultActivity.class);
	}

	@Test
	public void menuShowsTheSellerAndOpensEachScreen() {
		MenuActivity menu = App.syncedMenu();
		// After a sync the header reads Preventa, followed by a space and a line break.
		assertTrue(App.screenText(menu).startsWith("Vendedor: " + App.CUIL + " - Preventa \n"));
		Object[][] buttons = { { R.id.menu_sincronizacion, SincronizacionActivity.class },
				{ R.id.menu_articulos, ArticulosActivity.class }, { R.id.menu_pedidos, PedidosActivity.class },
				{ R.id.menu_clientes, ClientesActivity.class }, { R.id.menu_cobros, CobranzaActivity.class },
				{ R.id.menu_cobros_lista, CobrosActivity.class }, { R.id.menu_liq_fisica, LiqFisicaActivity.class },
				{ R.id.menu_liq_monetaria, LiqMonetariaActivity.class },
				{ R.id.menu_encuestas, EncuestasActivasActivity.class },
				{ R.id.menu_novedades, NovedadesActivity.class }, { R.id.menu_acercade, AcercaDeActivity.class } };
		// Each entry opens its screen, and back from it returns a new menu, which the next round
		// clicks.
		for (Object[] b : buttons) {
			App.click(menu, (Integer) b[0]);
			Activity screen = App.next(menu, ((Class<?>) b[1]).asSubclass(Activity.class));
			screen.onBackPressed();
			menu = App.next(screen, MenuActivity.class);
		}
		App.click(menu, R.id.menu_salir);
		App.next(menu, LoginDefaultActivity.class);
	}

	@Test
	public void acercaDeShowsVersionAndDate() {
		MenuActivity menu = App.login();
		App.click(menu, R.id.menu_acercade);
		AcercaDeActivity about = App.next(menu, AcercaDeActivity.class);
		assertEquals("1.0", App.text(about, R.id.version));
		assertEquals("01/06/2024", App.text(about, R.id.fecha));
		about.onBackPressed();
		App.next(about, MenuActivity.class);
	}

	@Test
	public void reinicializarRefusesAWrongKeyAndWithTheRightOneDropsAllData() {
		SincronizacionActivity sinc = App.loginAndSync();
		// The sync has stored articles, so the reset can be seen to empty them.
		assertTrue(App.db(sinc).getSYArticulos() > 0);
		App.click(sinc, R.id.btnReinicializar);
		AlertDialog d = App.dialog();
		// The key field is the dialog's custom view.
		EditText clave = (EditText) shadowOf(d).getView();
		clave.setText("1234");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		// A wrong key retitles the dialog, which stays open, and the user stays stored.
		assertEquals("Clave Incorrecta", shadowOf(d).getTitle().toString());
		assertTrue(d.isShowing());
		assertTrue(App.db(sinc).usuario_existe(""));

		// With the accepted key the launcher opens, and both the user and the articles are gone.
		clave.setText("1985");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity launcher = App.next(sinc, LoginDefaultActivity.class);
		assertFalse(App.db(launcher).usuario_existe(""));
		assertEquals(0, App.db(launcher).getSYArticulos());
		// A fresh start: the next login asks the server again.
		App.type(launcher, R.id.et_cuil, App.CUIL);
		App.type(launcher, R.id.et_clave, App.CLAVE);
		App.click(launcher, R.id.btn_ingresar);
		// With no stored user, login asks the server again, and the header is back to Preventa
		// Inicial.
		assertTrue(App.screenText(App.next(launcher, MenuActivity.class)).contains("Preventa Inicial"));
	}
}
