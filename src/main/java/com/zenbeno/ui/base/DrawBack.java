/*
 * Draws a back-button face at the size given to the constructor, not the view's laid-out size: the
 * whole rect in the given colour, then a white triangle pointing left.
 */
package com.zenbeno.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A fixed-size back button face: the rect filled with the colour and a white left-pointing arrow
 * in its middle.
 */
public class DrawBack extends View {

	private int width;
	private int height;
	private int color;

	public DrawBack(Context ctxt, int width, int height, int color) {
		super(ctxt);
		this.width = width;
		this.height = height;
		this.color = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(0, 0, width, height, paint);

		Path arrow = new Path();
		// The tip sits at 30% of the width and half the height, and the base stands at 65% of the
		// width from 20% to 80% of the height. At 100x60 the points are (30,30), (65,12) and
		// (65,48).
		arrow.moveTo(width * 0.3f, height * 0.5f);
		arrow.lineTo(width * 0.65f, height * 0.2f);
		arrow.lineTo(width * 0.65f, height * 0.8f);
		arrow.close();
		paint.setColor(Color.WHITE);
		canvas.drawPath(arrow, paint);
	}
}
