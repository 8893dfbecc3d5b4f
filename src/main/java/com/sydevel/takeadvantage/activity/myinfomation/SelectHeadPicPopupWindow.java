/*
 * Inflates select_head_pic_popwindow into a full-screen popup whose two choice buttons share the
 * caller's click listener. The cancel button closes it, and so does a touch released on the
 * translucent backdrop above the pop_layout1 box. The popup only wires listeners and sizes itself;
 * what each choice does is left to the caller.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sydevel.diamond.R;

/**
 * 选择图片来源的弹出框：拍照（from_camera_btn）、从相册选择（from_pic_btn）交给调用者的监听处理，
 * 取消或点在选择框外面则关闭。
 */
public class SelectHeadPicPopupWindow extends PopupWindow {

	/**
	 * Root of the inflated layout; the touch listener reads pop_layout1's top through it on every
	 * touch.
	 */
	private View mMenuView;
	/**
	 * Public, so a caller can reach the buttons directly.
	 */
	public Button from_camera_btn, from_pic_btn, btn_cancel;

	/**
	 * @param aiType 选择方式，调用处都传 1：拍照与相册两项都有
	 */
	@SuppressWarnings("deprecation")
	public SelectHeadPicPopupWindow(Context context, View.OnClickListener itemsOnClick, int aiType) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_head_pic_popwindow, null);
		from_camera_btn = (Button) mMenuView.findViewById(R.id.from_camera_btn);
		from_pic_btn = (Button) mMenuView.findViewById(R.id.from_pic_btn);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 拍照、相册由调用者处理
		from_camera_btn.setOnClickListener(itemsOnClick);
		from_pic_btn.setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Focusable, so the popup takes key events such as back as well as touches while shown.
		this.setFocusable(true);
		this.setAnimationStyle(com.easemob.easeui.R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点在选择框上方（半透明处）时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// The box's top edge is the dismiss line. For example, with the top at 900, a
				// release at y 400 closes the popup and one at y 1000 does not.
				int height = mMenuView.findViewById(R.id.pop_layout1).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch that reaches the root is consumed, so nothing behind the popup
				// receives it; only ACTION_UP above the box closes the popup.
				return true;
			}
		});
	}
}
