/*
 * Shared SDK constants: a version string, a 720 by 1280 size, a trace title, flag values, request
 * and storage keys, type values and asset folder prefixes.
 */
package com.zenbeno.common;

/**   常數設定
 */
public class Const {
	
	public static final String SDK_VERSION = "1.2.0";
	/**
	 * WIDTH and HEIGHT give a 9:16 portrait size: 720 / 1280 = 0.5625 = 9 / 16.
	 */
	public static final int WIDTH = 720;
	public static final int HEIGHT = 1280;
	public static final String TRACE_TITLE = "SdkLib_Portal";

	public static final String SYNC_VERSION = "1";
	
	/**
	 * Flags travel as the strings "1" and "0", so they must be compared with equals;
	 * Boolean.parseBoolean would read "1" as false.
	 */
	public static final String VAL_TRUE="1";
	public static final String VAL_FALSE="0";
	
	public static final String KEY_ACCOUNT = "acc";
	public static final String KEY_PASSWORD = "pwd";
	public static final String KEY_KEEP_PWD = "keep_pwd";
	public static final String VAL_FACEBOOK_LOGIN = "facebook_login";
	
	public static final String KEY_ORDERID="orderid";
	public static final String KEY_FB_UID="fbUid";
	
	public static final String KEY_PRODUCTID="productid";
	public static final String KEY_BILLINGTYPE="billingtype";

	public static final String KEY_GAMECID = "gamecid";
	public static final String KEY_GAMEUID = "gameuid";
	public static final String KEY_GAMESID = "gamesid";
	public static final String KEY_GAMEKEY = "gamekey";
	
	public static final String KEY_GAMECODE = "gamecode";
	public static final String KEY_TYPE="type";
	public static final String VAL_BILLING="billing";
	public static final String VAL_LOGIN="login";
	public static final String VAL_SERVICE="service";
	
	/**
	 * DIR_ASSET_LARGE lies inside DIR_ASSET, and both end in a slash so a file name can be
	 * appended directly.
	 */
	public static final String DIR_ASSET = "gt/";
	public static final String DIR_ASSET_LARGE = "gt/large/";

}
