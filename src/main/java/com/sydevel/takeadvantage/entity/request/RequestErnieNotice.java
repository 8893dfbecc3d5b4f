/*
 * Carries only the user id and session token for the 3020 request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3020.
 */
public class RequestErnieNotice {
	public String c = "3020";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
