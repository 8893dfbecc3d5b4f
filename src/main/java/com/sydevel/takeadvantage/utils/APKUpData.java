/*
 * Each call probes the application server, then compares the configured version code with the
 * installed one, and finally reports to the caller's Handler. The network probe runs on the
 * calling thread, while toasts and the download page are posted to the main looper. SetCBHandler
 * must be called before checking, or the results are dropped.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydevel.takeadvantage.UserData.UserDataMgr;

import java.net.HttpURLConnection;
import java.net.URL;

//版本检查：连得上应用服务器且本机版本不低于服务器列表里的 androidVersion 时，
//向 SetCBHandler 给的 Handler 发 what=1；连不上时发 what=2；有新版本时提示并打开安装包下载地址。
//在调用者的线程里执行（SplashActivity 在后台线程里每 10 秒调用一次）。
public class APKUpData {

	public static final int VERSION_OK = 1;
	public static final int CONNECT_TIMEOUT = 2;

	/** 版本检查连接的服务器地址（应用服务器），每次检查时取自服务器列表 */
	public static String VersionConnectUrl = "";
	/** 银联支付取交易流水号（tn）的接口路径，接在 VersionConnectUrl 后面 */
	public static String BankAPI = "/getacptn";

	private static final int PROBE_TIMEOUT = 5000;

	private final Context moContext;
	private final Handler moMainHandler = new Handler(Looper.getMainLooper());
	private Handler moCBHandler = null;
	private boolean mbUpdateOpened = false;

	public APKUpData(Context aoContext) {
		moContext = aoContext;
	}

	public void SetCBHandler(Handler aoHandler) {
		moCBHandler = aoHandler;
	}

	/** abShowTip：已是最新版本时也提示一下（手动检查用） */
	public void checkUpData(boolean abShowTip) {
		// The URL is refreshed on every call so a changed server list is used; an empty list gives
		// an empty URL, which fails the probe.
		VersionConnectUrl = Constant.GetSeverUrl();
		if (!IsReachable(VersionConnectUrl)) {
			SendCB(CONNECT_TIMEOUT);
			return;
		}
		// A missing or non-numeric server version parses to 0, so the update path is taken only
		// when the server states a larger code; in that case no callback is sent.
		if (String_U.Sring2Int(Constant.CFG_VERSION_CODE, 0) > LocalVersionCode()) {
			OpenNewVersion();
			return;
		}
		UserDataMgr.setUpdateTip(true);
		if (abShowTip)
			ShowTip("已是最新版本");
		SendCB(VERSION_OK);
	}

	// 服务器有任何 HTTP 应答即算连得上
	private boolean IsReachable(String astrUrl) {
		if (TextUtils.isEmpty(astrUrl))
			return false;
		HttpURLConnection loConn = null;
		try {
			loConn = (HttpURLConnection) new URL(astrUrl).openConnection();
			loConn.setConnectTimeout(PROBE_TIMEOUT);
			loConn.setReadTimeout(PROBE_TIMEOUT);
			loConn.setRequestMethod("GET");
			// Any status, even 404 or 500, counts as reachable; only a failure within the 5-second
			// connect or read timeout makes the probe fail.
			return loConn.getResponseCode() > 0;
		} catch (Exception e) {
			LogUtil.e("APKUpData", "server not reachable: " + e);
			return false;
		} finally {
			if (loConn != null)
				loConn.disconnect();
		}
	}

	private int LocalVersionCode() {
		try {
			return moContext.getPackageManager().getPackageInfo(moContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// Returning 0 when the package cannot be read makes any positive server version look
			// newer.
			return 0;
		}
	}

	// 提示新版本并用浏览器打开安装包下载地址（每个实例只打开一次）
	private void OpenNewVersion() {
		// The flag stops repeated periodic checks from reopening the browser; it belongs to the
		// instance, so a new APKUpData opens it again.
		if (mbUpdateOpened)
			return;
		mbUpdateOpened = true;
		final String lstrTip = TextUtils.isEmpty(Constant.CFG_VERSIONTIP) ? "发现新版本，请更新" : Constant.CFG_VERSIONTIP;
		moMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.makeText(moContext, lstrTip, Toast.LENGTH_LONG);
				if (TextUtils.isEmpty(Constant.DMS_DOWNLOAD_APK))
					return;
				Intent loIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.DMS_DOWNLOAD_APK));
				// NEW_TASK lets the view intent start even when the context is not an Activity.
				loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				moContext.startActivity(loIntent);
			}
		});
	}

	private void ShowTip(final String astrText) {
		moMainHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.makeText(moContext, astrText, Toast.LENGTH_SHORT);
			}
		});
	}

	private void SendCB(int aiWhat) {
		if (moCBHandler != null)
			moCBHandler.sendEmptyMessage(aiWhat);
	}
}
