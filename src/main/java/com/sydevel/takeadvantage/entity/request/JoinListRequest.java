/*
 * Everything but userId and tokenId is an int: ernieId, page, pageSize and type all default to 0.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3047.
 */
public class JoinListRequest {
	public String c = "3047";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int ernieId;
		public int page;
		public int pageSize;
		public int type;
	}
}
