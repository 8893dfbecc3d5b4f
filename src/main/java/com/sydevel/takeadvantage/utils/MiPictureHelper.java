/*
 * Turns a picked image Uri into a filesystem path. Document Uris on API 19 and up are resolved by
 * provider authority. Other content Uris are resolved by querying their DATA column, and file Uris
 * by their path. Anything else gives null.
 */
package com.sydevel.takeadvantage.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

//相册、文件选择器返回的 Uri 转成文件路径（含 4.4 起的文档 Uri）
public class MiPictureHelper {

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPath(Context aoContext, Uri aoUri) {
		if (aoUri == null)
			return null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(aoContext, aoUri)) {
			String lstrDocId = DocumentsContract.getDocumentId(aoUri);
			String lstrAuthority = aoUri.getAuthority();
			if ("com.android.externalstorage.documents".equals(lstrAuthority)) {
				// Example: document id "primary:DCIM/a.jpg" becomes the external storage directory
				// plus "/DCIM/a.jpg"; ids on other volumes give null.
				String[] lstrSplit = lstrDocId.split(":");
				if ("primary".equalsIgnoreCase(lstrSplit[0]))
					return Environment.getExternalStorageDirectory() + "/" + (lstrSplit.length > 1 ? lstrSplit[1] : "");
			} else if ("com.android.providers.downloads.documents".equals(lstrAuthority)) {
				// A "raw:" id already carries the path after its four-character prefix.
				if (lstrDocId.startsWith("raw:"))
					return lstrDocId.substring(4);
				// An id with a colon is looked up in the external MediaStore files table by the
				// part after the colon.
				if (lstrDocId.contains(":"))
					return getDataColumn(aoContext, MediaStore.Files.getContentUri("external"), "_id=?",
							new String[] { lstrDocId.substring(lstrDocId.indexOf(':') + 1) });
				Uri loContentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						String_U.Sring2Int(lstrDocId, 0));
				return getDataColumn(aoContext, loContentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(lstrAuthority)) {
				// Example: "image:42" selects the images table and queries it for _id 42; types
				// other than image, video or audio give null.
				String[] lstrSplit = lstrDocId.split(":");
				Uri loContentUri = null;
				if ("image".equals(lstrSplit[0]))
					loContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if ("video".equals(lstrSplit[0]))
					loContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if ("audio".equals(lstrSplit[0]))
					loContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				if (loContentUri != null && lstrSplit.length > 1)
					return getDataColumn(aoContext, loContentUri, "_id=?", new String[] { lstrSplit[1] });
			}
			// Reached for document Uris of any other authority and for ids that match no rule.
			return null;
		}
		if ("content".equalsIgnoreCase(aoUri.getScheme()))
			return getDataColumn(aoContext, aoUri, null, null);
		if ("file".equalsIgnoreCase(aoUri.getScheme()))
			return aoUri.getPath();
		return null;
	}

	/**
	 * Returns the DATA column of the first row; no row or any query error gives null, and the
	 * cursor is closed in every case.
	 */
	private static String getDataColumn(Context aoContext, Uri aoUri, String astrSelection, String[] astrArgs) {
		Cursor loCursor = null;
		try {
			loCursor = aoContext.getContentResolver().query(aoUri, new String[] { MediaStore.MediaColumns.DATA },
					astrSelection, astrArgs, null);
			if (loCursor != null && loCursor.moveToFirst())
				return loCursor.getString(loCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (loCursor != null)
				loCursor.close();
		}
		return null;
	}
}
