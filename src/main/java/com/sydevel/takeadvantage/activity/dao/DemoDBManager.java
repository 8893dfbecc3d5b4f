package com.sydevel.takeadvantage.activity.dao;

/**
 * 聊天相关数据的本地库管理者。NewOnce.demodbmanager() 只创建它、不调用它的任何方法，
 * 所以这里没有成员。
 */
public class DemoDBManager {
}
