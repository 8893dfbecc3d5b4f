/*
 * Data holder for a list of prize records. c and p start null, and awardGrade and awardId are
 * boxed Integers that may be null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class OnePrizeNoteResult {

	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public List<OneWrslist> oneWrslist;
	}
	public class OneWrslist{
		public String mealName ;
		public String roomType;
		public Integer awardGrade;
		public String periods;
		public Integer awardId;
		public String awardName;
	}
}
