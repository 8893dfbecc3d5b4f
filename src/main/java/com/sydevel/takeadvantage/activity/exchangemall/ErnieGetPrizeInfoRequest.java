/*
 * Request body with command code 7006, sending user id, token and paging fields as strings.
 */
package com.sydevel.takeadvantage.activity.exchangemall;

public class ErnieGetPrizeInfoRequest {
	public String c = "7006";
	public Pramater p = new Pramater();
	
	public class Pramater
	{
		public String userId;
		public String tokenId;
		public String page;
		public String pageSize;
	}
}
