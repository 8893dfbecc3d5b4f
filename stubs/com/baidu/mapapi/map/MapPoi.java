/*
 * Stand-in for the Baidu map SDK's MapPoi: the point of interest a map tap names. The stand-in map
 * shows none, so nothing reads one; the type is what BaiduMap.OnMapClickListener takes.
 */
package com.baidu.mapapi.map;

public class MapPoi {
	MapPoi() {
	}
}
