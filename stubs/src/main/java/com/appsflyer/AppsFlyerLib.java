/*
 * Stand-in for the AppsFlyer SDK (its servers cannot be reached here): it keeps the dev key and
 * logs each call under "stand-in:AppsFlyer". No conversion data ever arrives.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "stand-in:AppsFlyer";
	private static String appsFlyerKey = "";

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
		Log.i(TAG, "setAppsFlyerKey " + key);
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking key=" + appsFlyerKey + " app=" + context.getPackageName());
	}

	public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		Log.i(TAG, "registerConversionListener " + listener.getClass().getSimpleName());
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
	}

	public static void onActivityResume(Activity activity) {
		Log.i(TAG, "onActivityResume " + activity.getClass().getSimpleName());
	}

	public static void onActivityPause(Activity activity) {
		Log.i(TAG, "onActivityPause " + activity.getClass().getSimpleName());
	}
}
