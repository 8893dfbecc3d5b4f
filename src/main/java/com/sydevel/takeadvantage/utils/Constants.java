/*
 * Holds process-wide static values shared across the app: login fields and an apply flag, key and
 * app identifiers, the title, text, link and image used for sharing, and two help messages.
 */
package com.sydevel.takeadvantage.utils;

public class Constants {

	/**
	 * name, pwd and isApply are non-final statics, so any class can assign them; they stay null
	 * and false until something does.
	 */
	public static String name = null;
	public static String pwd = null;
	public static boolean isApply = false;

	public final static String API_KEY = "YOUR_API_KEY";

	/**
	 * Unlike API_KEY, APP_ID is not final and can be reassigned at run time.
	 */
	public static String APP_ID = "YOUR_APP_ID";

	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";

	public static final String SOCIAL_LINK = "http://www.umeng.com/social";
	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";

	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * Each help message is joined from two literals at compile time.
	 */
	public static final String TENCENT_OPEN_URL = "请移步官方网站 http://wiki.connect.qq.com/android_sdk使用说明"
			+ ", 查看相关说明.";

	public static final String PERMISSION_URL = "请移步官方网站 http://wiki.connect.qq.com/openapi权限申请"
			+ ", 查看相关说明.";

	private static final String TIPS = "请移步官方网站 ";
	private static final String END_TIPS = ", 查看相关说明.";
}
