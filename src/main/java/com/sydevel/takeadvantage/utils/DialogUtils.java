/*
 * Holds shared static dialog state: a private dialog and layout, plus a public text field and flag
 * any class can reach.
 */
package com.sydevel.takeadvantage.utils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public class DialogUtils {
	//定义AlertDialog
	private static AlertDialog alertDialog = null;
	//定义布局
	private static View view = null;
	//定义EditText控件
	public static EditText edit_home_code;
	/**
	 * flag starts false until some caller sets it.
	 */
	public static boolean flag = false;
}
