/*
 * Builds the 9994 location report. Unlike the other requests, userId is an int here, while
 * latitude, coord and the place names all travel as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 9994.
 */
public class SendLocationRequest {
	public String c = "9994";
	public Parameter p = new Parameter();

	public class Parameter {
		public int userId;
		public String tokenId;
		public String province;
		public String city;
		public String area;
		public String latitude;
		public String coord;
		public String content;
	}
}
