/*
 * Sign-in request reply holder with score fields; c and p stay null until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

/********************************
 * Title:签到请求结果
 *********************************/
public class SignInResult {
	public String c;
	public Pramater p;
	
	public class Pramater {
		public boolean isTrue;
		public boolean isSucce;
		public int todayScore;
		public int userScore;
		public int todayGrowth;
	}

}
