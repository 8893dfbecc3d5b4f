/*
 * Request body with command code 6020, sending the user id, token and an award id.
 */
package com.sydevel.takeadvantage.activity.exchangemall;

public class ErnieSureGetPageRequest {

	public String c = "6020";
	public Pramater p = new Pramater();
	
	public class Pramater
	{
		public String userId;
		public String tokenId;
		public String awardId;
	}
}
