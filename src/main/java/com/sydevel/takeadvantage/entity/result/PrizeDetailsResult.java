/*
 * Maps the 3013 detail of one prize into a single object under p. Its field is named Prize, the
 * same as its type, so p.Prize reads like a type name.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * Reply to 3013: the detail of one prize (goods). price (market price) and procurePrice (its cost
 * in gold) are in hundredths. goodsImgUrl1 (banner), goodsImgUrl2 (detail pictures) and
 * mallPromise hold several values joined by '#'.
 */
public class PrizeDetailsResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public Prize Prize;
	}

	/**
	 * Goods fields (goods*, mallPromise, specification, procurePrice) for store prizes; name,
	 * prizeImg, prizeExplain, prizeGrade (1 to 5) and supportCompany for a room's own prizes.
	 */
	public class Prize {
		public String goodsName;
		public String goodsBrand;
		public String goodsDetails;
		public String goodsImgUrl1;
		public String goodsImgUrl2;
		public String goodsImgUrl4;
		public String goodsLinkUrl;
		public String mallPromise;
		public String specification;
		public String companyName;
		public String supportCompany;
		/**
		 * price is text and procurePrice an int, both in hundredths: "1999" shows as 19.99, and
		 * 500 as 5.00 gold.
		 */
		public String price;
		public int procurePrice;
		public String name;
		public String prizeImg;
		public String prizeExplain;
		/**
		 * As in ShowPriceResult, grade 1 is the first prize, but here the grade is an int rather
		 * than text.
		 */
		public int prizeGrade;
	}
}
