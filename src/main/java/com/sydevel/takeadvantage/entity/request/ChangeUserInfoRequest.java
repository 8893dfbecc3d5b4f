/*
 * Updates the address and name for one win record given by winId; userId is an int here.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3049.
 */
public class ChangeUserInfoRequest {
	public String c = "3049";
	public Parameter p = new Parameter();

	public class Parameter {
		public int userId;
		public String tokenId;
		public String address;
		public String name;
		public String winId;
	}
}
