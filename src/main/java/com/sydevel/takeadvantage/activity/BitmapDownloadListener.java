/*
 * Callback that receives a loaded bitmap together with its source URL.
 */
package com.sydevel.takeadvantage.activity;

import android.graphics.Bitmap;

public interface BitmapDownloadListener {
	void onLoadBitmap(String srcUrl, final Bitmap bitmap);
}
