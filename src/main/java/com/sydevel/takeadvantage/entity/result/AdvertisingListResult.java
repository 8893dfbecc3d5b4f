/*
 * Maps one 1010 page into two lists of nearly identical rows. Only PosterList carries
 * answerStartTime and logoImg. Neither list has an initialiser, so both are null until filled.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 1010: the posters (ads) of one page, the ordinary ones in posterList and the pinned ones
 * in posterTopList. posterType 0 or 1 tells which of the two lists (score or gold) a page belongs
 * to. hasReaded is also set by the app once a poster's quiz is answered.
 */
public class AdvertisingListResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public long nowTime;
		public List<PosterList> posterList;
		public List<PosterTopList> posterTopList;
	}

	/**
	 * answerStartTime is "yyyy-MM-dd HH:mm:ss" text; homePageImg holds image addresses joined by
	 * '#'.
	 */
	public class PosterList {
		public int id;
		/**
		 * posterType is an int here but text in AdvertisingDetailsResult, so compare with 0 here
		 * and with "0" there.
		 */
		public int posterType;
		public String posterTitle;
		public double posterPrice;
		public String answerStartTime;
		public int remainingNumber;
		/**
		 * Splitting homePageImg on '#' gives each image address; an address with no '#' yields a
		 * single entry.
		 */
		public String homePageImg;
		public String logoImg;
		public boolean hasReaded;

		/**
		 * Both row types offer getId, so callers read the id the same way from either list.
		 */
		public int getId() {
			return id;
		}
	}

	public class PosterTopList {
		public int id;
		public int posterType;
		public String posterTitle;
		public double posterPrice;
		public int remainingNumber;
		public String homePageImg;
		public boolean hasReaded;

		public int getId() {
			return id;
		}
	}
}
