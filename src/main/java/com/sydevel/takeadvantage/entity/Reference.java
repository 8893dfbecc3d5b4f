/*
 * Mutable holder with no checks; points is a boxed Integer, so it is null rather than 0 until set.
 */
package com.sydevel.takeadvantage.entity;

/**
 * One referred friend in the invite lists: the friend's name and the points earned through them.
 */
public class Reference {
	private String directReference;
	private Integer points;

	public String getDirectReference() {
		return directReference;
	}

	public void setDirectReference(String directReference) {
		this.directReference = directReference;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}
}
