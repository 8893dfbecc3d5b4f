/*
 * Maps one page of gold statement rows; the list is null until filled.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 1036: one page of the user's gold statement.
 */
public class ResultAccountGold {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public List<GoldStatisticsRecordList> goldStatisticsRecordList;
	}

	/**
	 * One statement line. createTime is epoch milliseconds as text; num is the amount in
	 * hundredths of a gold coin.
	 */
	public class GoldStatisticsRecordList {
		public String id;
		/**
		 * Parse createTime with Long.parseLong before formatting it; a num of 250 shows as 2.50.
		 */
		public String createTime;
		public int num;
		public String typeName;
	}
}
