/*
 * Result for code 10019. p is null until filled, then carries two success flags and a list of
 * mallList summaries with id, name, price, description, image and specification.
 */
package com.sydevel.diamond.utils;

import java.util.List;

public class DiamondRecommendResult {
	public String c = "10019";
	public Pramater p ;

	public class Pramater {
		public boolean isSucce;
		public boolean isTrue;
		public List<mallList> mallList;
	}
	public class mallList{
		public int id;
		public String mallName;
		public int price;
		public String mallDescribe;
		public String mallShowsImg;
		public String mallSpecification;
	}
}
