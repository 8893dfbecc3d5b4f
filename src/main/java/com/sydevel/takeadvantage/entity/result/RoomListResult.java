/*
 * Holds a room count and a list of RoomList entries; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class RoomListResult {
	public String c;	
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		/**
		 * roomCount is stored apart from the list, so it need not equal roomList.size().
		 */
		public int roomCount;
		public List<RoomList> roomList;
	}
	public class RoomList{
		public String prizeName;
		public String prizeURL;
		public boolean dollerEnroll;
		public int mealType;
		public int state;
		public int enrollCount;
		public int userId;
		public int roomIssue;
		public int prizeId;
		public int id;
		public int mealId;
		public String mealName;
		public int mealPerios;
		public int joinNumber;
		public int type;
	}
}
