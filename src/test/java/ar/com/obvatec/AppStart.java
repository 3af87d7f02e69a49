package ar.com.obvatec;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stub sync server on this machine, the launcher from the
 * manifest in Robolectric, and what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		App.pointAtServer();
		System.out.println("Sync server on 127.0.0.1:" + App.server().port());
		Activity a = App.launch();
		System.out.println("Screen " + a.getClass().getSimpleName() + " (" + a.getTitle() + "):");
		System.out.println(App.screenText(a));
	}
}
