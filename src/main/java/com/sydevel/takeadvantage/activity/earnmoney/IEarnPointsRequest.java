/*
 * Lets a caller start a request through one void, no-argument method.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

public interface IEarnPointsRequest {
	void request();
}
