/*
 * Serves as the AppsFlyer conversion listener outside test mode. Its only action is to push a note
 * to the AppsFlyer debug log queue when install conversion data arrives. Attribution data and all
 * failures are ignored.
 */
package com.zenbeno.analytics;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.DebugLogQueue;

import java.util.Map;

public class AppsFlyerReporter implements AppsFlyerConversionListener {

	@Override
	public void onAppOpenAttribution(Map<String, String> conversionData) {
		
	}

	@Override
	public void onAttributionFailure(String errorMessage) {
		
	}

	@Override
	public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
		DebugLogQueue.getInstance().push("\nGot conversion data from server");
	}

	@Override
	public void onInstallConversionFailure(String errorMessage) {
		
	}
	
}
