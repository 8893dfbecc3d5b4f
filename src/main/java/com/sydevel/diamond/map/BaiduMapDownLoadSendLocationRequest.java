/*
 * Request carrying a fixed code plus province, city and area in a nested object.
 */
package com.sydevel.diamond.map;

public class BaiduMapDownLoadSendLocationRequest
{
	public String c = "10017";
	public Pramater p = new Pramater();
	
	/** 请求参数 */
	public class Pramater
	{
		public String province;
		public String city;
		public String area;
	}
}
