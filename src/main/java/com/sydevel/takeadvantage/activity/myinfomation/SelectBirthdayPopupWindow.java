/*
 * Builds a full-screen popup whose date wheels start at today. The cancel button dismisses it, and
 * so does a release above the wheel panel. The OK button gets the caller's listener, and the
 * static wheelMain lets that listener read the picked date.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.widget.time.WheelMain;
import com.widget.time.WheelView;

import java.util.Calendar;

/**
 * 选择日期（生日、截止日期）的弹出框：年、月、日三个滚轮，从今天开始；确定按钮（my_birth_btn_ok1）
 * 交给调用者的监听，调用者用 wheelMain.getTime() 取日期，再填 year、month、day。
 */
public class SelectBirthdayPopupWindow extends PopupWindow {

	/** 当前弹出框的滚轮 */
	public static WheelMain wheelMain;
	/**
	 * Starts as today's year, like month and day below.
	 */
	public int year;
	/** 1-12 */
	public int month;
	public int day;

	private View myBirthWindow;
	public TextView my_birth_btn_ok, my_birth_btn_cancle;

	@SuppressWarnings("deprecation")
	public SelectBirthdayPopupWindow(Activity context, View.OnClickListener itemsOnclick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myBirthWindow = inflater.inflate(R.layout.popwindow_birthday, null);
		my_birth_btn_ok = (TextView) myBirthWindow.findViewById(R.id.my_birth_btn_ok1);
		my_birth_btn_cancle = (TextView) myBirthWindow.findViewById(R.id.my_birth_btn_cancle);

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so 1 is added to give the 1-12 value the wheels are
		// started with.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		// Static, so building another popup replaces it, and wheelMain refers to the newest
		// window's wheels.
		wheelMain = new WheelMain((WheelView) myBirthWindow.findViewById(R.id.year),
				(WheelView) myBirthWindow.findViewById(R.id.month), (WheelView) myBirthWindow.findViewById(R.id.day));
		wheelMain.initDateTimePicker(year, month, day);

		my_birth_btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		my_birth_btn_ok.setOnClickListener(itemsOnclick);

		this.setContentView(myBirthWindow);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(com.easemob.easeui.R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点在滚轮面板上方（半透明处）时关闭
		myBirthWindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top edge in the root view's coordinates. A touch is compared with it
				// only when the finger lifts.
				int height = myBirthWindow.findViewById(R.id.pop_layout_birth).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, and only a release above the panel
				// dismisses the window.
				return true;
			}
		});
	}
}
