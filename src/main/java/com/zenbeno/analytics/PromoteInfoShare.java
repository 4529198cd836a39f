/*
 * Reads the sharing identifiers, the Android package name and the Apple ID, each empty when
 * absent.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoShare {
	public String  	AppPackageName  = "";
	public String  	AppleID = "";
	public PromoteInfoShare(JSONObject obj)
	{
		if(obj != null){
			
			AppPackageName		= obj.optString("AppPackageName", "");
			AppleID 			= obj.optString("AppleID", "");
		}
	}
}
