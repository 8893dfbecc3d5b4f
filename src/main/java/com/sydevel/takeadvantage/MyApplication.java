/*
 * Both set-ups run in onCreate, which the platform calls once per process before any activity,
 * service or receiver is created.
 */
package com.sydevel.takeadvantage;

import android.app.Application;

import com.sydevel.takeadvantage.utils.WantuUtil;
import com.taobao.openimui.sample.InitHelper;

/**
 * 应用：进程启动时初始化即时通讯（OpenIM）SDK 和顽兔上传（WantuUtil，金币任务的图片上传用）。
 * 图片加载（Universal Image Loader）由 ImageLoaderUtil 在第一次显示图片时用默认配置初始化。
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		InitHelper.initYWSDK(this);
		WantuUtil.getInst().initAlibabaSDK(this);
	}
}
