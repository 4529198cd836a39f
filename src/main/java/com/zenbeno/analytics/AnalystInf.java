/*
 * Declares the events every analytics backend implements. Initialize receives the activity and
 * promote info and runs before any other call; backends leave the events they ignore empty.
 */
package com.zenbeno.analytics;

import android.app.Activity;

public interface AnalystInf {
	void Initialize(Activity act,PromoteInfoDetail info);
	void Purchase(PurchaseLog record, String gameCurrency, String cart);
	void GetMoney(String currency, int amount, String srcItemType,String srcItemName);
	void BuyItem(String currency, int money, String itemType, String ItemName);
	void CreateRole();
	void RankUp(int roleId, int rankLevel);
	void GameProgressEvent(AnalyticsDefine.ProgressionStatus status, String world, String levelType, String level);
}
