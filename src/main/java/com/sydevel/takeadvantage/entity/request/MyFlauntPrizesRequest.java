/*
 * page and pageSize are ints that default to 0, while grade is text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3026.
 */
public class MyFlauntPrizesRequest {
	public String c = "3026";
	public Parameter p = new Parameter();

	public class Parameter {
		public String grade;
		public int pageSize;
		public int page;
		public String userId;
		public String tokenId;
	}
}
