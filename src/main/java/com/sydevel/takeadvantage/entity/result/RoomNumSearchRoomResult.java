/*
 * Holds one DollerRoomTO under p; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class RoomNumSearchRoomResult {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public DollerRoomTO dollerRoomTO;
	}
	/**
	 * Its fields overlap RoomListResult.RoomList, but it is a separate type, so values must be
	 * copied field by field between the two.
	 */
	public class DollerRoomTO{
		public String prizeName;
		public int  pageSize ;
		public int  startNum ;
		public int  mealId ;
		public int  type ;
		public String  mealName ;
		public int  roomIssue ;
		public int  prizeId ;
		public int  state ;
		public String  prizeURL ;
		public int id;
		public int mealType ;
		public int joinNumber;
	}
	
}
