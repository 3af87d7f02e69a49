/*
 * Robolectric tests of the Cobros list (CobrosActivity) and its form (CobrosEditarActivity). The
 * form starts Clientes for a result, and nuevo plays that exchange by hand: it builds Clientes
 * from the requested intent, taps the client and delivers the result to the form. guardar saves
 * and waits for the reloaded list. The tests then modify, filter, delete and send payments, and
 * read them back from the database sorted by client code, so index 0 is client 1001's payment.
 */
package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ar.com.obvatec.clases.Cliente;
import ar.com.obvatec.clases.Cobranza;

/** The Cobros screen from the menu; new and modify in CobrosEditarActivity; filter, delete, send. */
@RunWith(RobolectricTestRunner.class)
public class CobrosTest {

	/** Login, full sync, back to the menu, the Cobros list button. */
	private static CobrosActivity cobros() {
		MenuActivity menu = App.syncedMenu();
		App.click(menu, R.id.menu_cobros_lista);
		CobrosActivity c = App.next(menu, CobrosActivity.class);
		// The list loads on a thread and ends with this toast while there are no payments.
		App.waitUntil(() -> "No se encontraron cobranzas!".equals(ShadowToast.getTextOfLatestToast()));
		return c;
	}

	private static ListView lista(Activity a) {
		return (ListView) a.findViewById(R.id.lvCobros);
	}

	private static void waitForList(Activity a, int rows) {
		App.waitUntil(() -> lista(a).getAdapter().getCount() == rows);
	}

	private static List<Cobranza> cobranzas(Activity a) throws Exception {
		return App.db(a).cobranza_buscar_todas(" order by cobranza_cliente_codigo");
	}

	/** Nuevo: the form asks for a client in Clientes first; the client with that code is picked. */
	private static CobrosEditarActivity nuevo(CobrosActivity c, String cli) {
		App.click(c, R.id.btnNuevoCobro);
		CobrosEditarActivity e = App.next(c, CobrosEditarActivity.class);
		// The form asks for a client with startActivityForResult, which Robolectric records
		// instead of starting.
		ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(ClientesActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Building Clientes with the requested intent runs it in pick mode, so a tap sets a result
		// instead of opening options.
		ClientesActivity cl = Robolectric.buildActivity(ClientesActivity.class, pick.intent).setup().get();
		ListView lv = (ListView) cl.findViewById(R.id.lv_clientes);
		App.waitUntil(() -> lv.getAdapter().getCount() > 0);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (cli.equals(((Cliente) lv.getAdapter().getItem(i)).getCli_cod()))
				lv.performItemClick(null, i, i);
		// The result code and intent Clientes set are passed back to the form as if it had
		// returned.
		shadowOf(e).receiveResult(pick.intent, shadowOf(cl).getResultCode(), shadowOf(cl).getResultIntent());
		return e;
	}

	/** Guardar with the amount typed; back in Cobros with the given number of rows. */
	private static CobrosActivity guardar(CobrosEditarActivity e, String importe, int rows) {
		App.type(e, R.id.et_cob_mov_imp, importe);
		App.click(e, R.id.btn_guardar);
		assertEquals("Cobro guardado.", ShadowToast.getTextOfLatestToast());
		// A successful save shows the toast and returns to CobrosActivity, whose list is reloaded
		// on a thread.
		CobrosActivity c = App.next(e, CobrosActivity.class);
		waitForList(c, rows);
		return c;
	}

	/** Taps a row and picks an option (Nuevo, Modificar, Eliminar, Salir). */
	private static void opcion(CobrosActivity c, int row, int item) {
		// A row tap opens the options dialog; the item index chooses Modificar (1) or Eliminar
		// (2).
		lista(c).performItemClick(null, row, row);
		shadowOf(App.dialog()).clickOnItem(item);
		App.idle();
	}

	@Test
	public void newModifyFilterAndDeleteThroughTheCobrosScreen() throws Exception {
		CobrosEditarActivity e = nuevo(cobros(), "1001");
		assertEquals("Cliente: 1001-ALMACEN LA ESQUINA", App.text(e, R.id.tv_cliente));
		CobrosActivity c = guardar(e, "250", 1);
		c = guardar(nuevo(c, "1002"), "80", 2);

		opcion(c, 0, 1);
		e = App.next(c, CobrosEditarActivity.class);
		// Row 0 is the 250 payment, shown in the form as a double.
		assertEquals("250.0", ((EditText) e.findViewById(R.id.et_cob_mov_imp)).getText().toString());
		c = guardar(e, "300", 2);
		assertEquals(300.0, cobranzas(c).get(0).getCov_mov_imp(), 0.001);

		App.click(c, R.id.btnFiltrarCobros);
		// Filters by client code through the filter dialog; one row remains, the 80 payment of
		// KIOSCO EL SOL.
		AlertDialog f = App.dialog();
		((EditText) f.findViewById(R.id.filtro_cli_ide)).setText("1002");
		f.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForList(c, 1);
		assertEquals("KIOSCO EL SOL", ((Cobranza) lista(c).getAdapter().getItem(0)).getCob_mov_cli_apn());

		// Deletes the filtered row, leaving only the 1001 payment stored.
		opcion(c, 0, 2);
		waitForList(c, 1);
		List<Cobranza> quedan = cobranzas(c);
		assertEquals(1, quedan.size());
		assertEquals(1001, quedan.get(0).getCob_mov_cli_ide());
	}

	@Test
	public void sentPaymentsAreTransferidoAndCannotBeModified() throws Exception {
		CobrosActivity c = guardar(nuevo(cobros(), "1001"), "250", 1);
		App.click(c, R.id.btnSincronizarCobros);
		AlertDialog d = App.dialog();
		assertEquals("" + App.server().port(), ((EditText) d.findViewById(R.id.puerto_preventa)).getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Yields "" while the list has other than one row, so the wait ends only when the single
		// row shows TRANSFERIDO.
		App.waitUntil(() -> "TRANSFERIDO".equals(
				lista(c).getAdapter().getCount() == 1 ? ((Cobranza) lista(c).getAdapter().getItem(0)).getCob_mov_est() : ""));
		assertEquals("TRANSFERIDO", cobranzas(c).get(0).getCob_mov_est());

		opcion(c, 0, 1);
		// A transferred payment refuses Modificar with a toast, and the Cobros screen stays open.
		assertEquals("No es posible realizar cambios en cobros transferidos.", ShadowToast.getTextOfLatestToast());
		assertFalse(c.isFinishing());
	}
}
