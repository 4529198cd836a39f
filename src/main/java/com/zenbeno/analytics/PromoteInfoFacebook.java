/*
 * Reads the Facebook app ID, which stays empty when the section is missing.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoFacebook {
	public String 	AppID = "";
	public PromoteInfoFacebook(JSONObject obj){
		if(obj != null){
			
			AppID		= obj.optString("AppID","");
		}
	}
}
