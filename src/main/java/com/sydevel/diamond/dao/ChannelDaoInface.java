package com.sydevel.diamond.dao;

import android.content.ContentValues;

import com.sydevel.diamond.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * Description:备份抽屉首页推荐缓存、栏目管理缓存的数据库操作接口
 */
public interface ChannelDaoInface {

	/**
	 * Description:增加一条缓存记录
	 * 
	 * @param channelItem
	 */
	public boolean addCache(ChannelItem channelItem);
	
	/**
	 * Description:更新缓存
	 * 
	 * @param values
	 * @param where
	 * @param whereArgs
	 */
	public boolean updateCache(ContentValues values, String where, String[] whereArgs);
	
	/**
	 * Description:删除缓存
	 * 
	 * @param where
	 * @param whereArgs
	 */
	public boolean deleteCache(String where, String[] whereArgs);
	
	/**
	 * Description:查看缓存
	 * 
	 * @param where
	 * @param whereArgs
	 */
	public Map<String, String> viewCache(String where, String[] whereArgs);
	
	/**
	 * Description:查看缓存列表
	 * 
	 * @param where
	 * @param whereArgs
	 */
	public List<Map<String, String>> listCache(String where, String[] whereArgs);
	
	/**
	 * Description:清空备份抽屉首页推荐缓存、栏目管理缓存表
	 * 
	 */
	public void clearFeedTable();
}
