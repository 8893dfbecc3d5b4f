/*
 * Empty class with no fields or methods.
 */
package com.sydevel.diamond.media;

public class MediaRecorderActivity {
}
