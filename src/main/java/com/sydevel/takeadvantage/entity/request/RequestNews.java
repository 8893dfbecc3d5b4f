/*
 * Carries only the user id and session token for the 5001 request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 5001.
 */
public class RequestNews {
	public String c = "5001";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
