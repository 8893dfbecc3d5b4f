/*
 * Plain holder of a list entry's display name and the index letter it sorts under; nothing here
 * works out the letter, so callers set both fields before the list uses them.
 */
package com.sydevel.takeadvantage.view;

/**
 * A name in a letter-indexed list (contacts): the name and the letter it is filed under, "#" for
 * names that start with no letter.
 */
public class SortModel {

	private String name;

	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
