/*
 * Declares an empty ConfirmActivity class with no fields or methods.
 */
package com.sydevel.takeadvantage.activity.ernie;

public class ConfirmActivity
{
}
