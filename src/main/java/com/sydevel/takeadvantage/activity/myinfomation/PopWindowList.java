/*
 * Shows a full-screen popup with a dimmed backdrop and a list with one row per string, sliding in
 * with the bottom animation style. The caller supplies the strings and the item click listener, so
 * what a row choice does, including closing the popup, is decided outside. Only a touch released
 * above the list panel dismisses it here.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;

import java.util.List;

public class PopWindowList extends PopupWindow {


	private View mMenuView;
	public TextView from_camera_btn, from_pic_btn, cancle_btn;
	MyAdapter<String> adapter;
	private ListView listView;

	@SuppressWarnings("deprecation")
	public PopWindowList(Context context,
			AdapterView.OnItemClickListener itemsOnClick , List<String> strings) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_list, null);

		listView = (ListView) mMenuView.findViewById(R.id.listView);
		// The anonymous adapter puts each row's string into that row's items text view.
		adapter = new MyAdapter<String>(context, strings, R.layout.popwindow_listitem) {
		    
			@Override
			public void convert(ViewHolder view, int position, String item) {
				view.setText(R.id.items, item);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemsOnClick);
		
		// 设置PopWindowList的View
		this.setContentView(mMenuView);
		// 设置PopWindowList弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopWindowList弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopWindowList弹出窗体可点击
		this.setFocusable(true);
		// 设置PopWindowList弹出窗体动画效果
		this.setAnimationStyle(com.easemob.easeui.R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置PopWindowList弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top edge, in mMenuView coordinates, is the boundary: a touch
				// released above it closes the popup, and returning true consumes every touch that
				// reaches the root view.
				int height = mMenuView.findViewById(R.id.pop_layout1).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
