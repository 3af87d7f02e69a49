/*
 * Checks logging in against the embedded test server, and later against the stored user, reading
 * each outcome from the last dialog, the next started activity and the usuario table. A first
 * login that succeeds stores the user with the server address as its primary URL. After logging
 * out, the port is pointed nowhere, so the second login can only be checked offline.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ar.com.obvatec.clases.Usuario;

/** Start at the launcher, first login against the server, later logins offline. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static Usuario storedUser(Activity a) throws Exception {
		// The usuario lookup uses an empty key and gives null when no user is stored.
		return App.db(a).usuario_buscar("");
	}

	private static String lastDialogMessage() {
		AlertDialog d = App.dialog();
		assertNotNull(d);
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void firstLoginStoresTheUserAndOpensTheMenu() throws Exception {
		MenuActivity menu = App.login();
		Usuario u = storedUser(menu);
		assertEquals(App.CUIL, u.getUsr_cuil());
		assertEquals("http://127.0.0.1:" + App.server().port() + "/", u.getUrl_primaria());
		// Before any sync the seller type is empty, and the menu header reads Preventa Inicial.
		assertEquals("", u.getVen_tip());
		assertTrue(App.screenText(menu).contains("Vendedor: " + App.CUIL + " - Preventa Inicial"));
	}

	@Test
	public void wrongClaveOrEmptyFieldIsRefusedAndNothingStored() throws Exception {
		App.pointAtServer();
		Activity login = App.launch();
		App.type(login, R.id.et_cuil, App.CUIL);
		App.click(login, R.id.btn_ingresar);
		// With only the CUIL typed, the empty clave is refused before the server is asked.
		assertEquals("Ingrese cuil y clave.", lastDialogMessage());

		App.type(login, R.id.et_clave, "9999");
		App.click(login, R.id.btn_ingresar);
		// The server's refusal arrives later, hence the wait; then no menu starts and no user is
		// stored.
		App.waitUntil(() -> lastDialogMessage().startsWith("No se pudo ingresar"));
		assertTrue(lastDialogMessage().contains("incorrectos"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(storedUser(login));
	}

	@Test
	public void laterLoginIsCheckedAgainstTheStoredUserWithoutTheServer() throws Exception {
		MenuActivity menu = App.login();
		App.click(menu, R.id.menu_salir);
		LoginDefaultActivity login = App.next(menu, LoginDefaultActivity.class);
		// The server is no longer asked: the address points nowhere.
		android.preference.PreferenceManager.getDefaultSharedPreferences(login).edit().putString("puerto", "1").commit();
		App.type(login, R.id.et_cuil, App.CUIL);
		App.type(login, R.id.et_clave, "0000");
		App.click(login, R.id.btn_ingresar);
		// With the port pointing nowhere, this refusal can only come from the stored-user check.
		assertEquals("Usuario o clave incorrectos.", lastDialogMessage());
		App.type(login, R.id.et_clave, App.CLAVE);
		App.click(login, R.id.btn_ingresar);
		assertFalse(App.next(login, MenuActivity.class).isFinishing());
	}
}
