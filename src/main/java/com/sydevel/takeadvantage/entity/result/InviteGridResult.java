/*
 * Holds a string c and a Parameter with a flag and a list of entries, each with a name and Integer
 * score and count fields.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class InviteGridResult {
	public String c;
	public Parameter p;


	public class Parameter {
		public boolean isTrue;
		public List<recomScoreList> recomScoreList;
	}

	public class recomScoreList {
		public Integer allScore;
		public Integer recomCount;
		public Integer recomScore;
		public String recomName;
	}
}
