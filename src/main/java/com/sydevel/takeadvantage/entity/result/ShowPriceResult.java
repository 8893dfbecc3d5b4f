/*
 * Maps the 3005 room reply. p carries the room, its prizes, the user's enrolment and the server
 * clock, and screens read all of them from there. Ernie.id is an int while PrizeList.ernieId is
 * text, so matching a prize to its room needs a conversion such as String.valueOf(Ernie.id). Test
 * enroll for null before reading the user's draws or codes.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 3005: one draw room (Ernie), its prizes (prizeList) and, when the user has enrolled, the
 * user's enrolment (enroll, null otherwise). HttpMessageFactory keeps the last one in UserDataMgr.
 */
public class ShowPriceResult {
	public String c;
	public Parameter p;

	/**
	 * goodsLinkUrl is the web page of the room's goods (empty when it has none); isOldMall 0 marks a
	 * goods page of the old mall. nowTime is the server's clock in epoch milliseconds.
	 */
	public class Parameter {
		public Ernie Ernie;
		public List<PrizeList> prizeList;
		public Enroll enroll;
		public String goodsLinkUrl;
		public int isOldMall;
		public boolean isLuck;
		public long nowTime;
	}

	/**
	 * id is the room's (period's) id. type is the room kind (2 custom, 5 anytime, ...); ernieStatus
	 * "1".."3" its state as text ("3" over). rate is the price of one draw, paid in 拍币 (paytype "1")
	 * or gold (paytype "2"). Times are epoch milliseconds. createPerson is the creator's user id.
	 */
	public class Ernie {
		public int id;
		public int type;
		public String ernieStatus;
		public String roomname;
		public String roomDescription;
		public int createPerson;
		/**
		 * rate here is a price, unlike AnytimeHotResult.rate, which is a percent chance.
		 */
		public int rate;
		public String paytype;
		public int joinMaxNumber;
		public int joinNumber;
		/**
		 * Subtract nowTime from ernieEndtime for the time left; both are in milliseconds, so 90000
		 * left is 90 seconds.
		 */
		public long ernieBegintime;
		public long ernieEndtime;
	}

	/**
	 * id and ernieId are text. prizeGrade is the grade as text ("1" first prize). places is the
	 * number of such prizes, odds the win chance in percent, price the market price in hundredths,
	 * needScore the 拍币 an exchange costs. winNumber holds the winning codes.
	 */
	public class PrizeList {
		public String id;
		public String ernieId;
		public String name;
		public String prizeImg;
		public String prizeGrade;
		public String prizeExplain;
		public String companyName;
		public String goodsLinkUrl;
		public int places;
		/**
		 * An odds of 10 means a 10 percent chance; a price of 2999 shows as 29.99.
		 */
		public int odds;
		public int price;
		public int needScore;
		public String winNumber;
	}

	/**
	 * lotteryCount is the number of draws left to the user, prizeId the prize enrolled for,
	 * ernieCode the user's draw codes joined by '*'.
	 */
	public class Enroll {
		public int lotteryCount;
		public int prizeId;
		/**
		 * Splitting ernieCode on '*' gives each code: "12*34" yields "12" and "34".
		 */
		public String ernieCode;
	}
}
