/*
 * Static configuration: login source tags, stage and production URL pairs for account lookup,
 * customer service, payment notice and billing pages, plain-HTTP page links, the gt/key asset path
 * that RSA reads as its fallback server key, and a set of colour getters.
 */
package com.zenbeno.common;

import android.graphics.Color;

/**
 * 伺服器連線網址
 */
public class Setting {
	/**GT登入*/
	public static final String GT_LOGIN_FR = "gt";
	/**Facebook登入*/
	public static final String FB_LOGIN_FR = "fb";
	/**Google登入*/
	public static final String GOOGLE_LOGIN_FR = "google";
	
	/**MOBI帳號查詢*/
	public static final String URL_MOBI_STAGE = "https://stage.portal-two.example/api/sendRequest";
	/**MOBI帳號查詢*/
	public static final String URL_MOBI = "https://portal-two.example/api/sendRequest";
	/**公告*/
	public static final String URL_INFORM = "http://203.0.113.10/cdn/portal/html/inform.html";
	/**會員條款*/
	public static final String URL_TERMS = "http://203.0.113.10/cdn/portal/html/terms.html";
	/**隱私權*/
	public static final String URL_PRIVACY = "http://203.0.113.10/cdn/portal/html/privacy.html";
	/**客服中心*/
	public static final String URL_SERVICE_STAGE = "https://stage.portal-two.example/customer_service/sdk_page";
	/**客服中心*/
	public static final String URL_SERVICE = "https://portal-two.example/customer_service/sdk_page";
	/**付費通知*/
	public static final String URL_PAY_STAGE = "https://stage.portal-two.example/billing/inapp_billing_notify";
	/**付費通知*/
	public static final String URL_PAY = "https://portal-two.example/billing/inapp_billing_notify";
	/**玩家儲值*/
	public static final String URL_BC_STAGE = "https://stage.portal-two.example/billing/sdk_page";
	/**玩家儲值*/
	public static final String URL_BC = "https://portal-two.example/billing/sdk_page";
	
	/**檔案路徑*/
	public static final String PUBLIC_KEY="gt/key";
	
	
	/**紅色*/
	public static int red1(){
		// Color.rgb packs an opaque ARGB int, so 229, 0, 18 becomes 0xFFE50012.
		return Color.rgb(229, 0, 18);// 紅色
	}
	/**深紅色*/
	public static int red2(){
		return Color.rgb(153, 0, 0); // 深紅色
	}
	/**淡藍色*/
	public static int blue1(){
		return Color.rgb(104, 157, 210); // 淡藍色
	}
	/**深藍色*/
	public static int blue2(){
		// blue2 and cyan2 return the same colour, 51, 102, 153.
		return Color.rgb(51, 102, 153); // 深藍色
	}
	/**空藍色*/
	public static int cyan1(){
		return Color.rgb(85, 131, 176); // 空藍色
	}
	/**湛藍色*/
	public static int cyan2(){
		return Color.rgb(51, 102, 153); // 湛藍色
	}
	/**橘色*/
	public static int orange1(){
		// Both orange getters keep red at 255 and differ only in green and blue.
		return Color.rgb(255, 131, 47); // 橘色
	}
	/**深橘色*/
	public static int orange2(){
		return Color.rgb(255, 102, 0); // 深橘色
	}
	/**淡灰色*/
	public static int bgray1(){
		// The greys use equal channels, 203 and 153, so both stay neutral.
		return Color.rgb(203, 203, 203); // 淡灰色
	}
	/**深灰色*/
	public static int bgray2(){
		return Color.rgb(153, 153, 153); // 深灰色
	}
	
}
