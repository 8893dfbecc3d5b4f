/*
 * Request body: command code c plus paging and kind filters held in the nested p.
 */
package com.sydevel.diamond.media;

/**
 * 请求实体类 
 *
 */
public class MoviesRequest {
	public String c = "10001";
	public Pramater p = new Pramater();
	
	public class Pramater{
		public int page;
		public int pagesize;
		public int kind;
		public int zkind;
	}
}
