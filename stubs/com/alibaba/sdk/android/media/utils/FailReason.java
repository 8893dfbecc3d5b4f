/*
 * Stand-in for Alibaba media's FailReason: why an upload failed.
 */
package com.alibaba.sdk.android.media.utils;

public class FailReason {
	private final String mstrMessage;

	public FailReason(String astrMessage) {
		mstrMessage = astrMessage;
	}

	public String getMessage() {
		return mstrMessage;
	}

	@Override
	public String toString() {
		return mstrMessage;
	}
}
