/*
 * Stand-in for Umeng share's UMShareListener: how a ShareAction reports its outcome.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onStart(SHARE_MEDIA aoPlatform);

	void onResult(SHARE_MEDIA aoPlatform);

	void onError(SHARE_MEDIA aoPlatform, Throwable aoError);

	void onCancel(SHARE_MEDIA aoPlatform);
}
