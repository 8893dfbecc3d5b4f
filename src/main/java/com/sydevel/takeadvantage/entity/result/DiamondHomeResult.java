/*
 * Holds flags, a poster string, a list of news items and a list of categories that can be sorted
 * by orderid.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class DiamondHomeResult {
	public String c = "10018";
	public Pramater p;

	public class Pramater {
		public boolean isTrue;
		public boolean isSucce;
		public List<categoryList> categoryList;
		public List<newsList> newsList;
		public String poster;
	}

	public class newsList {
		public String createtime;
		public int clickcount;
		public String newsthumbnail;
		public int istop;
		public String newsimgurl;
		public String newsurl;
		public int newsType;
		public int kind;
		public int mediaid;
		public int recommendType;
		public String newstitle;
		public int recommendNumber;
		public int id;
	}

	public class categoryList implements Comparable<categoryList> {
		public Integer orderid;
		public String typename;
		public int kindid;
		public String kindname;
		public int fid;
		public int id;

		@Override
		public int compareTo(categoryList arg0) {
			// Sorts ascending by orderid: orderid 2 against 5 gives a negative value, so 2 comes
			// first. Both orderids must be non-null, or Integer.compareTo throws
			// NullPointerException.
			return this.orderid.compareTo(arg0.orderid);
		}
	}
}
