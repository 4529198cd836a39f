/*
 * Robolectric tests of the login screens: the web login page posted to the portal, its
 * "callbackApp" JavaScript bridge, Facebook login, and logout. Results are checked through engine
 * log lines, DrariNor.LoginEvent calls, screen state, and the posted or loaded URLs. Facebook's
 * current access token is static, so it is cleared after each test.
 */
package com.zenbeno.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Device.find;
import static support.Device.launchGame;
import static support.Device.logged;
import static support.Device.startNext;
import static support.Device.waitFor;
import static support.Device.web;

import android.content.res.Configuration;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.zenbeno.DrariNor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.DailyPlayXXZ.DailyPlayXXZ;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import PlatformSDK.PlatformSDK_2;
import support.ShadowPostingWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final List<String> events = new ArrayList<>();
	private final DrariNor.LoginEvent recorder = new DrariNor.LoginEvent() {
		public void success(String uid, String sessionid, String token) {
			events.add("success " + uid + " " + token);
		}

		public void error(DrariNor.errCode code, String errMsg) {
			events.add("error " + code + " " + errMsg);
		}
	};

	@After
	public void signOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	private static Main.JavaScriptCallFunc page(Main main) {
		return (Main.JavaScriptCallFunc) web(main).getJavascriptInterface("callbackApp");
	}

	@Test
	public void webLoginHandsTheUserToTheEngine() throws Exception {
		// With DrariNor's static activity cleared by reflection, StartLogin has nothing to open a
		// screen on and must return false.
		Field activity = DrariNor.class.getDeclaredField("activity");
		activity.setAccessible(true);
		activity.set(null, null);
		assertFalse(DrariNor.StartLogin(recorder));

		// A fixed ANDROID_ID lets the posted form be checked exactly; it arrives in the form as
		// deviceID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		DailyPlayXXZ game = launchGame();
		PlatformSDK_2.GamePlatformStartSDK();
		ActivityController<Main> screen = startNext(game, Main.class);
		Main main = screen.get();
		ShadowPostingWebView web = web(main);
		assertEquals("https://login.portal.example/main/mobile/login_A.html", web.getPostedUrl());
		assertEquals("Gamecode=YOUR_GAME_CODE&deviceID=a1b2c3d4&version=1", web.getPostedData());

		// Rotating to landscape recreates the web view, and the new view must post the same form
		// data as the old one.
		RuntimeEnvironment.setQualifiers("+land");
		screen.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		waitFor(() -> web(main) != web);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, main.getResources().getConfiguration().orientation);
		assertEquals(web.getPostedData(), web(main).getPostedData());

		// A result code other than "0" must leave the screen open. "0" hands the token and user id
		// to the engine, sets p_userId and closes the screen.
		page(main).loginDone("1", "10001", "tok-1");
		assertFalse(main.isFinishing());
		page(main).loginDone("0", "10001", "tok-1");
		waitFor(() -> logged("stand-in:engine", "loginSucc token=tok-1 userId=10001"));
		assertEquals("10001", PlatformSDK_2.p_userId);
		assertTrue(main.isFinishing());

		ShadowLog.reset();
		// After the centre is opened again, leaving it with the page's back action must close the
		// screen without any login reaching the engine.
		PlatformSDK_2.ShowSDKCenter(1);
		Main again = startNext(game, Main.class).get();
		assertTrue(DrariNor.StartLogin(recorder));
		page(again).pressBack();
		assertTrue(again.isFinishing());
		waitFor(() -> true);
		assertFalse(logged("stand-in:engine", "loginSucc"));
	}

	@Test
	public void facebookLoginCancelsWithNobodySignedInAndLoadsTheFacebookPageForASignedInUser() throws Exception {
		// A tall xhdpi screen, on which the title text size below is measured.
		RuntimeEnvironment.setQualifiers("w720dp-h1400dp-xhdpi");
		DailyPlayXXZ game = launchGame();
		assertTrue(DrariNor.StartLogin(recorder));
		Main main = startNext(game, Main.class).get();
		// Facebook login with no token, or with a token that has null where the later test passes
		// 7001, must report a notifyFBLogin error carrying the app id and leave the screen open.
		page(main).fbLogin("fb-app-100200");
		waitFor(() -> !events.isEmpty());
		assertEquals("[error notifyFBLogin fb-app-100200]", events.toString());
		assertFalse(main.isFinishing());

		events.clear();
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app-100200", null));
		page(main).fbLogin("fb-app-100200");
		waitFor(() -> !events.isEmpty());
		assertEquals("[error notifyFBLogin fb-app-100200]", events.toString());

		events.clear();
		// With fb id 7001, the page loads fbLogin_A.html with the game code and fb_id, under a
		// title bar that shows the member-login title and a back label.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app-100200", "7001"));
		page(main).fbLogin("fb-app-100200");
		waitFor(() -> web(main).getLastLoadedUrl() != null);
		assertEquals("https://login.portal.example/main/mobile/fbLogin_A.html?GameID=YOUR_GAME_CODE&fb_id=7001", web(main).getLastLoadedUrl());
		List<String> texts = new ArrayList<>();
		for (TextView t : find(main.getWindow().getDecorView(), TextView.class)) {
			texts.add(t.getText().toString());
			if (t.getText().toString().equals("會員登入")) {
				// The title's text size must be half the height of its own view.
				assertEquals(t.getLayoutParams().height / 2, (int) t.getTextSize());
			}
		}
		assertTrue(texts.toString(), texts.contains("會員登入") && texts.contains("返回"));

		// Code "0" on this path must report success to the LoginEvent with the uid and token, then
		// close the screen.
		page(main).loginDone("0", "7001", "gt-token");
		assertEquals("[success 7001 gt-token]", events.toString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void logOutReachesTheEngine() throws Exception {
		launchGame();
		// LogOut must reach the engine as logoutSucc.
		PlatformSDK_2.LogOut();
		waitFor(() -> logged("stand-in:engine", "logoutSucc"));
	}
}
