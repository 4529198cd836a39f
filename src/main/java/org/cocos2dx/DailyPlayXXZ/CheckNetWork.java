/*
 * Watches the device's mobile data connection and reports connectivity through static helpers
 * shared across the package. setActivity must be called first: it stores the activity, gets the
 * TelephonyManager, registers a listener that toasts and logs data connection changes, then logs
 * device and network details through ShowNetStatues. checkWifi and isNetworkAvailable query the
 * stored activity's ConnectivityManager, so they also depend on that call. The netStatus flag is
 * separate from all this and only reflects what setConnectInternet last stored.
 */
package org.cocos2dx.DailyPlayXXZ;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class CheckNetWork {
	/**
	 * Starts false and changes only through setConnectInternet; no system query ever updates it.
	 */
	private static boolean netStatus = false;
	/**
	 * Set by setActivity; the listener's toasts and every connectivity lookup read this static
	 * field, so it must be set before any of them run.
	 */
	private static Activity active = null; 
	
	private static TelephonyManager mTelephonyMgr=null;
	
	static void setActivity(Activity activity)
	{
		active=activity;
		
		
        mTelephonyMgr = (TelephonyManager)active
                .getSystemService(Context.TELEPHONY_SERVICE);  
        
        // Registered with LISTEN_DATA_CONNECTION_STATE, so only onDataConnectionStateChanged is
        // delivered to this listener.
        mTelephonyMgr.listen(new PhoneStateListener(){ 
          @Override
          public void onDataConnectionStateChanged(int state) 
          {
             // Disconnected and connected both toast and log, connecting only logs, and any other
             // state, such as suspended, matches no case and is ignored.
             switch(state){
             case TelephonyManager.DATA_DISCONNECTED:
            	 Toast.makeText(active, "您暂时没有可用的网络,请检查网络", Toast.LENGTH_SHORT).show();
                 Log.v("DailyPlayXXZ", "您暂时没有可用的网络,请检查网络");
            
             break;
             case TelephonyManager.DATA_CONNECTING:
             {
            	 Log.v("DailyPlayXXZ", "网络正在连接");
             }
             break;
             case TelephonyManager.DATA_CONNECTED:
            	 Toast.makeText(active, "网络连接上", Toast.LENGTH_SHORT).show();
        		 Log.v("DailyPlayXXZ", "网络连接上");
             break;
          
             }
          }
         } 
          ,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        
        // Runs right after the listener is registered, so the log records the device and network
        // state at setup time.
        ShowNetStatues();
	}
	
	public static void ShowNetStatues()
	{
		 
    	
        String  mixedinfo = mTelephonyMgr.getDeviceId(); 
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47\u7481\u60e7\ue62c\u7f02\u6827\u5f7f:" + mixedinfo); 

        mixedinfo = mTelephonyMgr.getSimCountryIso(); 
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47SIM\u9357\u2033\u6d57\u9352\ufffd" + mixedinfo); 

        mixedinfo = mTelephonyMgr.getSimSerialNumber(); 
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47SIM\u9357\u2033\u7c2d\u9352\u6940\u5f7f :" + mixedinfo); 
        
        int nSim=mTelephonyMgr.getSimState();
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47SIM\u9357\uff04\u59f8\u93ac\ufffd" + nSim); 
        
        // getDeviceSoftwareVersion can return null; in that case a fixed fallback label is logged
        // in its place.
        if(mTelephonyMgr.getDeviceSoftwareVersion()!=null)
        	mixedinfo = mTelephonyMgr.getDeviceSoftwareVersion(); 
        else
        	mixedinfo="\u93c8\ue046\u7161";
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47\u7481\u60e7\ue62c\u7f02\u6827\u5f7f:" + mixedinfo); 

        
        mixedinfo = mTelephonyMgr.getNetworkOperator(); 
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47\u7f03\u6220\u7cb6\u6769\u612f\u60c0\u935f\u55d5\u552c\u9359\ufffd" + mixedinfo); 

        mixedinfo = mTelephonyMgr.getNetworkOperatorName(); 
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47\u7f03\u6220\u7cb6\u6769\u612f\u60c0\u935f\u55d7\u6095\u7ec9\ufffd" + mixedinfo); 

        nSim= mTelephonyMgr.getPhoneType();

        // String.valueOf turns a null cell location into the text "null" instead of throwing.
        mixedinfo = String.valueOf(mTelephonyMgr.getCellLocation());
        Log.v("DailyPlayXXZ", "\u947e\u5cf0\u5f47\u7481\u60e7\ue62c\u8930\u64b3\u58a0\u6d63\u5d87\u7586:" + mixedinfo);
        
        
        boolean isWifiConnect=checkWifi();
        
        if(isWifiConnect)
        	Log.v("DailyPlayXXZ", "\u8930\u64b3\u58a0\u7f03\u6220\u7cb6\u93c4\u75faifi");
        else
        	 Log.v("DailyPlayXXZ", "\u8930\u64b3\u58a0\u7f03\u6220\u7cb6\u93c4\ufffdG");
        
        
	}
	
	
	/**
	 * Walks every network the manager reports and returns true at the first connected Wi-Fi
	 * network. Example: mobile and Wi-Fi both connected gives true; only mobile connected gives
	 * false; nothing connected gives false.
	 */
	private static boolean checkWifi() {
		boolean isWifiConnect=false;
		ConnectivityManager cm =(ConnectivityManager) active.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
		for(int i=0;i<networkInfos.length;i++)
		{
			if(networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
			{
				if(networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE)
				isWifiConnect=false;
				 if(networkInfos[i].getType()==ConnectivityManager.TYPE_WIFI)
				{
				        	isWifiConnect=true;
				        	break;
				}
			}
		}
		return isWifiConnect;

	}

	    /**
	     * Returns true as soon as any network of any type is CONNECTED, and false when none is or
	     * the array is null.
	     */
	    public static boolean isNetworkAvailable() 
	    {
	        ConnectivityManager mgr = (ConnectivityManager) active.getSystemService(Context.CONNECTIVITY_SERVICE);
	        /* 
	             * 获取手机所有连接管理对象（包括对wi-f,net等连接的管理） 
	             */  
	        NetworkInfo[] info = mgr.getAllNetworkInfo();  
	            if (info != null) {  
	                 for (int i = 0; i < info.length; i++) {  
	                 if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
	                         return true;  
	                        }  
	                    }  
	               }  
	                return false;  
	          }  
	
	    
	/**
	 * Returns only the stored flag, so it stays false until setConnectInternet(true) is called.
	 */
	static boolean isConnectInternet(){ 
		return netStatus;
	}
	static void setConnectInternet (boolean bStatus){
		netStatus = bStatus;
	}
	
	
	
	
}
