/*
 * Builds the 3002 paged request; page and pageSize stay 0 until the caller sets them.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3002.
 */
public class ShareFlauntPrizeRequest {
	public String c = "3002";
	public Parameter p = new Parameter();

	public class Parameter {
		public int page;
		public int pageSize;
		public String tokenId;
		public String userId;
	}
}
