/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.sydevel.diamond.adapter;

public class ChoiceAreaAdapter {
}
