/*
 * Fetches a UnionPay transaction number (tn) over HTTP on a worker thread, then hands it to the
 * UnionPay plugin on the thread that built the object. bankPayfor shows a progress dialog and
 * starts a thread that runs run(), which reads the whole response and posts it to mHandler as an
 * SDK_BANK_FLAG message. The handler dismisses the dialog. It then shows a network-failure toast
 * for a null or empty tn, or calls doStartUnionPayPlugin. The handler casts mContext to Activity,
 * so the context passed in must be an Activity.
 */
package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BankPayForTools implements Runnable {

	Handler mHandler;
	ProgressDialog mLoadingDialog = null;
	private Context mContext;
	private final String mMode = "00";
	public static final String LOG_TAG = "PayDemo";

	/**
	 * Static, so every instance shares it, and each constructor rewrites it.
	 */
	private static String TN_URL_01 = "";

	private static final int SDK_BANK_FLAG = 3;

	/**
	 * Compared against the value UPPayAssistEx.startPay returns.
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	String url;
	String id;
	String totalFee;
	int num;
	String userId;
	int lock;
	String goodsId;
	String receiveAddressId;
	int payType;

	public BankPayForTools() {
		super();
		// A Handler built with no Looper argument binds to the constructing thread's Looper, so
		// that thread must have one.
		mHandler = new Handler() {

			public void handleMessage(Message msg) {

				switch (msg.what) {

				case SDK_BANK_FLAG: {
					Log.e(LOG_TAG, " " + msg.obj);
					// mLoadingDialog is assigned in bankPayfor before the worker thread starts, so
					// it is set when this message arrives.
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}

					// tn is null when run caught an exception, and empty when the server returned
					// no bytes.
					if (msg.obj == null || ((String) msg.obj).length() == 0) {
						ToastUtils.makeText(mContext, "网络连接失败,请重试!",
								Toast.LENGTH_SHORT);
					} else {
						String tn = (String) msg.obj;
						doStartUnionPayPlugin((Activity) mContext, tn, mMode);
					}

				}
					break;

				}
			}
		};
		TN_URL_01 = APKUpData.VersionConnectUrl + APKUpData.BankAPI;
	}

	public BankPayForTools(Context tranContext, String url) {

		mHandler = new Handler() {

			public void handleMessage(Message msg) {

				switch (msg.what) {

				case SDK_BANK_FLAG: {
					Log.e(LOG_TAG, " " + msg.obj);
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}

					if (msg.obj == null || ((String) msg.obj).length() == 0) {
						ToastUtils.makeText(mContext, "网络连接失败,请重试!",
								Toast.LENGTH_SHORT);
					} else {
						String tn = (String) msg.obj;
						doStartUnionPayPlugin((Activity) mContext, tn, mMode);
					}

				}
					break;

				}
			}
		};

		this.mContext = tranContext;

		this.url = url;

		TN_URL_01 = APKUpData.VersionConnectUrl + APKUpData.BankAPI;
	}

	public void bankPayfor() {

		Log.e(LOG_TAG, " ");
		mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力获取tn中,请稍后...",
				true);
		// Runs the request off the calling thread, because Android forbids network access on the
		// main thread.
		new Thread(this).start();
	}

	public void run() {
		String tn = null;
		InputStream is;
		try {
			// url is sent as the raw query string, so "a=1&b=2" requests TN_URL_01 + "?a=1&b=2".
			URL myURL = new URL(TN_URL_01 + "?" + url);
			URLConnection ucon = myURL.openConnection();
			// Only the connect timeout is set, so the read has no limit here.
			ucon.setConnectTimeout(10000);
			is = ucon.getInputStream();
			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			// Decodes the bytes with the platform default charset.
			tn = baos.toString();
			is.close();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

		// The message is sent even after a failure, with tn null, so the dialog is always
		// dismissed.
		Message msg = mHandler.obtainMessage();
		msg.what = SDK_BANK_FLAG;
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}

	/*
	 * 
	 * 银联UPPayAssistEx.startPay调用
	 */

	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {

		// Uses mContext rather than the activity parameter.
		int ret = UPPayAssistEx.startPay((Activity) mContext, null, null, tn,
				mode);
		if (ret == PLUGIN_NEED_UPGRADE
				|| ret == PLUGIN_NOT_INSTALLED) {
			Log.e(LOG_TAG, " plugin not found or need upgrade!!!");
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// The negative button, labeled confirm, starts the plugin install.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(mContext);
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

		}

		// Logs the return code in every case.
		Log.e(LOG_TAG, "" + ret);

	}

}
