/*
 * Stand-in for the cocos2d-x engine's GL view. It renders nothing; events queued with queueEvent
 * run in order on its own "GLThread", as the engine's calls do.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GLThread");
		t.setDaemon(true);
		return t;
	});

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		// Runs on this executor, not GLSurfaceView's render thread.
		glThread.execute(r);
	}
}
