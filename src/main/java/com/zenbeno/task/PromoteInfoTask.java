/*
 * Fetches promotion settings from a login server, then uses the reply to start Facebook SDK
 * app-event logging and TaiyouAnalytics. process posts a signed form and returns the raw body.
 * parse accepts a body whose "result" is "0". finish builds a PromoteInfoDetail from "message" and
 * initialises both services with the Activity kept from the constructor.
 */
package com.zenbeno.task;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.zenbeno.analytics.PromoteInfoDetail;
import com.zenbeno.analytics.TaiyouAnalytics;
import com.zenbeno.common.GtSetting;
import com.zenbeno.common.MD5;
import com.zenbeno.common.TaskProcedure;
import com.zenbeno.common.Trace;
import com.zenbeno.common.Utility;
import com.zenbeno.service.Game;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PromoteInfoTask extends TaskProcedure<String> {

	Activity act;
	public PromoteInfoTask(Activity activity) {
		act = activity;
	}
	
	@Override
	public String process() {
		String gameCode = Game.getGameCode();
		String ostype = "0";
		// Seconds, not milliseconds: 1500000000999 ms becomes "1500000000".
		String time = (System.currentTimeMillis()/1000) + "";
		// Joins the values sent below with no separator and appends the request key, so game G1 at
		// second 1500000000 hashes "G101500000000" plus the key.
		String hash = MD5.crypt(gameCode + ostype + time + GtSetting.getGtRequestKey());
		String httpUrl =  GtSetting.isTestMode() ? "https://login.alpha.portal.example/m_get_promo_info.shtml" : "https://login.portal.example/m_get_promo_info.shtml";
		String contents = null;
		try
		{
			/**
			gamecode	遊戲代碼	顯示遊戲代碼	
			ostype	手機OS種類	0:Android，1:IOS
			time	時間值	current time in UNIX format
			hash	雜湊值	MD5( gamecode + ostype + time + requestKey )
			version 版本
			**/
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gamecode", gameCode));
			params.add(new BasicNameValuePair("ostype", ostype));
			params.add(new BasicNameValuePair("time", time));
			params.add(new BasicNameValuePair("version", "1"));
			params.add(new BasicNameValuePair("hash", hash));
			
			contents = Utility.executeHttpPost(httpUrl , params);
		}
		catch (Exception ex)
		{
			Trace.debug("GTLib_DrariNor", ex.toString());
		}
		
		// Stays null when the post throws.
		return contents;
	}

	@Override
	public boolean parse(String strContent) {
		boolean result = false;
		try
		{
			JSONObject resultJson = new JSONObject(strContent);
			// A missing "result" reads as "-1", so only an explicit "0" succeeds, and text that is
			// not a JSON object throws and also yields false.
			String code = resultJson.optString("result", "-1");			
			if (code.compareTo("0") == 0)
			{
				result = true;
			}
		}
		catch (Exception ex)
		{
			Trace.debug("GTLib_DrariNor", ex.toString());
		}
		return result;
	}

	@Override
	public boolean finish(String strContent, boolean bParseSucceeded) {
		try
		{
			JSONObject resultJson = new JSONObject(strContent);
			// getJSONObject throws when "message" is absent or not an object, which skips all SDK
			// and analytics setup below.
			JSONObject info = resultJson.getJSONObject("message");
			PromoteInfoDetail detail = new PromoteInfoDetail(info);
			FacebookSdk.sdkInitialize(act);
			
			// In test mode only, turns on verbose SDK logging of requests, access tokens and app
			// events.
			if(GtSetting.isTestMode()) {
				FacebookSdk.setIsDebugEnabled(true);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
				FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
			}
			AppEventsLogger.activateApp(act, detail.Facebook.AppID);
			
			TaiyouAnalytics.Initialize(act, detail);
		}
		catch (Exception ex)
		{
			Trace.debug("GTLib_DrariNor", ex.toString());
		}
		
		// Reports true whatever bParseSucceeded is and even after an exception above.
		return true;
	}
	
}
