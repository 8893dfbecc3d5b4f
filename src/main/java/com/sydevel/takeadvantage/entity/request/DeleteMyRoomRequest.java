/*
 * userId is an int that defaults to 0, while the room id userLotteryErnieId is text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3041.
 */
public class DeleteMyRoomRequest {
	public String c = "3041";
	public Parameter p = new Parameter();

	public class Parameter {
		public int userId;
		public String userLotteryErnieId;
		public String tokenId;
	}
}
