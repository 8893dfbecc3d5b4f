/*
 * Plain holder for one activity entry's id, name, image, date and url.
 */
package com.sydevel.diamond.bean;

public class Diamondactivity {

	public Integer id;
	public String name;
	public String image;
	public String effectivedate;
	public String url;

}
