/*
 * Carries one purchase's details to the analytics backends. fromAPKBilling fills the order id,
 * money, point and product id from a JSON string. fromGoogleBilling sets the Play SKU, signature
 * and receipt. The chainable setters override single fields.
 */
package com.zenbeno.analytics;

import com.zenbeno.iab.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseLog {
	public String gtOrderId = "";
	public String productId = "";
	public String money = "";
	public String point = "";
	public String googleSignature = "";
	public String googleReceipt = "";
	
	public void fromAPKBilling(String orderId){
		try {
			JSONObject oid_info = new JSONObject(orderId);
			gtOrderId = oid_info.optString("cmid", "");
			// Money and point default to "0" when their keys are absent. Malformed JSON throws
			// before any assignment, so the exception is only logged and every field keeps its
			// earlier value.
			money = oid_info.optString("money","0");
			point = oid_info.optString("point", "0");
			productId = oid_info.optString("pid", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void fromGoogleBilling(Purchase purchase){
		productId = purchase.getSku();
		googleSignature = purchase.getSignature();
		googleReceipt = purchase.getOriginalJson();
	}
	
	public PurchaseLog setGtOrderId(String gtOrderId) {
		this.gtOrderId = gtOrderId;
		return this;
	}
	public PurchaseLog setProductId(String productId) {
		this.productId = productId;
		return this;
	}
	public PurchaseLog setMoney(String money) {
		this.money = money;
		return this;
	}
	public PurchaseLog setPoint(String point) {
		this.point = point;
		return this;
	}
}
