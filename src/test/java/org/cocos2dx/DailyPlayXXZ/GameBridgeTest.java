/*
 * Tests the static PlatformSDK_2 bridge and the helpers the game calls into. These cover storing
 * role data and reporting an enter-game conversion, opening store and web pages through VIEW
 * intents, and device info. They also cover the exit prompt on the back key, the crash handler
 * CrashApplication installs, and CheckNetWork's network checks. Results are read from Robolectric
 * shadows and from the log.
 */
package org.cocos2dx.DailyPlayXXZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Device.installHandler;
import static support.Device.installMarketClient;
import static support.Device.launchGame;
import static support.Device.logged;
import static support.Device.waitFor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import PlatformSDK.PlatformSDK_2;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call reads the next one. With
	 * nothing started, next is null and the method throws NullPointerException.
	 */
	private static String nextViewed(DailyPlayXXZ game) {
		Intent next = shadowOf(game).getNextStartedActivity();
		return next.getAction() + " " + next.getDataString();
	}

	@Test
	public void roleDataLinksAndDeviceInfo() throws Exception {
		DailyPlayXXZ game = launchGame();
		// The arguments land in the p_ fields. The fifth (300) becomes p_yuanbao and the sixth
		// (12) becomes p_zoneId, as the joined string shows.
		PlatformSDK_2.submitExtendDataEx("r9", "Hero", "12", "Zone 12", 300, 12, 2);
		assertEquals("r9 Hero 12 Zone 12 12 300", PlatformSDK_2.p_roleId + " " + PlatformSDK_2.p_roleName + " " + PlatformSDK_2.p_roleLevel
				+ " " + PlatformSDK_2.p_zoneName + " " + PlatformSDK_2.p_zoneId + " " + PlatformSDK_2.p_yuanbao);
		// With last argument 2 no enter-game conversion is logged. The same call with 4 logs it
		// with value 0.00.
		assertFalse(logged("stand-in:AdWords", "YOUR_ENTER_GAME_CONVERSION_LABEL"));
		PlatformSDK_2.submitExtendDataEx("r9", "Hero", "12", "Zone 12", 300, 12, 4);
		assertTrue(logged("stand-in:AdWords", "label=YOUR_ENTER_GAME_CONVERSION_LABEL value=0.00"));

		// checkActivities(true) makes a start fail unless an installed activity resolves the
		// intent. With only an https handler, the empty package name opens this app's store page
		// over https; once a market handler exists, it opens a market link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		installHandler("com.android.browser", "https");
		PlatformSDK_2.OpenLinkToDownLoad("");
		assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.drarinor.sul", nextViewed(game));
		installMarketClient();
		PlatformSDK_2.OpenLinkToDownLoad("");
		assertEquals("android.intent.action.VIEW market://details?id=com.drarinor.sul", nextViewed(game));
		// A non-empty package name opens that package's store page instead of this app's.
		PlatformSDK_2.OpenLinkToDownLoad("com.other.game");
		assertEquals("android.intent.action.VIEW market://details?id=com.other.game", nextViewed(game));
		PlatformSDK_2.OpenLinkOnWeb("https://www.example.com/news");
		assertEquals("android.intent.action.VIEW https://www.example.com/news", nextViewed(game));

		ShadowBuild.setModel("Pixel 7");
		// getImei gives the device model and the Android release joined by "|", not a device id.
		assertEquals("Pixel 7|" + Build.VERSION.RELEASE, PlatformSDK_2.getImei());
	}

	@Test
	public void theBackKeyAsksBeforeExiting() throws Exception {
		DailyPlayXXZ game = launchGame();
		// onKeyDown consumes the back key and shows a confirm dialog instead of finishing.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確定要退出？", String.valueOf(shadowOf(dialog).getMessage()));
		// The negative button closes the dialog with no activity started and the process left
		// alive. waitFor lets the looper run the dismissal first.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button kills the process and starts the home screen intent (ACTION_MAIN
		// with CATEGORY_HOME).
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent home = shadowOf(game).getNextStartedActivity();
		assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void crashApplicationLogsACrashAndHandsItOn() throws Exception {
		// CrashHandler is already the default handler when the test begins, since the application
		// was created for the test.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		List<Throwable> handedOn = new ArrayList<>();
		// Replacing the default and running onCreate again puts CrashHandler back on top. The
		// exception still reaching the list shows it keeps the replaced handler and passes
		// exceptions on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		((CrashApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		// The named thread's uncaught exception is logged under CrashHandler with the thread name
		// and the same Throwable. join makes sure both happened before the assertions.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		}, "worker");
		worker.start();
		worker.join();
		assertEquals("boom", handedOn.get(0).getMessage());
		ShadowLog.LogItem logged = ShadowLog.getLogsForTag("CrashHandler").get(0);
		assertTrue(logged.msg.contains("worker") && logged.throwable == handedOn.get(0));
	}

	@Test
	public void networkCheckReportsTheDevicesNetwork() throws Exception {
		DailyPlayXXZ game = launchGame();
		// Granting READ_PHONE_STATE and setting a device id, cell location and a connected mobile
		// network gives setActivity an id to log and isNetworkAvailable a network to find.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowTelephonyManager shadowPhone = shadowOf(phone);
		shadowPhone.setDeviceId("356938035643809");
		shadowPhone.setCellLocation(new GsmCellLocation());
		ConnectivityManager net = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadowNet = shadowOf(net);
		shadowNet.clearAllNetworks();
		shadowNet.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		CheckNetWork.setActivity(game);
		assertTrue(logged("DailyPlayXXZ", "356938035643809"));
		assertTrue(CheckNetWork.isNetworkAvailable());
		// ShowNetStatues registers a phone state listener, which the test drives directly. Each
		// data connection change shows a toast.
		shadowPhone.setCellLocation(null);
		CheckNetWork.ShowNetStatues();
		shadowPhone.getListener().onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);
		assertEquals("您暂时没有可用的网络,请检查网络", ShadowToast.getTextOfLatestToast());
		shadowPhone.getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
		assertEquals("网络连接上", ShadowToast.getTextOfLatestToast());

		// Replacing the mobile network info with a disconnected one makes isNetworkAvailable
		// false.
		shadowNet.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(CheckNetWork.isNetworkAvailable());
	}
}
