/*
 * Decodes a local image file at a power-of-two downsample chosen from the screen's longer side and
 * shows it in an ImageView, reading only its bounds first.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

//本地图片文件按屏幕大小缩小后直接显示（拍照、相册选的图）
public class ImageLoader {

	public static void LoadLocalImg(ImageView aoView, Context aoContext, String astrPath) {
		DisplayMetrics loMetrics = aoContext.getResources().getDisplayMetrics();
		int liMax = Math.max(loMetrics.widthPixels, loMetrics.heightPixels);

		BitmapFactory.Options loOpts = new BitmapFactory.Options();
		loOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(astrPath, loOpts);
		int liSample = 1;
		// Doubles while the image's longer side halved again is still at least the screen's.
		// Example: 4000 px and a 1920 screen give 2, that is 2000 px. An unreadable file reports
		// -1 sizes, so the sample stays 1.
		while (liMax > 0 && Math.max(loOpts.outWidth, loOpts.outHeight) / (liSample * 2) >= liMax)
			liSample *= 2;

		loOpts.inJustDecodeBounds = false;
		loOpts.inSampleSize = liSample;
		Bitmap loBitmap = BitmapFactory.decodeFile(astrPath, loOpts);
		aoView.setImageBitmap(loBitmap);
	}
}
