package com.taobao.openimui.sample;

/**
 * 即时通讯界面的定制（会话页的自定义操作见 ChattingOperationCustomSample）。
 */
public class CustomSampleHelper {

	/**
	 * 应用启动时调用（InitHelper.initYWSDK），在 IM SDK 初始化之前：登记界面定制。
	 * IM 替身没有聊天界面，也就没有可登记的定制。
	 */
	public static void initCustom() {
	}
}
