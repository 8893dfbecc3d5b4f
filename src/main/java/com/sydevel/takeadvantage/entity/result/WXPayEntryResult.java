/*
 * Payment entry reply holder: p is created eagerly and c is preset to "1046".
 */
package com.sydevel.takeadvantage.entity.result;

public class WXPayEntryResult {
	public Parameter p = new Parameter();
	public String c = "1046";
	
	public class Parameter
	{
		public boolean isTrue;
		public boolean isSucce;
	}
}
