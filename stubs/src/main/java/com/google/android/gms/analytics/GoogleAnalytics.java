/*
 * Stand-in for Google Analytics (its servers cannot be reached here): it hands out trackers and
 * logs each call under "stand-in:GoogleAnalytics".
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	static final String TAG = "stand-in:GoogleAnalytics";
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Nothing is ever dispatched, so this period has no effect here.
	 */
	public void setLocalDispatchPeriod(int seconds) {
		Log.i(TAG, "setLocalDispatchPeriod " + seconds);
	}

	public Tracker newTracker(String trackingId) {
		Log.i(TAG, "newTracker " + trackingId);
		return new Tracker(trackingId);
	}
}
