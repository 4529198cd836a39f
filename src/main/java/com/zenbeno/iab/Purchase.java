/*
 * Parses the store's purchase JSON once, in the constructor. It keeps the raw string for the
 * signature check, along with the order id, the product id (as sku) and the token read from it.
 * Malformed JSON throws JSONException, while a missing field reads as an empty string because
 * optString is used.
 */
package com.zenbeno.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase: the signed JSON as the store returned it, its signature, and the fields
 * read from that JSON.
 */
public class Purchase {
	private String mOrderId;
	private String mSku;
	private String mToken;
	private String mOriginalJson;
	private String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
