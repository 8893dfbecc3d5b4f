/*
 * Stand-in for the WeChat SDK's WXAPIFactory. No WeChat here, so nothing is ever paid: handleIntent
 * answers the handler with errCode -2 (cancelled), whatever the intent carries, unless a test has
 * set the next answer with answerNext.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final int ERR_USER_CANCEL = -2;
	private static int giNextAnswer = ERR_USER_CANCEL;

	/** A test's own call: the errCode of the next answer only (then cancelled again). */
	public static void answerNext(int aiErrCode) {
		giNextAnswer = aiErrCode;
	}

	public static IWXAPI createWXAPI(Context aoContext, String astrAppId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent aoIntent, IWXAPIEventHandler aoHandler) {
				if (aoIntent == null || aoHandler == null) {
					return false;
				}
				int liAnswer = giNextAnswer;
				giNextAnswer = ERR_USER_CANCEL;
				aoHandler.onResp(new BaseResp(liAnswer));
				return true;
			}
		};
	}
}
