/*
 * Builds the 3018 request, which sends an ernieId and an int type with the user's id and token.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3018.
 */
public class RequestErnieCustomChgState {
	public String c = "3018";
	public Pramater p = new Pramater();

	public class Pramater {
		public String userId;
		public String tokenId;
		public int ernieId;
		public int type;
	}
}
