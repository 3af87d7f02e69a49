/*
 * Robolectric tests that drive the menu, client edit and Novedades screens through the App
 * helpers, then read the novedades table directly to check each change's type, keys and state.
 * editClient goes from the menu through Clientes, the client's row, Modificar and Guardar, and
 * returns to the menu, so a test can chain several edits from App.syncedMenu() before opening the
 * list. estados renders every row, ordered by tipo and clave1, as one pipe-separated line, and the
 * assertions compare the whole string, so an extra or missing row fails them. send fills the
 * server dialog and waits for the closing result dialog.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Cliente;

/** The novedades a client edit records are listed, discarded or restored, and sent. */
@RunWith(RobolectricTestRunner.class)
public class NovedadesTest {

	private static String estados(Activity a) {
		// Ordering by tipo then clave1 fixes the order of the expected strings, so
		// MODIF_CLIENTE_CAR_TELEFONO comes before MODIF_CLIENTE_TELEFONO. The try-with-resources
		// closes the cursor.
		try (Cursor c = App.db(a).getDb().rawQuery("select tipo, clave1, clave2, estado from novedades order by tipo, clave1", null)) {
			StringBuilder sb = new StringBuilder();
			// Each row adds "tipo|clave1|clave2|estado" and a newline, so an empty table yields
			// the empty string.
			while (c.moveToNext())
				sb.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('|')
						.append(c.getString(3)).append('\n');
			return sb.toString();
		}
	}

	private static ListView waitRows(Activity a, int id, int n) {
		ListView lv = a.findViewById(id);
		// Keeps waiting until the adapter exists and holds exactly n rows.
		App.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		return lv;
	}

	/** Menu → Novedades, once the list shows its rows. */
	private static NovedadesActivity listed(MenuActivity menu) {
		App.click(menu, R.id.menu_novedades);
		NovedadesActivity nov = App.next(menu, NovedadesActivity.class);
		ListView lv = nov.findViewById(R.id.lvNovedad);
		// Asks only for at least one row; the tests then check the exact rows through estados.
		App.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return nov;
	}

	/** Clientes → the client's row → Modificar: the fields typed, Guardar; back at the menu. */
	private static MenuActivity editClient(MenuActivity menu, String cod, Consumer<ClientesEditarActivity> typing) {
		App.click(menu, R.id.menu_clientes);
		ClientesActivity cli = App.next(menu, ClientesActivity.class);
		ListView lc = cli.findViewById(R.id.lv_clientes);
		// Waits for the client list to fill before searching it.
		App.waitUntil(() -> lc.getAdapter().getCount() > 0);
		int pos = 0;
		// Scans from row 0 for the client whose code equals cod; the loop stops only when that
		// client is listed.
		while (!((Cliente) lc.getAdapter().getItem(pos)).getCli_cod().equals(cod))
			pos++;
		// Tapping the row opens an options dialog, and its item 0 opens the editor.
		lc.performItemClick(lc.getAdapter().getView(pos, null, lc), pos, pos);
		shadowOf(App.dialog()).clickOnItem(0);
		ClientesEditarActivity ed = App.next(cli, ClientesEditarActivity.class);
		// Confirms the editor opened on the chosen client before anything is typed.
		assertEquals(cod, ((EditText) ed.findViewById(R.id.et_abm_cli_cod)).getText().toString());
		typing.accept(ed);
		// guardarCliente saves and returns the client list, whose Volver button leads back to the
		// menu.
		cli = App.guardarCliente(ed);
		App.click(cli, R.id.btn_volver);
		return App.next(cli, MenuActivity.class);
	}

	/** Accepts the server dialog at 127.0.0.1 and returns the message of "Sincronización Finalizada!". */
	private static String send(Activity nov, AlertDialog d) {
		((EditText) d.findViewById(R.id.url_alternativa_preventa)).setText("127.0.0.1");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The new dialog must differ from d so the server dialog that is still showing cannot
		// match. String.valueOf turns a missing title into "null" instead of throwing.
		App.waitUntil(() -> App.dialog() != d && "Sincronización Finalizada!"
				.equals(String.valueOf(shadowOf(App.dialog()).getTitle())));
		return shadowOf(App.dialog()).getMessage().toString().trim();
	}

	@Test
	public void listDiscardRestoreAndSendNovedades() throws Exception {
		MenuActivity menu = App.syncedMenu();

		// No novedad yet: the list is empty and there is nothing to send.
		App.click(menu, R.id.menu_novedades);
		NovedadesActivity nov = App.next(menu, NovedadesActivity.class);
		// With no novedades, opening the screen only shows this toast.
		App.waitUntil(() -> "No se encontraron novedades!".equals(ShadowToast.getTextOfLatestToast()));
		App.click(nov, R.id.btnSincronizarNovedad);
		assertEquals("No se encontraron novedades pendientes de envío!", ShadowToast.getTextOfLatestToast());
		App.click(nov, R.id.btnAtrasNovedad);
		menu = App.next(nov, MenuActivity.class);

		// A client edit: the new phone of 1001 becomes a MODIF_CLIENTE_TELEFONO novedad (clave2 "car;tel").
		menu = editClient(menu, "1001", ed -> App.type(ed, R.id.et_abm_cli_tel, "4550000"));

		App.click(menu, R.id.menu_novedades);
		nov = App.next(menu, NovedadesActivity.class);
		ListView lv = waitRows(nov, R.id.lvNovedad, 1);
		View row = lv.getAdapter().getView(0, null, lv);
		TextView title = row.findViewById(R.id.textViewTitle);
		// The row title starts with the estado, a tab, then the tipo.
		assertTrue(title.getText().toString(), title.getText().toString().startsWith("SIN TRANSFERIR\tMODIF_CLIENTE_TELEFONO"));
		// clave2 holds carrier and phone joined by ';'. The carrier is empty here, which gives
		// ";4550000".
		assertEquals("MODIF_CLIENTE_TELEFONO|1001|;4550000|SIN TRANSFERIR\n", estados(nov));

		// Discarded: it is not sent. The host must be an IPv4 address (the port comes from the stored user).
		CheckBox check = row.findViewById(R.id.checkBox);
		// Toggling the check box marks the novedad ELIMINADO in both the row title and the table,
		// and the list is not reloaded.
		check.performClick();
		assertTrue(title.getText().toString().startsWith("ELIMINADO"));
		assertEquals("MODIF_CLIENTE_TELEFONO|1001|;4550000|ELIMINADO\n", estados(nov));
		App.click(nov, R.id.btnSincronizarNovedad);
		AlertDialog d = App.dialog();
		// The port field is prefilled from the stored user, which matches the test server's port.
		assertEquals("" + App.server().port(), ((EditText) d.findViewById(R.id.puerto_preventa)).getText().toString());
		((EditText) d.findViewById(R.id.url_alternativa_preventa)).setText("localhost");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A host name is refused and the same dialog d is retitled "Url Incorrecta"; send then
		// reuses d with an IPv4 host.
		assertEquals("Url Incorrecta", shadowOf(d).getTitle().toString());
		// With its only novedad discarded, the server reports nothing to send.
		assertEquals("No hay novedades pendientes de envio.", send(nov, d));
		// Restored: it is sent, and the server's answer marks it TRANSFERIDO.
		check.performClick();
		assertTrue(title.getText().toString().startsWith("SIN TRANSFERIR"));
		App.click(nov, R.id.btnSincronizarNovedad);
		assertEquals("Envio finalizado satisfactoriamente", send(nov, App.dialog()));
		// The successful send updates the stored estado to TRANSFERIDO.
		assertEquals("MODIF_CLIENTE_TELEFONO|1001|;4550000|TRANSFERIDO\n", estados(nov));
	}

	/** One save that changes two fields records two novedades; discarding one leaves the other pending. */
	@Test
	public void discardingOneNovedadKeepsTheOtherOfTheSameEdit() throws Exception {
		// Street, number and phone change in a single save.
		MenuActivity menu = editClient(App.syncedMenu(), "1001", ed -> {
			App.type(ed, R.id.et_abm_cli_dir_calle, "MITRE");
			App.type(ed, R.id.et_abm_cli_dir_altura, "200");
			App.type(ed, R.id.et_abm_cli_tel, "4550000");
		});
		App.click(menu, R.id.menu_novedades);
		NovedadesActivity nov = App.next(menu, NovedadesActivity.class);
		ListView lv = waitRows(nov, R.id.lvNovedad, 2);
		for (int i = 0; i < 2; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// The adapter's row order is not assumed; the domicilio row is found by its title.
			if (App.text(row.findViewById(R.id.textViewTitle)).contains("MODIF_CLIENTE_DOMICILIO"))
				row.findViewById(R.id.checkBox).performClick();
		}
		// The domicilio clave2 joins street and number with a space, "MITRE 200".
		assertEquals("MODIF_CLIENTE_DOMICILIO|1001|MITRE 200|ELIMINADO\n"
				+ "MODIF_CLIENTE_TELEFONO|1001|;4550000|SIN TRANSFERIR\n", estados(nov));
	}

	/** A later carrier change of the same client keeps its pending phone change. */
	@Test
	public void carrierChangeKeepsPendingPhoneChange() throws Exception {
		MenuActivity menu = editClient(App.syncedMenu(), "1001", ed -> App.type(ed, R.id.et_abm_cli_tel, "4550000"));
		// This second edit records its own MODIF_CLIENTE_CAR_TELEFONO row carrying the new carrier
		// and the phone saved earlier, "341;4550000", while the first row stays pending.
		menu = editClient(menu, "1001", ed -> App.type(ed, R.id.et_abm_cli_car, "341"));
		NovedadesActivity nov = listed(menu);
		assertEquals("MODIF_CLIENTE_CAR_TELEFONO|1001|341;4550000|SIN TRANSFERIR\n"
				+ "MODIF_CLIENTE_TELEFONO|1001|;4550000|SIN TRANSFERIR\n", estados(nov));
	}

	/** Editing a second client's locality keeps the first client's pending locality change. */
	@Test
	public void editsOfTwoClientsKeepBothPendingNovedades() throws Exception {
		MenuActivity menu = editClient(App.syncedMenu(), "1001", ed -> App.type(ed, R.id.et_abm_cli_loc, "FUNES"));
		menu = editClient(menu, "1002", ed -> App.type(ed, R.id.et_abm_cli_loc, "ROLDAN"));
		NovedadesActivity nov = listed(menu);
		ListView lv = nov.findViewById(R.id.lvNovedad);
		// estados is the failure message, so a wrong count shows the table's contents.
		assertEquals(estados(nov), 2, lv.getAdapter().getCount());
		assertEquals("MODIF_CLIENTE_LOCALIDAD|1001|FUNES|SIN TRANSFERIR\n"
				+ "MODIF_CLIENTE_LOCALIDAD|1002|ROLDAN|SIN TRANSFERIR\n", estados(nov));
	}
}
