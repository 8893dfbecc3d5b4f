/*
 * Declares a request type whose nested WinningData holds no fields at all.
 */
package com.sydevel.takeadvantage.entity.request;

public class WinningPriceRequest {
	public static class WinningData {
	}
}
