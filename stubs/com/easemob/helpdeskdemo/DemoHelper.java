/*
 * Stand-in for Easemob helpdesk demo's DemoHelper: keeps the nickname and avatar address set for each
 * customer-service user, which the stand-in helpdesk LoginActivity shows.
 */
package com.easemob.helpdeskdemo;

import java.util.HashMap;
import java.util.Map;

public class DemoHelper {
	private static DemoHelper goInst = null;

	private final Map<String, String> moNickNames = new HashMap<String, String>();
	private final Map<String, String> moAvatars = new HashMap<String, String>();
	private String mstrLastUser;

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		if (goInst == null) {
			goInst = new DemoHelper();
		}
		return goInst;
	}

	public void setUserNickName(String astrUser, String astrNickName) {
		moNickNames.put(astrUser, astrNickName);
		mstrLastUser = astrUser;
	}

	public void setUserAvatar(String astrUser, String astrAvatar) {
		moAvatars.put(astrUser, astrAvatar);
		mstrLastUser = astrUser;
	}

	public String getUserNickName(String astrUser) {
		return moNickNames.get(astrUser);
	}

	/** The user whose nickname or avatar was set last. */
	public String getLastUser() {
		return mstrLastUser;
	}
}
