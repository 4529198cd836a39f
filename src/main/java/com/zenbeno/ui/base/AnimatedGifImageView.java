/*
 * Plays an animated raw resource through Movie. setAnimatedGif decodes it, and each onDraw picks
 * the frame for the time since the first draw, draws it scaled and centred, then invalidates to
 * schedule the next frame. When Movie yields nothing usable, the resource is decoded a second time
 * as a plain bitmap, and ImageView draws it with FIT_CENTER.
 */
package com.zenbeno.ui.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * Plays a GIF raw resource, fitted inside the view per its TYPE. Where the platform cannot decode
 * the animation, the first frame is shown fitted the same way.
 */
public class AnimatedGifImageView extends ImageView {

	public enum TYPE {
		FIT_CENTER
	}

	private Movie movie = null;
	private long movieStart = 0;

	public AnimatedGifImageView(Context context) {
		super(context);
	}

	public void setAnimatedGif(int rawResourceId, TYPE stretchType) {
		setScaleType(ScaleType.FIT_CENTER);
		movie = Movie.decodeStream(getResources().openRawResource(rawResourceId));
		// A movie with zero width or height would make the scale below a division by zero, so it
		// counts as undecodable.
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			movie = null;
			setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(rawResourceId)));
		}
		movieStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Zero marks "not started", so the clock starts on the first draw after setAnimatedGif,
		// not when it was called.
		if (movieStart == 0) {
			movieStart = now;
		}
		// A still image reports a duration of 0. Using 1000 ms instead keeps the integer modulo
		// from throwing.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - movieStart) % duration));
		// FIT_CENTER: the largest scale that keeps the whole frame inside the view, centred
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		// For example, a 100x50 frame in a 300x300 view gets scale min(3, 6) = 3, becomes 300x150,
		// and is moved down by (300 - 150) / 2 = 75.
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Invalidating from onDraw keeps redrawing for as long as a movie is set.
		invalidate();
	}
}
