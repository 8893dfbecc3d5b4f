/*
 * Stand-in for Umeng share's ShareAction. share() tells the callback onStart at once and then, on the
 * main thread, onResult, the share counting as done; without anything to share it reports onError.
 * The shared link is written to the device log (tag "ShareAction").
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity moActivity;
	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private SHARE_MEDIA moPlatform;
	private UMWeb moWeb;
	private UMShareListener moListener;

	public ShareAction(Activity aoActivity) {
		moActivity = aoActivity;
	}

	public ShareAction setPlatform(SHARE_MEDIA aoPlatform) {
		moPlatform = aoPlatform;
		return this;
	}

	public ShareAction withMedia(UMWeb aoWeb) {
		moWeb = aoWeb;
		return this;
	}

	public ShareAction setCallback(UMShareListener aoListener) {
		moListener = aoListener;
		return this;
	}

	public void share() {
		final SHARE_MEDIA loPlatform = moPlatform;
		final UMShareListener loListener = moListener;
		final UMWeb loWeb = moWeb;
		if (loListener != null) {
			loListener.onStart(loPlatform);
		}
		moHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loWeb == null) {
					if (loListener != null) {
						loListener.onError(loPlatform, new IllegalStateException("nothing to share"));
					}
					return;
				}
				android.util.Log.d("ShareAction", loPlatform + ": " + loWeb);
				if (loListener != null) {
					loListener.onResult(loPlatform);
				}
			}
		});
	}
}
