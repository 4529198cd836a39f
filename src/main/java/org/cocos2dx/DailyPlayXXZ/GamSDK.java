/*
 * Static facade that passes an activity's SDK init, pause and resume calls on to GameSDK_TD, whose
 * matching methods have empty bodies.
 */
package org.cocos2dx.DailyPlayXXZ;

import android.app.Activity;

public class GamSDK {
	
	public static void SDKInit(Activity activity){
		GameSDK_TD.SDKInti(activity);

	}
	
	public static void OnPause(Activity activity){
		GameSDK_TD.OnPause(activity);
	}
	
	public static void OnResume(Activity activity){
		GameSDK_TD.OnResume(activity);
	}
}
