/*
 * page and type are ints that default to 0, but pageSize is text, so the two paging values are set
 * differently.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 4023.
 */
public class GoldTaskUserListRequest {
	public String c = "4023";
	public Parameter p = new Parameter();

	public class Parameter {
		public int type;
		public String pageSize;
		public int page;
		public String userId;
		public String tokenId;
	}
}
