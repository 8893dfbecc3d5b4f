/*
 * Paging request for code 10008: page and pageSize, both 0 until set.
 */
package com.sydevel.diamond.utils;

public class OfferCigaretteRequest {
	public String c="10008";
	public Parameter p=new Parameter();
	public class Parameter{
	public int page;//":int,		分页页数
	public int pageSize;//":int,		每页的容量
	}
}
