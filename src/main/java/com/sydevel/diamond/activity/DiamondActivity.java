/*
 * Builds one tab and one InformationFragment page for each sub-category in the intent extras, in
 * the order of zdirTypes, so one index ties together a tab, its page and its title. Tab taps and
 * page swipes both end in SelectPage, which colours the tabs and tells each page through
 * FragmentState whether it is current. Server replies arriving in OnMessage are handed to every
 * page.
 */
package com.sydevel.diamond.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.fragment.InformationFragment;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import java.util.ArrayList;
import java.util.List;

/**
 * A news category of the media home (information, subject, news, sinology tiles): its
 * sub-categories as tabs, each an InformationFragment list of the category's news.
 * Extras: id (which tile, 0..3), dirTypes (the category's kind), dirContents (its title),
 * zdirTypes / zdirContents (the sub-categories' kinds and titles, in the same order).
 */
public class DiamondActivity extends HeadBaseActivity {

	private ViewPager mViewPager;
	private LinearLayout mLlTabs;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private List<TextView> mTabViews = new ArrayList<TextView>();
	private int miId;
	private int miDirType;
	private String mstrDirContent;
	private ArrayList<Integer> moZdirTypes;
	private ArrayList<String> moZdirContents;

	@Override
	public void appHead(View view) {
		// The extras are read here and used by initReplaceView, so appHead has to run first.
		miId = getIntent().getIntExtra("id", 0);
		miDirType = getIntent().getIntExtra("dirTypes", 0);
		mstrDirContent = getIntent().getStringExtra("dirContents");
		moZdirTypes = getIntent().getIntegerArrayListExtra("zdirTypes");
		moZdirContents = getIntent().getStringArrayListExtra("zdirContents");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText(mstrDirContent);
		top_text.setTextColor(Color.WHITE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_diamond_category, null);
		base_content.addView(view);
		mLlTabs = (LinearLayout) findViewById(R.id.diamond_category_tabs);
		mViewPager = (ViewPager) findViewById(R.id.diamond_category_pager);

		// One page per sub-category; a category without sub-categories is one page of its own news.
		if (moZdirTypes == null || moZdirTypes.isEmpty()) {
			// A single page, with 0 as its sub-category and the category title as its tab.
			fragmentList.add(new InformationFragment(this, miId, miDirType, 0));
			addTab(mstrDirContent, 0);
		} else {
			for (int i = 0; i < moZdirTypes.size(); i++) {
				fragmentList.add(new InformationFragment(this, miId, miDirType, moZdirTypes.get(i)));
				// When zdirContents is shorter than zdirTypes, or missing, the tab gets an empty
				// title instead of an index error.
				addTab(moZdirContents != null && i < moZdirContents.size() ? moZdirContents.get(i) : "", i);
			}
		}
		// Keeps every page alive, so pages are not rebuilt while swiping and all of them can take
		// OnMessage.
		mViewPager.setOffscreenPageLimit(fragmentList.size());
		mViewPager.setAdapter(new ChatAdatper(getSupportFragmentManager(), fragmentList));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				SelectPage(position);
			}
		});
		// The pages exist after the pager's first layout; then the first one asks for its news.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				SelectPage(mViewPager.getCurrentItem());
			}
		});
	}

	private void addTab(String astrTitle, final int aiIndex) {
		TextView loTab = new TextView(mContext);
		loTab.setText(astrTitle);
		loTab.setGravity(Gravity.CENTER);
		loTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// 12 dp, converted to px with the screen density.
		int liPadding = (int) (12 * getResources().getDisplayMetrics().density);
		loTab.setPadding(liPadding, 0, liPadding, 0);
		loTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the item fires onPageSelected, so a tap also goes through SelectPage;
				// tapping the current tab changes nothing.
				mViewPager.setCurrentItem(aiIndex);
			}
		});
		mLlTabs.addView(loTab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mTabViews.add(loTab);
	}

	/**
	 * Marks the chosen tab and makes its page the selected one (it then loads its news).
	 */
	private void SelectPage(int aiIndex) {
		for (int i = 0; i < mTabViews.size(); i++) {
			// The selected tab is red and the others dark grey.
			mTabViews.get(i).setTextColor(i == aiIndex ? getResources().getColor(R.color.red) : Color.DKGRAY);
		}
		for (int i = 0; i < fragmentList.size(); i++) {
			((FragmentState) fragmentList.get(i)).setFragment_state(i == aiIndex);
		}
	}

	/**
	 * The news replies go to the pages; only the selected one takes them.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		for (int i = 0; i < fragmentList.size(); i++) {
			((InformationFragment) fragmentList.get(i)).onMessage(astrMessage, astrJson);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		default:
			break;
		}
	}
}
