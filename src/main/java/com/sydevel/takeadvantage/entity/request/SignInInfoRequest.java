/*
 * Carries only the user id and session token for the 1015 request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1015.
 */
public class SignInInfoRequest {
	public String c = "1015";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
