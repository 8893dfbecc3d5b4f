/*
 * Sends HTTP requests on a shared thread pool with HttpURLConnection and reports to a
 * ConnectListener on the main thread. contectStarted comes first, then exactly one of
 * contectSuccess or contectFailed. POST sends a JSON body; GET adds URL-encoded parameters. Status
 * 200 yields the body text. Another status yields its code and the error body or status message.
 * An exception yields id "-1".
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//与服务器通讯：JSON 包以 POST 发往服务器，应答正文即 JSON 结果；回调都在主线程
public class HttpConnectTool {

	public interface ConnectListener {
		void contectStarted();

		void contectSuccess(String rspmsg);

		void contectFailed(String errorid, String msg);
	}

	/**
	 * Timeouts in milliseconds: 10 s to connect and 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * A cached pool starts threads as requests need them and reuses idle ones.
	 */
	private static final ExecutorService moPool = Executors.newCachedThreadPool();
	private static final Handler moMainHandler = new Handler(Looper.getMainLooper());

	/** 发往应用服务器（服务器列表中的第一个地址），astrMessageId 只用于日志 */
	public static void update(String astrJson, ConnectListener aoListener, String astrMessageId) {
		LogUtil.d("HttpConnectTool", "update " + astrMessageId);
		Post(Constant.GetSeverUrl(), astrJson, aoListener);
	}

	/** 发往应用服务器，服务器按包内的 "c" 分发 */
	public static void update(String astrJson, Context aoContext, ConnectListener aoListener) {
		Post(Constant.GetSeverUrl(), astrJson, aoListener);
	}

	/** 发往 DMS 服务器（服务器列表中的 dmserverList） */
	public static void updateDMS(String astrJson, ConnectListener aoListener) {
		Post(Constant.DMS_CONNECT_URL, astrJson, aoListener);
	}

	/** GET 请求，参数拼在地址后面 */
	public static void HttpRequest(String astrUrl, Map<String, Object> aoParams, ConnectListener aoListener) {
		StringBuilder lsbUrl = new StringBuilder(astrUrl);
		if (aoParams != null && !aoParams.isEmpty()) {
			// Uses '?' when the URL has no query yet and '&' otherwise: "a?x=1" with y=2 becomes
			// "a?x=1&y=2".
			lsbUrl.append(astrUrl.indexOf('?') < 0 ? '?' : '&');
			boolean lbFirst = true;
			try {
				for (Map.Entry<String, Object> loEntry : aoParams.entrySet()) {
					if (!lbFirst)
						lsbUrl.append('&');
					lbFirst = false;
					lsbUrl.append(URLEncoder.encode(loEntry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(loEntry.getValue()), "UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Send("GET", lsbUrl.toString(), null, aoListener);
	}

	private static void Post(String astrUrl, String astrJson, ConnectListener aoListener) {
		Send("POST", astrUrl, astrJson, aoListener);
	}

	private static void Send(final String astrMethod, final String astrUrl, final String astrBody,
			final ConnectListener aoListener) {
		// Posted before the work is queued, so on the main thread contectStarted always runs
		// before the result callback.
		moMainHandler.post(new Runnable() {
			@Override
			public void run() {
				aoListener.contectStarted();
			}
		});
		moPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection loConn = null;
				try {
					loConn = (HttpURLConnection) new URL(astrUrl).openConnection();
					loConn.setRequestMethod(astrMethod);
					loConn.setConnectTimeout(CONNECT_TIMEOUT);
					loConn.setReadTimeout(READ_TIMEOUT);
					loConn.setUseCaches(false);
					// Only requests with a body write one; the fixed length is the UTF-8 byte
					// count, not the character count.
					if (astrBody != null) {
						byte[] lbyBody = astrBody.getBytes("UTF-8");
						loConn.setDoOutput(true);
						loConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						loConn.setFixedLengthStreamingMode(lbyBody.length);
						OutputStream loOut = loConn.getOutputStream();
						loOut.write(lbyBody);
						loOut.close();
					}
					final int liCode = loConn.getResponseCode();
					// Only exactly 200 counts as success; any other code, including other 2xx
					// codes, is reported as a failure.
					if (liCode == HttpURLConnection.HTTP_OK) {
						final String lstrRsp = StreamUtils.parserInputStream(loConn.getInputStream());
						moMainHandler.post(new Runnable() {
							@Override
							public void run() {
								aoListener.contectSuccess(lstrRsp);
							}
						});
					} else {
						InputStream loErr = loConn.getErrorStream();
						// The error stream can be null, in which case the status line text is
						// passed instead.
						final String lstrErr = loErr != null ? StreamUtils.parserInputStream(loErr)
								: loConn.getResponseMessage();
						Failed(aoListener, "" + liCode, lstrErr);
					}
				} catch (Exception e) {
					LogUtil.e("HttpConnectTool", astrMethod + " " + astrUrl + " failed: " + e);
					// Connection, timeout and URL errors all arrive here and are reported with id
					// "-1".
					Failed(aoListener, "-1", e.toString());
				} finally {
					if (loConn != null)
						loConn.disconnect();
				}
			}
		});
	}

	private static void Failed(final ConnectListener aoListener, final String astrId, final String astrMsg) {
		moMainHandler.post(new Runnable() {
			@Override
			public void run() {
				aoListener.contectFailed(astrId, astrMsg);
			}
		});
	}
}
