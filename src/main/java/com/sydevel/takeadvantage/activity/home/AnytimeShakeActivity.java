/*
 * Shows two shake lists, a hot one and a new one, in stacked frames and slides between them.
 * initReplaceView adds both fragments, gives each this activity and the intent extras, and shows
 * both. addFragmentToStackin and addFragmentToStackout move the two frames across the screen in
 * opposite directions. Server messages go to both fragments, but only while the activity is
 * resumed.
 */
package com.sydevel.takeadvantage.activity.home;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeHot;
import com.sydevel.takeadvantage.activity.fragment.FragmentAnytimeNew;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;

public class AnytimeShakeActivity extends HeadBaseActivity {

	/**
	 * Set to the hot fragment during setup.
	 */
	FragmentBase moSubFrag = null;
	FragmentAnytimeHot mAnytimeItem;
	FragmentAnytimeNew mAnytimeItemNew;
	ImageView toleft_button, toright_button;
	static View moView = null;
	ViewPager viewPagerAnytime;
	boolean mbSelState;
	private View view;
	private RelativeLayout anytime_base;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.show:
			OpenActivity(mContext, MyPrizeActivity.class);
			break;

		}
	}

	@Override
	public void appHead(View view) {
		top_text.setText("随时摇");
		top_text.setTextColor(Color.WHITE);

		btn_right3.setVisibility(View.VISIBLE);
		btn_right3.setImageResource(R.drawable.trophy);
		btn_right3.setOnClickListener(this);

		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);

	}

	@Override
	public void initReplaceView() {

		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		view = View.inflate(AnytimeShakeActivity.this,
				R.layout.activity_anytime_base, null);
		anytime_base = (RelativeLayout) view.findViewById(R.id.anytime_base);
		base_centent.addView(view);

		// The hot list goes in base_framelayout2 and the new list in base_framelayout1; the slide
		// methods move these same frames.
		mAnytimeItem = new FragmentAnytimeHot(this, "homePage");
		mAnytimeItem.AnytimeHotSet(this);
		mAnytimeItem.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.base_framelayout2, mAnytimeItem).commit();

		mAnytimeItemNew = new FragmentAnytimeNew(this, "homePage");
		mAnytimeItemNew.AnytimeHotSet(this);
		mAnytimeItemNew.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.base_framelayout1, mAnytimeItemNew).commit();

		moSubFrag = mAnytimeItem;
		if (mAnytimeItem != null) {
			mAnytimeItem.Show();
		}
		if (mAnytimeItemNew != null) {
			mAnytimeItemNew.Show();
		}

		// Marks today in UserDataMgr each time this screen is built.
		UserDataMgr.setToday(true);
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Messages that arrive while the activity is not resumed are dropped, not kept for later.
		if (!IsResumed())
			return;
		mAnytimeItem.onMessage(astrMessage, astrJson);
		mAnytimeItemNew.onMessage(astrMessage, astrJson);
	}

	/**
	 * Slides the hot frame out to the right and the new frame in from the left over 500 ms; on a
	 * 1080 px wide screen, frame2 goes from x 0 to 1080 and frame1 from x -1080 to 0.
	 */
	public void addFragmentToStackin() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View imageView = view.findViewById(R.id.base_framelayout2);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, "x", 0, screenW);
		anim2.setDuration(500);
        anim2.start();

		imageView = view.findViewById(R.id.base_framelayout1);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView, "x", screenW*(-1), 0);
		anim1.setDuration(500);
        anim1.start();

	}

	/**
	 * The reverse slide: the hot frame comes back from the right edge to 0 while the new frame
	 * leaves to minus the screen width.
	 */
	public void addFragmentToStackout() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View imageView = view.findViewById(R.id.base_framelayout2);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "x", screenW,
				0);
		animator2.setDuration(500);
		animator2.start();

		imageView = view.findViewById(R.id.base_framelayout1);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "x", 0,
				screenW * (-1));
		animator1.setDuration(500);
		animator1.start();

	}

	long mExitTime;

	/**
	 * Back closes only this screen, and the menu key is consumed with no action.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseActivity();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
