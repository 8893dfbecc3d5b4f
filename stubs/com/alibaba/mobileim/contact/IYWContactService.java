/*
 * Stand-in for Alibaba OpenIM's IYWContactService: the IM contacts' cached profiles.
 */
package com.alibaba.mobileim.contact;

public interface IYWContactService {
	void clearContactInfoCache(String astrUserId, String astrAppKey);

	void clearAllContactInfoCache();
}
