/*
 * Exercises Popupview's floating button through Robolectric's shadowed WindowManager. The button
 * is added as a window view and dragged by touch events sent straight to it. On release it snaps
 * to the nearer screen edge, and a tap toggles the top view as a separate window. The number of
 * views the window manager holds measures every show, toggle and removal. It is counted from
 * whatever windows the activity already had.
 */
package com.zenbeno.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PopupviewTest {

	/**
	 * Delivers one synthetic touch directly to the view with event time 0, bypassing window
	 * dispatch.
	 */
	private static void touch(View v, int action, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void theFloatingButtonDragsSnapsAndTogglesTheTopView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(wm);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int screens = windows.getViews().size();
		Popupview popup = new Popupview(activity);
		TextView top = new TextView(activity);
		popup.setTopview(top);
		popup.showButton();
		assertEquals(screens + 1, windows.getViews().size());
		Button button = (Button) windows.getViews().get(screens);
		// The count stays at one extra view, so this second Popupview adds no button while the
		// first is shown.
		Popupview second = new Popupview(activity);
		second.setButtonWidth(120);
		second.setButtonHeight(120);
		second.showButton();
		assertEquals(screens + 1, windows.getViews().size());

		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		touch(button, MotionEvent.ACTION_MOVE, 110, 60);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
		// Moving the touch by 100,50 from the down point moves the button's window to x 100, y 50.
		assertEquals("100,50", at.x + "," + at.y);
		touch(button, MotionEvent.ACTION_UP, width - 20, 60);
		// A release near the right edge puts x at the screen width minus the button width, flush
		// right. A release at x 20 puts it at 0.
		assertEquals(width - at.width, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
		// A down and up at the same point counts as a tap. It adds the top view as a window placed
		// before the button, so the button stays above it.
		touch(button, MotionEvent.ACTION_DOWN, 20, 60);
		touch(button, MotionEvent.ACTION_UP, 20, 60);
		assertEquals(0, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
		assertEquals(screens + 2, windows.getViews().size());
		assertTrue(windows.getViews().indexOf(top) < windows.getViews().indexOf(button));

		// A second tap removes the top view, and removeAll then takes the button away too.
		touch(button, MotionEvent.ACTION_DOWN, 20, 60);
		touch(button, MotionEvent.ACTION_UP, 20, 60);
		assertEquals(screens + 1, windows.getViews().size());
		popup.removeAll();
		assertEquals(screens, windows.getViews().size());
	}
}
