/*
 * Plain serializable record for one channel: its id, display name, sort position and selected
 * value.
 */
package com.sydevel.diamond.bean;

import java.io.Serializable;

/**
 * One row of the "channel" cache table (SQLHelper.TABLE_CHANNEL: id, name, orderId, selected), the
 * record ChannelDaoInface adds.
 */
public class ChannelItem implements Serializable {

	public int id;
	public String name;
	public int orderId;
	public int selected;
}
