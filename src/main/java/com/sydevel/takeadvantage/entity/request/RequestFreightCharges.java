/*
 * Builds the 3039 request, which pairs an addressId with an id; both ints stay 0 until they are
 * set.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3039.
 */
public class RequestFreightCharges {
	public String c = "3039";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
		public int addressId;
		public int id;
	}
}
