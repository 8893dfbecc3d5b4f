/*
 * initialize records the view's centre before the first frame. Each frame then builds the
 * transform from a Camera and moves it so the turn happens about that centre rather than the
 * top-left corner.
 */
package com.sydevel.takeadvantage.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A flip: the view turns once round its vertical centre line, as a coin spun on a table, in one
 * second.
 */
public class MyAni extends Animation {

	private final Camera moCamera = new Camera();
	private final float mfDepth;
	private float mfCenterX;
	private float mfCenterY;

	public MyAni(Context ctx) {
		// The turning view is pushed back a little so its near edge does not fill the screen.
		mfDepth = 8 * ctx.getResources().getDisplayMetrics().density;
		setDuration(1000);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mfCenterX = width / 2f;
		mfCenterY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix loMatrix = t.getMatrix();
		// save and restore leave the Camera clean, because each frame's transform is built from
		// scratch.
		moCamera.save();
		// sin(π·t) is 0 at both ends and 1 at t = 0.5, so the view sits furthest back at the
		// half-turn and is back in place when the turn ends.
		moCamera.translate(0, 0, mfDepth * (float) Math.sin(Math.PI * interpolatedTime));
		moCamera.rotateY(360f * interpolatedTime);
		moCamera.getMatrix(loMatrix);
		moCamera.restore();
		loMatrix.preTranslate(-mfCenterX, -mfCenterY);
		loMatrix.postTranslate(mfCenterX, mfCenterY);
	}
}
