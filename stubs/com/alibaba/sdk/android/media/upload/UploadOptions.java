/*
 * Stand-in for Alibaba media's UploadOptions: the folder an upload goes to and the name it is kept
 * under.
 */
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {
	final String mstrDir;
	final String mstrAliases;

	UploadOptions(String astrDir, String astrAliases) {
		mstrDir = astrDir;
		mstrAliases = astrAliases;
	}

	public String getDir() {
		return mstrDir;
	}

	public String getAliases() {
		return mstrAliases;
	}

	public static class Builder {
		private String mstrDir;
		private String mstrAliases;

		public Builder dir(String astrDir) {
			mstrDir = astrDir;
			return this;
		}

		public Builder aliases(String astrAliases) {
			mstrAliases = astrAliases;
			return this;
		}

		public UploadOptions build() {
			return new UploadOptions(mstrDir, mstrAliases);
		}
	}
}
