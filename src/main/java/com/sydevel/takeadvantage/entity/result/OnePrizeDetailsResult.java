/*
 * Data holder for one prize's details under p.showAward. c and p start null, and awardGrade is a
 * boxed Integer, so it may be null and unboxing it would throw.
 */
package com.sydevel.takeadvantage.entity.result;

public class OnePrizeDetailsResult {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public ShowAward showAward;
	}
	public class ShowAward{
		public String mealType;
		public String roomType;
		public Integer awardGrade;
		public String periods;
		public String awardName;
		public String imgUrl;
		public String awardContent;
		public String mobile;
		public String nikName;
	}
	
}
