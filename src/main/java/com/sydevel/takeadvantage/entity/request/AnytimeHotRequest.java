/*
 * Only ernieType is numeric and defaults to 0; userId and tokenId are text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 2009.
 */
public class AnytimeHotRequest {
	public String c = "2009";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int ernieType;
	}
}
