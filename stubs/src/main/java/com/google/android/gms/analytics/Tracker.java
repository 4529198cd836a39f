/*
 * Stand-in for a Google Analytics tracker: each hit sent is logged under "stand-in:GoogleAnalytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		Log.i(GoogleAnalytics.TAG, trackingId + " enableAdvertisingIdCollection " + enabled);
	}

	/**
	 * Screens are never tracked; the flag is only logged.
	 */
	public void enableAutoActivityTracking(boolean enabled) {
		Log.i(GoogleAnalytics.TAG, trackingId + " enableAutoActivityTracking " + enabled);
	}

	public void send(Map<String, String> params) {
		Log.i(GoogleAnalytics.TAG, trackingId + " send " + params);
	}
}
