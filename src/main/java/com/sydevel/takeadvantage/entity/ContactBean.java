/*
 * Holds a number and a display name behind setters, plus two public fields that other code writes
 * directly.
 */
package com.sydevel.takeadvantage.entity;

/**
 * One phone contact in the invite list. miUserID is the user id the server gave for the number
 * (3035) when it is registered; mbIsSelect is ticked by the user.
 */
public class ContactBean {
	/**
	 * Public so a list can toggle it in place; starts false.
	 */
	public boolean mbIsSelect;
	/**
	 * Stays 0 until assigned.
	 */
	public int miUserID;
	private String phoneNum;
	private String desplayName;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}
}
