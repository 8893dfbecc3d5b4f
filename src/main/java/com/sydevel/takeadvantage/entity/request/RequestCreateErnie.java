/*
 * Builds the 3017 request that creates a draw room from its name, description, logo, join limit
 * and two prize lists. p is created together with the request, so callers fill its fields
 * directly. Both lists start empty rather than null, so callers can add CustomPrize or
 * AnyTimePrize rows straight away.
 */
package com.sydevel.takeadvantage.entity.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Request with command code 3017.
 * prizeList carries custom prizes (own image), goodList prizes picked from the goods list.
 */
public class RequestCreateErnie {
	public String c = "3017";
	public Parameter p = new Parameter();

	public class Parameter {
		public int ernieType;
		public String userId;
		public String tokenId;
		/**
		 * joinMaxNumber is text here, although ShowPriceResult.Ernie carries it as an int.
		 */
		public String joinMaxNumber;
		public String ernieName;
		public String roomDescription;
		public String roomLogoImg;
		public List<CustomPrize> prizeList = new ArrayList<CustomPrize>();
		public List<AnyTimePrize> goodList = new ArrayList<AnyTimePrize>();
	}

	public static class CustomPrize {
		public int prizeGrade;
		public String prizeName;
		public int num;
		public String prizeImg;

		public CustomPrize() {
		}

		public CustomPrize(int aiGrade, String astrName, int aiNum, String astrImg) {
			prizeGrade = aiGrade;
			prizeName = astrName;
			num = aiNum;
			prizeImg = astrImg;
		}
	}

	public static class AnyTimePrize {
		public int prizeGrade;
		public int num;
		public int goodsId;

		public AnyTimePrize() {
		}

		/**
		 * The arguments come in the order grade, count, goods id; the goods row supplies the name
		 * and image, which this prize does not carry.
		 */
		public AnyTimePrize(int aiGrade, int aiNum, int aiGoodsId) {
			prizeGrade = aiGrade;
			num = aiNum;
			goodsId = aiGoodsId;
		}
	}
}
