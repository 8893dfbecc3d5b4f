/*
 * Location messages go through sendGeoMessage with the conversation from getmConversation; sending
 * writes the message only to the Android log under the ChattingOperation tag, and
 * locationClientStop has nothing to stop.
 */
package com.taobao.openimui.sample;

import android.util.Log;

/**
 * 会话页的自定义操作：在当前会话里发送位置消息（定位结果由 diamond.tools.MyLocationListener 交来），
 * 发完停止定位。
 * IM 替身没有会话页，也就没有当前会话（getmConversation 为 null），没有会话时不发送；
 * 也没有 IM 服务器，发送的位置消息只写进日志。
 */
public class ChattingOperationCustomSample {

	private static final String TAG = "ChattingOperation";

	/** 当前会话（对方的 IM 账号）；打开会话页时设定 */
	private static String mConversation = null;

	public static String getmConversation() {
		return mConversation;
	}

	/** 在会话 astrConversation 里发送位置：纬度、经度与地址 */
	public static void sendGeoMessage(String astrConversation, double adLatitude, double adLongitude, String astrAddress) {
		if (astrConversation == null) {
			return;
		}
		// The log line holds the conversation, then latitude,longitude, then the address.
		Log.i(TAG, "geo message to " + astrConversation + ": " + adLatitude + "," + adLongitude + " " + astrAddress);
	}

	/** 停止为发送位置而开的定位；替身里没有会话页，不会开定位 */
	public static void locationClientStop() {
	}
}
