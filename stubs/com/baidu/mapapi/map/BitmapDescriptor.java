/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable an icon is made from (the
 * stand-in map draws nothing, so the image is never decoded).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int miResId;
	boolean mbRecycled = false;

	BitmapDescriptor(int aiResId) {
		miResId = aiResId;
	}

	/**
	 * Only marks the descriptor here, as no bitmap was decoded, unlike the Baidu SDK, which frees
	 * the image.
	 */
	public void recycle() {
		mbRecycled = true;
	}
}
