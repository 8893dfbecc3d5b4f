/*
 * Each cover's offset from the centre drives its alpha, its Y rotation and its scale together. The
 * offset is measured in that cover's own widths and clamped to -1..1. The negative spacing set in
 * init lets neighbouring covers overlap.
 */
package com.sydevel.takeadvantage.FancyCoverFlow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Horizontal cover flow: the centred cover is shown flat and whole, the others turn away around
 * their vertical axis, shrink and fade the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	/** Alpha of a cover one full cover-width or more away from the centre. */
	private static final float UNSELECTED_ALPHA = 0.3f;
	/** Scale of a cover one full cover-width or more away from the centre. */
	private static final float UNSELECTED_SCALE = 0.75f;
	/** Turn, in degrees, of a cover one full cover-width or more away from the centre. */
	private static final int MAX_ROTATION = 60;

	private final Camera mTransformationCamera = new Camera();

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setStaticTransformationsEnabled(true);
		// The spacing is in pixels, so covers are pulled 50 px into each other.
		setSpacing(-50);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int coverFlowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		final int childCenter = child.getLeft() + child.getWidth() / 2;
		// Taking a width of at least 1 keeps the division below from dividing by zero for a child
		// that has not been laid out yet.
		final int childWidth = Math.max(child.getWidth(), 1);

		// -1 (one cover to the left) .. 0 (centred) .. 1 (one cover to the right)
		float effectsAmount = Math.min(1f, Math.max(-1f, (childCenter - coverFlowCenter) / (float) childWidth));

		// clear resets the reused Transformation, so nothing from the previous child carries over.
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// For example, a child centre of 300 against a cover-flow centre of 200 with width 200
		// gives 0.5. That yields alpha 1 - 0.7 × 0.5 = 0.65, a rotation of -30 degrees and a scale
		// of 0.875.
		t.setAlpha(1f - (1f - UNSELECTED_ALPHA) * Math.abs(effectsAmount));

		final Matrix imageMatrix = t.getMatrix();
		final int halfWidth = child.getWidth() / 2;
		final int halfHeight = child.getHeight() / 2;

		mTransformationCamera.save();
		// The angle's sign follows the side, so the two sides turn opposite ways. save and restore
		// stop the rotation from building up on the camera, which is shared by all children.
		mTransformationCamera.rotateY(-MAX_ROTATION * effectsAmount);
		mTransformationCamera.getMatrix(imageMatrix);
		mTransformationCamera.restore();

		// The translation before and after make the rotation and scale pivot on the child's centre
		// rather than its top-left corner.
		imageMatrix.preTranslate(-halfWidth, -halfHeight);
		float scale = 1f - (1f - UNSELECTED_SCALE) * Math.abs(effectsAmount);
		imageMatrix.postScale(scale, scale);
		imageMatrix.postTranslate(halfWidth, halfHeight);

		return true;
	}

	/** Size of one cover. */
	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
