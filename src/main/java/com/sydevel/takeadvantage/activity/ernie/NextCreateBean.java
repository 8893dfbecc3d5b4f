/*
 * Public fields for one gift while a room is being created: name, number, rate and image path.
 */
package com.sydevel.takeadvantage.activity.ernie;

/**
 * 创建房间时保存的赠品数据
 */
public class NextCreateBean {
	  public String giftName;// 赠品的名称
       public String giftNo;
       public String giftRate;// 赠品百分比
      public String imgPath;
}
