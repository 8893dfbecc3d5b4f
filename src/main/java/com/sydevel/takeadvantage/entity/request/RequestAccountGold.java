/*
 * Builds the 1036 request for one page of the user's gold statement; ResultAccountGold holds the
 * reply.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1036.
 */
public class RequestAccountGold {
	public String c = "1036";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int page;
		public int pageSize;
	}
}
