/*
 * Helpers the Robolectric tests share against the one application. launchGame starts PortalServer
 * and external storage, then builds DailyPlayXXZ and waits on the log until engine init and the
 * promo request have happened. startNext takes the next intent an activity started and builds that
 * activity. waitFor drives the main looper between polls, and logged searches ShadowLog. find and
 * web locate a screen's WebView and its shadow, so tests can read what the page posted.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.DailyPlayXXZ.DailyPlayXXZ;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import portal.PortalServer;

/** The device side of a run: launching as the launcher does, waiting, reading screens and logs. */
public final class Device {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launcher's intent for this app, from the package manager. */
	public static Intent launcherIntent() {
		// Returns null when the manifest declares no launcher activity.
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	/** A device's shared storage, where the obb dir lies. */
	public static void mountStorage() {
		// Registers an external dir named sdcard and marks it mounted, so code checking the
		// storage state finds it usable.
		ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("sdcard"), Environment.MEDIA_MOUNTED);
	}

	/** Portal stand-in up, game launched and settled on its game view with the platform initialized. */
	public static DailyPlayXXZ launchGame() throws Exception {
		PortalServer.start();
		mountStorage();
		final ActivityController<DailyPlayXXZ> game = Robolectric.buildActivity(DailyPlayXXZ.class, launcherIntent()).setup();
		// Waiting on both log lines means callers start from a game past engine init and the promo
		// info request.
		waitFor(() -> logged("stand-in:engine", "InitPlatFormType"));
		waitFor(() -> logged("stand-in:portal", "m_get_promo_info"));
		return game.get();
	}

	/** Starts the activity the given one asked for, as the system would; it must be of the given type. */
	public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Null stands in for "nothing started", so a missing or wrong start fails as an assertion
		// rather than a NullPointerException. The intent read here is removed from the queue.
		assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms make the 10 s. The condition is checked right after each idle, so
		// one that already holds returns with no sleep.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	public static boolean logged(String tag, String part) {
		// Matches a substring of any message for that tag, and sees every line since the last
		// ShadowLog.reset.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** An app that opens links of the scheme, as a device's store or browser does. */
	public static void installHandler(String pkg, String scheme) {
		// The component is pkg.Main and is added only if absent. A second call for the same
		// package still adds another filter.
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/** A device with Google Play: its store handles market links. */
	public static void installMarketClient() {
		installHandler("com.android.vending", "market");
	}

	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// WebViews are not descended into, so only the WebView itself is found, not its internal
		// children.
		if (root instanceof ViewGroup && !(root instanceof WebView)) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				found.addAll(find(group.getChildAt(i), type));
			}
		}
		return found;
	}

	public static ShadowPostingWebView web(Activity activity) {
		// Takes the first WebView in the decor tree and throws IndexOutOfBoundsException if there
		// is none. The cast holds only when ShadowPostingWebView is the shadow configured for
		// WebView.
		return (ShadowPostingWebView) org.robolectric.shadow.api.Shadow.extract(find(activity.getWindow().getDecorView(), WebView.class).get(0));
	}
}
