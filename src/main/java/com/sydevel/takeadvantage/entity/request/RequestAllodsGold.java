/*
 * Declares a request type whose nested RequestSonData holds no fields at all.
 */
package com.sydevel.takeadvantage.entity.request;

public class RequestAllodsGold {
	public static class RequestSonData {
	}
}
