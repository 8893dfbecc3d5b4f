/*
 * Asks for a code by mobile; all four parameters, including type, are text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1019.
 */
public class GetVerificationCodeRequest {
	public String c = "1019";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String type;
		public String model;
		public String securityCode;
	}
}
