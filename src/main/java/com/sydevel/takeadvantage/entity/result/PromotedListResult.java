/*
 * Holds a list of PromotedList entries; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class PromotedListResult {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public List<PromotedList> roomList;
	}
	public class PromotedList{
		/**
		 * These fields are private and have no accessors, so only code inside PromotedListResult,
		 * or reflection, can reach them.
		 */
		private String img;
		private String listName;
	} 
}
