/*
 * Drives the game's official billing and customer-service web screens end to end.
 * Device.launchGame brings up the game, PlatformSDK_2 calls set up a role and a purchase, and
 * startNext builds the Main activity the game asked for. Main's web view POST is read back through
 * ShadowPostingWebView, and signedForm checks the form's fields and MD5 hash. The page's
 * JavaScript interface is then called as page script would call it, to see when Main finishes and
 * what gets logged. The billing test switches the static PlatformSDK_2.payType, so the @After
 * method puts it back to "google" for later tests.
 */
package com.zenbeno.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Device.launchGame;
import static support.Device.logged;
import static support.Device.startNext;
import static support.Device.waitFor;
import static support.Device.web;

import android.net.Uri;

import com.zenbeno.DrariNor;
import com.zenbeno.service.Game;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.cocos2dx.DailyPlayXXZ.DailyPlayXXZ;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import PlatformSDK.PlatformSDK_2;
import support.ShadowPostingWebView;

@RunWith(RobolectricTestRunner.class)
public class OfficialBillingAndServiceTest {

	@After
	public void googleChannel() {
		PlatformSDK_2.payType = "google";
	}

	/**
	 * Fetches the object Main registered as the "callbackApp" JavaScript interface, so a test can
	 * call it as page script would; the cast fails if Main registered another type.
	 */
	private static Main.JavaScriptCallFunc page(Main main) {
		return (Main.JavaScriptCallFunc) web(main).getJavascriptInterface("callbackApp");
	}

	/** The posted form's fields, and its hash checked against MD5(gamecode+sid+uid+ip+time+request key). */
	private static Uri signedForm(ShadowPostingWebView web, String expectedFields) throws Exception {
		// Prefixing "?" lets Uri parse the URL-encoded POST body as a query string, so fields can
		// be read by name.
		Uri form = Uri.parse("?" + web.getPostedData());
		// getQueryParameterNames keeps posting order, so a form with the right fields in another
		// order still fails.
		assertEquals(expectedFields, String.join(",", form.getQueryParameterNames()));
		// The signed string follows its own order (gamecode, sid, uid, ip, time, then the key),
		// which differs from the posted order where uid comes before sid.
		String signed = form.getQueryParameter("gamecode") + form.getQueryParameter("sid") + form.getQueryParameter("uid")
				+ form.getQueryParameter("ip") + form.getQueryParameter("time") + "YOUR_REQUEST_KEY";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		// A positive BigInteger printed with %032x gives 32 lowercase hex digits, zero-padded, so
		// a digest whose first bytes are zero still compares equal.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), form.getQueryParameter("hash"));
		return form;
	}

	@Test
	public void officialBillingPostsItsSignedFormAndReportsThePagesResult() throws Exception {
		DailyPlayXXZ game = launchGame();
		PlatformSDK_2.p_userId = "10001";
		// The sixth argument, 7, is stored as the zone id, and the form later posts it as sid.
		PlatformSDK_2.submitExtendDataEx("r1", "Hero", "10", "Zone 7", 0, 7, 2);
		// With payType "drariNor", ExchangeGoos must start Main, which startNext asserts by class
		// name.
		PlatformSDK_2.payType = "drariNor";
		PlatformSDK_2.ExchangeGoos(150, "com.drarinor.sul.gem330", "B-1", "10001");
		Main main = startNext(game, Main.class).get();
		assertEquals("https://login.portal.example/mobile/apkBilling.shtml", web(main).getPostedUrl());
		Uri form = signedForm(web(main), "gamecode,uid,sid,ip,time,platform,hash");
		assertEquals("YOUR_GAME_CODE 10001 7 Android", form.getQueryParameter("gamecode") + " " + form.getQueryParameter("uid")
				+ " " + form.getQueryParameter("sid") + " " + form.getQueryParameter("platform"));

		// A result code other than "0" leaves Main open. The "0" result with the purchase JSON
		// closes it, and its cmid and money show up in the analytics log lines. waitFor idles the
		// looper until the first line appears.
		page(main).apkBillingResult("1", "{}");
		assertFalse(main.isFinishing());
		page(main).apkBillingResult("0", "{\"cmid\":\"TW000123\",\"money\":\"150\",\"point\":\"330\",\"pid\":\"com.drarinor.sul.gem330\"}");
		assertTrue(main.isFinishing());
		waitFor(() -> logged("stand-in:GoogleAnalytics", "transactionId=TW000123"));
		assertTrue(logged("stand-in:AppsFlyer", "af_revenue=150"));
		assertTrue(logged("stand-in:AdWords", "label=YOUR_PURCHASE_CONVERSION_LABEL"));

		// Clearing the log makes the final assertFalse look only at the second purchase, which is
		// left with the back key and so logs no conversion label.
		ShadowLog.reset();
		PlatformSDK_2.ExchangeGoos(150, "com.drarinor.sul.gem330", "B-2", "10001");
		main = startNext(game, Main.class).get();
		page(main).pressBack();
		assertTrue(main.isFinishing());
		assertFalse(logged("stand-in:AdWords", "label=YOUR_PURCHASE_CONVERSION_LABEL"));

		// Each call changes one precondition in turn, and all are refused: an empty user id, a
		// DrariNor initialized with type google, and an empty current server id.
		assertFalse(DrariNor.StartOfficialBilling("", () -> { }));
		DrariNor.initialize(game, "YOUR_GAME_CODE", DrariNor.type.google);
		assertFalse(DrariNor.StartOfficialBilling("10001", () -> { }));
		DrariNor.initialize(game, "YOUR_GAME_CODE", DrariNor.type.drariNor);
		Game.setCurrentServerId("");
		assertFalse(DrariNor.StartOfficialBilling("10001", () -> { }));
	}

	@Test
	public void customerServicePostsItsSignedFormAndThePageClosesIt() throws Exception {
		DailyPlayXXZ game = launchGame();
		// With no current server id, StartService fails until setGameServerId supplies one. Even
		// then, an empty user id is refused.
		Game.setCurrentServerId("");
		assertFalse(DrariNor.StartService("10001"));
		DrariNor.setGameServerId("7");
		assertFalse(DrariNor.StartService(""));
		assertTrue(DrariNor.StartService("10001"));
		Main main = startNext(game, Main.class).get();
		assertEquals("https://login.portal.example/mobile/sdkService.shtml", web(main).getPostedUrl());
		// The service form posts hash before platform, unlike the billing form, but signs the same
		// five fields with the same key.
		assertEquals("10001", signedForm(web(main), "gamecode,uid,sid,ip,time,hash,platform").getQueryParameter("uid"));
		page(main).pressBack();
		assertTrue(main.isFinishing());
	}
}
