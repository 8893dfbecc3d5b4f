/*
 * Builds the 1029 request for one page of the user's 拍币 statement; ResultAccountIntegral holds the
 * reply.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1029.
 */
public class RequestAccountIntegral {
	public String c = "1029";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int page;
		public int pageSize;
	}
}
