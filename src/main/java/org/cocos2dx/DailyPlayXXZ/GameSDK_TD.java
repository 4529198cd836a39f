/*
 * Static hooks for account, payment, mission and custom-event reporting, all with empty bodies, so
 * every call returns at once without changing any state. InitPlayerData is the only method with
 * logic: it sends a player's details out to the five setters in a fixed order. The onEvent
 * overloads take an event type plus one to eight key/value string pairs, so callers choose the
 * overload that matches their number of pairs.
 */
package org.cocos2dx.DailyPlayXXZ;

import android.app.Activity;

public class GameSDK_TD {
	private static String app_id = "YOUR_APP_ID";
	private static String channel_id = "PlatformSDK_Taiwan";
	private static String m_sOrdId = "";
	
    public static void SDKInti(Activity activity)
    {
    }

	public static void OnPause(Activity activity)
	{
	}

	public static void OnResume(Activity activity)
	{
	}
	/**
	 * Passes the account id, level, gender, name and server to their setters in that order; no
	 * argument is checked, so nulls pass through unchanged.
	 */
	public static void InitPlayerData(String accountID,int iLevel,int gender,String accountName,String serverName)
	{
		setAccount(accountID);
		setLevel(iLevel);
		setGender(gender);
		setAccountName(accountName);
		setGameServer(serverName);
	}
	
	
	public static void setAccount(String accountId)
	{
	}
	
	public static void setAccountName(String accountName)
	{
	}
	
	public static void setLevel(int level)
	{
	}
	
	public static void setGender(int gender)
	{
	}
	
	public static void setGameServer(String gameServer)
	{
	}
	

	

	/**
	 * The charge hooks share orderId: the request takes the real and virtual currency amounts with
	 * it, while onChargeSuccess takes only the id.
	 */
	public static void onChargeRequst(String orderId, String iapId, double currencyAmount, double virtualCurrencyAmount)
	{
	}
	
	public static void onChargeSuccess(String orderId)
	{
	}
	
	public static void onReward(double virtualCurrencyAmount, String reason)
	{
	}
	
	public static void onPurchase(String item, int number, double price)
	{
	}
	
	public static void onUse(String item, int itemNumber)
	{
	}
	
	/**
	 * onBegin, onCompleted and onFailed all take the same smissid argument, so one id can tie a
	 * begin to its later completion or failure; onFailed adds a cause string.
	 */
	public static void onBegin(String smissid)
	{
	}
	
	public static void onCompleted(String smissid)
	{
	}
	
	public static void onFailed(String smissid, String cause)
	{
	}

	/**
	 * Each larger overload adds one more key/value pair, up to eight; arguments are positional,
	 * each key followed by its value.
	 */
	public static void onEvent(String Eventtype, String mapkey1, String mapValue1)
	{
	}
	
	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2)
	 {
	}
		    
	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2, String mapkey3, String mapValue3)
	 {
	}
		    
	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2, String mapkey3, String mapValue3, String mapkey4, String mapValue4)
	 {
	}
	   
	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2, String mapkey3, String mapValue3, String mapkey4, String mapValue4, String mapkey5, String mapValue5)
	 {
	}
	   
	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2, String mapkey3, String mapValue3, String mapkey4, String mapValue4, String mapkey5, String mapValue5, String mapkey6, String mapValue6)
	 {
	}

	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2, String mapkey3, String mapValue3, String mapkey4, String mapValue4, String mapkey5, String mapValue5, String mapkey6, String mapValue6, String mapkey7, String mapValue7)
	 {
	}
		    
	 public static void onEvent(String Eventtype, String mapkey1, String mapValue1, String mapkey2, String mapValue2, String mapkey3, String mapValue3, String mapkey4, String mapValue4, String mapkey5, String mapValue5, String mapkey6, String mapValue6, String mapkey7, String mapValue7, String mapkey8, String mapValue8)
	 { 
	 }


	 
}
