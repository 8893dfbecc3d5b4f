/*
 * Carries the address and contact details for claiming a prize; every parameter is text and starts
 * null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3006.
 */
public class AcceptPrizeRequest {
	public String c = "3006";
	public Parameter p = new Parameter();

	/**
	 * Inner class, so it needs an enclosing request, which the p initializer supplies.
	 */
	public class Parameter {
		public String userId;
		public String tokenId;
		public String num;
		public String province;
		public String city;
		public String area;
		public String detailedAddress;
		public String name;
		public String telephone;
		public String id;
	}
}
