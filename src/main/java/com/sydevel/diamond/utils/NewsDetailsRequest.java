/*
 * Request for code 10002 carrying the integer news id.
 */
package com.sydevel.diamond.utils;

public class NewsDetailsRequest {
	public String c="10002";
	public Pramater p=new Pramater();
	public class Pramater{
		public int id;//":Integer	//新闻ID
	}
}
