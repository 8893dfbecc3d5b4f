/*
 * Declares an empty class that has no fields or methods.
 */
package com.sydevel.diamond.media;

public class ProgressView {
}
