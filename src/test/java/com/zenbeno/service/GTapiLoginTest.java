/*
 * Drives GTapi.login against a local portal server. Through a listener it records either the uid,
 * with whether a session id came back, or the error message. The listener answers only the two
 * login callbacks; the pay callbacks are empty and no progress dialog is supplied.
 */
package com.zenbeno.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Device.waitFor;

import android.app.ProgressDialog;
import android.content.Intent;

import com.zenbeno.common.GtSetting;
import com.zenbeno.iab.Purchase;
import com.zenbeno.presenter.OnGTServiceListener;
import com.zenbeno.presenter.impl.GTServicePresenterImpl;
import com.zenbeno.ui.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class GTapiLoginTest {
	private String outcome;

	private final OnGTServiceListener listener = new OnGTServiceListener() {
		public void onLoginComplete(String uid, String sessionId) {
			// Only whether the session id is non-empty is recorded, so the outcome does not depend
			// on its value.
			outcome = "login " + uid + " " + !sessionId.isEmpty();
		}

		public void onError(String errorMsg) {
			outcome = "error " + errorMsg;
		}

		public ProgressDialog getProgressDialog() {
			return null;
		}

		public void onGetPayInfoComplete() {}
		public void onNotifyPayComplete(String googleOrderId, Purchase p) {}
		public void onNotifyPayError(String errorMsg) {}
		public void onGetTaiYouOrderIdSuccess(String orderId) {}
		public void onGetTaiYouOrderIdError(String errorMsg) {}
	};

	private String login(String user, String password) throws Exception {
		// outcome is reset before each call so that waitFor ends only on this call's answer.
		outcome = null;
		new GTapi().login("gt", user, password, listener);
		waitFor(() -> outcome != null);
		return outcome;
	}

	@Test
	public void accountLoginAnswersTheServersIdsOrItsMessage() throws Exception {
		PortalServer.start();
		Game.setGameCode("YOUR_GAME_CODE");
		GtSetting.setTestMode(false);
		assertEquals("login 10001 true", login("player01", "secret01"));
		// A wrong password and an unknown account must both give the same message.
		assertEquals("error 帳號或密碼錯誤", login("player01", "secret02"));
		assertEquals("error 帳號或密碼錯誤", login("nobody", "secret01"));

		// The presenter path is checked too: a failed login through GTServicePresenterImpl on the
		// Main screen must show the server's message in an alert dialog.
		Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("type", "login")).setup().get();
		new GTapi().login("gt", "player01", "secret02", new GTServicePresenterImpl(main));
		waitFor(() -> "帳號或密碼錯誤".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}
}
