/*
 * Data holder for a room's winner list plus a RoomStatistics object. c defaults to a fixed code,
 * but p starts null and must be checked before use.
 */
package com.sydevel.takeadvantage.entity.result;

import com.sydevel.takeadvantage.activity.ernie.RoomStatistics;

import java.io.Serializable;
import java.util.List;

public class MyRoomLuckyResutl {
	public String c = "3043";
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public int state; //状态
		public String buttonUrl; //按鈕url
		public String buttonDisplay; //按鈕顯示
		public int winningListCount; //獲獎人數
		public List<WinningList> winningList;
		public RoomStatistics roomStatistics;     		
	}
	/**
	 * Declared static and Serializable, so a WinningList can be created or serialized without an
	 * enclosing MyRoomLuckyResutl, unlike the inner Parameter.
	 */
	public static class WinningList implements Serializable{
		public int id ;
		public String userName ;
		public String mobile ;
		public String address ;
		public String prizeName ;
		public double prizePrice ;
		public int isPay ;//0-没有和商家确认，1-商家确认，2-放弃兑奖
		public int grade ;
		public int isAward ;//0-不显示，1-已领奖，2-待领奖
	 	public String prizeId ;
	 	public long createTime ;
		
	}

}
