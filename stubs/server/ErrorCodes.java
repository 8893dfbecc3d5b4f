// Stand-in for the app's own servers: the error codes its handlers answer with, and the error-code
// file (read by com.sydevel.takeadvantage.pullxml.PullErrorParser) made from them.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorCodes {
	/** 1001: the mobile already has an account (the app goes on to the DMS register, no dialog). */
	public static final int MOBILE_REGISTERED = 3;
	/** 1002: the password does not match the account. */
	public static final int WRONG_PASSWORD = 5;
	/** 1001/1002/1020: the SMS code is not the one sent to this mobile. */
	public static final int WRONG_SMS_CODE = 7;
	/** 1019: not an 11-digit mobile number. */
	public static final int BAD_MOBILE = 8;
	/** 1020: no account for this mobile (the app then registers it with 1001). */
	public static final int MOBILE_NOT_REGISTERED = 12;
	/** userId/tokenId of no current session. */
	public static final int SESSION_EXPIRED = 90;

	private static final Map<Integer, String> goTexts = new LinkedHashMap<Integer, String>();
	static {
		goTexts.put(MOBILE_REGISTERED, "该手机号已注册");
		goTexts.put(WRONG_PASSWORD, "手机号或密码错误");
		goTexts.put(WRONG_SMS_CODE, "验证码错误");
		goTexts.put(BAD_MOBILE, "手机号格式不正确");
		goTexts.put(MOBILE_NOT_REGISTERED, "该手机号未注册");
		goTexts.put(SESSION_EXPIRED, "登录已过期，请重新登录");
	}

	public static String text(int aiCode) {
		String lstr = goTexts.get(aiCode);
		return lstr == null ? "" : lstr;
	}

	/** <error><errorCode><key>3</key><value>text</value></errorCode>...</error> */
	public static String xml() {
		StringBuilder loSb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error>\n");
		for (Map.Entry<Integer, String> loE : goTexts.entrySet()) {
			loSb.append("\t<errorCode><key>").append(loE.getKey()).append("</key><value>")
					.append(loE.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</value></errorCode>\n");
		}
		return loSb.append("</error>\n").toString();
	}
}
