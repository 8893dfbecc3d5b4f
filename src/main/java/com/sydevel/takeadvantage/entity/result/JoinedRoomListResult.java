/*
 * Holds a string c and a Parameter with a flag, a long nowDate and a list of room entries with
 * prize, price and time fields.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class JoinedRoomListResult {
	public String c;

	public Parameter p;


	public class Parameter {
		public boolean isTrue;
		/**
		 * The element type is roomOnMealVOList, while the field is named userRoomList.
		 */
		public List<roomOnMealVOList> userRoomList;
		public long nowDate;
	}

	public class roomOnMealVOList {

		public long ernieEndTime;
		public int enrollPrice;
		public long ernieBegintime;
		public String roomName;
		public String logoImg;
		public String prizeImg;
		public String ernieCode;
		public int rate;
		public String prizeExplan;
		public int type;
		public long joinBeginTime;
		public int joinNumber;
		public int id;
		public String prizeName;
		public String roomDescription;
		public int joinMaxNumber;
		public String price;
	}
}
