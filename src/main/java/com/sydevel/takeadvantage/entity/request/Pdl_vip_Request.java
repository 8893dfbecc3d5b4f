/*
 * Holds just userId and tokenId, both as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1047.
 */
public class Pdl_vip_Request {
	public String c = "1047";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
