/*
 * Withdrawal reply holder: p is created eagerly, while c stays null until assigned.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * 提现请求返回结果类
 */
public class WithdrawalsResult {
	public String c;
	public Parameter p=new Parameter();
	
	public class Parameter{
		public boolean isTrue;
		public boolean isSucce;
	}
}
