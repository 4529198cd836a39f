/*
 * Package-private Cocos2dxGLSurfaceView subclass that only passes the context to the superclass
 * constructor.
 */
package org.cocos2dx.DailyPlayXXZ;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
	

	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
