/*
 * Request for code 10003 carrying one integer id; ClickCountResult uses the same code.
 */
package com.sydevel.diamond.utils;

public class NewsClickRequest {
	public String c="10003";
	public Pramater p=new Pramater();
	public class Pramater{
		public int id;//":"String",	//俊秀ID	只有当是公告或后续动态时才会需要
	}
}
