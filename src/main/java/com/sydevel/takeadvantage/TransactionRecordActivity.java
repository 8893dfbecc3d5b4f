/*
 * Hosts one transaction-record fragment in a ViewPager, under a header with a back button and a
 * rule button. The int extra "TransactionRecordActivity" from the launching Intent becomes the
 * fragment's record type, and marking the fragment selected makes it send its first page request
 * at once. Server replies that arrive through OnMessage are passed on to that fragment, which
 * builds its own list from them. For paging between tabs, selecting a page marks only that
 * fragment selected and slides an underline from the old tab's offset to the new one.
 */
package com.sydevel.takeadvantage;

import android.graphics.Color;
import android.os.Bundle;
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

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.utils.AppManager;

import java.util.ArrayList;

/**
 * 交易记录
 */
public class TransactionRecordActivity extends HeadBaseActivity {

	Button btn_integral_statictics_get;
	Button btn_integral_statictics_consume;

	ImageView record_bottom_line;

	ViewPager mViewPager;
	ArrayList<Fragment> fragmentList = null;
	TransactionRecordFragment transactionRecordFragment1;
	TransactionRecordFragment transactionRecordFragment2;

	int bottomLineWidth;

	int offset; // 动画图片偏移量
	int currIndex = 0; // 当前页卡编号
	int one;// 单个水平动画位移
	int two;// 两个水平动画位移

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// The base class handles the message first; the fragment then filters it by request code
		// and ignores it unless it is created, selected and resumed.
		transactionRecordFragment1.onMessage(astrMessage, astrJson);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
		case R.id.login_text:
			// Both the header's left button and login_text close the page.
			CloseActivity();
			break;
		case R.id.feedback:
			// 规则
			Bundle bundle = new Bundle();
			bundle.putInt("prize", 35);
			OpenActivity(mContext, ErnieRecordActivity.class, bundle);
			break;
		}
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		top_text.setText("交易记录");
		btn_left.setOnClickListener(this);

		feedback.setVisibility(View.VISIBLE);
		// Clearing the background leaves only the white text label; clicks on it reach onClick's
		// feedback case.
		feedback.setBackground(null);
		feedback.setText("规则");
		feedback.setTextColor(Color.parseColor("#FFFFFF"));
		feedback.setOnClickListener(this);

	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.transaction_record, null);
		base_content.addView(view);
		// 在这里初始化View
		AppManager.getAppManager().addActivity(this);

		initInfo();
		// Must follow initInfo(), which looks up the record_bottom_line that initWidth measures
		// and resizes.
		initWidth();

	}

	private void initInfo() {
		btn_integral_statictics_get = (Button) findViewById(R.id.btn_integral_statictics_get);
		btn_integral_statictics_consume = (Button) findViewById(R.id.btn_integral_statictics_consume);
		record_bottom_line = (ImageView) findViewById(R.id.record_bottom_line);
		record_bottom_line.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.record_viewPager);

		/*********** 获取上一个页面传递过来的参数-获取拍卖或者金币，做处理 *******/
		fragmentList = new ArrayList<Fragment>();
		Bundle bundle = getIntent().getExtras();
		// The extra is the record type given to the fragment: 1 selects score records and 2 gold
		// records; a missing key yields 0, for which the fragment sends no request.
		int prize = bundle.getInt("TransactionRecordActivity");
		if (prize == 1) {
			transactionRecordFragment1 = new TransactionRecordFragment(this,prize);
		} else {
			transactionRecordFragment1 = new TransactionRecordFragment(this,prize);
		}
		// 将fragment 添加到容器里面去
		fragmentList.add(transactionRecordFragment1);
		mViewPager.setCurrentItem(prize);

		// Selecting the fragment calls its initView at once, which sends the first page request
		// for its type; the reply comes back through OnMessage.
		transactionRecordFragment1.setFragment_state(true);

		// ChatAdatper pages through fragmentList, which here holds one fragment.
		ChatAdatper chatAdatper = new ChatAdatper(getSupportFragmentManager(), fragmentList);

		mViewPager.setAdapter(chatAdatper);
	}

	// -----------------------更新Fragment的选择状态------------------
	private void UpdaeFragmetState(int aiIndex) {

		for (int i = 0; i < fragmentList.size(); i++) {

			// Every entry must implement FragmentState, or this cast throws ClassCastException.
			FragmentState fragment = (FragmentState) fragmentList.get(i);

			// Only the fragment at aiIndex is marked selected; for a TransactionRecordFragment,
			// being selected also sends its data request.
			boolean blState = (i == aiIndex) ? true : false;

			fragment.setFragment_state(blState);
		}
	}

	// ----------------记录下线图片位移向量信息---------------
	private void initWidth() {

		// Read before the layout params are replaced below, so it holds the width given in the
		// layout file.
		bottomLineWidth = record_bottom_line.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// --------控制线条长度------
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The underline becomes 5 px high and half the screen wide, one tab's width when there are
		// two tabs.
		imagebtn_params.height = 5;
		imagebtn_params.width = dm.widthPixels / 2;
		record_bottom_line.setLayoutParams(imagebtn_params);

		// Per-tab offsets: on a 1080 px screen one is 540 and two is 1080, the x positions of the
		// line under the second and third tabs.
		one = (int) (screenW / 2.0);
		two = one * 2;
	}

	// ----------------顶部标题栏按钮监听事件-----------
	public class FragmentOnClickListener implements View.OnClickListener {

		private int index = 0;

		public FragmentOnClickListener(int i) { // 接受对应的点击次序
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index); // 更新页面形式
		}
	}

	// ----------------------滑动的监听事件-----------------
	private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int id) {

			// Runs before the animation, so the newly shown fragment is selected, and starts
			// loading, while the line moves.
			UpdaeFragmetState(id); // 更新fragment页面状态

			Animation animation = null;

			switch (id) {

			case 0:

				// The slide starts at the previous tab's offset and ends at the new one; e.g.
				// going from page 1 to page 0 with one = 540, it moves from x 540 to 0.
				if (currIndex == 1) {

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

			// Stored before the animation starts, so the next selection measures from this tab.
			currIndex = id;

			// Keeps the line at its end position after the 300 ms slide instead of snapping back
			// to x 0.
			animation.setFillAfter(true);

			animation.setDuration(300);

			record_bottom_line.startAnimation(animation); // 点击后识图的停留状态

		}

		@Override
		public void onPageScrollStateChanged(int aiState) {}
	}
}
