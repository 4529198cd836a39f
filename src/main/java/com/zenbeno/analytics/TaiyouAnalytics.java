/*
 * Fans analytics events out to each enabled backend. Initialize builds the backend list once from
 * the promote info, in the order AdWords, AppsFlyer, GameAnalytics, Google Analytics, and
 * initializes each backend. Repeat calls, and calls with null info, do nothing. PurchaseEvent
 * hands each record to the backends in list order with fixed currency and cart names. An exception
 * thrown by one backend stops the loop before the later ones run.
 */
package com.zenbeno.analytics;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class TaiyouAnalytics {
    static List<AnalystInf> analysts 	= null;
	public static void Initialize(Activity act,PromoteInfoDetail info){
		if(analysts == null && info != null){
			CreateAnalyst(info);
			for(AnalystInf listener : analysts){
				listener.Initialize(act, info);
			}
		}
	}

	public static void PurchaseEvent(PurchaseLog  record){
		String gameCurrency 	= "MagicStone";
		String cart 			= "InGameStore";
		// Not initialized (no promote info): nothing to report to
		if(analysts == null){
			return;
		}
		for ( AnalystInf listener : analysts ) {
            listener.Purchase(record, gameCurrency, cart);
        }
	}
	
	static void CreateAnalyst(PromoteInfoDetail info)
	{
		analysts = new ArrayList<AnalystInf>();
		if(info.AdWords.enable.equals("true")){
			analysts.add(new AnalystInfAdWords());
		}
		
		if(info.AppsFlyer.enable.equals("true")){
			analysts.add(new AnalystInfAppsFlyer());
		}
		
		// GameAnalytics is added only on Android 4.4 (API 19) or later.
		if(info.GameAnalytics.enable.equals("true") && ConfirmAndroidVersion()){
			analysts.add(new AnalystInfGameAnalytics());
		}
		
		if(info.GoogleAnalytics.enable.equals("true")){
			analysts.add(new AnalystInfGoogleAnalytics());
		}
	}
	
	static boolean ConfirmAndroidVersion()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
