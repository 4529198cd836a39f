/*
 * Holds the AdWords tracking ID and the four conversion IDs that AnalystInfAdWords reports.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoGoogleAdWords {
	public String  enable ="false";
	public String  trackingID = "";
	public String  Install = "";
	public String  First = "";
	public String  New = "";
	public String    InApp = "";
	public PromoteInfoGoogleAdWords(JSONObject obj){
		if(obj != null){
			
			// A section without an enable key gives "" here rather than "false". It still counts
			// as disabled, because only "true" enables a backend.
			enable = obj.optString("enable", "");
			trackingID    = obj.optString("trackingID", "");   
			Install = obj.optString("Install", "");
			First   = obj.optString("First", "");   
			New = obj.optString("New", "");
			InApp     = obj.optString("InApp", "");         	
		}
	}

}
