/*
 * Builds the 9997 identity-check request from the user's name, ID number and front and back image
 * values, all sent as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 9997.
 */
public class RequestCertifiID {
	public String c = "9997";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public String userName;
		public String idNo;
		public String frontImg;
		public String backImg;
	}
}
