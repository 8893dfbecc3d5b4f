/*
 * Builds the 1046 request, which sends an outTradeNo with the user's id and token.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1046.
 */
public class WXPayEntryRequest {
	public String c = "1046";
	public Parameter p = new Parameter();

	public class Parameter {
		public String outTradeNo;
		public String userId;
		public String tokenId;
	}
}
