/*
 * Stand-in for Alibaba OpenIM's IWxCallback: how an IM call (login, logout) answers.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... aoResults);

	void onProgress(int aiProgress);

	void onError(int aiCode, String astrInfo);
}
