/*
 * lock and num are both text, as are the user fields, and all of them start null.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1040.
 */
public class GoldLocksRequest {
	public String c = "1040";
	public Pramater p = new Pramater();

	public class Pramater {
		public String tokenId;
		public String userId;
		public String lock;
		public String num;
	}
}
