/*
 * Carries only userId and tokenId, with no paging or filter fields.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1056.
 */
public class FirstPageContentRequest {
	public String c = "1056";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
