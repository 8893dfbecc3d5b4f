/*
 * Result for code 10002; once p is filled it gives mediaUrl and isTrue.
 */
package com.sydevel.diamond.utils;

public class NewsDetailsResult {
	public String c="10002";
	public Pramater p;

	public class Pramater{
	public String mediaUrl;//":"String"	//新闻详情内容	JIuye.JiuyeType为1时返回
	public boolean isTrue;
	}
}
