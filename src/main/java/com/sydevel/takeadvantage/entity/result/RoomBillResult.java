/*
 * Holds a list of InventoryVOList entries; c and p start null. isSelected defaults to false on
 * each new entry.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class RoomBillResult {

	public String c;	
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public ArrayList<InventoryVOList> InventoryVOList;
		
	}
	public class InventoryVOList{
		public int mealPerios;
		public int id;
		public String prizeImg;
		public String roomIssue;
		public int mealType;
		public int dollerRoomId;
		public boolean isSelected;
		
	}
	
}
