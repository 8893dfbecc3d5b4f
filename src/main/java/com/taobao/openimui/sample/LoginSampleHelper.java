/*
 * Keeps one IM kit for the current account in a process-wide singleton and logs in through it.
 * login_Sample fetches a new kit for the given user before calling that kit's login service, so
 * afterwards getIMKit returns that user's kit.
 */
package com.taobao.openimui.sample;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 即时通讯（OpenIM）登录帮助类：保存当前账号的 IM kit，用它登录。
 * 账号用户名与密码都用手机号（调用者传入）。
 */
public class LoginSampleHelper {

	/** 应用在 OpenIM 的 app key */
	public static final String APP_KEY = "23512436";

	private static final LoginSampleHelper goInstance = new LoginSampleHelper();

	private YWIMKit mIMKit;

	public static LoginSampleHelper getInstance() {
		return goInstance;
	}

	/**
	 * 应用启动时调用（InitHelper.initYWSDK）：IM SDK 的初始化。IM 替身（YWAPI）没有要初始化的，
	 * 账号的 kit 在 initIMKit / login_Sample 时才取。
	 */
	public void initSDK_Sample(Application aoApplication) {
	}

	/** 取账号 astrUserId 的 IM kit，之后 getIMKit 返回它 */
	public void initIMKit(String astrUserId, String astrAppKey) {
		// Each call replaces the kit held before, so only the kit of the most recent account is
		// kept.
		mIMKit = YWAPI.getIMKitInstance(astrUserId, astrAppKey);
	}

	/** 当前账号的 IM kit；还没有 initIMKit 或 login_Sample 时为 null */
	public YWIMKit getIMKit() {
		return mIMKit;
	}

	/** 以账号 astrUserId 登录 IM，结果交给 aoCallback */
	public void login_Sample(String astrUserId, String astrPassword, String astrAppKey, IWxCallback aoCallback) {
		initIMKit(astrUserId, astrAppKey);
		mIMKit.getLoginService().login(astrUserId, astrPassword, aoCallback);
	}
}
