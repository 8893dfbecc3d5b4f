/*
 * Order submission reply holder; c and p stay null until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

public class SubmitBillResult {
	public String c;
	public Parameter p;
	
	public class Parameter{
		public boolean isTrue;
		public int type;// 是否首次夺宝 0 不是首次夺宝 ，1 首次夺宝
		public int roomIssue;// 商品期号
	}
}
