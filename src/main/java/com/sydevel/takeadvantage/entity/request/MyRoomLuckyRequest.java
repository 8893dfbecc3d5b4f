/*
 * Most parameters are ints that default to 0, among them userLotteryErnieId, isAward and type;
 * versionLottery is text, as in CreateRoomRequest.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3043.
 */
public class MyRoomLuckyRequest {
	public String c = "3043";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;
		public int userLotteryErnieId;
		public String tokenId;
		public int page;
		public int pageSize;
		public int isAward;
		public String versionLottery;
		public int type;
	}
}
