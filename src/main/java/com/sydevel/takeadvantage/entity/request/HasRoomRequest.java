/*
 * Holds only userId and tokenId, both text, and nothing else.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3044.
 */
public class HasRoomRequest {
	public String c = "3044";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String tokenId;
	}
}
