/*
 * Robolectric tests of platform start-up. Launching the game must tell the engine its platform
 * type and start Facebook plus the analytics backends that the promo info enables, while a request
 * refused over its key starts none. Each test begins with TaiyouAnalytics.analysts cleared so
 * start-up runs again, and ends by restoring the static payType and md5Key on PlatformSDK_2 that
 * the tests change.
 */
package com.zenbeno.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Device.launchGame;
import static support.Device.logged;
import static support.Device.waitFor;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenbeno.common.TaskAction;
import com.zenbeno.task.PromoteInfoTask;

import org.cocos2dx.DailyPlayXXZ.DailyPlayXXZ;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import PlatformSDK.PlatformSDK_2;

@RunWith(RobolectricTestRunner.class)
public class PlatformInitTest {

	@Before
	public void notInitialized() {
		TaiyouAnalytics.analysts = null;
	}

	@After
	public void restore() {
		PlatformSDK_2.payType = "google";
		PlatformSDK_2.md5Key = "YOUR_REQUEST_KEY";
	}

	@Test
	public void promoInfoStartsFacebookAndTheEnabledBackends() throws Exception {
		launchGame();
		// Only the Google Analytics tracking line is awaited, so the lines asserted below must
		// already be logged by the time it appears.
		waitFor(() -> logged("stand-in:GoogleAnalytics", "enableAutoActivityTracking"));
		assertTrue(logged("stand-in:engine", "InitPlatFormType 119"));
		assertTrue(logged("stand-in:Facebook", "activateApp appId=fb-app-100200"));
		assertTrue(logged("stand-in:AdWords", "id=aw-100200 label=install-label"));
		assertTrue(logged("stand-in:AppsFlyer", "sendTracking key=af-dev-key-7Q2"));
		assertTrue(logged("stand-in:GoogleAnalytics", "newTracker UA-000000-1"));
		// GameAnalytics must stay off for this promo info.
		assertFalse(logged("stand-in:GameAnalytics", "initializeWithGameKey"));

		// The log is cleared first so that the type 120 line checked next can only come from this
		// second init.
		ShadowLog.reset();
		PlatformSDK_2.payType = "drariNor";
		PlatformSDK_2.GamePlatformInit();
		assertTrue(logged("stand-in:engine", "InitPlatFormType 120"));
		waitFor(() -> logged("stand-in:portal", "m_get_promo_info"));
	}

	@Test
	public void aRefusedRequestStartsNoBackend() throws Exception {
		DailyPlayXXZ game = launchGame();
		// every task started so far, this test's or an earlier one's, has finished once a later one has
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute();
		waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
		// analysts is cleared only after earlier tasks have finished, so no start-up left over
		// from launchGame can set it again after the reset.
		TaiyouAnalytics.analysts = null;
		ShadowLog.reset();
		// A wrong request key is expected to be refused by the portal with E002, and the reply
		// then fails JSON parsing under GTLib_DrariNor. That leaves analysts null and sends
		// nothing to AppsFlyer.
		PlatformSDK_2.md5Key = "NOT_THE_KEY";
		PlatformSDK_2.GamePlatformInit();
		waitFor(() -> logged("stand-in:portal", "E002"));
		waitFor(() -> logged("GTLib_DrariNor", "JSONException"));
		assertNull(TaiyouAnalytics.analysts);
		assertFalse(logged("stand-in:AppsFlyer", "sendTracking"));

		// A TaskAction shows its spinner as soon as it runs and must hide it once cancelled.
		ProgressDialog spinner = new ProgressDialog(game);
		TaskAction cancelled = new TaskAction("處理中", spinner, new PromoteInfoTask(game));
		cancelled.execute();
		assertTrue(spinner.isShowing());
		cancelled.cancel(true);
		waitFor(() -> !spinner.isShowing());
	}
}
