/*
 * Stand-in for the engine plug-in's web view bridge: it only keeps the context it is given.
 */
package org.cocos2dx.lib.gree.webview;

import android.content.Context;

public class Cocos2dxWebView {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
