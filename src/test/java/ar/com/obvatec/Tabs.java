package ar.com.obvatec;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support: the order screen (NuevoPedidoActivity, a TabActivity) starts its tabs with Android's own
 * TabHost and LocalActivityManager. Registered for every test in robolectric.properties.
 */
public final class Tabs {
	private Tabs() {
	}

	/** Robolectric's TabActivity shadow fakes the tab activity; this one lets Android's code run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	/** Robolectric's TabHost shadow fakes the tabs; this one lets Android's TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Robolectric's TabSpec shadow fakes the tab content; this one lets Android's TabSpec run. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A tab's activity knows its TabActivity through Activity.mParent, which Robolectric's getParent() ignores. */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** LocalActivityManager starts the tabs through ActivityThread, whose SDK-sandbox check Robolectric cannot answer. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			return false;
		}
	}
}
