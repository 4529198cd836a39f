/*
 * Stand-in for the AppsFlyer SDK's debug log queue: pushed messages are logged under
 * "stand-in:AppsFlyer".
 */
package com.appsflyer;

import android.util.Log;

public class DebugLogQueue {
	private static final DebugLogQueue INSTANCE = new DebugLogQueue();

	public static DebugLogQueue getInstance() {
		return INSTANCE;
	}

	public void push(String msg) {
		Log.i("stand-in:AppsFlyer", "debug " + msg.trim());
	}
}
