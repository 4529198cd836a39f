/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine cannot run here). It builds the
 * game's frame layout around the GL view that the subclass creates, shows it, and runs
 * runOnGLThread tasks on the GL view's thread. No rendering happens.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	public FrameLayout framelayout;
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		framelayout = new FrameLayout(this);
		// No renderer is set on this view, unlike the engine, so nothing draws.
		mGLSurfaceView = onCreateView();
		framelayout.addView(mGLSurfaceView);
		setContentView(framelayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLSurfaceView.queueEvent(runnable);
	}
}
