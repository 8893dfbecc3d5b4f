/*
 * Holds only the user's userId and tokenId, both text and null until set.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 10018.
 */
public class DiamondHomeRequest {
	public String c = "10018";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
