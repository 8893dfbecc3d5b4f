/*
 * Only userId is an int and defaults to 0; dateNum, userAlipayId, alipayAccount and tokenId are
 * text and start null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1054.
 */
public class Alipay_WithDraw_Money_Request {
	public String c = "1054";
	public Parameter p = new Parameter();

	public class Parameter {
		public String dateNum;
		public String userAlipayId;
		public String tokenId;
		public int userId;
		public String alipayAccount;
	}
}
