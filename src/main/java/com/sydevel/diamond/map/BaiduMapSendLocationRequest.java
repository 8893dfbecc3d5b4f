/*
 * Request with a fixed code and per-instance nested fields for latitude, content, user id, region
 * and coordinates.
 */
package com.sydevel.diamond.map;

public class BaiduMapSendLocationRequest
{
	public String c = "10016";
	public Pramater p = new Pramater();
	
	/** 请求参数 */
	public class Pramater
	{
		public String latitude;
		public String content;
		public int userId;
		public String province;
		public String city;
		public String area;
		public String coord;
	}
}
