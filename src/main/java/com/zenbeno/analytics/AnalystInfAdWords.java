/*
 * Reports conversions to Google AdWords using the tracking ID and conversion IDs from the AdWords
 * promote section. Initialize must run first because it stores the activity and that section,
 * which Purchase and CreateRole read; it also sends the Install and First conversions at once.
 * Purchase sends the InApp conversion valued at the record's money string, CreateRole sends the
 * New conversion, and the other events do nothing.
 */
package com.zenbeno.analytics;

import android.app.Activity;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class AnalystInfAdWords implements AnalystInf {
	Activity act;
	PromoteInfoGoogleAdWords adWords;
	public void Initialize(Activity act,PromoteInfoDetail info){
		this.act = act;
		adWords = info.AdWords;
		// The last argument says whether the conversion is repeatable. Install and First are
		// sent as not, both with zero value.
		AdWordsConversionReporter.reportWithConversionId(
				act.getApplicationContext(),
				adWords.trackingID,
				adWords.Install, "0.00",false);
		AdWordsConversionReporter.reportWithConversionId(
				act.getApplicationContext(),
				adWords.trackingID,
				adWords.First, "0.00",false);
	}

	@Override
	public void Purchase(PurchaseLog record, String gameCurrency, String cart){		
		// Sent as repeatable, so each purchase counts as its own conversion.
		AdWordsConversionReporter.reportWithConversionId(
				act.getApplicationContext(),
				adWords.trackingID,
				adWords.InApp, record.money,true); 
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
		// Also repeatable, unlike the two start-up conversions.
		AdWordsConversionReporter.reportWithConversionId(
				act.getApplicationContext(),
				adWords.trackingID,
				adWords.New, "0.00",true);
	}
}
