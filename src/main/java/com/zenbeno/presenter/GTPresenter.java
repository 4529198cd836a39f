package com.zenbeno.presenter;

import com.zenbeno.iab.Purchase;

import org.json.JSONArray;

/**
 * Requests the view layer makes for pay info, the billing public key, the Google item list, order
 * ids and purchase notification.
 */
public interface GTPresenter {
	// get pay information
	public void getPayInfo( String serverId );
	// get public-key
	public String getGooglePublicKey();
	// google billing notify
	public void googleBillingNotify(String server_id, String iToken_service, String iToken_gid, String iToken_level, String iToken_date, 
			Purchase mpurchase, String mclientOrderNo, String mproductId, String  mcustom);
	// get google items
	public JSONArray getGoogleItems();
	// get TaiYou order id
	public void getTaiYouOrderId(String service_id, String server_id, String productID, String iToken_gid);
	
}
