/*
 * Maps the whole 1002 login reply as one tree. p carries the token and the clock, user the account
 * and its balances, idcardVerify the identity check, and bannerList and linkList the start
 * screens' content. No nested object or list has an initialiser, so each stays null until it is
 * filled.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 1002 (log in): the signed-in user (kept as UserDataMgr.goUserInfo), the session token
 * and what the home screens show at start. nowTime is the server's clock in epoch milliseconds.
 */
public class LoginUserResult {
	public String c;
	public Parameter p;

	/**
	 * enrollMaxScore is the 拍币 one enrolment in a draw costs. userUrl is the user's room address
	 * (shown as a QR code); linkList the addresses of the 拍币 logos; wantuToken the media upload
	 * token.
	 */
	public class Parameter {
		public boolean isSucce;
		public String tokenId;
		public long nowTime;
		public int enrollMaxScore;
		public String userUrl;
		public String wantuToken;
		public User user;
		public IdcardVerify idcardVerify;
		public List<BannerList> bannerList;
		public List<String> linkList;
	}

	/**
	 * diamondGold (gold) is in hundredths; diamondScore is the 拍币 balance. The lock counts and
	 * inviteUserNum are what the lock exchange screen shows.
	 */
	public class User {
		public int id;
		public String mobile;
		public String password;
		public String inviteCode;
		public String shopId;
		/**
		 * Divide diamondGold by 100 to display it: 1250.0 shows as 12.50 gold.
		 */
		public double diamondGold;
		public double goldNum;
		public int diamondScore;
		public int goldLockNum;
		public int silverLockNum;
		public int copperLockNum;
		public int inviteUserNum;
	}

	/**
	 * The user's identity check; verifyStatus stays null until one was submitted. errorMsg is the
	 * reason of a refusal.
	 */
	public class IdcardVerify {
		/**
		 * This is an Integer rather than an int so that null can stand for no submission; unboxing
		 * it without a null test throws.
		 */
		public Integer verifyStatus;
		public String idNo;
		public String userName;
		public String errorMsg;
	}

	public class BannerList {
		public int id;
		public String imgUrl;
		public String linkUrl;
		public String imgName;
	}
}
