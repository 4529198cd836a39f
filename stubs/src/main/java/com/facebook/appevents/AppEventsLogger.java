/*
 * Stand-in for the Facebook SDK's app events logger: each call is logged under "stand-in:Facebook".
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	private static final String TAG = "stand-in:Facebook";

	public static void activateApp(Context context) {
		Log.i(TAG, "activateApp " + context.getClass().getSimpleName());
	}

	public static void activateApp(Context context, String applicationId) {
		Log.i(TAG, "activateApp appId=" + applicationId);
	}

	public static void deactivateApp(Context context) {
		Log.i(TAG, "deactivateApp " + context.getClass().getSimpleName());
	}
}
