/*
 * Order list screen with four tabs, all, awaiting refund, later refund and failed, each backed by
 * its own FragmentMyOrder in a ViewPager. initReplaceView inflates the layout, builds the fragment
 * list in tab order, wires tab clicks to pager positions, sets the adapter, computes the underline
 * offsets in initWidth and then registers the page listener. On each page selection the listener
 * marks only the chosen fragment active, slides the red underline from the previous tab's offset
 * to the new one and recolors the tab labels. currIndex carries the previous page between
 * selections and provides the animation start point.
 */
package com.sydevel.takeadvantage.activity.store;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentMyOrder;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import java.util.ArrayList;

public class MyOrder extends HeadBaseActivity {
	/**
	 * Red underline that is a quarter of the screen wide and slides under the selected tab.
	 */
	private ImageView order_bottom_line;// 移动滑动条
	private TextView all_order_me, wait_back_order, later_back_order,failed_order;
	/** 是否不在第一页 */
	private boolean isRightPage = false;
	/**
	 * Last selected page; it is read as the animation start and then updated to the new page.
	 */
	private int currIndex;
	/**
	 * one, two and there are the x offsets in pixels of tabs 1, 2 and 3, filled in by initWidth.
	 */
	private int bottomLineWidth, one, two, there;// 移动条长度
	private ViewPager mPager; // 页卡内容
	ArrayList<Fragment> fragmentList = null;
	private FragmentMyOrder allOrder, waitOrder, backOrder,failOrder;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("我的订单");

	}

	@Override
	public void initReplaceView() {

		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.my_order_activity, null);
		base_centent.addView(view);

		failed_order = (TextView) findViewById(R.id.failed_order);
		all_order_me = (TextView) findViewById(R.id.all_order_me);
		wait_back_order = (TextView) findViewById(R.id.wait_back_order);// 待返款
		later_back_order = (TextView) findViewById(R.id.later_back_order);// 稍后返款

		mPager = (ViewPager) findViewById(R.id.my_order_viewpage);
		order_bottom_line = (ImageView) findViewById(R.id.order_bottom_line);

		// Four separate instances; their order in fragmentList is the tab index 0 to 3 used by the
		// click listeners and onPageSelected.
		allOrder = new FragmentMyOrder();
		waitOrder = new FragmentMyOrder();
		backOrder = new FragmentMyOrder();
		failOrder = new FragmentMyOrder();

		all_order_me.setOnClickListener(new FragmentOnClickListener(0));
		wait_back_order.setOnClickListener(new FragmentOnClickListener(1));
		later_back_order.setOnClickListener(new FragmentOnClickListener(2));
		failed_order.setOnClickListener(new FragmentOnClickListener(3));

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(allOrder);
		fragmentList.add(waitOrder);
		fragmentList.add(backOrder);
		fragmentList.add(failOrder);
		order_bottom_line.setVisibility(View.VISIBLE);
		mPager.setCurrentItem(0);
		// Page 0 is marked active by hand, because the initial page is not reported through
		// onPageSelected.
		allOrder.setFragment_state(true);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), fragmentList);
		mPager.setAdapter(adapter);
		// Offsets must be computed here, before any page change, or every animation would run from
		// 0 to 0.
		initWidth();
		// 对ViewPager页面切换的监听
		mPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}

	private class MyFragmentOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Fragment states are updated before the underline animates, so only the new page
			// counts as active.
			UpdaeFragmetState(position);
			Animation animation = null;
			// The start x is the old tab's offset and the end x is the new one; with a 1080-pixel
			// screen, moving from tab 1 to tab 3 animates from 270 to 810.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);

				} else if (currIndex == 3) {
					animation = new TranslateAnimation(there, 0, 0, 0);

				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);

				} else if (currIndex == 3) {
					animation = new TranslateAnimation(there, one, 0, 0);

				}
				break;

			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(there, two, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, there, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, there, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, there, 0, 0);
				}
				break;

			}
			// Updated only after the animation is chosen, since the old value supplies the start
			// point.
			currIndex = position;
			// fillAfter keeps the underline drawn at its destination after the 300 ms slide, while
			// its layout position stays at the left edge.
			animation.setFillAfter(true);
			animation.setDuration(300);
			setTextColor(position);
			order_bottom_line.startAnimation(animation);
			if (position == 0) {
				isRightPage = false;
			} else {
				isRightPage = true;

			}
		}
	}

	private void UpdaeFragmetState(int aiIndex) {
		// The cast requires every fragment in the list to implement FragmentState; only the one at
		// aiIndex gets true.
		for (int i = 0; i < fragmentList.size(); i++) {
			((FragmentState) fragmentList.get(i))
					.setFragment_state(i == aiIndex);
		}
	}

	/**
	 * 初始化图片的位移像素
	 */
	private void initWidth() {
		bottomLineWidth = order_bottom_line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// 设置Imageview宽度
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The underline is 5 pixels tall and a quarter of the screen wide, replacing the layout's
		// own size.
		imagebtn_params.height = 5;
		imagebtn_params.width = dm.widthPixels / 4;
		order_bottom_line.setLayoutParams(imagebtn_params);
		order_bottom_line.setBackgroundColor(Color.RED);
		// One tab width is the screen width divided by 4 and truncated; for 1081 pixels this is
		// 270.25, giving 270, and two and there are 540 and 810.
		one = (int) (screenW / 4.0);// 计算偏移量
		two = one * 2;
		there = one * 3;
	}

	private void setTextColor(int i) {
		// The selected tab turns red and the others #323232; an index outside 0 to 3 leaves every
		// color unchanged.
		if (i == 0) {
			all_order_me.setTextColor(Color.RED);
			wait_back_order.setTextColor(Color.parseColor("#323232"));
			later_back_order.setTextColor(Color.parseColor("#323232"));
			failed_order.setTextColor(Color.parseColor("#323232"));
		} else if (i == 1) {
			all_order_me.setTextColor(Color.parseColor("#323232"));
			wait_back_order.setTextColor(Color.RED);
			later_back_order.setTextColor(Color.parseColor("#323232"));
			failed_order.setTextColor(Color.parseColor("#323232"));
		} else if (i == 2) {
			all_order_me.setTextColor(Color.parseColor("#323232"));
			wait_back_order.setTextColor(Color.parseColor("#323232"));
			later_back_order.setTextColor(Color.RED);
			failed_order.setTextColor(Color.parseColor("#323232"));
		}else if (i == 3) {
			all_order_me.setTextColor(Color.parseColor("#323232"));
			wait_back_order.setTextColor(Color.parseColor("#323232"));
			later_back_order.setTextColor(Color.parseColor("#323232"));
			failed_order.setTextColor(Color.RED);
		}
	}

	/**
	 * Moves the pager to the tab's index and recolors the labels directly; the underline moves
	 * through onPageSelected when the page actually changes.
	 */
	public class FragmentOnClickListener implements View.OnClickListener {
		private int index = 0;

		public FragmentOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			setTextColor(index);
		}
	};

}
