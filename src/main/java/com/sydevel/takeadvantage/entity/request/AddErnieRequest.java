/*
 * The ids are text, while count is an int that stays 0 unless set.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3003.
 */
public class AddErnieRequest {
	public String c = "3003";
	public Pramater p = new Pramater();

	public class Pramater {
		public String ernieId;
		public String prizeId;
		public String userId;
		public String tokenId;
		public int count;
	}
}
