/*
 * Reads the Google Analytics enable flag and tracking code. A missing section leaves enable as
 * "false" and the code empty.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoGoogleAnalytics {
	public String  enable = "false";
	public String  TrackingCode = "";
	public PromoteInfoGoogleAnalytics(JSONObject obj){
		if(obj != null){
			
			enable            = obj.optString("enable","false");
			TrackingCode    	= obj.optString("TrackingCode", ""); 
		}
	}

}
