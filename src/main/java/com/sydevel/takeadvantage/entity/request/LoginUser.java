/*
 * Logs in by mobile and pwd, with no userId or tokenId; every field is text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1002.
 */
public class LoginUser {
	public String c = "1002";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String pwd;
		public String type;
		public String mobileCode;
	}
}
