/*
 * Works without a user id or token: mobile, code and newPwd are all it sends.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1020.
 */
public class ForgotPasswordRequest {
	public String c = "1020";
	public Parameter p = new Parameter();

	public class Parameter {
		public String code;
		public String mobile;
		public String newPwd;
	}
}
