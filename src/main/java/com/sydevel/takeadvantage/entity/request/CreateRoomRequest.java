/*
 * Carries a whole room. Its fields mirror SaveRoomInfo, but userLotteryErnieId and roomDisplayWays
 * are Strings here, so the int values held in SaveRoomInfo must be converted when copied.
 */
package com.sydevel.takeadvantage.entity.request;

import java.util.List;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;

/**
 * Request with command code 3017.
 */
public class CreateRoomRequest {
	public String c = "3017";
	public Parameter p = new Parameter();

	public class Parameter {
		public String companyName;
		public String endTime;
		public String roomName;
		public String userId;
		public String tokenId;
		public String strTime;
		public String userLotteryErnieId;
		public String winningWays;
		public String roomDisplayWays;
		public String roomLogoImg;
		public List<SaveRoomInfo.prizeList> prizeList;
		public String roomRule;
		public String roomExplain;
		public String awardAddress;
		/**
		 * Has no counterpart in SaveRoomInfo.
		 */
		public String versionLottery;
	}
}
