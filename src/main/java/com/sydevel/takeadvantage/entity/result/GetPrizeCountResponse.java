/*
 * Holds a string c and a non-null Parameter whose dollerLotteryInfo pairs Num and MaxNum counts.
 */
package com.sydevel.takeadvantage.entity.result;

public class GetPrizeCountResponse {
	public String c;
	public Parameter p = new Parameter();

	public class Parameter {
		public boolean isTrue;
		public dollerLotteryInfo dollerLotteryInfo;
	}

	public class dollerLotteryInfo {
		/**
		 * Boxed Integers, so a value that was never set is null rather than 0 and must be checked
		 * before unboxing.
		 */
		public Integer firstMaxNum;
		public Integer fourNum;
		public Integer threeNum;
		public Integer fourMaxNum;
		public Integer threeMaxNum;
		public Integer firstNum;
		public Integer id;
		public Integer twoNum;
		public Integer roomId;
		public Integer twoMaxNum;
	}
}
