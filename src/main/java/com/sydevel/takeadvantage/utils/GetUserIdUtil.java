/*
 * Finds the signed-in user's id, token and login result. It prefers the in-memory result from
 * UserDataMgr and falls back to SharedPreferences through SPUtils. The whole login result is
 * stored as Gson JSON under one key. Id and token fall back to their own keys instead.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;

//当前登录用户的 id、token 与登录结果；内存中没有时取 UserDataMgr 保存过的值
public class GetUserIdUtil {

	/**
	 * Shared by saveLoginUserResult, which writes the JSON, and getLogin, which reads it back.
	 */
	private static final String KEY_LOGIN_RESULT = "login_user_result";

	public static String getUserId(Context aoContext) {
		LoginUserResult loLogin = UserDataMgr.getGoUserInfo();
		// The in-memory result is used only when the whole p.user chain is present; a break
		// anywhere falls through to the stored id.
		if (loLogin != null && loLogin.p != null && loLogin.p.user != null)
			return "" + loLogin.p.user.id;
		Object loId = SPUtils.get(aoContext, "userinfo_id", null);
		return loId == null ? "" : loId.toString();
	}

	public static String getTokenId(Context aoContext) {
		LoginUserResult loLogin = UserDataMgr.getGoUserInfo();
		// Once p exists its tokenId is returned as is, even when null; the stored token is read
		// only when there is no login or no p.
		if (loLogin != null && loLogin.p != null)
			return loLogin.p.tokenId;
		Object loToken = SPUtils.get(aoContext, "userinfo_token", null);
		return loToken == null ? "" : loToken.toString();
	}

	/** 当前登录结果；内存中没有时读上次 saveLoginUserResult 保存的 */
	public static LoginUserResult getLogin(Context aoContext) {
		LoginUserResult loLogin = UserDataMgr.getGoUserInfo();
		if (loLogin != null)
			return loLogin;
		// With the empty default, a key never saved comes back empty and the method returns null
		// instead of parsing.
		String lstrJson = (String) SPUtils.get(aoContext, KEY_LOGIN_RESULT, "");
		if (TextUtils.isEmpty(lstrJson))
			return null;
		return new Gson().fromJson(lstrJson, LoginUserResult.class);
	}

	public static void saveLoginUserResult(Context aoContext, LoginUserResult aoLogin) {
		SPUtils.put(aoContext, KEY_LOGIN_RESULT, new Gson().toJson(aoLogin));
	}
}
