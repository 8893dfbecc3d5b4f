/*
 * Shows the user's prizes as five swipeable pages. A row of five header buttons sits above the
 * pages, and a sliding underline marks the current page. initReplaceView inflates the layout, then
 * builds the fragments and pager in initInfo, then sizes the underline in initWidth, and finally
 * sends a default-address request. Every incoming network message is forwarded to all five
 * fragments; the reply tagged "1031" is also parsed here and cached in UserDataMgr when it reports
 * success. Page changes, whether from swipes or button taps, go through the page-change listener,
 * which updates fragment states, header colors and the underline animation.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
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
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadavantage.activity.myprize.MyFlauntPrizesFragment;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.MyPrizeListFragment;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyPrizeActivity extends HeadBaseActivity {
	ViewPager viewPager;// 页卡内容
	/** UI 顶部的按钮控件 */
	Button wait_start_prize_btn, wait_for_prize_btn, wait_for_get_btn,
			wait_for_flaunt, anytime_for_flaunt;
	/** UI 底部滚动条 */
	ImageView my_prize_bottomline;
	/**
	 * Resource ids of the header buttons in page order; the array index is the same page index
	 * used by setTextColor and by each FragmentOnClickListener.
	 */
	int[] btnViewlist = { R.id.wait_start_prize_btn, R.id.wait_for_prize_btn,
			R.id.wait_for_get_btn, R.id.wait_for_flaunt, R.id.anytime_for_flaunt };
	/** 奖品的收件人 */
	String receiveName = "";
	/** 奖品的收件r地址 */
	String receiveAddress = "";

	/** true：默认选中第二页，且滚动条从第二个按钮下开始 */
	private boolean isFromLook = false;

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Relies on initInfo having already created all five fragments; each fragment receives
		// every message, whatever its identifier.
		myPrizeListFragment1.onMessage(astrMessage, astrJson);
		myPrizeListFragment2.onMessage(astrMessage, astrJson);
		myPrizeListFragment3.onMessage(astrMessage, astrJson);
		myPrizeListFragment4.onMessage(astrMessage, astrJson);
		myPrizeListFragment5.onMessage(astrMessage, astrJson);
		// The default-address reply carries the same identifier the request was sent with in
		// requestDefaultAddress; it is cached only when p.isTrue is set, so a failed reply leaves
		// any earlier cached address in place.
		if (astrMessage.equals("1031")) {
			DefultAddressResult addressResult = NewOnce
					.newGson()
					.fromJson(astrJson, DefultAddressResult.class);
			if (addressResult.p.isTrue) {
				UserDataMgr.setDefultAddressResult(addressResult);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the back button and login_text simply close this screen.
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.feedback:
			Bundle bundle2 = new Bundle();
			bundle2.putInt("prize", 35);
			OpenActivity(mContext, ErnieRecordActivity.class, bundle2);
			break;
		}
	}

	@Override
	public void appHead(View view) {
		top_text.setText(getResources().getString(R.string.my_price));
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);

		// The right-hand header button is reused as a red text link to the rules screen; clearing
		// its background leaves only the text visible.
		feedback.setVisibility(View.VISIBLE);
		feedback.setBackground(null);
		feedback.setText("规则"); // 规则
		feedback.setTextColor(Color.parseColor("#E53B3B"));
		feedback.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		// Read before initInfo and initWidth, because both branch on isFromLook to choose the
		// starting page and the underline's starting offset.
		if (getIntent().getExtras() != null)
			isFromLook = getIntent().getExtras().getBoolean("isFromLook", false);
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_my_prize, null);
		base_content.addView(view);
		mContext = this;
		AppManager.getAppManager().addActivity(this);// 添加到Activity栈中
		initInfo();
		initWidth();
		// Sent last; the reply arrives later through OnMessage, after the fragments already exist.
		requestDefaultAddress();
	}

	/** 改变顶部按钮，变更颜色 */
	void setTextColor(int aibtn) {
		// For example, index 2 turns the third button red and the other four black; an index
		// outside 0..4 turns all five black.
		for (int i = 0; i < btnViewlist.length; i++) {
			if (aibtn == i)
				((TextView) findViewById(btnViewlist[i]))
						.setTextColor(Color.RED);
			else
				((TextView) findViewById(btnViewlist[i]))
						.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 加载 默认地址
	 * */
	private void requestDefaultAddress() {
		// Builds the request from the logged-in user's id and token, so user info must already be
		// loaded; the JSON body is sent with "1031" as both message and reply identifier.
		DefultAddressRequest object = NewOnce.defultaddressrequest();
		object.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		object.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String request = NewOnce.newGson().toJson(object);
		HttpMessageTool.GetInst().Request("1031",
				request, "1031");
	}

	private void initInfo() {
		viewPager = (ViewPager) findViewById(R.id.my_prize_viewPager);
		wait_start_prize_btn = (Button) findViewById(R.id.wait_start_prize_btn);
		wait_for_prize_btn = (Button) findViewById(R.id.wait_for_prize_btn);
		wait_for_get_btn = (Button) findViewById(R.id.wait_for_get_btn);
		wait_for_flaunt = (Button) findViewById(R.id.wait_for_flaunt);
		anytime_for_flaunt = (Button) findViewById(R.id.anytime_for_flaunt);
		my_prize_bottomline = (ImageView) findViewById(R.id.my_prize_bottomline1);

		// Each listener keeps its button's page index, in the same order as btnViewlist.
		wait_start_prize_btn.setOnClickListener(new FragmentOnClickListener(0));
		wait_for_prize_btn.setOnClickListener(new FragmentOnClickListener(1));
		wait_for_get_btn.setOnClickListener(new FragmentOnClickListener(2));
		wait_for_flaunt.setOnClickListener(new FragmentOnClickListener(3));
		anytime_for_flaunt.setOnClickListener(new FragmentOnClickListener(4));

		my_prize_bottomline.setVisibility(View.VISIBLE);
		// Page numbers passed to the fragments are 1-based while pager indexes are 0-based; the
		// fifth page uses a different fragment class.
		myPrizeListFragment1 = new MyPrizeListFragment(this, 1);
		myPrizeListFragment2 = new MyPrizeListFragment(this, 2);
		myPrizeListFragment3 = new MyPrizeListFragment(this, 3);
		myPrizeListFragment4 = new MyPrizeListFragment(this, 4);
		myPrizeListFragment5 = new MyFlauntPrizesFragment(this, 5);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(myPrizeListFragment1);
		fragmentList.add(myPrizeListFragment2);
		fragmentList.add(myPrizeListFragment3);
		fragmentList.add(myPrizeListFragment4);
		fragmentList.add(myPrizeListFragment5);
		// Kept in a field so UpdaeFragmetState and onActivityResult can reach every page.
		this.fragmentList = fragmentList;
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),
				fragmentList);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
		// Only the starting page's fragment is marked active here; later changes go through
		// UpdaeFragmetState.
		if (isFromLook) {
			viewPager.setCurrentItem(1);
			myPrizeListFragment2.setFragment_state(true);
			setTextColor(1);
		} else {
			viewPager.setCurrentItem(0);
			myPrizeListFragment1.setFragment_state(true);
			setTextColor(0);
		}
	}

	int bottomLineWidth;
	int currIndex;
	private LinearLayout.LayoutParams mImagebtn_params;

	// 初始化动画
	private void initWidth() {
		bottomLineWidth = my_prize_bottomline.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		mImagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The underline is a 5-pixel-high bar one fifth of the screen wide, one slot per button.
		mImagebtn_params.height = 5;
		mImagebtn_params.width = dm.widthPixels / 5;
		// When opening on the second page, the underline starts shifted by one slot so it sits
		// under the second button.
		if (isFromLook) {
			int left = (int) (screenW / 5.0);
			mImagebtn_params.leftMargin = left;
		}
		my_prize_bottomline.setLayoutParams(mImagebtn_params);
		// Slot offsets for the underline animation: on a 1080-pixel-wide screen, one, two, three
		// and four are 216, 432, 648 and 864, the left edge of each button's slot.
		one = (int) (screenW / 5.0);// 设置偏移量
		two = one * 2;
		three = one * 3;
		four = one * 4;
	}

	int offset;// 动画图片偏移量
	int one, two, three, four;

	private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {// arg0 ==1
														// 的时候表示正在滑动，arg0 ==2
														// 的时候表示滑动完毕了，arg0==0
														// 的时候表示什么都没做

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {// arg1
																	// 表示移动页面距指定案例的距离，arg2 表示移动的距离

		}

		@Override
		public void onPageSelected(int arg0) {// arg0表示被选中的页面
			// Builds a horizontal move from the old slot offset to the new one; for example, going
			// from page 3 to page 1 with one = 216 translates from 648 to 216.
			Animation animation = null;
			UpdaeFragmetState(arg0);
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				}
				break;
			case 4:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, four, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				break;
			}
			// Updated only after the animation is built, because the start offset depends on the
			// previous page.
			currIndex = arg0;
			setTextColor(arg0);
			// setFillAfter keeps the bar at its end position, since the animation rather than the
			// layout carries the offset.
			animation.setFillAfter(true);
			animation.setDuration(300);
			my_prize_bottomline.startAnimation(animation);

		}
	}

	/**
	 * Marks exactly one fragment, the one at aiIndex, as active; the cast requires every page
	 * fragment to implement FragmentState.
	 */
	private void UpdaeFragmetState(int aiIndex) {
		for (int i = 0; i < fragmentList.size(); i++) {
			((FragmentState) fragmentList.get(i)).setFragment_state(i == aiIndex);
		}
	}

	MyPrizeListFragment myPrizeListFragment1, myPrizeListFragment2,
			myPrizeListFragment3, myPrizeListFragment4;
	MyFlauntPrizesFragment myPrizeListFragment5;
	ArrayList<Fragment> fragmentList = null;

	/**
	 * Tapping a button moves the pager; when the page differs from the current one, the pager's
	 * onPageSelected then runs the animation and updates fragment states.
	 */
	public class FragmentOnClickListener implements View.OnClickListener {// 头部五个按钮的点击事件
		private int index = 0;

		public FragmentOnClickListener(int i) {
			index = i;
		}

		// 以下是点击顶部按钮的触发事件，分别是不同的点击效果
		@Override
		public void onClick(View v) {
			if (isFromLook)
				mImagebtn_params.leftMargin = 0;
			viewPager.setCurrentItem(index);
			setTextColor(index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every page fragment receives each result, whichever one started the request.
		for (int i = 0; i < fragmentList.size(); i++) {
			fragmentList.get(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Logs an analytics event each time the screen comes to the foreground.
		MobclickAgent.onEvent(mContext, "myprize_start");

	}

}
