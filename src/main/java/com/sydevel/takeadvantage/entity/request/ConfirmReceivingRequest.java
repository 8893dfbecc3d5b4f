/*
 * Empty class whose static nested Confirmdata is empty as well.
 */
package com.sydevel.takeadvantage.entity.request;

public class ConfirmReceivingRequest {
	public static class Confirmdata {
	}
}
