/*
 * Empty class with no fields, so an instance carries nothing.
 */
package com.sydevel.takeadvantage.entity.request;

public class OnePrizeDetailsRequest {
}
