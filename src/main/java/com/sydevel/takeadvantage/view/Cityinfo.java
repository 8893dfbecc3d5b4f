/*
 * A plain holder with no checks: both fields stay null until set, as JSONParser does for every
 * entry, and toString shows both. Being Serializable, it can go through Java serialization.
 */
package com.sydevel.takeadvantage.view;

import java.io.Serializable;

/**
 * One place of the region file: its code and its name (a province, a city or a county).
 */
public class Cityinfo implements Serializable {

	private String id;

	private String city_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	@Override
	public String toString() {
		return "Cityinfo [id=" + id + ", city_name=" + city_name + "]";
	}
}
