/*
 * Data holder for one room's detail. Its p bundles a template, a prize list, a list of name and
 * value pairs, the room info and a mode name. c defaults to a fixed code and p is created eagerly,
 * but every list and nested object inside p starts null, and only errorCode starts as an empty
 * string.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class MyRoomDetailResult {

	public String c = "3040";
	public Parameter p = new Parameter();
	
	/**
	 * Nested types use lower-case names that match the Parameter fields holding them, so inside
	 * Parameter a name such as legiList is both a field and a type.
	 */
	public class ernieTemplate{
		public int id;
		public String formalUrl ;
		public long createTime ;
		public String templateName ;
		public String templateImg ;
		public String demonstrationUrl ;
		public String templateDescribe ;
		public int state ;
		public int activityJurisdiction ;
		public int extensionUrisdiction ;
		public int prizeUrisdiction ;
		public int prizeMaxGrade ;
		public int prizeMaxNum;
	}
	public class legiList{
		public int getInfovalue ;
		public String getInfoName ;
	}
	public class prizeList{
		/**
		 * Only some fields carry explicit defaults. Those written as 0 equal Java's default
		 * anyway, while id, prizeImg and prizeName start as empty strings instead of null.
		 */
		public long createTime = 0;
		public String mallId ; 
		public String id = "";
		public float price ;
		public int prizeGrade = 0;
		public int prizeRate = 0;
		public String prizeExplain ;
		public String prizeImg = "";
		public int prizeNum = 0;
		public String prizeName = "";
		public int prizeWinningNum = 0;
		public int userLotteryId = 0;
		public int awardWay = 0;
	}
	
	public class userErnieInfo{
		public int lookNum;
		public int winningWays ;
		public int roomDisplayWays ;
		public int id ;
		public String roomName ;
		public String roomRule ;
		public long beginTime ;
		public String extensionCodeImg ;
		public String awardAddress ;
		public int userId ;
		public int state ;
		public long createTime ;
		public String extensionContent ;
		public long endTime ;
		public String shieldState ;
		public String roomLogoImg ;
		public int lotteryNum ;
		public int lotteryWinCount ;
		public String companyName ;
		public String extensionTitle ;
		public String extensionImg ;
		public String roomExplain ;
		
	}
	
	public class Parameter{
		public boolean isTrue;
		public String errorCode = "";
		public List<legiList> legiList;
		public ernieTemplate ernieTemplate ;
		public List<prizeList> prizeList;
		public userErnieInfo userErnieInfo ;
		public String modeName ; 
	}

}
