package com.sydevel.takeadvantage.entity.result;

import java.io.Serializable;

/**
 * The outer class is Serializable, but Pramater and Content do not implement Serializable
 * themselves.
 */
public class ResultNewsDes implements Serializable{

	public String c;
	public Pramater p;
	
	public class Pramater {
		public boolean isTrue;
		public Content content;
	}
	
	public class Content {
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
