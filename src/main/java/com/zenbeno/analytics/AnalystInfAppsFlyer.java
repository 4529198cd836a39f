/*
 * Sends install tracking and purchase events to AppsFlyer. Initialize sets the AppsFlyer key from
 * the promote info, starts tracking and registers a conversion listener: the logging one in test
 * mode, the quiet one otherwise. It also keeps the activity whose context Purchase needs, so it
 * must be called first. Purchase turns the purchase log into an af_purchase event map with TWD as
 * currency and a quantity of one; the other events are empty.
 */
package com.zenbeno.analytics;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.zenbeno.common.GtSetting;

import java.util.HashMap;
import java.util.Map;

public class AnalystInfAppsFlyer implements AnalystInf {
	Activity act;
	PromoteInfoAppsFly appsFlyerInfo;
	public void Initialize(Activity act,PromoteInfoDetail info){
		if(GtSetting.isTestMode()){
			Log.i("test", "AppsFlyer Initialize: Key = " + info.AppsFlyer.AppsFlyerKey + " Name = "+act.getApplicationContext().getPackageName());
		}
		this.act = act;
		appsFlyerInfo = info.AppsFlyer;
		AppsFlyerLib.setAppsFlyerKey(appsFlyerInfo.AppsFlyerKey);
		AppsFlyerLib.sendTracking(act.getApplicationContext());
		if(GtSetting.isTestMode()){
			AppsFlyerLib.registerConversionListener(act, new AppsFlyerDebugReporter());
		}else{
			AppsFlyerLib.registerConversionListener(act, new AppsFlyerReporter());
		}
	}

	@Override
	public void Purchase(PurchaseLog record, String gameCurrency, String cart){
		if(GtSetting.isTestMode())
		{
			Log.i("test", "appsFlyerPurchaseTrack: finish purchase,start tracking... ");				
		}
		try {
			Map<String, Object> event = new HashMap<String, Object>();
			// Revenue is the money string parsed as a whole number, so "150" gives 150. "99.00" or
			// an empty string throws NumberFormatException, and the catch below swallows it, so no
			// event is sent.
			event.put("af_revenue", Integer.parseInt(record.money) );
			event.put("af_content_type", gameCurrency);
			event.put("af_content_id", record.productId);
			event.put("af_currency", "TWD");
			event.put("af_quantity", 1);
			AppsFlyerLib.trackEvent(act.getApplicationContext(), "af_purchase", event);

		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	@Override
	public void GetMoney(String currency, int amount, String srcItemType,
			String srcItemName) {
	}


	@Override
	public void BuyItem(String currency, int money, String itemType,
			String ItemName) {

	}


	@Override
	public void RankUp(int roleId, int rankLevel) {
		
	}


	@Override
	public void GameProgressEvent(AnalyticsDefine.ProgressionStatus status, String world,
			String levelType, String level) {
	}


	@Override
	public void CreateRole() {
		
	}
}
