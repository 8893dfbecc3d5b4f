/*
 * Mixes ints that default to 0 (page, pageSize, baskAwardId) with the text fields type and
 * userComment.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3029.
 */
public class ClickPraiseRequest {
	public String c = "3029";
	public Parameter p = new Parameter();

	public class Parameter {
		public int page;
		public int pageSize;
		public String tokenId;
		public String userId;
		public int baskAwardId;
		public String type;
		public String userComment;
	}
}
