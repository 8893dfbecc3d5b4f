/*
 * Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap; remove() takes it off.
 */
package com.baidu.mapapi.map;

public class Overlay {
	final BaiduMap moMap;

	Overlay(BaiduMap aoMap) {
		moMap = aoMap;
	}

	public void remove() {
		moMap.removeOverlay(this);
	}
}
