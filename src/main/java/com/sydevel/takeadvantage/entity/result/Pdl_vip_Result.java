/*
 * Data holder: c defaults to a fixed code and p is created eagerly, but its growthPolicy list
 * starts null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;

public class Pdl_vip_Result {

	public String c = "1047";
	public Parameter p = new Parameter();
	
	/**
	 * All of these fields are Strings, even level and score, which Parameter holds as ints.
	 */
	public class GrowthPolicy{
		public String level;
		public String score;
		public String show;
		public String sign;
		public String answerLimit;
		public String lock;
	}
	public class Parameter{
		public boolean isSucce;
		public String errorCode;
		public boolean isTrue;
		public double gold;
		public int growthValue;
		public ArrayList<GrowthPolicy> growthPolicy;
		public int score;
		public int level;
	}
	
}
