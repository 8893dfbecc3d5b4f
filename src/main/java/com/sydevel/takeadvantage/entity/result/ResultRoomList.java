/*
 * Holds a room list in which each RoomInfo embeds its own RoomPrizeInfo list. c defaults to a
 * fixed code, and p, roomList and each prizeVOList are created eagerly, so none of them starts
 * null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 房间列表解析
 */
public class ResultRoomList {

	/**
	 * @category 房间详情信息
	 */
	public static class RoomPrizeInfo {
		public int grade;
		public String prizeName;
		public int prizeId;
		public String prizeImgUrl;
		public String prizeExplain;//奖品描述：
	}

	/**
	 * @category 房间列表信息
	 */
	public static class RoomInfo{
		//current 商家
		public String shopName ;
		public String nickname;
		public int type;
		public String roomLogo;
		/**
		 * nowDate also appears in Parameter; each copy defaults to zero.
		 */
		public long nowDate;
		
		//ernie 活动信息
		public int isEnroll;//是否参加
		public String paytype;//可选0：正常支付，1：免费，2：积分
		public int ernieId;//id
		public int state;//状态
		public String roomName;
		public int joinNumber;//当前人数
		public double procurePrice;//参考价格
		public int joinMaxNumber;//总人数
		public double price;//价格

		//onePrize 一元夺宝奖品信息
		public String onePrizeImg;
		public String onePrizeName;
		
		public long ernieBegintime ;
		public long ernieEndtime ;
		public int periods ;//期号
		public int firstNum;//中奖
		public int twoNum;
		public int threeNum;
		public int fourNum;

		//fancyPrizeList 房间详情
		public List<RoomPrizeInfo> prizeVOList = new ArrayList<ResultRoomList.RoomPrizeInfo>();
	};

	public String c = "3019";
	public Parameter p = new Parameter();
	
	/**
	 * Parameter is an inner class, while RoomInfo and RoomPrizeInfo are static, so room entries
	 * can be built without a ResultRoomList but Parameter cannot.
	 */
	public class Parameter {
		public List<RoomInfo> roomList = new ArrayList<ResultRoomList.RoomInfo>();
		/**
		 * A boxed Boolean initialized to false, so reading it does not unbox null unless it is
		 * reassigned.
		 */
		public Boolean isTrue = false;
		public long nowDate = 0;
	}
}
