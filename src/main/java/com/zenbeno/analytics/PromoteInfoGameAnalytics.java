/*
 * Reads the GameAnalytics enable flag and key pair. Without the section, enable stays "false" and
 * both keys stay empty.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoGameAnalytics {
	public String enable = "false";
	public String GameKey = "";
	public String SecretKey = "";
	public PromoteInfoGameAnalytics(JSONObject obj){
		if(obj != null){
			
			enable  	= obj.optString("enable","false");
			GameKey  	= obj.optString("GameKey",""); 
			SecretKey   = obj.optString("SecretKey",""); 
		}
	}
}
