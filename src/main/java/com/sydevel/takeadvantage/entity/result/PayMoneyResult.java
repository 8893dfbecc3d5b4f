/*
 * Data holder for two flags in p; both c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class PayMoneyResult {

	public String c;
	public Pramater p;
	
	public class Pramater{
		public boolean isSucce;
		public boolean isTrue;
	}

}
