/*
 * Holds a room's today and all-time draw counts and participant numbers as read-only values with
 * getters only.
 */
package com.sydevel.takeadvantage.activity.ernie;

/**
 * 房间统计（3043 的 p.roomStatistics）：today's and all-time draw counts and people.
 */
public class RoomStatistics {
	/** 今日参与次数 */
	private int dayCount;
	/** 今日参与人数 */
	private int dayNum;
	/** 历史参与次数 */
	private int totalCount;
	/** 历史参与人数 */
	private int totalNum;

	public int getDayCount() {
		return dayCount;
	}

	public int getDayNum() {
		return dayNum;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalNum() {
		return totalNum;
	}
}
