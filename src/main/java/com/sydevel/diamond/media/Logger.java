/*
 * Static logging helpers over android.util.Log that write under the fixed TAG and put a caller's
 * tag into the message as "tag: msg". Every method is gated by the constant IsDebug, which is
 * false, except d(String), which always logs. All printStackTrace overloads funnel into
 * logException. Example: once IsDebug is true, d("Net", "ok") logs "Net: ok" at debug level.
 */
package com.sydevel.diamond.media;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

public class Logger {
	private static final String TAG = "[VCameraDemo]";
	
	/**
	 * Changing this one value turns on or off every gated method here.
	 */
	public static final boolean IsDebug = false;
	
	/**
	 * The overload is chosen by the exception's static type, but every one does the same thing.
	 */
	public static void printStackTrace(String TAG, Exception e) {
		logException(TAG, e);
	}
	public static void printStackTrace(String TAG, IOException e) {
		logException(TAG, e);
	}
	public static void printStackTrace(String TAG, ClientProtocolException e) {
		logException(TAG, e);
	}
	public static void printStackTrace(String TAG, MalformedURLException e) {
		logException(TAG, e);
	}
	public static void printStackTrace(String TAG, IllegalArgumentException e) {
		logException(TAG, e);
	}
	public static void printStackTrace(String TAG, HttpException e) {
		logException(TAG, e);
	}
	public static void printStackTrace(String TAG, ActivityNotFoundException e) {
		logException(TAG, e);
	}
	
	public static void printStackTrace(String TAG, IndexOutOfBoundsException e) {
		logException(TAG, e);
	}
	
	public static void printStackTrace(String TAG, FileNotFoundException e) {
		logException(TAG, e);
	}
	
	public static void printStackTrace(String TAG, SQLiteException e) {
		logException(TAG, e);
	}
	
	public static void printStackTrace(String TAG, SQLiteFullException e) {
		logException(TAG, e);
	}
	
	public static void printStackTrace(String TAG, Throwable e) {
		logException(TAG, e);
	}
	
	/**
	 * Here the TAG parameter hides the static field, so stack traces go out under the caller's tag
	 * rather than the class TAG.
	 */
	private static void logException(String TAG, Throwable ex) {
		if (IsDebug) {
			Log.e(TAG, "Exception:", ex);
		}
	}


	public static void d(String tag, String msg) {
		if (IsDebug)
			Log.d(TAG, tag+": "+msg);
	}
	
	/**
	 * Has no IsDebug check, so this overload logs in every build.
	 */
	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	
	public static void d(String tag, String msg, Throwable tr){
		if (IsDebug)
			Log.d(TAG, tag+": "+msg, tr);
	}

	public static void e(Throwable tr){
		if (IsDebug)
			Log.e(TAG, tr.getMessage(), tr);
	}

	public static void i(String msg){
		if (IsDebug)
			Log.i(TAG, msg);
	}

	public static void i(String tag, String msg){
		if (IsDebug)
			Log.i(TAG, tag+": "+msg);
	}

	public static void i(String tag, String msg, Throwable tr){
		if (IsDebug)
			Log.i(TAG, tag+": "+msg, tr);
	}
	

	public static void e(String tag, String msg){
		if (IsDebug)
			Log.e(TAG, tag+": "+msg);
	}

	public static void e(String msg){
		if (IsDebug)
			Log.e(TAG, msg);
	}

	public static void e(String tag, String msg, Throwable tr){
		if (IsDebug)
			Log.e(TAG, tag+": "+msg, tr);
	}

	public static void e(String msg, Throwable tr){
		if (IsDebug)
			Log.e(TAG, msg, tr);
	}


}
