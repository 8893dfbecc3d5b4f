/*
 * Same fields as ErnieLuckyRequest; only the command code in c differs.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3010.
 */
public class ErnieRequest {
	public String c = "3010";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String ernieId;
	}
}
