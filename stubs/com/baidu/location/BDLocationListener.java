/*
 * Stand-in for the Baidu location SDK's BDLocationListener: what a LocationClient calls with each fix.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation aoLocation);
}
