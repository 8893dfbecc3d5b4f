/*
 * Maps the poster detail reply: p holds the read flag, the server clock and a single poster.
 * posterPrice and costPrice are doubles while extensionPrice is an int, so the two share rewards
 * have different types.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 1007 (poster detail) as the list and home screens read it. hasReaded is set to true by
 * the app once the quiz is answered.
 */
public class AdvertisingDetailsResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean hasReaded;
		public long nowTime;
		public poster poster;
	}

	/**
	 * posterType "0" or "1" picks the screen that shows it. answer holds the right options joined
	 * by '#'. extensionType 1 or 2 is the kind of reward for sharing; extensionPrice (score points)
	 * and costPrice (gold) are that reward.
	 */
	public class poster {
		public int id;
		public String posterType;
		public double posterPrice;
		public String posterTitle;
		public String posterDescribe;
		public String posterImgUrl;
		public String posterSign;
		public String spreadLink;
		/**
		 * Splitting answer on '#' gives each right option; an answer with a single option yields
		 * one element.
		 */
		public String answer;
		public int extensionType;
		public int extensionPrice;
		public double costPrice;
		public String homePageImg;
		public String logoName;
		public String logoUrl;
		public String downName;
	}
}
