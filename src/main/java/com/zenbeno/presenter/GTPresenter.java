package com.zenbeno.presenter;

import com.zenbeno.iab.Purchase;

import org.json.JSONArray;

/**
 * Requests the view layer makes for pay info, the billing public key, the Google item list, order
 * ids and purchase notification.
 */
public interface GTPresenter {
	// get pay information
	public void getPayInfo( String userId );
	// get public-key
	public String getGooglePublicKey();
	// google billing notify
	public void googleBillingNotify(String userId, String serverId, String cid, String money, String point, 
			Purchase purchase, String taiyouOrderId, String productId, String clientOrderId);
	// get google items
	public JSONArray getGoogleItems();
	// get TaiYou order id
	public void getTaiYouOrderId(String sid, String uid, String oid, String ip);
	
}
