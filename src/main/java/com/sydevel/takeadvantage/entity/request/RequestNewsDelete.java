/*
 * Builds the 1033 request; contentId names the item and is sent with the user's id and token.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1033.
 */
public class RequestNewsDelete {
	public String c = "1033";
	public Parameter p = new Parameter();

	public class Parameter {
		public String contentId;
		public String tokenId;
		public String userId;
	}
}
