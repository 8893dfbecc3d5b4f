/*
 * Fixed string in c; p starts null and holds an enrollCount string and a list of enrollment
 * entries with user, prize and time fields.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class JoinListResult {
	public String c = "3047";
	public Parameter p;


	public class Parameter {
		public String enrollCount;
		public List<EnrollList> enrollList;
	}

	public class EnrollList {

		public String userName;
		public int lotteryCount;
		public String headImg;
		public String mobile;
		public String nickName;
		public long joinBeginTime;
		public int prizeId;
		public String userLotteryErnieId;
		public int id;
		public int userId;
		public long createTime;
		public String ernieCode;
	}

}
