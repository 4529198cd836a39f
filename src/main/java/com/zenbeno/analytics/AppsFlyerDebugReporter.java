/*
 * Serves as the AppsFlyer conversion listener in test mode, registered in place of
 * AppsFlyerReporter. When install conversion data arrives, it pushes the same debug-queue note as
 * the quiet listener and then logs the fields. For both failure callbacks, it logs only the error
 * message.
 */
package com.zenbeno.analytics;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.DebugLogQueue;

import java.util.Map;

/**
 * Conversion listener used in test mode. It logs every attribution and install conversion field
 * under the GTLib_DrariNor tag.
 */
public class AppsFlyerDebugReporter implements AppsFlyerConversionListener {

	@Override
	public void onAppOpenAttribution(Map<String, String> conversionData) {
		printMap(conversionData);
	}

	@Override
	public void onAttributionFailure(String errorMessage) {
		Log.d("GTLib_DrariNor", "error onAttributionFailure : " + errorMessage);
	}

	@Override
	public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
		DebugLogQueue.getInstance().push("\nGot conversion data from server");
		printMap(conversionData);
	}

	@Override
	public void onInstallConversionFailure(String errorMessage) {
		Log.d("GTLib_DrariNor", "error onInstallConversionFailure : "+ errorMessage);
	}
	
	private void printMap(Map<String, String> map)
	{
		// Walks the keys and looks up each value separately; a null map would throw
		// NullPointerException here.
		for (String key : map.keySet()) {
			Log.d("GTLib_DrariNor", key + " = " + map.get(key));
		}
	}
}
