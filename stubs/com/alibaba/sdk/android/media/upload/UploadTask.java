/*
 * Stand-in for Alibaba media's UploadTask: one upload, known by its task id.
 */
package com.alibaba.sdk.android.media.upload;

public class UploadTask {
	private final String mstrTaskId;

	public UploadTask(String astrTaskId) {
		mstrTaskId = astrTaskId;
	}

	public String getTaskId() {
		return mstrTaskId;
	}
}
