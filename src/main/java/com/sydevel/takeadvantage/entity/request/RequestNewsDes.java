/*
 * Builds the 1032 request for the one item named by contentId.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1032.
 */
public class RequestNewsDes {
	public String c = "1032";
	public Parameter p = new Parameter();

	public class Parameter {
		public String contentId;
		public String tokenId;
		public String userId;
	}
}
