/*
 * Stand-in for Alibaba OpenIM's YWIMKit: one IM account's services. There is no IM server here:
 * login answers onSuccess (with the user id) on the main thread when a user id is given, onError(1, ...)
 * when it is empty, and logout answers onSuccess; the contact cache holds only what was put in it,
 * which the stand-in never does, so clearing it is all there is to do.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;

import java.util.HashMap;
import java.util.Map;

public class YWIMKit {
	private final String mstrUserId;
	private final String mstrAppKey;
	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private boolean mbLoggedIn = false;
	private final Map<String, Object> moContactCache = new HashMap<String, Object>();

	private final IYWLoginService moLoginService = new IYWLoginService() {
		// The password is ignored in this stub, so any non-empty user id logs in, unlike OpenIM,
		// which checks the account with its server.
		@Override
		public void login(final String astrUserId, String astrPassword, final IWxCallback aoCallback) {
			moHandler.post(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(astrUserId)) {
						aoCallback.onError(1, "empty user id");
						return;
					}
					mbLoggedIn = true;
					aoCallback.onSuccess(astrUserId);
				}
			});
		}

		@Override
		public void logout(final IWxCallback aoCallback) {
			moHandler.post(new Runnable() {
				@Override
				public void run() {
					mbLoggedIn = false;
					aoCallback.onSuccess();
				}
			});
		}
	};

	private final IYWContactService moContactService = new IYWContactService() {
		@Override
		public void clearContactInfoCache(String astrUserId, String astrAppKey) {
			moContactCache.remove(astrAppKey + ":" + astrUserId);
		}

		@Override
		public void clearAllContactInfoCache() {
			moContactCache.clear();
		}
	};

	YWIMKit(String astrUserId, String astrAppKey) {
		mstrUserId = astrUserId;
		mstrAppKey = astrAppKey;
	}

	public String getUserId() {
		return mstrUserId;
	}

	public IYWLoginService getLoginService() {
		return moLoginService;
	}

	public IYWContactService getContactService() {
		return moContactService;
	}
}
