/*
 * Response with a fixed code and a nested flag, content list and coordinate list; the nested
 * object starts null.
 */
package com.sydevel.diamond.map;

import java.util.List;

public class BaiduMapDownLoadSendLocationResult
{
	public String c = "10017";
	public Pramater p;
									
	/** 响应参数 */
	public class Pramater
	{
		public boolean isTrue;
		public List<String> contentList;
		public List<String> coordList;
	}
}
