/*
 * Data holder with a join count, a type, times and four arrays. p is created eagerly, but each
 * array starts null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

public class RefreshPrizeDataResult {
	
	public String c;
	public Parameter p = new Parameter();
	 
	public class Parameter{
		public boolean isTrue;
		public long nowTime;
		public String[] userName ;
		public String[] userLogo;
		public int joinNumber;
		public int type;
		public long ernieBegintime;
		public long ernieEndtime;
		public int[] awardCount;
		public int[] awardMaxCount;
	}
	
	/**
	 * Holds award counts as Integer lists rather than int arrays; Parameter never refers to this
	 * type.
	 */
	public class LotteryInfo{
		public Integer id;
		public Integer roomId;
		public List<Integer> awardCount;
		public List<Integer> awardMaxCount;
	}
 
}
