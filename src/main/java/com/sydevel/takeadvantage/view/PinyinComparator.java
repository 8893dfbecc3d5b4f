/*
 * Puts the "@" and "#" tests before the plain string comparison. Example: "#" against "@" passes
 * the -1 test and hits the next one, giving 1, so "@" still sorts first.
 */
package com.sydevel.takeadvantage.view;

import java.util.Comparator;

/**
 * Orders SortModels by their letter: "@" (the top entries) first, then A to Z, then "#".
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		}
		if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
