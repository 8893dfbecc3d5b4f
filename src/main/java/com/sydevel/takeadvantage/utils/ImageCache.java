/*
 * Bitmap memory cache keyed by URL for Volley's ImageLoader, bounded to one eighth of the VM's
 * maximum heap.
 */
package com.sydevel.takeadvantage.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

//Volley ImageLoader 用的图片内存缓存，上限为可用内存的八分之一
public class ImageCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> moCache;

	public ImageCache() {
		// Limit in KB: a 256 MB heap gives 32768.
		int liMaxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		moCache = new LruCache<String, Bitmap>(liMaxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Size in the same KB unit as the limit; a bitmap under 1 KB counts as 0.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return moCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		moCache.put(url, bitmap);
	}
}
