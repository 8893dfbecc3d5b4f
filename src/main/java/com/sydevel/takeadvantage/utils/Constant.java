/*
 * Holds configuration as mutable static strings, all empty until other code fills them from the
 * server list or login result, so readers must handle empty values.
 */
package com.sydevel.takeadvantage.utils;

import com.sydevel.takeadvantage.UserData.UserDataMgr;

import java.util.List;

//运行时配置：服务器地址等都来自 SplashActivity 读取的服务器列表（R.string.VERSION_URL），代码里不写固定地址
public class Constant {

	/** DMS 网页根地址（服务器列表 dmpostersUrl） */
	public static String DMS_URL = "";
	/** DMS 通讯地址（服务器列表 dmserverList），updateDMS 发往这里 */
	public static String DMS_CONNECT_URL = "";
	/** 安装包下载地址（服务器列表 apkdownloadUrl） */
	public static String DMS_DOWNLOAD_APK = "";
	/** 应用服务器根地址，等于 GetSeverUrl()，每次取服务器地址时刷新 */
	public static String CFG_VERSION_CONECTURL = "";
	/** 地区、个人地区、职业配置文件名（后台文件下载后设置） */
	public static String CFG_AREAFILE = "";
	public static String CFG_PERSONAL_AREA = "";
	public static String CFG_PROFESSION = "";
	/** 服务器列表 androidVersion、postersTime、androidVersionTip */
	public static String CFG_VERSION_CODE = "";
	public static String CFG_POSTERSTIME = "";
	public static String CFG_VERSIONTIP = "";
	/** 顽兔上传令牌（登录结果 wantuToken） */
	public static String WANTU_TOKEN = "";

	/** 应用服务器地址：服务器列表的第一个；列表未取到时为 "" */
	public static String GetSeverUrl() {
		List<String> loList = UserDataMgr.getGoServerList();
		String lstrUrl = "";
		// Only the first list entry is used; a missing list, an empty list or a null first entry
		// all yield "", and the result is also copied into CFG_VERSION_CONECTURL.
		if (loList != null && loList.size() > 0 && loList.get(0) != null)
			lstrUrl = loList.get(0);
		CFG_VERSION_CONECTURL = lstrUrl;
		return lstrUrl;
	}
}
