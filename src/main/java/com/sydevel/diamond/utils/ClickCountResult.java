/*
 * Result for code 10003; p is created up front, so count reads 0 until set.
 */
package com.sydevel.diamond.utils;

public class ClickCountResult {
	public  String c = "10003";
	public  Parameter p = new  Parameter();
	public class Parameter{
	public int count;//点击次数
	}
}
