package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Surveys downloaded from the server, answered, their results sent. */
@RunWith(RobolectricTestRunner.class)
public class EncuestasTest {

	private static EncuestasActivasActivity openEncuestas(MenuActivity menu) {
		App.click(menu, R.id.menu_encuestas);
		return App.next(menu, EncuestasActivasActivity.class);
	}

	/** The server dialog of Recibir/Enviar: its URL field takes host:port (the port field is hidden). */
	private static void acceptServerDialog() {
		acceptServerDialog("127.0.0.1:" + App.server().port());
	}

	private static void acceptServerDialog(String hostPort) {
		AlertDialog d = App.dialog();
		((EditText) d.findViewById(R.id.url_alternativa_preventa)).setText(hostPort);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	private static String lastMessage() {
		AlertDialog d = App.dialog();
		return d == null || d instanceof ProgressDialog || shadowOf(d).getMessage() == null ? ""
				: shadowOf(d).getMessage().toString();
	}

	private static ListView waitRows(Activity a, int id, int n) {
		ListView lv = a.findViewById(id);
		App.waitUntil(() -> lv.getAdapter().getCount() == n);
		return lv;
	}

	private static String query(Activity a, String sql) {
		try (Cursor c = App.db(a).getDb().rawQuery(sql, null)) {
			StringBuilder sb = new StringBuilder();
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++)
					sb.append(i > 0 ? "|" : "").append(c.getString(i));
				sb.append('\n');
			}
			return sb.toString();
		}
	}

	@Test
	public void downloadSendAndReplaceSurveys() throws Exception {
		EncuestasActivasActivity enc = openEncuestas(App.syncedMenu());
		waitRows(enc, R.id.lvEncuestas, 0);

		// Nothing answered yet: sending is refused.
		App.click(enc, R.id.btnEnviar);
		acceptServerDialog();
		App.waitUntil(() -> lastMessage().equals("No se encontraron encuestas por enviar!"));

		// No survey stored: Recibir goes straight to the server dialog.
		App.click(enc, R.id.btnRecibir);
		acceptServerDialog();
		ListView lv = waitRows(enc, R.id.lvEncuestas, 1);
		String row = App.row(lv, 0);
		assertTrue(row, row.contains("SATISFACCION DE CLIENTES") && row.contains("PENDIENTE") && row.contains("Clientes:  2"));

		// A route client's answers, through its order's survey menu; back to Encuestas.
		NuevoPedidoActivity np = App.order(App.pedidos(App.backToMenu(enc)), 1001);
		App.encuesta(np, 1, "25");
		np.onBackPressed();
		enc = openEncuestas(App.backToMenu(App.next(np, PedidosActivity.class)));
		waitRows(enc, R.id.lvEncuestas, 1);
		App.click(enc, R.id.btnEnviar);
		acceptServerDialog();
		App.waitUntil(() -> lastMessage().equals("Se han enviado ! 2 respuestas!"));
		assertTrue(App.row(waitRows(enc, R.id.lvEncuestas, 1), 0).contains("2 respuestas transferidas!"));

		// A stored survey: Recibir asks first; Reemplazar downloads it again and drops the results.
		App.click(enc, R.id.btnRecibir);
		AlertDialog confirm = App.dialog();
		assertEquals("Encuesta Activa", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		acceptServerDialog();
		ListView lv2 = enc.findViewById(R.id.lvEncuestas);
		App.waitUntil(() -> App.row(lv2, 0).contains("PENDIENTE"));
		assertEquals("", query(enc, "select * from encuesta_resultado"));
	}

	/** The venta directa seller has two surveys planned: Recibir lists both, each with only its own clients, once. */
	@Test
	public void bothDownloadedSurveysAreListedWithTheirOwnClients() {
		EncuestasActivasActivity enc = openEncuestas(App.ventaDirectaMenu());
		App.click(enc, R.id.btnRecibir);
		acceptServerDialog();
		ListView lv = enc.findViewById(R.id.lvEncuestas);
		App.waitUntil(() -> lv.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(App.row(lv, i).split("\n")[0]);
		assertEquals(List.of("SATISFACCION DE CLIENTES", "EXHIBICION EN GONDOLA"), rows);
		assertEquals("10|1001\n10|1002\n10|1005\n11|1003\n11|1004\n",
				query(enc, "select encli_encuestaid, encli_cli_cod from encuesta_cliente order by 1, 2"));
	}

	/** A survey answered from its row: a typed answer is saved and shown by Guardar, and the form shows each question once after the screen restarts. */
	@Test
	public void answerTheSurveyFromItsRow() throws Exception {
		EncuestasActivasActivity enc = openEncuestas(App.syncedMenu());
		// A server that does not answer: its reason is shown and nothing is stored.
		App.click(enc, R.id.btnRecibir);
		acceptServerDialog("127.0.0.1:1");
		assertTrue(lastMessage(), lastMessage().startsWith("Excepción: "));
		App.click(enc, R.id.btnRecibir);
		acceptServerDialog();
		ListView lv = waitRows(enc, R.id.lvEncuestas, 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		ActivityController<EncuestaFormActivity> ctl = App.controllerOfNext(enc, EncuestaFormActivity.class);
		EncuestaFormActivity form = ctl.get();
		assertTrue(App.screenText(form).contains("Encuesta de Satisfaccion SATISFACCION DE CLIENTES"));

		Spinner sp = form.findViewById(1);
		sp.setSelection(1); // BUENA, MALA, REGULAR
		App.idle();
		EditText et = form.findViewById(2);
		et.requestFocus();
		et.setText("40");
		sp.requestFocus();
		et.clearFocus();
		App.idle();

		assertEquals("10|100|MALA\n10|101|40\n",
				query(form, "select encres_encuestaid, encres_detalleid, encres_resultado from encuesta_resultado where encres_cli_cod = '1' order by 2"));
		shadowOf(form).clickMenuItem(R.id.ic_guardar);
		assertEquals("10 - 100 - MALA\n10 - 101 - 40\n", lastMessage());

		// Guardar while the answer is still in its field: the typed answer is stored and shown.
		App.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		et.requestFocus();
		shadowOf(form).setCurrentFocus(et); // Robolectric's activity does not report the focused view itself
		et.setText("45");
		shadowOf(form).clickMenuItem(R.id.ic_guardar);
		assertEquals("10 - 100 - MALA\n10 - 101 - 45\n", lastMessage());

		// Leaving the screen and coming back: the questions are not added again.
		LinearLayout ll = form.findViewById(R.id.LinearLayoutEncuestaForm);
		int shown = ll.getChildCount();
		ctl.pause().stop().restart().resume(); // restart() runs onRestart and onStart, as the platform does
		App.idle();
		assertEquals(shown, ll.getChildCount());
	}
}
