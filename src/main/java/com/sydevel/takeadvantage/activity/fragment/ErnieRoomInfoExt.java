/*
 * Pairs up to two rooms for one list row; aoInfo2 stays null when the row has only one room.
 */
package com.sydevel.takeadvantage.activity.fragment;

import com.sydevel.takeadvantage.entity.result.ResultRoomList;

public class ErnieRoomInfoExt
{
    ResultRoomList.RoomInfo aoInfo1 = null;
    ResultRoomList.RoomInfo aoInfo2 = null;
}
