/*
 * Static entry point for login, billing and the service page, holding the activity and callbacks
 * in static fields. initialize stores the activity, game code and channel and runs a
 * PromoteInfoTask. Each Start method then checks that state, stores its callback where it takes
 * one, and opens the Main activity with a Bundle whose "type" extra selects login, billing or
 * service. Billing and service also need a server id stored first through setGameServerId. The get
 * methods return the latest stored callbacks, which stay null until a matching Start call
 * succeeds.
 */
package com.zenbeno;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.zenbeno.common.GtSetting;
import com.zenbeno.common.TaskAction;
import com.zenbeno.common.Trace;
import com.zenbeno.common.Utility;
import com.zenbeno.service.Game;
import com.zenbeno.service.GameChannel;
import com.zenbeno.task.PromoteInfoTask;
import com.zenbeno.ui.activity.Main;

public class DrariNor {
	/**
	 * Set only by initialize; while it is null every Start method returns false.
	 */
	private static Activity activity = null;
	/**
	 * Each callback field keeps only the one passed to the latest successful Start call, replacing
	 * any earlier one.
	 */
	private static LoginEvent loginEvent = null;
	private static BillingEvent billingEvent = null;
	private static APKBillingEvent apkBillingEvent = null;
	
	/**
	 * 錯誤代碼
	 */
	public static enum errCode {
		illegalUser,
		notifyFBLogin
	};
	
	/**
	 * 金流類型
	 */
	public static enum type {
		google,		// Google金流
		drariNor	// GTY金流
	};
	
	/**
	 * 登入 callback
	 */
	public static interface LoginEvent {
		public void success(String uid, String sessionid, String LoginToken);
		public void error(errCode code, String errMsg);
	}
	
	/**
	 * 支付 callback
	 */
	public static interface BillingEvent {
		public void googleBillingSuccess(String tranId, String amount);
		public void error(errCode code, String errMsg);
	}

	/**
	 * APK支付會執行的callback
	 */
	public static interface APKBillingEvent {
		public void billingSuccess();
	}
	
	/**
	 * 遊戲初始化
	 * @param act Activity
	 * @param gamecode 遊戲代碼
	 * @param type 金流類型
	 */
	public static void initialize(Activity act, String gamecode, final type type) {
		// Stored before the guarded steps, so the activity is kept even if setting the code or
		// channel throws.
		activity = act;
		
		// Failures here and in the channel step are only logged, so initialize always goes on to
		// start the task; a later Start call fails its checks if the code is empty or the channel
		// null.
		try {
			Game.setGameCode(gamecode);
		} catch (Exception e) {
			Trace.error("遊戲參數被修改多次");
		}
		
		try {
			GameChannel.setGameChannelByClientEnumType(type);
		} catch (Exception e) {
			Trace.error("遊戲渠道錯誤");
		}
		
		// Every call, including the re-initializations before each purchase, builds a new
		// ProgressDialog and runs a new PromoteInfoTask with no arguments.
		ProgressDialog progressDialog = new ProgressDialog(act);
		TaskAction task = new TaskAction("處理中", progressDialog, new PromoteInfoTask(act));
		task.execute(new String[0]);
	}
	
	/**
	 * 登入
	 * @param login LoginEvent
	 * @return 當條件不成立時回傳false (參數傳入null也回傳false)
	 */
	public static boolean StartLogin(LoginEvent login) {
		boolean isSuccess = true;
		
		// Short-circuit checks; on any failure the callback is not stored and no activity opens.
		if(Utility.isEmptyString(Game.getGameCode()) || activity == null || GameChannel.getGameChannel() == null || login == null) {
			isSuccess = false;
		} else {
			loginEvent = login;
			
			Bundle extra = new Bundle();
			extra.putString("gamecode", Game.getGameCode());
			extra.putString("type", "login");
			
			Utility.nextActivity(activity, Main.class, extra);
		}
		
		return isSuccess;
	}
	
	/**
	 * 官方金流購買額度
	 * @param uid 用戶id
	 * @param billing APKBillingEvent callback
	 * @return 當條件不成立時回傳false (uid為空也回傳false)
	 */
	public static boolean StartOfficialBilling(String uid, APKBillingEvent billing) {
		boolean isSuccess = true;
		
		// Refused outright while the channel is GOOGLE; a null channel passes this test but fails
		// the next one.
		if(GameChannel.getGameChannel() != GameChannel.Type.GOOGLE) {
			if(Utility.isEmptyString(Game.getGameCode()) || activity == null || GameChannel.getGameChannel() == null || 
					Utility.isEmptyString(Game.getCurrentServerId()) || Utility.isEmptyString(uid)) {
				isSuccess = false;
			} else {
				// billing is not null-checked, so a null callback is stored as given.
				apkBillingEvent = billing;
				
				Bundle extra = new Bundle();
				extra.putString("gamecode", Game.getGameCode());
				extra.putString("gamesid", Game.getCurrentServerId());
				extra.putString("gamecid", Game.getCurrentRoleId());
				extra.putString("gameuid", uid);
				extra.putString("type", "billing");
				extra.putString("billingtype", GameChannel.getGameChannel().toString());
				
				Utility.nextActivity(activity, Main.class, extra);
			} 
		} else {
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	/**
	 * Google金流購買額度
	 * @param uid 用戶id
	 * @param productId 商品編號
	 * @param sid 伺服器id (傳null或""時使用setGameServerId設置的值)
	 * @param oid 交易訂單編號
	 * @param billing BillingEvent callback
	 * @return 當條件不成立時回傳false (uid為空也回傳false)
	 */
	public static boolean StartGoogleBilling(String uid, String productId, String sid, String oid, BillingEvent billing) {
		boolean isSuccess = true;
		
		// Refused outright while the channel is TAI_YOU_OFFICIAL.
		if(GameChannel.getGameChannel() != GameChannel.Type.TAI_YOU_OFFICIAL) {
			// The server id check reads the stored id, not sid: with sid "5" and no id stored
			// through setGameServerId the call returns false; sid only overrides the stored id in
			// the extras.
			if(Utility.isEmptyString(Game.getGameCode()) || activity == null || GameChannel.getGameChannel() == null || 
					Utility.isEmptyString(Game.getCurrentServerId()) || Utility.isEmptyString(uid)) {
				isSuccess = false;
			} else {
				billingEvent = billing;
				
				Bundle extra = new Bundle();
				extra.putString("gamecode", Game.getGameCode());
				extra.putString("gamesid", Utility.isEmptyString(sid) ? Game.getCurrentServerId() : sid);
				extra.putString("gamecid", Game.getCurrentRoleId());
				extra.putString("gameuid", uid);
				extra.putString("type", "billing");
				extra.putString("billingtype", GameChannel.getGameChannel().toString());
				extra.putString("productid", productId);
				extra.putString("orderid", oid);
				
				Utility.nextActivity(activity, Main.class, extra);
			} 
		} else {
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	/**
	 * 顯示服務中心
	 * @param uid 用戶id
	 * @return 當條件不成立時回傳false (uid為null也回傳false)
	 */
	public static boolean StartService(String uid) {
		boolean isSuccess = true;
		
		// No callback is stored; the service screen gets only the ids through the extras.
		if(Utility.isEmptyString(Game.getGameCode()) || activity == null || GameChannel.getGameChannel() == null || 
				Utility.isEmptyString(Game.getCurrentServerId()) || Utility.isEmptyString(uid)) {
			isSuccess = false;
		} else {
			Bundle extra = new Bundle();
			extra.putString("gamecode", Game.getGameCode());
			extra.putString("gamesid", Game.getCurrentServerId());
			extra.putString("gamecid", Game.getCurrentRoleId());
			extra.putString("gameuid", uid);
			extra.putString("type", "service");
			
			Utility.nextActivity(activity, Main.class, extra);
		}
		
		return isSuccess;
	}
	
	/**
	 * 設置遊戲伺服器id (當遊戲伺服器id改變時呼叫)
	 * @param sid 伺服器id
	 */
	public static void setGameServerId(String sid) {
		// Empty ids are skipped, so the previous server id stays and cannot be cleared through
		// this method.
		if(!Utility.isEmptyString(sid)) {
			Game.setCurrentServerId(sid);
		}
	}
	
	/**
	 * 設置遊戲角色id (當遊戲角色id改變時呼叫)
	 * @param cid 遊戲角色id
	 */
	public static void setGameCharacterId(String cid) {
		// Same rule as setGameServerId: an empty role id leaves the stored one in place.
		if(!Utility.isEmptyString(cid)) {
			Game.setCurrentRoleId(cid);
		}
	}
	
	/**
	 * 設置測試模式
	 * @param test 是否開啟測試模式
	 */
	public static void setTestMode(boolean test) {
		GtSetting.setTestMode(test);
	}
	
	/**
	 * 設置輸出指定server url的加密key
	 * @param requestKey server url 加密key
	 */
	public static void setRequestKey(String requestKey) {
		GtSetting.setGtRequestKey(requestKey);
	}

	/**
	 * @hide
	 * @return 回傳LoginEvent
	 */
	public static LoginEvent getLoginEvent() {
		return loginEvent;
	}
	
	/**
	 * @hide
	 * @return 回傳BillingEvent
	 */
	public static BillingEvent getBillingEvent() {
		return billingEvent;
	}
	
	/**
	 * @hide
	 * @return 回傳APKBillingEvent
	 */
	public static APKBillingEvent getAPKBillingEvent() {
		return apkBillingEvent;
	}
	
	/**
	 * @hide
	 */
	public static enum statusCode {
		none,
		loginSuccess,
		googleBillingSuccess,
		findForbiddenApps, 
		notifyFBLogin,
		apkBillingSuccess
	};
}
