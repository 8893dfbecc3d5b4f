/*
 * isAward and winningId are ints that default to 0; userId and tokenId are text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3046.
 */
public class DisplayModelRequest {
	public String c = "3046";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int isAward;
		public int winningId;
	}
}
