/*
 * Response body with the same c and a p holding a flag and two item lists. newsList entries add
 * subTitle and use isstop where topList uses istop. The inner classes are not static, so each
 * instance is tied to an enclosing MoviesResult.
 */
package com.sydevel.diamond.media;

import java.util.List;

/**
 * 返回实体类 
 *
 */
public class MoviesResult {
	public String c = "10001";
	public Pramater p;
	
	public class Pramater {
		public boolean isTrue;
		public List<topList> topList;
		public List<newsList> newsList;
	}
	
	public class topList{
		public int id;
		public int kind;
		public int mediaid;
		public String newsthumbnail;
		public String newsimgurl;
		public String newstitle;
		public String createtime;
		public int clickcount;
		public int newsType;
		public String newsurl;
		public int istop;
	}
	
	public class newsList{
		public int id;
		public int kind;
		public int mediaid;
		public String newsthumbnail;
		public String newsimgurl;
		public String newstitle;
		public String createtime;
		public int clickcount;
		public int newsType;
		public String newsurl;
		public String subTitle;
		public int isstop;
	}
}
