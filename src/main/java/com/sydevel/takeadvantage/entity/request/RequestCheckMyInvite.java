/*
 * Carries only the user id and session token for the 3037 request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3037.
 */
public class RequestCheckMyInvite {
	public String c = "3037";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
