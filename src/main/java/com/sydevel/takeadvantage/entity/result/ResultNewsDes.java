package com.sydevel.takeadvantage.entity.result;

import java.io.Serializable;

/**
 * The outer class is Serializable, and Pramater and Content implement Serializable
 * themselves.
 */
public class ResultNewsDes implements Serializable{

	public String c;
	public Pramater p;
	
	public class Pramater implements Serializable {
		public boolean isTrue;
		public Content content;
	}
	
	public class Content implements Serializable {
		public String content;
		public long createTime;
		public String title;
		public int state;
		public int isUrl;
		public long endTime;
		public int id;
		public String imgUrl;
	}
	
}
