/*
 * One address record with contact and region fields, an id, a user id and an isChecked flag; it
 * implements Serializable.
 */
package com.sydevel.takeadvantage.entity.result;

import java.io.Serializable;

public class JsjyAddress implements Serializable {
	public String telephone;
	public String area;
	public String detailedAddress;
	public String name;
	public String city;
	public String postalCode;
	public String type;
	public int id;
	public String province;
	public boolean isChecked;
	public int userId;

}
