/*
 * Holds one Content item under p, like ResultNewsDes but without Serializable; c and p start null.
 */
package com.sydevel.takeadvantage.entity.result;

public class ResutlNewsDes {

	public String c;
	public Pramater p;
	
	public class Pramater{
	public Content content;
	 

	}
	
	public class Content{
		public int isUrl;
		public int state;
		public String title;
		public long endTime;
		public String content;
		public long createTime;
		public String imgUrl;
		public int id;
	}
	
}
