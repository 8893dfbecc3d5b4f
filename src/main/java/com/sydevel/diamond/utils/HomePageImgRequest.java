/*
 * Request for code 10027; its inner holder is named Pramater and carries userId.
 */
package com.sydevel.diamond.utils;

public class HomePageImgRequest {
	public String c="10027";
	public Pramater p=new Pramater();
	public class Pramater{
		public String userId;//":"String",	//用户ID
	}
}
