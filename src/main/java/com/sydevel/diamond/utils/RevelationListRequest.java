/*
 * Request for code 10005 giving userId, type, page and pageSize; all are ints, so each defaults to
 * 0.
 */
package com.sydevel.diamond.utils;

public class RevelationListRequest {
	public String c="10005";
	public Pramater p=new Pramater();
	public class Pramater{
	public int userId;//用户ID
	public int type;//类型
	public int page;//Integer,//当前页数
	public int pageSize;//Integer,//每页的容量
	}
}
