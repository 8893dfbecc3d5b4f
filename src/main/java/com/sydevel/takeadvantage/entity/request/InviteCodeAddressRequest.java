/*
 * Sends only the user's userId and tokenId, both as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1045.
 */
public class InviteCodeAddressRequest {
	public String c = "1045";
	public Pramater p = new Pramater();

	public class Pramater {
		public String userId;
		public String tokenId;
	}
}
