/*
 * Draws the ImageView's drawable as a bitmap-shaded circle in place of the normal image drawing.
 * The drawable is turned into a bitmap once and cached with its shader until getDrawable returns a
 * different object. Each draw only recomputes the shader matrix for the current size and padding.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to the largest centred circle (head images). The
 * picture fills the circle, centred and cut to fit, whatever its proportions.
 */
public class CircleImageView extends ImageView {

	private final Paint moBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix moShaderMatrix = new Matrix();
	private Drawable moShaderSource;
	private Bitmap moBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable loDrawable = getDrawable();
		if (loDrawable == null) {
			return;
		}
		int liWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int liHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (liWidth <= 0 || liHeight <= 0) {
			return;
		}
		// Compared by identity: a new drawable rebuilds the bitmap and shader, while a size change
		// alone reuses them.
		if (loDrawable != moShaderSource) {
			moShaderSource = loDrawable;
			moBitmap = toBitmap(loDrawable, liWidth, liHeight);
			moBitmapPaint.setShader(moBitmap == null ? null
					: new BitmapShader(moBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		if (moBitmap == null) {
			return;
		}

		// The circle fits the shorter side of the padded area; e.g. a 200x120 content box gives
		// radius 60 centred at (paddingLeft+100, paddingTop+60).
		float lfRadius = Math.min(liWidth, liHeight) / 2f;
		float lfCx = getPaddingLeft() + liWidth / 2f;
		float lfCy = getPaddingTop() + liHeight / 2f;

		// Centre-crop the picture onto the circle's square.
		float lfDiameter = lfRadius * 2;
		// The larger ratio makes the picture cover the whole diameter; e.g. a 400x200 bitmap in a
		// 120 circle gives scale max(0.3, 0.6)=0.6, i.e. 240x120, so 60 px is cut from each side.
		float lfScale = Math.max(lfDiameter / moBitmap.getWidth(), lfDiameter / moBitmap.getHeight());
		moShaderMatrix.setScale(lfScale, lfScale);
		// Shifts the scaled picture so its centre sits on the circle's centre.
		moShaderMatrix.postTranslate(lfCx - moBitmap.getWidth() * lfScale / 2f,
				lfCy - moBitmap.getHeight() * lfScale / 2f);
		moBitmapPaint.getShader().setLocalMatrix(moShaderMatrix);

		canvas.drawCircle(lfCx, lfCy, lfRadius, moBitmapPaint);
	}

	private static Bitmap toBitmap(Drawable aoDrawable, int aiWidth, int aiHeight) {
		if (aoDrawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) aoDrawable).getBitmap();
		}
		// A ColorDrawable is drawn at the view's content size; other drawables keep their
		// intrinsic size, and the check below falls back to the content size when that is 0 or
		// negative.
		int liW = aoDrawable instanceof ColorDrawable ? aiWidth : aoDrawable.getIntrinsicWidth();
		int liH = aoDrawable instanceof ColorDrawable ? aiHeight : aoDrawable.getIntrinsicHeight();
		if (liW <= 0 || liH <= 0) {
			liW = aiWidth;
			liH = aiHeight;
		}
		Bitmap loBitmap = Bitmap.createBitmap(liW, liH, Bitmap.Config.ARGB_8888);
		Canvas loCanvas = new Canvas(loBitmap);
		aoDrawable.setBounds(0, 0, liW, liH);
		aoDrawable.draw(loCanvas);
		return loBitmap;
	}
}
