/*
 * Starts with a fixed string in c and a non-null Parameter carrying an error code and a
 * BawardDetails record with prize, winner and time fields.
 */
package com.sydevel.takeadvantage.entity.result;

public class FlauntPrizeDetailResult {
	public String c = "3027";
	public Parameter p = new Parameter();

	public class Parameter {
		public boolean isTrue;
		public BawardDetails bAwardDetails;
		public String errorCode;
	}

	public class BawardDetails {
		public int type;
		public String headImgUrl;
		public int baskAwardId;
		public String comment;
		public int winGrade;
		public long createTime;
		/**
		 * Typed int, unlike the String text fields around it.
		 */
		public int mallDescription;
		public String nickname;
		public int periods;
		public String prizeImg;
		public long winTime;
		public String prizeName;
	}
}
