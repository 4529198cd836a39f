/*
 * Forwards purchases to GameAnalytics as business events. Initialize turns the SDK's info and
 * verbose logging on only in test mode. It then runs Configuration before initializeWithGameKey,
 * so the resource currencies, item types and build version are set before the SDK starts. Purchase
 * reports the amount in TWD with the Google Play receipt and signature; the other events do
 * nothing.
 */
package com.zenbeno.analytics;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gameanalytics.sdk.GameAnalytics;
import com.zenbeno.common.GtSetting;

public class AnalystInfGameAnalytics implements AnalystInf {
	Activity act;
	public void Initialize(Activity act, PromoteInfoDetail info){
		this.act = act;
		boolean isTest = GtSetting.isTestMode();
		GameAnalytics.setEnabledInfoLog(isTest);
		GameAnalytics.setEnabledVerboseLog(isTest);
		Configuration();
		GameAnalytics.initializeWithGameKey(act, info.GameAnalytics.GameKey, info.GameAnalytics.SecretKey);
	}

	@Override
	public void Purchase(PurchaseLog record, String gameCurrency, String cart){
		if(GtSetting.isTestMode()){
			Log.i("test", "GameAnalytics : finish purchase, addBusinessEventWithCurrency... ");
		}
		// The amount is multiplied by 100, so money "150" is sent as 15000. A string such as "" or
		// "1.5" throws NumberFormatException out of this method, and nothing here catches it.
		int money = Integer.parseInt(record.money) * 100;
		GameAnalytics.addBusinessEventWithCurrency("TWD", money, 
				gameCurrency, record.productId, cart, 
				record.googleReceipt, "google_play", record.googleSignature);			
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
	
	private void Configuration(){
		GameAnalytics.configureAvailableResourceCurrencies("MagicStone", "Gold");
		GameAnalytics.configureAvailableResourceItemTypes("MagicStone", "RecoverItem");
		
		// If the package lookup fails, the build version is simply left unconfigured.
		PackageInfo pInfo = null;
		try {
			pInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		}
		if(pInfo != null){
			GameAnalytics.configureBuild(pInfo.versionName);
		}
	}
}
