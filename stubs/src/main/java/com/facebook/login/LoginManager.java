/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is not rebuilt here). It signs
 * nobody in: a login ends, on the main thread, in the registered callback's onCancel. Each call is
 * logged under "stand-in:Facebook".
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	private static final String TAG = "stand-in:Facebook";
	private static final LoginManager INSTANCE = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	/**
	 * callbackManager is ignored; the SDK routes login results through it, while here the callback
	 * is called directly.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Log.i(TAG, "logInWithReadPermissions " + permissions + ": nobody signs in, cancelled");
		final FacebookCallback<LoginResult> cb = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (cb != null) {
					cb.onCancel();
				}
			}
		});
	}
}
