/*
 * Data holder for a list of won prizes. c defaults to a fixed code and p is created eagerly, but
 * winPrizeList starts null and must be checked before iterating.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class MyPrizeDatasResult {
	public String c = "3024";
	public Parameter p = new Parameter();
	public class Parameter{
		public String errorCode = "";
		public int expiration;
		public long timerExpiration;
		public long nowTime;
		public List<MyPrizeList> winPrizeList;
		public boolean isTrue;
	}
	public class MyPrizeList{
		/**
		 * Most String fields here default to the empty string rather than null, so they can be
		 * compared without null checks; prizeNum has no default and may be null.
		 */
		public String isAward = "";
		public String isShow = "";
		public String freight = "";
		public String grade = "";
		public String periods = "";
		public String ernieType = "";
		public String prizeNum;
		public long remainTime;
		public String price = "";
		public String prizeImg = "";
		public String prizeName = "";
		public String winTime = "";
		public int orderState;
		public String winningRecordId = "";
		public int mallId;
		public int kind;
		public int isOrder;
		public String orderId = "";
		public String roomName = "";
		public String roomDescription = "";
		public String virtual_code = "";
	}
}
