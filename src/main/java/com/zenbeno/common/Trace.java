/*
 * Routes SDK logging to the Android log. Debug lines use the caller's own tag and appear only in
 * debug builds, while errors and stack traces always go under the fixed GTLib tag.
 */
package com.zenbeno.common;

import android.util.Log;

import com.zenbeno.BuildConfig;

/**
 * SDK 日誌: debug 只在 BuildConfig.DEBUG 時輸出, error 與例外一律輸出
 */
public class Trace {
	private static final String TAG = "GTLib";

	public static void debug(String title, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(title, msg);
		}
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void printStackTrace(Throwable ex) {
		Log.e(TAG, Log.getStackTraceString(ex));
	}
}
