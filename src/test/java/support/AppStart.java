package support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import portal.PortalServer;

/**
 * The start command (README): launches the launcher activity under Robolectric as a device's
 * launcher does, with the stand-ins up, waits for the screen to settle and prints what it shows and
 * what the stand-ins logged. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PortalServer.start();
		Device.mountStorage();
		Intent launch = Device.launcherIntent();
		System.out.println("launcher intent: " + launch);
		// The class comes from the launch intent's component, so whichever activity the manifest
		// marks as launcher is started.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> app = Robolectric.buildActivity(cls, launch).create();
		System.out.println("\n== screen on launch ==");
		print(app.get().getWindow().getDecorView().findViewById(android.R.id.content), "");
		app.start().postCreate(null).resume().visible();

		// Polling stops once the log size has stayed the same for 50 rounds in a row, or after 750
		// rounds. Each round idles the looper through waitFor, whose condition is true at once,
		// then sleeps 20 ms. That means at least about 1 s of quiet and at most about 15 s of
		// sleeping.
		int seen = -1;
		for (int quiet = 0, i = 0; quiet < 50 && i < 750; i++) {
			int now = ShadowLog.getLogs().size();
			quiet = now == seen ? quiet + 1 : 0;
			seen = now;
			Device.waitFor(() -> true);
			Thread.sleep(20);
		}
		System.out.println("\n== screen settled ==");
		print(app.get().getWindow().getDecorView().findViewById(android.R.id.content), "");
		System.out.println("\n== stand-ins' log ==");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.startsWith("stand-in:")) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}

	private static void print(View view, String indent) {
		// Prints one line per view, indented two spaces per depth, with a TextView's text in
		// quotes.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
