/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sydevel.takeadvantage.adapter;

public class ChatHistoryAdapter{
}
