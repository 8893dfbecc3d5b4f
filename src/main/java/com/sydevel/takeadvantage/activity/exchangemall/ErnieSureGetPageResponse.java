/*
 * Response body carrying command code c and p, which holds an isTrue flag and a getAward record
 * describing one award.
 */
package com.sydevel.takeadvantage.activity.exchangemall;

public class ErnieSureGetPageResponse {
	public String c;
	public Parameter p;
	
	public class Parameter
	{
		public boolean isTrue ;
		public getAward getAward;
	}
	
	public class getAward
	{
		public Integer id;
		public String awardGrade;
		public String awardImg;
		public String awardName;
		public Integer freight;
	}

}
