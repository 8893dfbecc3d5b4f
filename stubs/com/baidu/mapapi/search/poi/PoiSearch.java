/*
 * Stand-in for the Baidu search SDK's PoiSearch. The app only declares fields of this type and never
 * searches, so it has no members.
 */
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	private PoiSearch() {
	}
}
