/*
 * Shows a full-screen popup with hour and minute wheels set to the current time of day, plus
 * confirm and cancel buttons. The caller's listener handles confirm, while both cancel and a tap
 * above the time panel release the scroll sound and then dismiss. This class sets the public hour
 * and min fields only in the constructor, so they hold the time read when the popup was built, not
 * the wheels' later positions.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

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
import com.sydevel.takeadvantage.utils.VoiceUtil;
import com.widget.time.NumericWheelAdapter;
import com.widget.time.WheelView;

import java.util.Calendar;

/** 选择时间的 */
public class SelectTimePopoupWindow extends PopupWindow {

	@SuppressWarnings("deprecation")
	public SelectTimePopoupWindow(final Activity context,
			View.OnClickListener itemsOnclick) {
		super();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myTimeWindow = inflater.inflate(R.layout.layout_time, null);
		my_time_btn_ok = (TextView) myTimeWindow
				.findViewById(R.id.my_time_btn_ok1);
		my_time_btn_cancle = (TextView) myTimeWindow
				.findViewById(R.id.my_time_btn_cancle);
		viewHour = (WheelView) myTimeWindow.findViewById(R.id.hour);
		viewMin = (WheelView) myTimeWindow.findViewById(R.id.mins);
		// 取消按钮
		my_time_btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceUtil.releaseScrollSound();
				// 销毁弹出框
				dismiss();
			}
		});

		// Hours run from 0 to 23 and minutes from 0 to 59, both shown as two digits, so 7 shows as
		// 07. Because both ranges start at 0, each value equals its wheel index, which lets
		// setCurrentItem take the hour or minute directly: at 09:05 the wheels open at indexes 9
		// and 5.
		wheelAdapter = new NumericWheelAdapter(0, 23, "%02d");
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);
		viewHour.setAdapter(wheelAdapter);
		viewHour.setCurrentItem(hour);
		viewMin.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		viewMin.setCurrentItem(min);
		// 设置按钮监听
		my_time_btn_ok.setOnClickListener(itemsOnclick);
		// 设置SelectTimePopoupWindow的View、宽、高，并可点击
		this.setContentView(myTimeWindow);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(com.easemob.easeui.R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// myTimeWindow添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		myTimeWindow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Same outside-tap rule as PopWindowList: a touch released above the panel's top
				// edge releases the scroll sound and closes the window.
				int height = myTimeWindow.findViewById(R.id.pop_layout_time)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						VoiceUtil.releaseScrollSound();
						dismiss();
					}
				}
				return true;
			}
		});

	}
	public int hour;
	private WheelView viewHour = null;
	private WheelView viewMin = null;

	/** 滚轮的时间适配器 滚轮的 时间 */
	public NumericWheelAdapter wheelAdapter;

	public int min;// 滚轮的 分钟
	private View myTimeWindow;
	public TextView my_time_btn_ok, my_time_btn_cancle;// 时间 弹出框的 确定 和
														// 取消 按钮
}
