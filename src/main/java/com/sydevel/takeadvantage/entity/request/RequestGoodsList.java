/*
 * Builds the 3032 request, which sends the user's id, token and a shopId, all as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3032.
 */
public class RequestGoodsList {
	public String c = "3032";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String shopId;
	}
}
