/*
 * Holds one address row in which every value is text, including id and type, plus an isChecked
 * flag that starts false.
 */
package com.sydevel.takeadvantage.entity.result;

/**
 * One row of ResultAddress.addrList, shown by PrivateListingAdapter. type "2" marks the default
 * address.
 */
public class Address {
	public String name;
	public String telephone;
	public String detailedAddress;
	public String type;
	public String id;
	public String province;
	public String city;
	public String area;
	public String postalCode;
	public boolean isChecked;
}
