/*
 * Registers a mobile with pwd and mobileCode; type is an int that defaults to 0, and the rest is
 * text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1001.
 */
public class RegisterRequest {
	public String c = "1001";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String pwd;
		public String mobileCode;
		public String model;
		public String securityCode;
		public int type;
	}
}
