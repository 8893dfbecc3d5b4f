/*
 * Identifies the user by userId and tokenId, and sends nothing else.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1031.
 */
public class DefultAddressRequest {
	public String c = "1031";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
