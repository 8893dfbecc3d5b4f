/*
 * userId is an int that defaults to 0; tokenId is text and null until set.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1052.
 */
public class GetNowAlipayAccountRequest {
	public String c = "1052";
	public Parameter p = new Parameter();

	public class Parameter {
		public String tokenId;
		public int userId;
	}
}
