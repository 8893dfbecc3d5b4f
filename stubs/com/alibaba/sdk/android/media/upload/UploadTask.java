/*
 * Stand-in for Alibaba media's UploadTask: one upload; once complete, its result names the stored
 * copy.
 */
package com.alibaba.sdk.android.media.upload;

public class UploadTask {
	public static class Result {
		/** The stored name, the folder included, e.g. "/goldtask/android_gt_..." */
		public final String name;
		/** Where the copy is: a file:// address. */
		public final String url;

		public Result(String astrName, String astrUrl) {
			name = astrName;
			url = astrUrl;
		}
	}

	private final String mstrTaskId;
	private Result moResult;

	public UploadTask(String astrTaskId) {
		mstrTaskId = astrTaskId;
	}

	public String getTaskId() {
		return mstrTaskId;
	}

	public Result getResult() {
		return moResult;
	}

	public void setResult(Result aoResult) {
		moResult = aoResult;
	}
}
