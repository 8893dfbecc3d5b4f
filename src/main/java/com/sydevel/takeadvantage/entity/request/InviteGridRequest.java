/*
 * Carries just userId and tokenId, each null until set.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 6032.
 */
public class InviteGridRequest {
	public String c = "6032";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
