/*
 * Endpoint table plus two process-wide settings. Each login, service, purchase, pay-info, promo
 * and APK billing endpoint comes as an alpha-host and production-host pair. test_mode starts true
 * until setTestMode changes it. gtRequestKey holds whatever setGtRequestKey last stored, and
 * getGtRequestKey returns it unchanged.
 */
package com.zenbeno.common;

/**
 * 伺服器連線網址
 */
public class GtSetting {

	/**
	 * Alpha-host login, Facebook login and service endpoints; the next group gives their
	 * production counterparts.
	 */
	public final static String URL_LOGIN_ALPHA = "https://login.alpha.portal-one.example/main/mobile/login_A.html";
	public final static String URL_FACEBOOK_LOGIN_ALPHA = "https://login.alpha.portal-one.example/main/mobile/fbLogin_A.html";
	public final static String URL_SERVICE_ALPHA = "https://login.alpha.portal-one.example/mobile/sdkService.shtml";

	public final static String URL_LOGIN = "https://login.portal-one.example/main/mobile/login_A.html";
	public final static String URL_FACEBOOK_LOGIN = "https://login.portal-one.example/main/mobile/fbLogin_A.html";
	public final static String URL_SERVICE = "https://login.portal-one.example/mobile/sdkService.shtml";
	
	public final static String URL_PAY_ALPHA = "https://deposit.alpha.portal-one.example/mobile/finishPurchase.shtml";
	public final static String URL_STARTPURCHASE_ALPHA = "https://deposit.alpha.portal-one.example/mobile/startPurchase.shtml";
	public final static String URL_GOOGLE_BILLING_GET_PAY_INFO_ALPHA = "https://deposit.alpha.portal-one.example/m_get_pay_info.shtml";
	
	public final static String URL_PAY = "https://deposit.portal-one.example/mobile/finishPurchase.shtml";
	public final static String URL_GOOGLE_BILLING_GET_PAY_INFO = "https://deposit.portal-one.example/m_get_pay_info.shtml";
	public final static String URL_STARTPURCHASE = "https://deposit.portal-one.example/mobile/mobile/startPurchase.shtml";
	public final static String URL_GET_PROMOTE_INFO_ALPHA = "https://login.alpha.portal-one.example/m_get_promo_info.shtml";
	public final static String URL_GET_PROMOTE_INFO = "https://login.portal-one.example/m_get_promo_info.shtml";
	public final static String URL_APKBILLING_ALPHA = "https://login.alpha.portal-one.example/mobile/apkBilling.shtml";
	public final static String URL_APKBILLING = "https://login.portal-one.example/mobile/apkBilling.shtml";

	/**
	 * This is a boxed Boolean, but it starts initialised and is written only through a primitive
	 * setter, so isTestMode never unboxes null.
	 */
	private static Boolean test_mode = true;

	/**
	 * Starts empty, so getGtRequestKey returns an empty string until setGtRequestKey is called.
	 */
	private static String gtRequestKey = "";


	public static void setTestMode(boolean mode) {
		test_mode = mode;
	}

	public static boolean isTestMode() {
		return test_mode;
	}

	public static String getGtRequestKey() {
		return gtRequestKey;
	}

	public static void setGtRequestKey(String gtRequestKey) {
		GtSetting.gtRequestKey = gtRequestKey;
	}

}
