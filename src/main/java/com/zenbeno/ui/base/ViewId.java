/*
 * Integer ids for UI controls, grouped by hundreds: 1 for the shared back action, 1xx for buttons,
 * 2xx for checkboxes, 3xx for edit fields and 4xx for message text, with -1 meaning no control.
 * All of them are compile-time constants, so Java inlines them into every class that reads them,
 * and changing a value means rebuilding those classes too.
 */
package com.zenbeno.ui.base;

public class ViewId {
	/**
	 * One declaration holds the base ids; NONE is -1, so it never matches any real id, because all
	 * the others are positive.
	 */
	public static final int 
	NONE                      = -1,
	
	COMMON_GOBACK             = 1,           //返回按鈕
	
	BTN_LOGIN_LOGIN           = 101,         //登入
	BTN_LOGIN_FB              = 102,         //臉書登入
	BTN_LOGIN_REGISTER        = 103,         //註冊新帳戶
	BTN_LOGIN_FORGOTPWD       = 104,         //忘記密碼
	BTN_REGISTER_SEND         = 105,         //註冊新帳戶-送出
	BTN_REGISTER_PROVISION1   = 106,         //註冊新帳戶-會員條款
	BTN_REGISTER_PROVISION2   = 107,         //註冊新帳戶-隱私政策
	BTN_REGISTER_PROVISION3   = 108,         //註冊新帳戶-未成年連結
	BTN_FORGOTPWD_SEND        = 109,         //發送忘記密碼信
	BTN_FORGOTPWD_CLOSE1      = 110,         //忘記密碼-關閉
	BTN_FORGOTPWD_CLOSE2      = 111,         //忘記密碼-關閉2
	BTN_BUY_GOOGLE            = 112,
	BTN_BUY_GTB               = 113,
	BTN_BUY_GTE               = 114,
	BTN_BUY_TAPJOY            = 115,
	BTN_BUY_METAPS            = 116,	
	
	
	CHECK_REMEMBER_PWD        = 201,
	CHECK_PROVISION1          = 202,
	CHECK_PROVISION2          = 203,
	
	EDIT_LOGIN_ACCOUNT        = 301,         //登入
	EDIT_LOGIN_PASWD          = 302,         //登入
	EDIT_REGISTER_ACCOUNT     = 303,         //註冊新帳戶-帳號
	EDIT_REGISTER_PASWD       = 304,         //註冊新帳戶-密碼
	EDIT_REGISTER_PASWD2      = 305,         //註冊新帳戶-確認密碼
	EDIT_REGISTER_EMAIL       = 306,         //註冊新帳戶-信箱
	EDIT_FORGOTPWD_ACCOUNT    = 307,         //忘記密碼
	
	TEXT_LOGIN_ERRMSG         = 401,         //訊息
	TEXT_REGISTER_ERRMSG      = 402,         //訊息
	TEXT_FORGOTPWD_ERRMSG     = 403;         //訊息
	
	/**
	 * These extend the 1xx button range from 117 to 120, after BTN_BUY_METAPS at 116, but are
	 * declared on their own; the next free button id is 121.
	 */
	public static final int BTN_BUY_GOOGLE_PRESSITEM =117;  
	
	public static final int BTN_LOGIN_GOOGLE =118;  
	public static final int BTN_LOGOUT_GOOGLE =119;   
	public static final int BTN_REVOKE_GOOGLE =120;   
		
	
}
