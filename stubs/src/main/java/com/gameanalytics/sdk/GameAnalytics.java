/*
 * Stand-in for the GameAnalytics SDK (its servers cannot be reached here): each call is logged
 * under "stand-in:GameAnalytics".
 */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class GameAnalytics {
	private static final String TAG = "stand-in:GameAnalytics";

	public static void setEnabledInfoLog(boolean flag) {
		Log.i(TAG, "setEnabledInfoLog " + flag);
	}

	public static void setEnabledVerboseLog(boolean flag) {
		Log.i(TAG, "setEnabledVerboseLog " + flag);
	}

	public static void configureAvailableResourceCurrencies(String... currencies) {
		Log.i(TAG, "configureAvailableResourceCurrencies " + Arrays.toString(currencies));
	}

	public static void configureAvailableResourceItemTypes(String... itemTypes) {
		Log.i(TAG, "configureAvailableResourceItemTypes " + Arrays.toString(itemTypes));
	}

	public static void configureBuild(String build) {
		Log.i(TAG, "configureBuild " + build);
	}

	/**
	 * secretKey is ignored, and no call here checks order, though the SDK needs configuration
	 * before initialising.
	 */
	public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
		Log.i(TAG, "initializeWithGameKey gameKey=" + gameKey);
	}

	public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
			String cartType, String receipt, String store, String signature) {
		Log.i(TAG, "addBusinessEventWithCurrency " + currency + " " + amount + " " + itemType + " " + itemId
				+ " " + cartType + " store=" + store);
	}
}
