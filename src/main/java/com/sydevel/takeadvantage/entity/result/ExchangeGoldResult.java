/*
 * Holds a string c and an ExchangeGold object with two boolean flags.
 */
package com.sydevel.takeadvantage.entity.result;

public class ExchangeGoldResult {
	public String c;
	public ExchangeGold p;

	public class ExchangeGold {
		public boolean isSucce;
		public boolean isTrue;
	}
}
