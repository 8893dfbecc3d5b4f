/*
 * Forwards the favorite list, delete and save calls to a MyCollEntityDao built from the context it
 * is given.
 */
package com.sydevel.diamond.media;

import android.content.Context;

import java.util.List;

public class MyCollManage {

	private MyCollEntityDao channelDao;
	public static MyCollEntity defaultOtherChannels;
	public static MyCollManage channelManage;

	public MyCollManage(Context context) {
		channelDao = new MyCollEntityDao(context);
	}

	/** 查询收藏列表 */
	public List<MyCollEntity> queryList() {
		return channelDao.query();
	}

	public boolean deleteById(Integer _id) {
		return channelDao.delete(_id);
	}

	/**
	 * The boolean from addMovie is dropped, so callers cannot see whether the insert succeeded.
	 */
	public void saveMovie(MyCollEntity collEntityItem) {
		channelDao.addMovie(collEntityItem);
	}
}
