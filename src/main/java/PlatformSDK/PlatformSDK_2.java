/*
 * Bridges the native game engine and the DrariNor login and payment SDK through static methods.
 * GamePlatformInit must run first: it picks the payment channel from payType, reports it to native
 * code and initializes the SDK with the main activity. Login runs on the UI thread, and its
 * success callback stores the uid and posts loginSucc to the GL thread. submitExtendDataEx stores
 * the role and zone data that later purchases read from the shared static fields. ExchangeGoos
 * then routes a purchase to GooglePay or TaiWanPay by payType, and the purchase callbacks report a
 * conversion through the AdWords reporter.
 */
package PlatformSDK;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zenbeno.DrariNor;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import org.cocos2dx.DailyPlayXXZ.DailyPlayXXZ;

@SuppressLint("SdCardPath")
public class PlatformSDK_2 {
	public static final String TAG = "PlatformSDK_Taiwan";
	public static String gamecode = "YOUR_GAME_CODE";
	public static String md5Key = "YOUR_REQUEST_KEY";
	/**
	 * Must be exactly "google" or "drariNor", since equals is case-sensitive. Any other value
	 * makes GamePlatformInit and ExchangeGoos do nothing.
	 */
	public static String payType = "google";
	/**
	 * Role and zone fields are kept as strings and filled only by submitExtendDataEx; purchases
	 * pass p_zoneId and p_roleId to the SDK.
	 */
	public static String p_roleId = "";
	public static String p_roleName = "";
	public static String p_roleLevel = "";
	public static String p_zoneName = "";
	public static String p_zoneId = "";
	public static String p_yuanbao = "";
	/**
	 * Set only by the login success callback and empty until then. Billing with an empty uid makes
	 * DrariNor return false without opening a purchase screen, and that result is not checked
	 * here.
	 */
	public static String p_userId = "";

	public static native void InitPlatFormType(int platformType);
	public static native void loginSucc(String token,String userId);
	public static native void logoutSucc();
	public static native void setCurVersion(String version);
	public static native void setVersionCode(int version);
	public static native String getResourcePath();
	public static native String getAPKVersion();
	public static native int getVersionCode();

	/**
	 * Must run before GamePlatformStartSDK, because StartLogin returns false while the SDK has no
	 * activity, game code or channel. Test mode and request key are set before the branch, so they
	 * apply even when payType matches neither value.
	 */
	public static void GamePlatformInit() {
		 DrariNor.setTestMode(false); //設置是否為測試模式(true為開啟)
		 DrariNor.setRequestKey(md5Key); //設置輸出時指定server url的加密key
		if(payType.equals("google")){
			InitPlatFormType(DailyPlayXXZ.AndroidPlatformType.EAndroidType_TWGoogle); //平台类型：Google金流
			DrariNor.initialize(DailyPlayXXZ.gMainActivity, //activity頁面
					 gamecode, //遊戲代碼
					 DrariNor.type.google); //金流類型(google金流,gameTaiwan金流)
		} else if(payType.equals("drariNor")){
			InitPlatFormType(DailyPlayXXZ.AndroidPlatformType.EAndroidType_TWTaiYou); //平台类型：gameTaiwan金流
			DrariNor.initialize(DailyPlayXXZ.gMainActivity, //activity頁面
					 gamecode, //遊戲代碼
					 DrariNor.type.drariNor); //金流類型
		}
	}
	/**
	 * The boolean from StartLogin is dropped, so when login is refused no screen opens, no
	 * callback fires and nothing is reported.
	 */
	private static void login(){
		DrariNor.StartLogin(mLoginCallback);
	}
		 //登入callback，驗證用戶是否為合法用戶
	 private static DrariNor.LoginEvent mLoginCallback = new DrariNor.LoginEvent() {
		 @Override
		 public void success(String uid, String sessionid, String loginToken) {
		 //登入成功  			 
			 System.out.println("登陆成功:"+uid);
			 // The SDK reports success outside the GL thread, so loginSucc is posted to it below.
			 p_userId = uid;
			 DailyPlayXXZ.gMainActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						System.out.println("登陆游戏:"+p_userId);
						// p_userId is read when the Runnable runs, so it holds the latest uid if a
						// second success arrives before the GL thread gets to this one.
						loginSucc(loginToken, p_userId);				
					}
				});
		 };
		 @Override
		 public void error(DrariNor.errCode code, String errMsg) {
		 //登入失敗
			 System.out.println("登陆失败:"+errMsg);
		 }
	 };
	 //Google支付callback設置
	 public static DrariNor.BillingEvent mGooglePayCallback = new DrariNor.BillingEvent() {
		 @Override
		 public void googleBillingSuccess(String tranId, String amount) {
		 //支付成功
				 System.out.println("Google支付成功:"+tranId);
				 // The conversion value is the fixed string "1.00", not the amount passed in, and
				 // the last argument marks the conversion as repeatable.
				 AdWordsConversionReporter.reportWithConversionId(DailyPlayXXZ.gMainActivity,
                         "YOUR_CONVERSION_ID",
                         "YOUR_PURCHASE_CONVERSION_LABEL",
                         "1.00",
                         true);
		 }
		 @Override
		 public void error(DrariNor.errCode code, String errMsg) {
		 //支付失敗
				 System.out.println("Google支付失败:"+errMsg);	
		 }
	 };
	 //台湾支付callback设置
	 public static DrariNor.APKBillingEvent mTaiWanPayCallback = new DrariNor.APKBillingEvent() {		 
			@Override
			public void billingSuccess() {
				 System.out.println("台湾支付成功:");	
				 // Same fixed-value conversion as the Google callback; APKBillingEvent has no
				 // error method, so a failed official purchase reaches no code here.
				 AdWordsConversionReporter.reportWithConversionId(DailyPlayXXZ.gMainActivity,
                         "YOUR_CONVERSION_ID",
                         "YOUR_PURCHASE_CONVERSION_LABEL",
                         "1.00",
                         true);
			}
	 };
	 public static void onResume() {
	 }
	 public static void onRestart() {
	 }
	 public static void onPause() {
	 }
	 public static void onStop() { 
	 }
	 public static void GamePlatformRelease() {
	 } 
	 public static void GamePlatformConfigurationChanged() {
	 }
	 public static void handleCallback(Intent intent) {
	 }
	 public static void GamePlatformOnBackKey() {
		 // AlertDialog dismisses itself on any button click, so the empty negative listener just
		 // closes the dialog; only the positive button kills the process.
		 new AlertDialog.Builder(DailyPlayXXZ.gMainActivity)
		  .setTitle("退出提示")
		  .setMessage("確定要退出？")
		  .setNegativeButton("取消",
		   new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog,
		      int which) {
		} })
		  .setPositiveButton("退出",
		    new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog,
		       int whichButton) {				
			 	 DailyPlayXXZ.gMainActivity.KillGameProcess();			 
		  } })
		  .show();
		 
	 }
		 //购买商品，ProductID ：商品id；BillNO ：游戏订单号
		 public static void ExchangeGoos(int price, String ProductID, String BillNO, String PlatfromUserID) { 
			 // Purchases read the uid, zone and role from the static fields, so a successful login
			 // and submitExtendDataEx must come first.
			 System.out.println("支付订单号："+BillNO+"商品id："+ProductID+"服务器id:"+p_zoneId+"角色id："+p_roleId+"sdk用户id:"+p_userId);
			 if(payType.equals("google")){
			 GooglePay(ProductID,BillNO);
			 }else if(payType.equals("drariNor")){
				 TaiWanPay();
			 }
		 }
		 public static void GooglePay(final String ProductID,final String BillNO){
			 	DailyPlayXXZ.gMainActivity.runOnUiThread(new Runnable(){
				@Override
			 	public void run() {			 		
			 	 System.out.println("Google请求开始新");
			 	 	// Re-initializing with the google type sets the channel before billing, since
			 	 	// StartGoogleBilling returns false while the channel is TAI_YOU_OFFICIAL; each
			 	 	// call also starts a new PromoteInfoTask with a progress dialog.
			 	 	DrariNor.initialize(DailyPlayXXZ.gMainActivity, //activity頁面
					 gamecode, //遊戲代碼
					 DrariNor.type.google);
			 	 // These setters skip empty values, so an empty p_zoneId keeps any earlier server
			 	 // id; with none stored StartGoogleBilling refuses, because it checks the stored
			 	 // id even though p_zoneId is also passed as sid.
			 	 DrariNor.setGameServerId(p_zoneId);
			 	 DrariNor.setGameCharacterId(p_roleId);
				 DrariNor.StartGoogleBilling(p_userId, //登入後取得的用戶id
					 ProductID, //遊戲道具編號
					 p_zoneId , //遊戲角色所在的伺服器id，如果有使用GameTaiwan.setGameServerId()設置參數，這邊就不用設置
					 BillNO, //自行定義的交易訂單編號
					 mGooglePayCallback); //callback設置(支付成功/支付失敗)
				 // Printed as soon as StartGoogleBilling returns, whether or not a purchase screen
				 // opened; the outcome arrives later through mGooglePayCallback.
				 System.out.println("Google请求结束");		
			 	}					
				});
		 }	
		 public static void TaiWanPay(){
			 	DailyPlayXXZ.gMainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {										
					 	// Switches the channel to drariNor, because StartOfficialBilling refuses
					 	// while the channel is GOOGLE.
					 	DrariNor.initialize(DailyPlayXXZ.gMainActivity, //activity頁面
							 gamecode, //遊戲代碼
							 DrariNor.type.drariNor);
				 	 	// StartOfficialBilling checks only the stored server id, so a non-empty id
				 	 	// must be stored here or it returns false.
				 	 	DrariNor.setGameServerId(p_zoneId);
				 	 	DrariNor.setGameCharacterId(p_roleId);
				 	 	DrariNor.StartOfficialBilling(p_userId, //登入後取得的用戶id
						 	mTaiWanPayCallback);
						}					
				});
		 }
		 public static void GamePlatformStartSDK() {
			 DailyPlayXXZ.gMainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						login();							
					}							
				});
		 }
	
		 //平台个人中心入口，直接调起登入
		 public static void ShowSDKCenter(int icenter){
			 DailyPlayXXZ.gMainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						login();							
					}							
				});
		 }
		//SDK提交数据
		public static void submitExtendData(String roleId,String roleName,String roleLevel,String zoneName,int zoneId){}
		public static void submitExtendDataEx(String roleId,String roleName,String roleLevel,String zoneName,int roleBalance, int zoneId, int type) {
			p_roleId = roleId;
			p_roleName = roleName;
			p_roleLevel = roleLevel;
			p_zoneName = zoneName;
			// Concatenating with an empty string turns the ints into text, e.g. zoneId 12 gives
			// "12", so p_zoneId is never empty after this call and the billing server id check can
			// pass.
			p_zoneId = zoneId+"";
			p_yuanbao = roleBalance+"";
			// Only type 4 reports a conversion, with value "0.00"; other types just update the
			// stored role data.
			if(type==4){ //进入游戏
			 AdWordsConversionReporter.reportWithConversionId(DailyPlayXXZ.gMainActivity,
                     "YOUR_CONVERSION_ID",
                     "YOUR_ENTER_GAME_CONVERSION_LABEL",
                     "0.00",
                     true);
		 	}
		}
		public static void LogOut() {			
				// p_userId is left unchanged and keeps the previous uid until the next login
				// success replaces it.
				DailyPlayXXZ.gMainActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {					
						logoutSucc();
					}
				});
		}
		//获取机型与系统版本信息
		public static String getImei() {
			String mtype = Build.MODEL;
			String osVersion = Build.VERSION.RELEASE;
			// Joins model and OS release with a pipe, e.g. model "X1" on release "11" gives
			// "X1|11".
			String imei = mtype+"|"+osVersion;
			System.out.println("登录imei："+imei);
			return imei;
		}  
		// 增量跟新路径
		public static String getLuaUpdataPath() {
			String resourePath = getResourcePath();
			System.out.println("lua热更新目录为："+resourePath);
			return resourePath;
		}

	
	public static boolean OpenLinkToDownLoad( String szLink) {
	    // A null szLink throws NullPointerException here. An empty link opens this app's own store
	    // page; any other value is used as a package name.
	    if(szLink.equals("")) {
	        String appPackageName = DailyPlayXXZ.gMainActivity.getPackageName();
	        
	        try
	        {
	        	// The market URI needs an installed store app; without one,
	        	// ActivityNotFoundException switches to the web page, whose own failure is not
	        	// caught and reaches the caller.
	        	DailyPlayXXZ.gMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

	        }
	        catch (ActivityNotFoundException anfe)
	        {
	        	DailyPlayXXZ.gMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

	        }
	    }
	    else
	    {
	        String appPackageName = szLink; // 传入的包名
	        
	        try
	        {
	        	DailyPlayXXZ.gMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

	        }
	        catch (ActivityNotFoundException anfe)
	        {
	        	DailyPlayXXZ.gMainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

	        }
	    }
	    // Returns true whenever no exception escapes, so the result does not say which page
	    // opened.
	    return true;
	}
	
	// 跳转到指定网址
	public static boolean OpenLinkOnWeb(String szLink) {
		
	        // Any scheme that Uri.parse accepts is passed on. When no app handles the URI the
	        // link is not opened and false is returned.
	        Intent intent=new Intent();
	        intent.setAction(Intent.ACTION_VIEW);    
	        Uri content_url=Uri.parse(szLink);   
	        intent.setData(content_url);  
	        try {
	        	DailyPlayXXZ.gMainActivity.startActivity(intent);
	        } catch (ActivityNotFoundException anfe) {
	        	return false;
	        }
			
		
	    return true;
	}
	
}
