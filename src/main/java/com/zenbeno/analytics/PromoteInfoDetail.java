/*
 * Splits the promote info JSON into one settings object per service. Each section is fetched with
 * optJSONObject, which returns null for a missing section, so that section's class keeps its
 * defaults. obj itself must not be null, or the first lookup throws.
 */
package com.zenbeno.analytics;

import org.json.JSONObject;

public class PromoteInfoDetail {
	public PromoteInfoShare Shares;
	public PromoteInfoFacebook Facebook;
	public PromoteInfoAppsFly AppsFlyer;
	public PromoteInfoGameAnalytics GameAnalytics;
	public PromoteInfoGoogleAnalytics GoogleAnalytics;
	public PromoteInfoGoogleAdWords AdWords;
	public PromoteInfoDetail(JSONObject obj){
		Shares = new PromoteInfoShare(obj.optJSONObject("Shares"));
		Facebook = new PromoteInfoFacebook(obj.optJSONObject("Facebook"));
		AppsFlyer = new PromoteInfoAppsFly(obj.optJSONObject("AppsFlyer"));
		GameAnalytics = new PromoteInfoGameAnalytics(obj.optJSONObject("GameAnalytics"));
		GoogleAnalytics = new PromoteInfoGoogleAnalytics(obj.optJSONObject("GoogleAnalytics"));
		AdWords = new PromoteInfoGoogleAdWords(obj.optJSONObject("AdWords"));
	}
}
