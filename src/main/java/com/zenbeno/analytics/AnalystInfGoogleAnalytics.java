/*
 * Reports purchases to Google Analytics as ecommerce hits. Initialize gets the shared
 * GoogleAnalytics instance and sets a 1800-second local dispatch period. It then creates a tracker
 * from the configured tracking code, with advertising-ID collection and automatic activity
 * tracking on. Purchase uses that tracker, so Initialize must run first. Each purchase sends one
 * transaction hit followed by one item hit; the other events are empty.
 */
package com.zenbeno.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalystInfGoogleAnalytics implements AnalystInf {
	Tracker tracker;
	GoogleAnalytics analytics;
	public void Initialize(Activity act,PromoteInfoDetail info){
		analytics = GoogleAnalytics.getInstance(act);
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(info.GoogleAnalytics.TrackingCode);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	@Override
	public void Purchase(PurchaseLog record, String gameCurrency, String cart){
		// Parsed as a double, so both "150" and "149.5" work. An empty or non-numeric string
		// throws NumberFormatException to the caller before any hit is sent.
		double price = Double.parseDouble(record.money);
		
		HitBuilders.TransactionBuilder tBuilder = new HitBuilders.TransactionBuilder();
		tBuilder.setTransactionId(record.gtOrderId);
		tBuilder.setAffiliation("Purchase " + gameCurrency);
		tBuilder.setRevenue(price);
		tBuilder.setTax(0.0);
		tBuilder.setShipping(0.0);
		tBuilder.setCurrencyCode("TWD");
		tracker.send(tBuilder.build());
		
		HitBuilders.ItemBuilder iBuilder = new HitBuilders.ItemBuilder();
		// The item hit reuses the transaction's order id, which links the two hits.
		iBuilder.setTransactionId(record.gtOrderId);
		iBuilder.setName("IAP Purchase");
		iBuilder.setSku(record.productId);
		iBuilder.setCategory(gameCurrency);
		iBuilder.setPrice(price);
		iBuilder.setQuantity(1L);
		iBuilder.setCurrencyCode("TWD");
		tracker.send(iBuilder.build());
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
