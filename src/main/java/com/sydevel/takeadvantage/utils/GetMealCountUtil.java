/*
 * Maps a prize grade number to its award label.
 */
package com.sydevel.takeadvantage.utils;

public class GetMealCountUtil {
	
	
	/**
	 * Grades 1 to 4 return their label; any other value, such as 0 or 5, returns the empty string.
	 */
	public static String GetGrade(int grede){
		String award = "";
		switch (grede) {
		case 1:
			award = "一等奖";
			break;
		case 2:
			award = "二等奖";
			break;
		case 3:
			award = "三等奖";
			break;
		case 4:
			award = "四等奖";
			break;
		}
		
		return award;
	}
}
