/*
 * Holds only userId and tokenId, both as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1023.
 */
public class MyInfoMationRequest {
	public String c = "1023";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
