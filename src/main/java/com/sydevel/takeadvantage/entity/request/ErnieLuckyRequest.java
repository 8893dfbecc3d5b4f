/*
 * Names one ernie by ernieId, as text, along with the user's userId and tokenId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3007.
 */
public class ErnieLuckyRequest {
	public String c = "3007";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String ernieId;
	}
}
