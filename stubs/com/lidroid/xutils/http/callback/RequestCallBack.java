// Stands in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback.RequestCallBack): what
// HttpUtils reports on the main thread: start, upload progress, then success or failure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** total and current are byte counts of the request body; isUploading is true while it is sent. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
