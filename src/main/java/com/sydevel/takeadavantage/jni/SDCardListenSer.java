/*
 * Runs as a started service with no binding. onCreate registers moSDCardReceiver for five media
 * actions and onDestroy unregisters it, so logging happens only between those two calls.
 */
package com.sydevel.takeadavantage.jni;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sydevel.takeadvantage.utils.LogUtil;

/**
 * SD卡监听服务：started by every screen's base (DiamondBaseActivity.onCreate); while it runs it
 * listens for the SD card being mounted or taken away and logs the change.
 */
public class SDCardListenSer extends Service {

	private BroadcastReceiver moSDCardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String lstrAction = intent.getAction();
			// The path falls back to an empty string when the intent carries no data, so the log
			// line never reads "null".
			String lstrPath = intent.getData() != null ? intent.getData().getPath() : "";
			if (Intent.ACTION_MEDIA_MOUNTED.equals(lstrAction)) {
				LogUtil.i("SDCardListenSer", "SD卡已挂载 " + lstrPath);
			} else {
				LogUtil.i("SDCardListenSer", "SD卡已移除 " + lstrAction + " " + lstrPath);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI. A filter without a data scheme does not match
		// intents that have data, so without this line none of these actions would arrive.
		filter.addDataScheme("file");
		registerReceiver(moSDCardReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(moSDCardReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
