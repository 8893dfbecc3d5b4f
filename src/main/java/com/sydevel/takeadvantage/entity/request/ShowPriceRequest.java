/*
 * Builds the 3005 request for one room, named by ernieId as text; ShowPriceResult holds its reply.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3005.
 */
public class ShowPriceRequest {
	public String c = "3005";
	public Pramater p = new Pramater();

	public class Pramater {
		public String userId;
		public String tokenId;
		public String PhoneNumber;
		public String ernieId;
	}
}
