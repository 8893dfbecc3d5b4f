/*
 * Holds a string c and a Pramater listing luckList entries, each with an ernie id, an award level
 * and a user name.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class ErnieLuckyResult {
	public String c;
	public Pramater p;

	public class Pramater {
		public boolean isTrue;
		public List<luckList> luckList;
	}

	public class luckList {
		public int ernieId;
		public int awardLv;
		public String userName;
	}
}
