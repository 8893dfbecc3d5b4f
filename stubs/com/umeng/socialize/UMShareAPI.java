/*
 * Stand-in for Umeng share's UMShareAPI. Every platform counts as installed, since the stand-in
 * ShareAction needs no client app; a share reports its outcome itself, so there is never a result to
 * pick up in onActivityResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static UMShareAPI goInst = null;

	private UMShareAPI() {
	}

	public static UMShareAPI get(Context aoContext) {
		if (goInst == null) {
			goInst = new UMShareAPI();
		}
		return goInst;
	}

	public boolean isInstall(Activity aoActivity, SHARE_MEDIA aoPlatform) {
		return true;
	}

	/** No share is ever waiting on another app's answer here, so nothing is delivered. */
	public void onActivityResult(int aiRequestCode, int aiResultCode, Intent aoData) {
		return;
	}
}
