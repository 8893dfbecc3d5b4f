/*
 * Holds a string c and a Parameter with a flag and a list of award records with periods, id, grade
 * and name.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class IntegerPrizeNoteResult {
	public String c;
	public Parameter p;


	public class Parameter {
		public boolean isTrue;
		public ArrayList<WrsList> wrsList;
	}

	public class WrsList {
		public String periods;
		public Integer awardId;
		public Integer awardGrade;
		public String awardName;
	}
}
