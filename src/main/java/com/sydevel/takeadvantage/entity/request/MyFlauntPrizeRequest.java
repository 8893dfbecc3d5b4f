/*
 * Refers to one win by winningId and adds a comment, two descriptions and up to three images, all
 * as text.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 3001.
 */
public class MyFlauntPrizeRequest {
	public String c = "3001";
	public Parameter p = new Parameter();

	public class Parameter {
		public String comment;
		public String logisticsDescription;
		public String mallDescription;
		/**
		 * The three image fields are independent, and each stays null if not set.
		 */
		public String showPrizeImg;
		public String showPrizeImg1;
		public String showPrizeImg2;
		public String tokenId;
		public String userId;
		public String winningId;
	}
}
