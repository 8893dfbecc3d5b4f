/*
 * Shows four tabs of gold tasks, each a GoldTaskFragment built with a number from 1 to 4 and paged
 * by a ViewPager. Tapping one of the four buttons only moves the pager. The page-change listener
 * then marks one fragment active, slides the underline image under the chosen tab and recolors the
 * buttons. The tab offsets set in initWidth must exist before any page change, and the listener
 * reads fragmentList. Every message that reaches the activity is passed on to all four fragments.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.GoldTaskFragment;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import java.util.ArrayList;

/**
 * 
 * @todo [我的金币任务]
 * 
 */
public class GoldTaskActivity extends HeadBaseActivity {

	/**
	 * Filled once in initInfo and read by the page listener; its order is the page index order, 0
	 * to 3.
	 */
	private ArrayList<Fragment> fragmentList = null;

	private Button all_task, task_ongoing, review, task_end;
	private ImageView task_bottomline; // 底部横线
	private ViewPager viewPager;
	private GoldTaskFragment goldTaskFragment1, goldTaskFragment2, goldTaskFragment3, goldTaskFragment4;

	/**
	 * Starts at 0, matching the first page shown, and is overwritten only after the underline
	 * animation is chosen, so onPageSelected can still read the previous page.
	 */
	private int currIndex; // 当前页卡编号
	private int bottomLineWidth; // 底部横线宽度
	/**
	 * X offsets of tabs one to three, each a multiple of a quarter of the screen width; set in
	 * initWidth.
	 */
	private int one, two, three, four;
	/**
	 * Button ids in page order, so index i in setTextColor matches page i.
	 */
	private int[] btnViewlist = { R.id.all_task, R.id.task_ongoing, R.id.review, R.id.task_end };

	@Override
	public void appHead(View view) {
		top_text.setText("已领金币任务");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the login_text id and the back button id close the activity.
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_gold_task, null);
		base_centent.addView(view);
		initInfo();
	}

	/**
	 * Wires the buttons, then sizes the underline, then builds the fragments, so the offsets exist
	 * before the pager can report a page change.
	 */
	private void initInfo() {
		all_task = (Button) findViewById(R.id.all_task);
		task_ongoing = (Button) findViewById(R.id.task_ongoing);
		review = (Button) findViewById(R.id.review);
		task_end = (Button) findViewById(R.id.task_end);
		viewPager = (ViewPager) findViewById(R.id.task_viewPager);
		all_task.setOnClickListener(new FragmentOnClickListener(0));
		task_ongoing.setOnClickListener(new FragmentOnClickListener(1));
		review.setOnClickListener(new FragmentOnClickListener(2));
		task_end.setOnClickListener(new FragmentOnClickListener(3));

		task_bottomline = (ImageView) findViewById(R.id.task_bottomline);
		initWidth();

		goldTaskFragment1 = new GoldTaskFragment(this, 1);
		goldTaskFragment2 = new GoldTaskFragment(this, 2);
		goldTaskFragment3 = new GoldTaskFragment(this, 3);
		goldTaskFragment4 = new GoldTaskFragment(this, 4);

		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(goldTaskFragment1);
		list.add(goldTaskFragment2);
		list.add(goldTaskFragment3);
		list.add(goldTaskFragment4);
		fragmentList = list;
		// The page listener is added only below, so the first tab's highlight and the first
		// fragment's active flag are set here directly rather than through onPageSelected.
		viewPager.setCurrentItem(0);
		setTextColor(0);
		goldTaskFragment1.setFragment_state(true);

		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), list);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new MyFragmentOnPageChangeListener());
	}

	/**
	 * Gives the button at index the highlight color and every other button the plain color; an
	 * index outside 0 to 3 leaves none highlighted.
	 */
	private void setTextColor(int index) {
		for (int i = 0; i < btnViewlist.length; i++) {
			if (index == i) {
				((TextView) findViewById(btnViewlist[i])).setTextColor(0xffff0000);
			} else {
				((TextView) findViewById(btnViewlist[i])).setTextColor(0xff000000);
			}
		}

	}

	/**
	 * Sizes the underline to a quarter of the screen width and 4 px tall, then derives the
	 * offsets: on a 1080 px wide screen one is 270, two is 540 and three is 810. bottomLineWidth
	 * keeps the width from the layout before it is replaced.
	 */
	private void initWidth() {
		bottomLineWidth = task_bottomline.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imagebtn_params.height = 4;
		imagebtn_params.width = dm.widthPixels / 4;
		task_bottomline.setLayoutParams(imagebtn_params);
		one = (int) (screenW / 4.0);
		two = one * 2;
		three = one * 3;

	}

	/**
	 * 
	 * @todo [ ViewPager滑动事件监听]
	 */
	private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Sets the active flag true only for the fragment at aiIndex and false for the rest; each
		 * fragment must implement FragmentState or the cast fails.
		 */
		private void UpdaeFragmetState(int aiIndex) {
			for (int i = 0; i < fragmentList.size(); i++) {
				((FragmentState) fragmentList.get(i)).setFragment_state(i == aiIndex ? true : false);
			}
		}

		/**
		 * 滑动结束后,回调
		 **/
		@Override
		public void onPageSelected(int arg0) {

			UpdaeFragmetState(arg0);
			Animation animation = null;
			// Slides the underline from the old tab's offset to the new one. Going from page 1 to
			// page 3 on a 1080 px screen builds a translation from 270 to 810, which runs for 300
			// ms and is held at its end by setFillAfter.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			}
			// Recorded after the switch, because each case reads the old value.
			currIndex = arg0;
			setTextColor(currIndex);
			animation.setFillAfter(true);
			animation.setDuration(300);
			task_bottomline.startAnimation(animation);
		}
	}

	/**
	 * 
	 * @todo [底部栏页面切换事件监听]
	 */
	private class FragmentOnClickListener implements View.OnClickListener {

		int index = 0;

		public FragmentOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager lets onPageSelected do the active-state, color and underline
			// updates.
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Each fragment receives every message, whichever page is showing.
		goldTaskFragment1.onMessage(astrMessage, astrJson);
		goldTaskFragment2.onMessage(astrMessage, astrJson);
		goldTaskFragment3.onMessage(astrMessage, astrJson);
		goldTaskFragment4.onMessage(astrMessage, astrJson);
	}

}
