/*
 * Reads the AppsFlyer section; a missing section leaves enable as "false" and the key empty.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoAppsFly {
	public String enable = "false";
	public String AppsFlyerKey = "";
	public PromoteInfoAppsFly(JSONObject obj) {
		if(obj != null){
			
			enable = obj.optString("enable", "false");
			AppsFlyerKey = obj.optString("AppsFlyerKey","");
		}
	}
}
