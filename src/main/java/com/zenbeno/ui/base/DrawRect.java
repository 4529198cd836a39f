/*
 * A view that fills a rounded rectangle of the width, height and colour given at construction.
 * Both corner radii start at 0, so corners are square until set_rx and set_ry change them.
 */
package com.zenbeno.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DrawRect extends View {
	
	private int rx;
	private int ry;
	private int width;
	private int height;
	private int color;
	
	public DrawRect(Context ctxt, int width, int height, int color) {
		super(ctxt);		
		this.width= width;
		this.height= height;
		this.color= color;
		rx = 0;
		ry = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);				
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(5.0f);		
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(this.color);		
		mPaint.setAntiAlias(true); // 锯齿规避
		// Drawn from the view's own origin with the stored size, not the measured bounds.
		RectF mRect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(mRect, rx, ry, mPaint);
		invalidate();
	}
	
	// 设置圆角r
	public void set_rx(int r) {
		this.rx = r;
	}
	public void set_ry(int r) {
		this.ry = r;
	}
	
	public void setColor(int color) {
		this.color= color;
	}
}
