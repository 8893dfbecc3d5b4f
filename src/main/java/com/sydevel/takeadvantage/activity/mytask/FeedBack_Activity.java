/*
 * Hosts two tabs in a ViewPager: a feedback form (FeedBackFragment type 1) and a
 * frequently-asked-questions page (type 2). Tapping a tab button or swiping changes the page.
 * onPageSelected then updates each fragment's state flag, colours the active button red, and
 * slides a half-screen red bar under it with a 300 ms TranslateAnimation. Replies reaching
 * OnMessage are passed on to the form fragment. initInfo must run before initWidth, because
 * initWidth sizes the bar that initInfo looks up.
 */
package com.sydevel.takeadvantage.activity.mytask;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.utils.AppManager;

import java.util.ArrayList;

/**
 * 反馈与常见问题
 */
public class FeedBack_Activity extends HeadBaseActivity {

	/**
	 * onPageSelected reads this to pick where the slide starts, then sets it to the new page.
	 */
	int currIndex = 0;// 当前页的编号
	int bottomLineWidth; // 底部线的宽度
	Button btn_integral_statictics_get;
	Button btn_integral_statictics_consume;
	ImageView record_bottom_line; // 动画图片
	int offset = 0;
	ViewPager mViewPager;
	FeedBackFragment mFeedBackFragment1;
	FeedBackFragment mFeedBackFragment2;
	ArrayList<Fragment> fragmentList = null;
	View topLineView;
	LinearLayout ll_integral_statictics;
	/**
	 * Bar x offsets in pixels for page 1 and page 2, filled in by initWidth.
	 */
	int one;
	int two;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Replies go to the form fragment, the one that sends 1025.
		mFeedBackFragment1.onMessage(astrMessage, astrJson);
	}

	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("反馈");

	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.transaction_record, null);
		base_content.addView(view);
		// Registers this activity with AppManager, the same manager FeedBackFragment asks to
		// finish an activity after a successful submission.
		AppManager.getAppManager().addActivity(this);
		initInfo();
		initWidth();
	}

	private void initInfo() {
		btn_integral_statictics_get = (Button) findViewById(R.id.btn_integral_statictics_get);
		btn_integral_statictics_consume = (Button) findViewById(R.id.btn_integral_statictics_consume);
		record_bottom_line = (ImageView) findViewById(R.id.record_bottom_line);
		mViewPager = (ViewPager) findViewById(R.id.record_viewPager);
		topLineView = $(R.id.topline);
		ll_integral_statictics = (LinearLayout) $(R.id.ll_integral_statictics);
		record_bottom_line.setVisibility(View.VISIBLE);
		ll_integral_statictics.setVisibility(View.VISIBLE);
		topLineView.setVisibility(View.VISIBLE);
		btn_integral_statictics_get.setText("反馈");
		btn_integral_statictics_consume.setText("常见问题");
		btn_integral_statictics_get
				.setOnClickListener(new FragmentOnClickListener(0));
		btn_integral_statictics_consume
				.setOnClickListener(new FragmentOnClickListener(1));
		// The second constructor argument picks the fragment's page: 1 is the form, 2 the web
		// page.
		mFeedBackFragment1 = new FeedBackFragment(this,1);
		mFeedBackFragment2 = new FeedBackFragment(this,2);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(mFeedBackFragment1);
		list.add(mFeedBackFragment2);
		
		fragmentList = list;
		mViewPager.setCurrentItem(0);
		setTextColor(0);
		mFeedBackFragment1.setFragment_state(true);
		// The adapter gets the same list as fragmentList, so the indices used by UpdaeFragmetState
		// match the pager positions.
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), list);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
	}

	void setTextColor(int i) {
		// Index 0 highlights the feedback button; any other index highlights the questions button.
		if (i == 0) {
			btn_integral_statictics_get.setTextColor(Color.RED);
			btn_integral_statictics_consume.setTextColor(Color.BLACK);
		} else {
			btn_integral_statictics_get.setTextColor(Color.BLACK);
			btn_integral_statictics_consume.setTextColor(Color.RED);
		}
	}

	private void UpdaeFragmetState(int aiIndex) {
		for (int i = 0; i < fragmentList.size(); i++) {
			FragmentState fragment = (FragmentState) fragmentList.get(i);
			// Only the fragment at aiIndex gets true and all others false; each list item must
			// implement FragmentState or the cast throws.
			fragment.setFragment_state(i == aiIndex);
		}
	}

	private void initWidth() {
		bottomLineWidth = record_bottom_line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bar is 5 px high and half the screen wide, one tab's width.
		imagebtn_params.height = 5;
		imagebtn_params.width = dm.widthPixels / 2;
		record_bottom_line.setLayoutParams(imagebtn_params);
		record_bottom_line.setBackgroundColor(Color.RED);
		// Example: a 1080 px wide screen gives one = 540 and two = 1080, the bar's x for pages 1
		// and 2.
		one = (int) (screenW / 2.0);
		two = one * 2;
	}

	public class FragmentOnClickListener implements View.OnClickListener {
		private int index = 0;

		public FragmentOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// When the page actually changes, setCurrentItem also fires onPageSelected, which
			// moves the bar and sets the colours again.
			mViewPager.setCurrentItem(index);
			setTextColor(index);
		}
	}

	private class MyFragmentOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			FeedBack_Activity.this.UpdaeFragmetState(position);
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					// Each slide runs from the offset of currIndex to that of the new position;
					// going from page 0 to page 1 on a 1080 px screen moves from 0 to 540.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			currIndex = position;
			// setFillAfter keeps the bar at the end offset after the 300 ms animation instead of
			// snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			record_bottom_line.startAnimation(animation);
			setTextColor(position);
		}

	}

}
