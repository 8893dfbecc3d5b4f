/*
 * Int paging, page and pageSize, plus a text type; unset fields stay 0 or null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3024.
 */
public class MyPrizeDatasRequest {
	public String c = "3024";
	public Parameter p = new Parameter();

	public class Parameter {
		public String tokenId;
		public String userId;
		public int page;
		public int pageSize;
		public String type;
	}
}
