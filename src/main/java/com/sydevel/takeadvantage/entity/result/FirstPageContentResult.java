/*
 * Holds flags, a user name and head image, many image URL strings, a long nowTime, and nested
 * ernie and prize records with their own time, count and price fields.
 */
package com.sydevel.takeadvantage.entity.result;

public class FirstPageContentResult {
	public String c;

	public Pramater p;

	public class Pramater {
		public boolean isSucce;
		public boolean isTrue;
		public ernie ernie;
		public String lottery_name;
		public String headImg;
		public String userName;
		public String compere_image;
		public String poster_image;
		public String gold_image;
		public String wallet_image;
		public String score_image;
		public String timer_image;
		public String timing_image;
		public String friends_image;
		public String poster_id;
		public String winning_image;
		public String anytime_image;
		public String sign_image;
		/**
		 * A long, the same type as the time fields in ernie.
		 */
		public long nowTime;
		public prize prize;
	}

	public class ernie {
		public String roomname;
		public long joinBegintime;
		public int type;
		public String releaseStatus;
		public int createPerson;
		public long ernieEndtime;
		public long joinEndtime;
		public long createTime;
		/**
		 * Starts as "0" rather than null, so reading it before it is assigned never yields null.
		 */
		public String enterCode = "0";
		public int joinMaxNumber;
		public int id;
		/**
		 * Explicitly 0, the same value an int field gets by default.
		 */
		public int rate = 0;
		public String ernieStatus;
		public int joinNumber;
		public long ernieBegintime;
	}

	public class prize {
		public String createTime;
		public int needScore;
		public String propagateImg;
		public String name;
		public String freight;
		/**
		 * Starts as an empty string, while the other String fields of prize start as null.
		 */
		public String companyName = "";
		public String personCount;
		public String mallId;
		public String winNumber;
		public int odds;
		public String score;
		public String ernieId;
		public String goodsLinkUrl;
		public String prizeExplain;
		public String id;
		public int places;
		public double price;
		public String prizeImg;
		public String prizeGrade;
	}
}
