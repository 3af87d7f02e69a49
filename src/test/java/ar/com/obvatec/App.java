package ar.com.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.SyncServer;

/**
 * Test support: the stub sync server in-process, the launcher resolved from the manifest, and the
 * walk from one screen to the next as a user taps through them.
 */
public final class App {
	public static final String CUIL = "20123456789";
	public static final String CLAVE = "1234";
	private static SyncServer server;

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
		pointAtServer();
		Activity login = launch();
		type(login, R.id.et_cuil, CUIL);
		type(login, R.id.et_clave, CLAVE);
		click(login, R.id.btn_ingresar);
		return next(login, MenuActivity.class);
	}

	/** Logs in and runs Sincronización's full sync against the stub server; returns the Sincronización screen. */
	public static SincronizacionActivity loginAndSync() {
		MenuActivity menu = login();
		click(menu, R.id.menu_sincronizacion);
		SincronizacionActivity sinc = next(menu, SincronizacionActivity.class);
		sync(sinc);
		return sinc;
	}

	/** Logs in, runs the full sync, closes its summary and goes back to the menu. */
	public static MenuActivity syncedMenu() {
		SincronizacionActivity sinc = loginAndSync();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		sinc.onBackPressed();
		return next(sinc, MenuActivity.class);
	}

	/** Sincronizar: accepts the server dialog (filled from the stored user's URL) and waits for the summary. */
	public static void sync(SincronizacionActivity sinc) {
		click(sinc, R.id.btnSincronizar);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != d
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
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
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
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
