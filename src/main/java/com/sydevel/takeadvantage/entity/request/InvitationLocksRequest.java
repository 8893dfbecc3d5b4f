/*
 * num is text and, like tokenId and userId, starts null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1039.
 */
public class InvitationLocksRequest {
	public String c = "1039";
	public Pramater p = new Pramater();

	public class Pramater {
		public String tokenId;
		public String userId;
		public String num;
	}
}
