/*
 * Winning record reply holder; c and p start null, and WinningDetails is an inner class of
 * Pramater, so creating one with new needs an enclosing Pramater.
 */
package com.sydevel.takeadvantage.entity.result;

/**
* Title: 中奖记录返回的结果类
*/

public class WinningRecordGoodsResult {
	public String c;
	public Pramater p;
	
public class Pramater{
	public boolean isTrue;
	/**
	 * Named like its type; inside Pramater a bare WinningDetails in an expression resolves to this
	 * field, not the class.
	 */
	public WinningDetails WinningDetails;
	
public class WinningDetails {
	public String winningId;
	public int state;
	public String name;
	public String prizeImg;//中奖商品的图片
	public String prizeExplain;//中奖商品的期数
	public String score;
	public int prizeGrade;//1：提货，2：积分兑换
	public long receiveTime;
	public long lotteryTime;
	
}
	
}
	
	
 
	
	
}
