/*
 * Result holder for code 10026; p stays null until filled, then carries the activity list,
 * errorMsg and isTrue.
 */
package com.sydevel.diamond.utils;

import com.sydevel.diamond.bean.Diamondactivity;

import java.util.List;

public class CenterListResult {
	
	public String c="10026";
	public Pramater p;

	public class Pramater{
		public List<Diamondactivity> activitys;//	List #	活动列表	查看Diamondactivity
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
		public boolean isTrue;
	}
}
