/*
 * Holds goods categories and banners and has no c field. MallTypeList is created eagerly and
 * starts empty, while bannerList starts null.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.ArrayList;
import java.util.List;

public class ResultGoodsListNew {
	public Param p = new Param();
	
	public class Param{
		public List<Good> MallTypeList = new ArrayList<ResultGoodsListNew.Good>();
		public List<bannerList> bannerList;
	}
	
	public class Good{
		public String englishName;
		public int displayType;
		public Integer id;
		public String prizeImg;

		/**
		 * These four fields start as zero or an empty string; englishName, id and prizeImg may
		 * stay null.
		 */
		public int fid = 0;
		public String kindname = "";
		public int orderid = 0;
		public String typename = "";
	}
	public static class bannerList{
		public long createTime;
		public int id;
		public String imgName;
		public String imgSize;
		public String imgUrl;
		public String linkUrl;
		public int status;
	}
}
