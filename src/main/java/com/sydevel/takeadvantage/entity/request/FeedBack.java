/*
 * Unlike the other requests, c and p are private, start null and have setters only, so callers
 * must call setC and setP before the request is used.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1025; filled through setters (setC, setP).
 */
public class FeedBack {
	private String c;
	private Paramet p;

	public void setC(String c) {
		this.c = c;
	}

	public void setP(Paramet p) {
		this.p = p;
	}

	/**
	 * A static nested class, so it is created on its own and then passed to setP.
	 */
	public static class Paramet {
		private String userId;
		private String tokenId;
		private String contents;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setTokenId(String tokenId) {
			this.tokenId = tokenId;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}
	}
}
