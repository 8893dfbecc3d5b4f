// Stands in for xUtils 2's Selector (com.lidroid.xutils.db.sqlite.Selector): a query over one
// annotated class's table, with an optional ORDER BY column, run by DbUtils.findAll(Selector).
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private Class<?> moEntityType;
	private String mstrOrderColumn = null;
	private boolean mbOrderDesc = false;

	private Selector(Class<?> aoEntityType) {
		moEntityType = aoEntityType;
	}

	public static Selector from(Class<?> aoEntityType) {
		return new Selector(aoEntityType);
	}

	/** Sorts by the given column, descending when abDesc is true. */
	public Selector orderBy(String astrColumn, boolean abDesc) {
		// A second call replaces the first, unlike xUtils, where each call adds a further sort
		// column.
		mstrOrderColumn = astrColumn;
		mbOrderDesc = abDesc;
		return this;
	}

	public Class<?> getEntityType() {
		return moEntityType;
	}

	/** The ORDER BY clause without the keywords, or null when none was asked for. */
	public String getOrderBy() {
		if (mstrOrderColumn == null) {
			return null;
		}
		return "\"" + mstrOrderColumn + "\"" + (mbOrderDesc ? " DESC" : " ASC");
	}
}
