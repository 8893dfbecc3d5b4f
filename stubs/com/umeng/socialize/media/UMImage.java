/*
 * Stand-in for Umeng share's UMImage: an image to share, here a drawable of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final int miResId;

	public UMImage(Context aoContext, int aiResId) {
		// Only the resource id is kept; Umeng's UMImage turns it into the picture sent with the
		// share.
		miResId = aiResId;
	}
}
