/*
 * Binds an account and a holder name to a user; userId is an int, so it defaults to 0.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1050.
 */
public class AddAlipayAccountRequest {
	public String c = "1050";
	public Parameter p = new Parameter();

	public class Parameter {
		public String alipayAccount;
		public String name;
		public int userId;
		public String tokenId;
	}
}
