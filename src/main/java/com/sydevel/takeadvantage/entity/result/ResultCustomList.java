/*
 * Holds two room lists: CustomRoomInfo entries in userErnieList, and ernieUserRoomList entries in
 * the list of the same name. p and both lists are created eagerly, so each list starts empty
 * rather than null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultCustomList {

	
	public String c;
	public Parameter p = new Parameter();
	
	
	public class Parameter{
		public List<CustomRoomInfo> userErnieList = new ArrayList<CustomRoomInfo>();
		public List<ernieUserRoomList> ernieUserRoomList = new ArrayList<ResultCustomList.ernieUserRoomList>();
	}
	
	/**
	 * Static nested, so it can be instantiated without an enclosing ResultCustomList, unlike
	 * ernieUserRoomList.
	 */
	public static class CustomRoomInfo{
		public String roomname;
		public String roomLogo;
		public String roomDescription;
		public int ernieId;
		public String prizeImg;
		public int ernieState;//活动状态(0-已创建待审核，1-已满员待开奖，2-进行中,3-已拒绝)
		public int ernieType;//1：正常开奖，2：预约开奖，0:发起者取消
		public int joinNumber;//当前参与人数
		public int joinMaxNumber;//最大参与人数
		public long ernieBegintime;// 开始时间
		public long ernieEndtime;// 结束时间
		/**
		 * This is the only field in CustomRoomInfo with an explicit initializer.
		 */
		public boolean bIsSelfCreate = false;
	}
	
	/**
	 * Similar fields use mixed types here: lookNum, lotteryNum, lotteryWinCount and userId are
	 * Strings, the times are longs, and id, state and ispay are ints.
	 */
	public class ernieUserRoomList{
		public String lookNum;
		public String roomDisplayWays;
		public int id;
		public String roomName;
		public long beginTime;
		public String urlJump;
		public String userLotteryErnieUrl;
		public String userId;
		public String winningWays;
		public int state;
		public long createTime;
		public String extensionContent;
		public String extensionTitle;
		public String extensionImg;
		public long endTime;
		public String roomLogoImg;
		public String lotteryNum;
		public String lotteryWinCount;
		public String companyName;
		public String awardAddress;
		public int userLotteryErnieId;
		public String templateName;
		public int ispay;
	}
	
}
