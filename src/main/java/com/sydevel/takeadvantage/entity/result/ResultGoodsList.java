/*
 * Holds a goods list. p and mallList are created eagerly, so the list starts empty. Good uses
 * boxed types, so any of its numbers may be null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultGoodsList {

	public String c = "3032";
	public Param p = new Param();
	
	public class Param{
		public List<Good> mallList = new ArrayList<ResultGoodsList.Good>();
	}
	
	public class Good{
		public Integer id;
		public Double procurePrice;
		public String goodsName;
		public String itemUrl;
		public Double price;
	}
	
}
