/*
 * Holds a string c and a Pramater with a flag, a lotteryNum int array and a type.
 */
package com.sydevel.takeadvantage.entity.result;

public class ErnieResult {
	public String c;
	public Pramater p;

	public class Pramater {
		public boolean isTrue;
		public int[] lotteryNum;
		public int type;
	}
}
