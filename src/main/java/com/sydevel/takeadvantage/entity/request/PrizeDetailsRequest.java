/*
 * Asks for one prize by prizeId, sent as text with the user's ids.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3013.
 */
public class PrizeDetailsRequest {
	public String c = "3013";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String prizeId;
	}
}
