// Stands in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils): sends a request with
// HttpURLConnection on a background thread (multipart/form-data when a File is among the fields,
// URL-encoded form otherwise) and reports to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	private final Handler moMainHandler = new Handler(Looper.getMainLooper());

	public void send(final HttpRequest.HttpMethod aoMethod, final String astrUrl, final RequestParams aoParams,
			final RequestCallBack<String> aoCallBack) {
		aoCallBack.onStart();
		// Each call starts its own thread, unlike xUtils, which runs requests on a shared executor
		// with a small fixed pool, so calls queue there but all run at once here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection loConnection = null;
				int liStatus = 0;
				try {
					loConnection = (HttpURLConnection) new URL(astrUrl).openConnection();
					loConnection.setConnectTimeout(TIMEOUT_MS);
					loConnection.setReadTimeout(TIMEOUT_MS);
					loConnection.setRequestMethod(aoMethod.name());
					loConnection.setDoOutput(true);
					byte[] loBody;
					if (aoParams != null && aoParams.hasFile()) {
						String lstrBoundary = "----HttpUtils" + System.currentTimeMillis();
						loConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + lstrBoundary);
						loBody = multipartBody(aoParams, lstrBoundary);
					} else {
						loConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						loBody = formBody(aoParams);
					}
					loConnection.setFixedLengthStreamingMode(loBody.length);
					OutputStream loOut = loConnection.getOutputStream();
					final long llTotal = loBody.length;
					int liChunk = 8192;
					for (int liPos = 0; liPos < loBody.length; liPos += liChunk) {
						int liLen = Math.min(liChunk, loBody.length - liPos);
						loOut.write(loBody, liPos, liLen);
						final long llCurrent = liPos + liLen;
						moMainHandler.post(new Runnable() {
							@Override
							public void run() {
								aoCallBack.onLoading(llTotal, llCurrent, true);
							}
						});
					}
					loOut.flush();
					loOut.close();

					liStatus = loConnection.getResponseCode();
					InputStream loIn = liStatus < 400 ? loConnection.getInputStream() : loConnection.getErrorStream();
					final String lstrResult = loIn == null ? "" : new String(readAll(loIn), "UTF-8");
					final int liCode = liStatus;
					if (liStatus < 300) {
						moMainHandler.post(new Runnable() {
							@Override
							public void run() {
								aoCallBack.onSuccess(new ResponseInfo<String>(liCode, lstrResult));
							}
						});
					} else {
						final String lstrMessage = loConnection.getResponseMessage();
						moMainHandler.post(new Runnable() {
							@Override
							public void run() {
								// The second argument is the response body here, unlike xUtils,
								// which passes the exception's message, the status line's reason
								// phrase.
								aoCallBack.onFailure(new HttpException(liCode, lstrMessage, null), lstrResult);
							}
						});
					}
				} catch (final Exception e) {
					final int liCode = liStatus;
					moMainHandler.post(new Runnable() {
						@Override
						public void run() {
							aoCallBack.onFailure(new HttpException(liCode, e.toString(), e), e.toString());
						}
					});
				} finally {
					if (loConnection != null) {
						loConnection.disconnect();
					}
				}
			}
		}).start();
	}

	private static byte[] formBody(RequestParams aoParams) throws Exception {
		StringBuilder loBody = new StringBuilder();
		if (aoParams != null) {
			for (RequestParams.Param loParam : aoParams.getBodyParams()) {
				if (loBody.length() > 0) {
					loBody.append('&');
				}
				loBody.append(URLEncoder.encode(loParam.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(loParam.value == null ? "" : loParam.value.toString(), "UTF-8"));
			}
		}
		return loBody.toString().getBytes("UTF-8");
	}

	private static byte[] multipartBody(RequestParams aoParams, String astrBoundary) throws Exception {
		ByteArrayOutputStream loBody = new ByteArrayOutputStream();
		for (RequestParams.Param loParam : aoParams.getBodyParams()) {
			loBody.write(("--" + astrBoundary + "\r\n").getBytes("UTF-8"));
			if (loParam.value instanceof File) {
				File loFile = (File) loParam.value;
				String lstrType = URLConnection.guessContentTypeFromName(loFile.getName());
				loBody.write(("Content-Disposition: form-data; name=\"" + loParam.name + "\"; filename=\"" + loFile.getName() + "\"\r\n")
						.getBytes("UTF-8"));
				loBody.write(("Content-Type: " + (lstrType == null ? "application/octet-stream" : lstrType) + "\r\n\r\n").getBytes("UTF-8"));
				FileInputStream loIn = new FileInputStream(loFile);
				try {
					loBody.write(readAll(loIn));
				} finally {
					loIn.close();
				}
			} else {
				loBody.write(("Content-Disposition: form-data; name=\"" + loParam.name + "\"\r\n").getBytes("UTF-8"));
				loBody.write("Content-Type: text/plain; charset=UTF-8\r\n\r\n".getBytes("UTF-8"));
				loBody.write((loParam.value == null ? "" : loParam.value.toString()).getBytes("UTF-8"));
			}
			loBody.write("\r\n".getBytes("UTF-8"));
		}
		loBody.write(("--" + astrBoundary + "--\r\n").getBytes("UTF-8"));
		return loBody.toByteArray();
	}

	private static byte[] readAll(InputStream aoIn) throws Exception {
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		byte[] loBuffer = new byte[8192];
		int liRead;
		while ((liRead = aoIn.read(loBuffer)) != -1) {
			loOut.write(loBuffer, 0, liRead);
		}
		aoIn.close();
		return loOut.toByteArray();
	}
}
