/*
 * The constructor fixes the pictures, and onSizeChanged makes twelve pieces for the current width.
 * Each animator tick moves them by the time since the last tick and redraws through onDraw.
 * mlPrevTime is shared by the tick handler and onAttachedToWindow. The animator's own value is
 * never read; its endless repeats only supply the ticks.
 */
package com.sydevel.takeadvantage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Pictures falling and spinning across the view (a shower of coins, stars or red envelopes over a
 * win). Each piece starts above the top at a random place and comes back to the top once it has
 * fallen past the bottom. It runs while the view is attached to a window.
 */
public class FlakeView extends View {

	private static final int NUM_FLAKES = 12;

	private final ArrayList<Flake> moFlakes = new ArrayList<Flake>();
	private final ArrayList<Bitmap> moBitmaps = new ArrayList<Bitmap>();
	private final Matrix moMatrix = new Matrix();
	private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final ValueAnimator moAnimator = ValueAnimator.ofFloat(0, 1);
	private long mlPrevTime;

	public FlakeView(Context context) {
		this(context, (ArrayList<Bitmap>) null);
	}

	/** The pieces show these pictures; with none, gold discs. */
	public FlakeView(Context context, ArrayList<Bitmap> bitmaps) {
		super(context);
		init(bitmaps);
	}

	private void init(ArrayList<Bitmap> aoBitmaps) {
		if (aoBitmaps != null && !aoBitmaps.isEmpty()) {
			moBitmaps.addAll(aoBitmaps);
		} else {
			moBitmaps.add(defaultBitmap());
		}
		moAnimator.setRepeatCount(ValueAnimator.INFINITE);
		moAnimator.setDuration(3000);
		moAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long llNow = System.currentTimeMillis();
				// Moving by elapsed time keeps the speed the same at any frame rate: a 16 ms tick
				// moves a 300 px/s piece 4.8 px.
				float lfSecs = (llNow - mlPrevTime) / 1000f;
				mlPrevTime = llNow;
				step(lfSecs);
				invalidate();
			}
		});
	}

	private Bitmap defaultBitmap() {
		int liSize = (int) (24 * getResources().getDisplayMetrics().density);
		Bitmap loBitmap = Bitmap.createBitmap(liSize, liSize, Bitmap.Config.ARGB_8888);
		Canvas loCanvas = new Canvas(loBitmap);
		Paint loPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		loPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
		loCanvas.drawCircle(liSize / 2f, liSize / 2f, liSize / 2f, loPaint);
		return loBitmap;
	}

	private void step(float afSecs) {
		for (Flake loFlake : moFlakes) {
			loFlake.y += loFlake.speed * afSecs;
			// Only y is reset, so the piece falls again in the same column with the same picture,
			// speed and spin.
			if (loFlake.y > getHeight()) {
				// Back to the top for another fall.
				loFlake.y = 0 - loFlake.height;
			}
			// Rotation keeps growing without wrapping, and any number of degrees draws correctly.
			loFlake.rotation = loFlake.rotation + loFlake.rotationSpeed * afSecs;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Pieces are rebuilt on every size change, since their x range is the width; a zero width
		// leaves none to draw.
		moFlakes.clear();
		if (w <= 0) {
			return;
		}
		float lfDensity = getResources().getDisplayMetrics().density;
		for (int i = 0; i < NUM_FLAKES; i++) {
			moFlakes.add(Flake.createFlake(w, Flake.pick(moBitmaps), lfDensity));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Flake loFlake : moFlakes) {
			// Rotates about the piece's centre: move the centre to the origin, rotate, then move
			// so the top-left lands at x, y.
			moMatrix.setTranslate(-loFlake.width / 2f, -loFlake.height / 2f);
			moMatrix.postRotate(loFlake.rotation);
			moMatrix.postTranslate(loFlake.width / 2f + loFlake.x, loFlake.height / 2f + loFlake.y);
			canvas.drawBitmap(loFlake.bitmap, moMatrix, moPaint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resetting the clock stops the first tick from counting the time spent detached as
		// falling.
		mlPrevTime = System.currentTimeMillis();
		moAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops the ticks, so nothing moves or redraws off screen.
		moAnimator.cancel();
		super.onDetachedFromWindow();
	}
}
