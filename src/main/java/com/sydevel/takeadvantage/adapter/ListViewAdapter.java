/*
 * Declares an empty public class with no fields, methods or superclass.
 */
package com.sydevel.takeadvantage.adapter;

public class ListViewAdapter {

}
