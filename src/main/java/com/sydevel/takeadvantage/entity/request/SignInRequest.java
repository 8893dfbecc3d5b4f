/*
 * Carries only the user id and session token for the 1014 request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1014.
 */
public class SignInRequest {
	public String c = "1014";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
