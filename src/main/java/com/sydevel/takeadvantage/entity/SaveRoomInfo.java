/*
 * Plain public-field holder with no logic: wizard steps write fields directly and later steps read
 * them, so whatever a step leaves unset stays null or 0.
 */
package com.sydevel.takeadvantage.entity;

/**
 * What the room wizard has gathered so far (CreateShakeRoomNext fills it, ShakeRoomPrizeList and
 * ConfigPromotedtweetsTwo read it through UserDataMgr). userLotteryErnieId is 0 for a new room
 * until the 3017 reply gives the room its id.
 */
public class SaveRoomInfo {
	public String roomName;
	public String companyName;
	public String strTime;
	public String endTime;
	public String roomExplain;
	public String roomLogoImg;
	/** 领奖地址 */
	public String awardAddress;
	/** The number of entries, "#1" for the whole event or "#2" for each day. */
	public String roomRule;
	public String winningWays;
	/**
	 * An int here but a String in CreateRoomRequest, so it has to be converted when copied across.
	 */
	public int roomDisplayWays;
	/**
	 * Likewise an int here and a String in CreateRoomRequest.
	 */
	public int userLotteryErnieId;
	public int prizeMaxGrade;
	public int[] prizeUrisdiction;
	public int extensionUrisdiction;

	/**
	 * One prize of the room, also sent as is in CreateRoomRequest.p.prizeList. The values are text;
	 * prizeImg is an http URL or Base64 PNG data, prizeId is the store item (null or "null" for an
	 * own prize).
	 */
	public static class prizeList {
		public String awardWay;
		public String num;
		public String prizeExplain;
		public String prizeGrade;
		public String rate;
		public String prizeId;
		public String prizeImg;
		public String prizeName;
		/**
		 * The only numeric prize field, so it defaults to 0 while the text fields default to null.
		 */
		public int prizeCount;
	}
}
