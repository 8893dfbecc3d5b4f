/*
 * A dialog with two cyclic wheels lets the user pick an hour (0–23) and a minute (0–59), starting
 * from a Calendar's time. Builder collects the title, button texts, listeners and calendar into
 * TimePickParams, and apply copies them into the dialog. onCreate reads those fields while
 * building the view, so they must be set before the dialog is first created. getSetCalendar later
 * reads the wheels' positions back.
 */
package com.widget.time;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;

import java.util.Calendar;
import java.util.HashMap;

public class TimePickWheelDialog extends Dialog {

	private final Context mContext;
	private WheelView wv_hour;
	private WheelView wv_min;
	private Calendar calendar;
	private Button btn_sure;
	private Button btn_cancel;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private FrameLayout framela_test;
	private View view;
	private View.OnClickListener positiveClickListener;
	private View.OnClickListener negativeClickListener;
	private int screenheight;

	public TimePickWheelDialog(Context context) {
		super(context, R.style.MyProgressDialogStyle);// 实现自定义对话框
		mContext = context;
		// The default start time is the current time; the two-argument constructor replaces it.
		calendar = Calendar.getInstance();
	}

	public TimePickWheelDialog(Context context, Calendar calendar) {
		this(context);
		// Only HOUR_OF_DAY and MINUTE of this Calendar are read, in findView.
		this.calendar = calendar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		view = inflater.inflate(R.layout.test_time, null);
		// The content view must be set before findView, because findViewById only searches the
		// inflated layout.
		this.setContentView(view, layoutParams);
		// findView must run first: adjustView sets text size on the wheels and setListener
		// attaches listeners to the buttons that it assigns.
		findView();
		adjustView();
		setListener();
		System.out.println(calendar.toString());
	}

	private void adjustView() {
		// The context must be an Activity, or this cast throws ClassCastException.
		ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
		screenheight = screenInfo.getHeight();
		// Integer division runs before the multiply, so a 1920-pixel height gives 1920/100 = 19,
		// times 4 = 76. A 1999-pixel height also gives 76.
		int TextSzie = screenheight / 100 * 4;
		wv_hour.TEXT_SIZE = TextSzie;
		wv_min.TEXT_SIZE = TextSzie;
	}

	/**
	 * Scales a base size of 13 by screen width over 320 and truncates the result. For a width of
	 * 1080 the rate is 3.375 and 13 × 3.375 = 43.875, so it returns 43. The context must be an
	 * Activity.
	 */
	public static int pixelsToDip(Context context) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		WindowManager wm = ((Activity) context).getWindowManager();
		wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int mScreenw = mDisplayMetrics.widthPixels;
		float rate = mScreenw / 320.0F;
		float paintsize = 13 * rate;
		return (int) paintsize;
	}

	/**
	 * A button with no listener falls back to dismissListener. A supplied listener replaces that
	 * fallback, so the dialog stays open unless the listener dismisses it.
	 */
	private void setListener() {
		if (negativeClickListener != null) {
			btn_cancel.setOnClickListener(negativeClickListener);
		} else {
			btn_cancel.setOnClickListener(dismissListener);
		}
		if (positiveClickListener != null) {
			btn_sure.setOnClickListener(positiveClickListener);
		} else {
			btn_sure.setOnClickListener(dismissListener);
		}
	}

	private void findView() {
		wv_hour = (WheelView) this.findViewById(R.id.hou);
		// The adapter starts at 0, so each item index equals the hour it shows. "%02d" pads single
		// digits, so 7 is shown as "07".
		wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hour.setLabel("时");
		wv_hour.setCyclic(true);

		wv_min = (WheelView) this.findViewById(R.id.minute);
		wv_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_min.setLabel("分");
		wv_min.setCyclic(true);

		// 获取时间
		int curHours = calendar.get(Calendar.HOUR_OF_DAY);// 时
		int curMinutes = calendar.get(Calendar.MINUTE);// 分
		// 赋值
		wv_min.setCurrentItem(curMinutes);
		wv_hour.setCurrentItem(curHours);
		btn_sure = (Button) this.findViewById(R.id.btn_datetime_sure);
		// A button is made visible and relabeled only when its text was set. Otherwise it keeps
		// the layout's own visibility and label.
		if (positiveText != null) {
			btn_sure.setVisibility(View.VISIBLE);
			btn_sure.setText(positiveText);
		}
		btn_cancel = (Button) this.findViewById(R.id.btn_datetime_cancel);
		if (negativeText != null) {
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(negativeText);
		}
		// 设置背景关闭器
		framela_test = (FrameLayout) this.findViewById(R.id.framela_test);
		// Tapping this frame closes the dialog without any button listener running.
		framela_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Default click handler shared by both buttons when no listener was supplied.
	 */
	private final View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public static class TimePickParams {

		public final Context mContext;

		public CharSequence mTitle;
		public CharSequence mPositiveButtonText;

		private CharSequence mNegativeButtonText;

		public int mIconId;

		public View.OnClickListener mPositiveButtonListener;

		private View.OnClickListener mNegativeButtonListener;

		public Calendar calendar;

		public TimePickParams(Context context) {
			mContext = context;
			calendar = Calendar.getInstance();
		}

		public TimePickParams(Context context, Calendar calendar) {
			mContext = context;
			this.calendar = calendar;
		}

		/**
		 * Null fields are skipped, so the dialog's own defaults stay in place. setCalendar is
		 * private but reachable here because this class is nested.
		 */
		public void apply(TimePickWheelDialog dialog) {

			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (mPositiveButtonText != null) {
				dialog.setPositiveButton(mPositiveButtonText,
						mPositiveButtonListener);
			}
			if (mNegativeButtonText != null) {
				dialog.setNegativeButton(mNegativeButtonText,
						mNegativeButtonListener);
			}
			if (calendar != null) {
				dialog.setCalendar(calendar);
			}
		}
	}

	public void setPositiveButton(CharSequence mPositiveButtonText,
			View.OnClickListener mPositiveButtonListener) {
		this.positiveText = mPositiveButtonText;
		this.positiveClickListener = mPositiveButtonListener;
	}

	public void setNegativeButton(CharSequence mNegativeButtonText,
			View.OnClickListener mNegativeButtonListener) {
		this.negativeText = mNegativeButtonText;
		this.negativeClickListener = mNegativeButtonListener;
	}

	public static class Builder {
		private final TimePickParams P;

		public Builder(Context context) {
			P = new TimePickParams(context);
		}

		/**
		 * Set the title text.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setTitle(CharSequence title) {
			P.mTitle = title;
			return this;
		}

		/**
		 * Set the resource id of the Icon for the Dialog
		 * 
		 * @param iconId
		 *            of the Icon to set
		 */
		public Builder setIcon(int iconId) {
			P.mIconId = iconId;
			return this;
		}

		/**
		 * Set a listener to be invoked when the positive button of the dialog
		 * is pressed.
		 * 
		 * @param text
		 *            The text to display in the positive button
		 * @param listener
		 *            The {@link View.OnClickListener} to use.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setPositiveButton(CharSequence text,
				View.OnClickListener listener) {
			P.mPositiveButtonText = text;
			P.mPositiveButtonListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the negative button of the dialog
		 * is pressed.
		 * 
		 * @param text
		 *            The text to display in the negative button
		 * @param listener
		 *            The {@link View.OnClickListener} to use.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setNegativeButton(CharSequence text,
				View.OnClickListener listener) {
			P.mNegativeButtonText = text;
			P.mNegativeButtonListener = listener;
			return this;
		}

		/**
		 * The dialog is built from the context alone; its calendar comes from apply. Builder's
		 * params default it to the current time.
		 */
		public TimePickWheelDialog create() {
			final TimePickWheelDialog dialog = new TimePickWheelDialog(
					P.mContext);
			P.apply(dialog);
			return dialog;
		}
	}

	private void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	/**
	 * Returns the wheel item indices under the keys "hour" and "minute". These equal the displayed
	 * values because both adapters start at 0. Call it only after onCreate, since the wheels are
	 * assigned in findView.
	 */
	public HashMap<String, Integer> getSetCalendar() {
		HashMap<String, Integer> c = new HashMap<String, Integer>();
		c.put("hour", wv_hour.getCurrentItem());
		c.put("minute", wv_min.getCurrentItem());
		return c;
	}
}
