/*
 * Holds two lists, saOneList and saPointsList, that share the PrizeInfo entry type. c, p and both
 * lists start null, and awardGrade is a boxed Integer.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class ResultPrizeList {

	public String c; 
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public ArrayList<PrizeInfo> saOneList;
		public ArrayList<PrizeInfo> saPointsList;
	}
	
	public class PrizeInfo{
		public String nikName;
		public Integer awardGrade;
		public String awardName;
		public String id;
		public String awardContent;
		public String imgUrl;
		
	}
	
}
