/*
 * Sends device details without a user or token; type is an int that defaults to 0.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 9996.
 */
public class ApkIsOkRequest {
	public String c = "9996";
	public Parameter p = new Parameter();

	public class Parameter {
		public String mobile;
		public String model;
		public int type;
		public String pdl_version;
	}
}
