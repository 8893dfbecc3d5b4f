/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to the app, 0 for success, -1 failure,
 * -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	public BaseResp(int aiErrCode) {
		errCode = aiErrCode;
	}
}
