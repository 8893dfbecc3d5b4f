/*
 * Names a room by userLotteryErnieId as text, whereas MyRoomLuckyRequest uses an int.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3040.
 */
public class MyRoomDetailRequest {
	public String c = "3040";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public String userLotteryErnieId;
		public String tokenId;
		public String type;
	}
}
