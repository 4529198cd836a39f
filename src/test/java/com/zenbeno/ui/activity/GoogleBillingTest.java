/*
 * Robolectric tests of the Google Play billing flow against a local portal, driven by IabHelper's
 * static controls setPaid, own and reset. Each purchase starts from PlatformSDK_2.ExchangeGoos or
 * DrariNor.StartGoogleBilling and opens the Main screen. It ends in a dialog message, a closed
 * screen, a BillingEvent, or log lines for the portal, the trackers and Play. Tests share static
 * state: bills counts up across tests, IabHelper is reset after each test so nothing stays paid or
 * owned, and PlatformSDK_2 holds the signed-in user.
 */
package com.zenbeno.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Device.find;
import static support.Device.installMarketClient;
import static support.Device.launchGame;
import static support.Device.logged;
import static support.Device.startNext;
import static support.Device.waitFor;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.zenbeno.DrariNor;
import com.zenbeno.iab.Iab;
import com.zenbeno.iab.IabHelper;
import com.zenbeno.iab.Purchase;
import com.zenbeno.service.Game;
import com.zenbeno.ui.base.AnimatedGifImageView;
import com.zenbeno.ui.base.DrawRect;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.DailyPlayXXZ.DailyPlayXXZ;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import PlatformSDK.PlatformSDK_2;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {
	private static final String GEM60 = "com.drarinor.sul.gem60";
	private static final String GEM330 = "com.drarinor.sul.gem330";
	private static final String FAILED = "本次交易尚未成功，失敗原因：";
	private static int bills = 0;

	private final List<String> results = new ArrayList<>();
	private final DrariNor.BillingEvent recorder = new DrariNor.BillingEvent() {
		public void googleBillingSuccess(String tranId, String amount) {
			results.add(tranId + " " + amount);
		}

		public void error(DrariNor.errCode code, String errMsg) {
			results.add("error " + errMsg);
		}
	};

	@After
	public void nothingPaidOrOwned() {
		IabHelper.reset();
	}

	private static String bill() {
		// nanoTime plus a counter makes every bill number new, so the portal sees a replay only
		// when a test reuses one on purpose.
		return "BILL-" + System.nanoTime() + "-" + bills++;
	}

	/** The game after login, in zone 7, on a device with Google Play. */
	private static DailyPlayXXZ signedInGame(boolean market) throws Exception {
		DailyPlayXXZ game = launchGame();
		if (market) {
			installMarketClient();
		}
		// StartGoogleBilling refuses an empty user id or server id, as the last checks of the
		// second test show, so both are set here before any purchase.
		PlatformSDK_2.p_userId = "10001";
		PlatformSDK_2.submitExtendDataEx("r1", "Hero", "10", "Zone 7", 0, 7, 2);
		return game;
	}

	private static Main exchange(DailyPlayXXZ game, String product, String billNo) {
		// 150 is the amount that the trackers later report as revenue and value.
		PlatformSDK_2.ExchangeGoos(150, product, billNo, PlatformSDK_2.p_userId);
		return startNext(game, Main.class).get();
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// With no dialog yet, the message reads as "", so waitFor keeps polling instead of failing
		// on null.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for the message, presses its OK and says whether that closed the screen. */
	private static boolean endsIn(Main main, String message) throws Exception {
		waitFor(() -> dialog().equals(message));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		return main.isFinishing();
	}

	@Test
	public void paidAndOwnedPurchasesEndInSuccessAndAReplayedReceiptIsRefused() throws Exception {
		DailyPlayXXZ game = signedInGame(true);
		// In paid mode the GEM330 exchange must close the screen with the success message, report
		// to the portal, AppsFlyer, Google Analytics and AdWords, and consume the item on Play.
		IabHelper.setPaid(true);
		Main main = exchange(game, GEM330, bill());
		waitFor(main::isFinishing);
		assertEquals("交易成功!", dialog());
		assertTrue(logged("stand-in:portal", "finishPurchase.shtml -> {\"result\":\"0\""));
		assertTrue(logged("stand-in:AppsFlyer", "af_content_id=" + GEM330));
		assertTrue(logged("stand-in:AppsFlyer", "af_revenue=150"));
		assertTrue(logged("stand-in:GoogleAnalytics", "sku=" + GEM330));
		assertTrue(logged("stand-in:AdWords", "label=inapp-label value=150"));
		assertTrue(logged("stand-in:GooglePlay", "consumeAsync " + GEM330));
		assertTrue(logged("stand-in:AdWords", "label=YOUR_PURCHASE_CONVERSION_LABEL"));

		// With nothing paid but a signed GEM60 already owned, StartGoogleBilling is expected to
		// complete that owned purchase. It must give one success event whose transaction id is GT
		// plus eight digits and whose amount is 30.
		IabHelper.setPaid(false);
		Purchase owned = IabHelper.signedPurchase("com.drarinor.sul", GEM60);
		IabHelper.own(owned);
		assertTrue(DrariNor.StartGoogleBilling("10001", GEM60, "", bill(), recorder));
		main = startNext(game, Main.class).get();
		waitFor(main::isFinishing);
		assertEquals(1, results.size());
		assertTrue(results.get(0), results.get(0).matches("GT\\d{8} 30"));
		assertTrue(logged("stand-in:GoogleAnalytics", "transactionId=" + results.get(0).split(" ")[0]));

		// Owning the same purchase again replays a receipt the portal has already finished, which
		// must be refused.
		IabHelper.own(owned);
		main = exchange(game, GEM60, bill());
		waitFor(() -> dialog().equals(FAILED + "googleBillingNofity 此筆交易已完成"));
	}

	@Test
	public void unpaidUnknownUnverifiedAndRefusedPurchasesEndInTheirMessages() throws Exception {
		DailyPlayXXZ game = signedInGame(true);
		Main main = exchange(game, GEM60, bill());
		// Unpaid, the flow reports the user-cancel code -1005, and pressing OK must close the
		// screen.
		assertTrue(endsIn(main, FAILED + "User canceled. (response: -1005:Error)"));

		main = exchange(game, "com.drarinor.sul.nothing", bill());
		assertTrue(endsIn(main, "交易資料驗證失敗訂單號不存在"));

		Purchase real = IabHelper.signedPurchase("com.drarinor.sul", GEM60);
		// Dropping the first 8 characters of the signature leaves JSON it no longer matches, so
		// the owned purchase must fail verification.
		IabHelper.own(new Purchase(real.getOriginalJson(), real.getSignature().substring(8)));
		main = exchange(game, GEM60, bill());
		assertTrue(endsIn(main, FAILED + "交易資料驗證失敗"));
		IabHelper.reset();

		// The second exchange with a reused bill number must be refused with the system-error
		// message, and no purchase conversion may reach AdWords.
		String reused = bill();
		main = exchange(game, GEM60, reused);
		endsIn(main, FAILED + "User canceled. (response: -1005:Error)");
		main = exchange(game, GEM60, reused);
		waitFor(() -> dialog().equals(FAILED + "系統異常，請與客服中心聯絡"));
		assertFalse(logged("stand-in:AdWords", "YOUR_PURCHASE_CONVERSION_LABEL"));

		// StartGoogleBilling must return false when initialized for the drariNor type, when the
		// user id is empty, and when both the given and the current server id are empty.
		DrariNor.initialize(game, "YOUR_GAME_CODE", DrariNor.type.drariNor);
		assertFalse(DrariNor.StartGoogleBilling("10001", GEM60, "7", bill(), recorder));
		DrariNor.initialize(game, "YOUR_GAME_CODE", DrariNor.type.google);
		assertFalse(DrariNor.StartGoogleBilling("", GEM60, "7", bill(), recorder));
		Game.setCurrentServerId("");
		assertFalse(DrariNor.StartGoogleBilling("10001", GEM60, "", bill(), recorder));
	}

	@Test
	public void theTitleBarsBackButtonClosesTheGoogleBillingScreen() throws Exception {
		DailyPlayXXZ game = signedInGame(false);
		Main main = exchange(game, GEM60, bill());
		// Without Google Play, the screen must still reach the portal's startPurchase, then show
		// the install prompt together with its one loading animation.
		waitFor(() -> logged("stand-in:portal", "startPurchase"));
		waitFor(() -> dialog().equals("請確認已安裝GooleMarket應用程式且為最新版本"));
		assertEquals(1, find(main.getWindow().getDecorView(), AnimatedGifImageView.class).size());
		View back = null;
		// The title bar's back button is the DrawRect with id 1.
		for (DrawRect rect : find(main.getWindow().getDecorView(), DrawRect.class)) {
			if (rect.getId() == 1) {
				back = rect;
			}
		}
		// Only the release closes the screen: the press alone must leave it open, and no billing
		// result may be reported.
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(main.isFinishing());
		back.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(main.isFinishing());
		assertTrue(results.isEmpty());
	}

	@Test
	public void iabStartsAPurchaseOnlyWhereGooglePlayIs() throws Exception {
		// With no Play client installed, the Iab activity must not touch Play at all. Once a
		// client is installed, it queries inventory and launches a purchase that ends in the user
		// cancel, -1005.
		Robolectric.buildActivity(Iab.class).setup();
		waitFor(() -> true);
		assertTrue(ShadowLog.getLogsForTag("stand-in:GooglePlay").isEmpty());

		installMarketClient();
		Robolectric.buildActivity(Iab.class).setup();
		waitFor(() -> logged("stand-in:GooglePlay", "launchPurchaseFlow : user cancelled (-1005)"));
		assertTrue(logged("stand-in:GooglePlay", "queryInventoryAsync"));
	}
}
