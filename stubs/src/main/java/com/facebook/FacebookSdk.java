/*
 * Stand-in for the Facebook SDK's FacebookSdk (no Facebook service can be reached here): it logs
 * each call under "stand-in:Facebook".
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	static final String TAG = "stand-in:Facebook";

	/**
	 * Not required before other calls here, though the SDK throws when used uninitialised.
	 */
	public static void sdkInitialize(Context context) {
		Log.i(TAG, "sdkInitialize " + context.getPackageName());
	}

	public static void setIsDebugEnabled(boolean enabled) {
		Log.i(TAG, "setIsDebugEnabled " + enabled);
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		Log.i(TAG, "addLoggingBehavior " + behavior);
	}
}
