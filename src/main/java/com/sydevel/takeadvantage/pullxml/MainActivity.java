/*
 * Declares an Activity subclass with no behaviour of its own.
 */
package com.sydevel.takeadvantage.pullxml;

import android.app.Activity;

public class MainActivity extends Activity
{
}
