/*
 * Application subclass that, after normal startup, sets up the CrashHandler singleton with the
 * application context; Application.onCreate runs before any activity is created.
 */
package org.cocos2dx.DailyPlayXXZ;

import android.app.Application;
import android.util.Log;

public class CrashApplication extends Application
{

	public void onCreate()
	{
		Log.v("MYJNI", "CrashApplication");
		super.onCreate();

		CrashHandler crashHandler = CrashHandler.getInstance();

		crashHandler.init(getApplicationContext());
	}
}
