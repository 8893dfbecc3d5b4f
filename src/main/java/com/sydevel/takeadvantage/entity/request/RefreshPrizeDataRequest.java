/*
 * Carries the same three fields as ErnieRequest under a different command code.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3014.
 */
public class RefreshPrizeDataRequest {
	public String c = "3014";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String ernieId;
	}
}
