/*
 * Stand-in for Alibaba media's UploadListener: how an upload reports.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.FailReason;

public interface UploadListener {
	void onUploadComplete(UploadTask aoTask);

	void onUploadFailed(UploadTask aoTask, FailReason aoReason);

	void onUploading(UploadTask aoTask);

	void onUploadCancelled(UploadTask aoTask);
}
