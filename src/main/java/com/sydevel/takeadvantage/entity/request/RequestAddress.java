/*
 * Carries the user id and session token for the 1057 request; both start null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1057.
 */
public class RequestAddress {
	public String c = "1057";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
