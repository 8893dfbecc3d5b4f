/*
 * Asks for one poster by posterId; ParameterD is static, so it can be built without a request.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1007.
 */
public class AdvertisingDetails {
	public String c = "1007";
	public ParameterD p = new ParameterD();

	public static class ParameterD {
		public String userId;
		public String tokenId;
		public String posterId;
	}
}
