/*
 * A floating overlay made of a draggable button and an optional top panel, each added directly to
 * the window manager as a phone-type window. The constructor prepares layout parameters for both
 * and reads the screen size from the Activity's display. Dragging moves the button, release snaps
 * it to the nearer side, and a near-motionless release toggles the panel. The shown flags are
 * static, so every instance shares them.
 */
package com.zenbeno.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenbeno.common.Trace;

public class Popupview{
	private Context context = null;
	private String TRACE_TITLE = "GTLib_Popupview";
	private WindowManager wm = null;
	private View topView = null;
	private Button popupButton = null;
	private WindowManager.LayoutParams topviewParams = null;
	private WindowManager.LayoutParams buttonParams = null;
	private int topViewWidth = 500;
	private int topViewHeight = 50;
	/**
	 * Static, so an instance built while a button is shown skips initPopupButton and keeps a null
	 * button and params.
	 */
	private static boolean buttonShowed = false; // 定义浮动窗口是否显示 
	private static boolean topviewShowed = false; // 定义浮动窗口是否显示 
	private int widthPixels = 0;
	private int heightPixels = 0;
	
	public Popupview(Context context) {
		this.context = context;
		wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		initPopupButton();
		initPopupView();
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
	}
	
	/**
	 * 初始化 Button
	 */
	private void initPopupButton() {
		if (!buttonShowed) {
			buttonParams = new WindowManager.LayoutParams();
			// NOT_TOUCH_MODAL passes touches outside the button to windows behind, and
			// NOT_FOCUSABLE leaves key input with them.
			buttonParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			buttonParams.format = PixelFormat.RGBA_8888;
			buttonParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			buttonParams.width = 80;
			buttonParams.height = 80;
			buttonParams.gravity = Gravity.LEFT | Gravity.TOP;
			buttonParams.x = 0;
			buttonParams.y = 0;
			// 设置悬浮窗显示的view
			popupButton = new Button(context);
			popupButton.setOnTouchListener(new View.OnTouchListener() {
				// 开始触控的坐标，移动时的坐标（相对于屏幕左上角的坐标）
				int lastX, lastY;
				// 开始触控时悬浮按钮的位置
				int paramX, paramY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
						lastY = (int) event.getRawY();
						// Keeps the button's start position so each move is an offset from it, for
						// example down at (100,200) with the button at (0,300), then a move to
						// (130,180), places the button at (30,280).
						paramX = buttonParams.x;
						paramY = buttonParams.y;

						break;
					case MotionEvent.ACTION_MOVE:
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						buttonParams.x = paramX + dx;
						buttonParams.y = paramY + dy;
						
						Trace.debug(TRACE_TITLE, "buttonParams.x=" + buttonParams.x);
						Trace.debug(TRACE_TITLE, "buttonParams.y=" + buttonParams.y);

						// 更新悬浮球控件位置
						wm.updateViewLayout(popupButton, buttonParams);
						break;
					case MotionEvent.ACTION_UP:
						// Snapping runs before the tap test, so even a tap re-aligns the button to
						// an edge.
						adjustBtnPosition((int) event.getRawX(),(int) event.getRawY());
						// 如果手指离开屏幕时，手指的初始位置与手指离开时的位置相同，视为触发了点击事件。
						if (Math.abs(lastX - (int) event.getRawX()) < 5 && Math.abs(lastY - (int) event.getRawY()) < 5) {
							if (topviewShowed) {
								removeTopview();
							}
							else {
								// 先全部移除再依序顯示
								removeAll();
								showTopview();
								showButton();
							}
						}
						break;
					}
					// Consumes every touch, so the Button's own click handling never runs.
					return true;
				}
			});
		}
	}
	

	/**
	 * 初始化 popupView 
	 */
	private void initPopupView() {
		if (!topviewShowed) {
			topviewParams = new WindowManager.LayoutParams();
			topviewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			topviewParams.format = PixelFormat.RGBA_8888;
			topviewParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			topviewParams.width = topViewWidth;
			topviewParams.height = topViewHeight;
			topviewParams.gravity = Gravity.LEFT | Gravity.TOP;
			topviewParams.x = 0;
			topviewParams.y = 0;
		}
	}

	private void removeTopview() {
		if (topviewShowed) {
			wm.removeView(topView);
			topviewShowed = false;
		}		
	}
	private void removeButton() {
		if (buttonShowed) {
			wm.removeView(popupButton);
			buttonShowed = false;
		}
	}
	
	private void showTopview() {
		if (!topviewShowed) {
			// Nothing is added until setTopview supplies a view.
			if (topView != null) {
				wm.addView(topView, topviewParams);
				topviewShowed = true;				
			}
		}
	}
	
	private void adjustBtnPosition(int posX, int posY) {
		// 貼邊處理
		if (posX > widthPixels / 2) {
			buttonParams.x = widthPixels - buttonParams.width;
		}
		else {
			buttonParams.x = 0;
		}
		wm.updateViewLayout(popupButton, buttonParams);		
	}
	public void setButtonWidth(int width) {
		// Non-positive values are ignored, as are calls on an instance that skipped init. The new
		// size applies when the button is next added or laid out.
		if (width > 0 && buttonParams != null) {
			buttonParams.width = width;			
		}
	}
	public void setButtonHeight(int height) {
		if (height > 0 && buttonParams != null) {
			buttonParams.height = height;
		}
	}	
	public void setButtonImage(Drawable drawable) {
		try {
			   // When popupButton is null the call throws, and the exception is only logged.
			   popupButton.setBackgroundDrawable(drawable);
			} catch(Exception ex) {
				Log.i(TRACE_TITLE, ex.toString());
			}
	}	
	public void showButton() {
		if(!buttonShowed) {
			if(popupButton != null) {
				wm.addView(popupButton, buttonParams);
				buttonShowed = true;				
			}
		}		
	}
	public void removeAll() {
		removeButton();
		removeTopview();
	}	
	public void setTopview(View topView) {
		this.topView = topView;
	}
}
