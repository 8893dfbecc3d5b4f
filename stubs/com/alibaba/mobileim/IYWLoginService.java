/*
 * Stand-in for Alibaba OpenIM's IYWLoginService: logs the kit's user in to and out of IM.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
	void login(String astrUserId, String astrPassword, IWxCallback aoCallback);

	void logout(IWxCallback aoCallback);
}
