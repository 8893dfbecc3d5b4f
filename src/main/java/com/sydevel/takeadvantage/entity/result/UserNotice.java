package com.sydevel.takeadvantage.entity.result;

import java.io.Serializable;

/**
 * Serializable so a notice can be passed whole, for example between screens.
 */
public class UserNotice implements Serializable {
	public int id;// 通知ID
	public int userId;// 用户ID
	public String content;// 通知内容
	public String title;// 标题
	/**
	 * 0 is unread and 1 is read. The int default of 0 means a notice with no state reads as
	 * unread.
	 */
	public int state;// 0未读 1已读
	public int contentId;// 被中的商品ID
	public long sendTime;// 消息发送时间
}
