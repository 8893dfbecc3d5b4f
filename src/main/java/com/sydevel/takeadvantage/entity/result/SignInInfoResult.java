/*
 * Sign-in status reply holder: c and p start null, while a Pramater created with new already holds
 * an empty SignInfo in sign.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 
 * Title:	签到信息返回的结果
 */
public class SignInInfoResult {
	public Pramater p;
	public String c;
	
	public static class SignInfo{
		public int records;
		public int id;
		public int userId;
		public int days;
		public int lastDay;
		public long signDate;
	}
	
	public class Pramater {
		public boolean isTrue;
		public boolean canSign;
		public int userScore;
		public  SignInfo sign = new SignInfo();
	}
	
}
