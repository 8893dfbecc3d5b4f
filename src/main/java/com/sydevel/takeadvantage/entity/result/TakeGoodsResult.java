/*
 * Pickup reply holder: c is preset to "4001" and p is created eagerly.
 */
package com.sydevel.takeadvantage.entity.result;

/*提货的返回结果类*/
public class TakeGoodsResult {
	public String c="4001";
	public Param p=new Param();
	public class Param{
		public boolean isTrue;
		public boolean isSucce;
		
	}
	
}
