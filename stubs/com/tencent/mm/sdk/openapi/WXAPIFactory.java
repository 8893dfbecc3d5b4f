/*
 * Stand-in for the WeChat SDK's WXAPIFactory. No WeChat here, so nothing is ever paid: handleIntent
 * answers the handler with errCode -2 (cancelled), unless the intent itself carries an int extra
 * "errCode" (how a test sets another answer).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(Context aoContext, String astrAppId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent aoIntent, IWXAPIEventHandler aoHandler) {
				if (aoIntent == null || aoHandler == null) {
					return false;
				}
				aoHandler.onResp(new BaseResp(aoIntent.getIntExtra("errCode", ERR_USER_CANCEL)));
				return true;
			}
		};
	}
}
