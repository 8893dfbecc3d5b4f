/*
 * Asks (5002) for the share words that SharePop draws from, sending only the user id and token.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 5002.
 */
public class ShareRequest {
	public String c = "5002";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
