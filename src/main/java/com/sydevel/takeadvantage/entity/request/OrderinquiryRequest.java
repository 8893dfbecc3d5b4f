/*
 * Empty class whose static nested InquiryData holds nothing either.
 */
package com.sydevel.takeadvantage.entity.request;

public class OrderinquiryRequest {
	public static class InquiryData {
	}
}
