/*
 * A single process-wide crash logger. init records a context and installs the instance as the
 * default uncaught-exception handler, remembering whichever handler was there before. Each crash
 * is then logged with the thread name and package name and passed on to that earlier handler.
 */
package org.cocos2dx.DailyPlayXXZ;

import android.content.Context;
import android.util.Log;

/**
 * The default uncaught-exception handler: logs the crash, then hands it on to the handler that was
 * installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not record this handler as its own predecessor, which would recurse
		// on every crash, so a repeated call only replaces the context.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName() + " of "
				+ (mContext == null ? "" : mContext.getPackageName()), ex);
		// With no earlier handler, the crash is only logged and nothing else is called.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
