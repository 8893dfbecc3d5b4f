/*
 * Deletes depth first: a folder's contents go before the folder itself, because File.delete only
 * removes an empty folder.
 */
package com.sydevel.diamond.media;

import java.io.File;

/**
 * Clears cached files (DrawerView's "clear cache").
 */
public class DataCleanManager {

	/**
	 * Deletes a file, or a folder with everything in it. A missing file is left alone.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles gives null when the folder cannot be listed; then only the folder's own
			// delete is tried.
			if (childFiles != null) {
				for (File child : childFiles) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
