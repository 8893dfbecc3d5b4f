/*
 * Shows five pages of FragmentTimeUpList for the days from two days before to two days after the
 * user info's nowTime, with today in the middle at index 2. initReplaceView inflates the layout,
 * reads the "fragmentId" extra, sets the first-creation flag in UserDataMgr and calls initInfo,
 * which formats the five dates, labels the day tabs and wires the pager. Selecting a page updates
 * UserDataMgr's first-creation and today flags, marks one fragment active and selects the matching
 * tab. "3019" messages and activity results are passed to every page.
 */
package com.sydevel.takeadvantage.activity.timeup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.FragmentTimeUpList;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.utils.CustomViewPager;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;

public class TimeUpActivity extends HeadBaseActivity{
	public static final int ERNIE_TYPE_USER_ANYTIME = 5;

	private TextView day1, day2, day3, day4, day5;
	/**
	 * Scratch fields written by dayToWeek and read straight after by setDayText.
	 */
	int year, month, day;
	/**
	 * "yyyy-MM-dd" strings for day offsets -2, -1, 0, +1 and +2 from nowTime.
	 */
	private String timeDay1, timeDay2, timeDay3, timeDay4, timeDay5;
	private CustomViewPager mPager;//页卡内容
	private int fragmentId;
	
	FragmentTimeUpList mFragmentTimeUpList1;
	FragmentTimeUpList mFragmentTimeUpList2;
	FragmentTimeUpList mFragmentTimeUpList3;
	FragmentTimeUpList mFragmentTimeUpList4;
	FragmentTimeUpList mFragmentTimeUpList5;
	ArrayList<Fragment> fragmentList = null;
	/**
	 * Weekday name left by the most recent dayToWeek call.
	 */
	String dateText ;
	@Override
	public void onClick(View view) {
		// Back closes the screen; the show id opens the prize screen.
		switch (view.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.show:
			OpenActivity(mContext, MyPrizeActivity.class);
			break;
		default:
			break;
		}
	}
	 @Override 
	 public void appHead(View View) { 
		    btn_right.setVisibility(View.GONE);
			top_text.setVisibility(View.VISIBLE);
			top_text.setText("到点摇");
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setOnClickListener(this);
			btn_right3.setVisibility(View.VISIBLE);
			btn_right3.setImageResource(R.drawable.trophy);
			btn_right3.setOnClickListener(this);
		} 
	@SuppressLint("NewApi")
	@Override 
	public void initReplaceView() 
	{
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_timeup, null);
		base_centent.addView(view);
		// Places the content frame below the view with id head.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.head);
		base_centent.setLayoutParams(layoutParams);
		// The activity must be started with extras; getExtras() returning null would throw here.
		fragmentId = getIntent().getExtras().getInt("fragmentId");
		// Set true on each creation; onPageSelected clears it once any page above index 0 is
		// chosen.
		UserDataMgr.setFirstCreat(true);
		initInfo();
	}
private void initInfo(){
	day1 = (TextView) findViewById(R.id.day1);
	day2 = (TextView) findViewById(R.id.day2);
	day3 = (TextView) findViewById(R.id.day3);
	day4 = (TextView) findViewById(R.id.day4);
	day5 = (TextView) findViewById(R.id.day5);
	mPager = (CustomViewPager) findViewById(R.id.timeup_viewPager);
	day1.setOnClickListener(new FragmentOnClickListener(0));
	day2.setOnClickListener(new FragmentOnClickListener(1));  
	day3.setOnClickListener(new FragmentOnClickListener(2));
	day4.setOnClickListener(new FragmentOnClickListener(3));
	day5.setOnClickListener(new FragmentOnClickListener(4));
	// 86400*1000 is one day in milliseconds (86,400,000) and 86400*2*1000 is two days
	// (172,800,000), both within int range, added to or taken from nowTime.
	timeDay1 = dayTime((long) (UserDataMgr.getGoUserInfo().p.nowTime-86400*2*1000));
	timeDay2 = dayTime((long) (UserDataMgr.getGoUserInfo().p.nowTime - 86400*1000));
	timeDay3 = dayTime((long) UserDataMgr.getGoUserInfo().p.nowTime);
	timeDay4 = dayTime((long) (UserDataMgr.getGoUserInfo().p.nowTime + 86400*1000));
	timeDay5 = dayTime((long) (UserDataMgr.getGoUserInfo().p.nowTime+86400*2*1000));
	// Must run after all five date strings are set, since it parses them.
	setDayText();
	mFragmentTimeUpList1 = new FragmentTimeUpList(this, 8,timeDay1);
	mFragmentTimeUpList2=new FragmentTimeUpList(this, 8, timeDay2);
	// The middle (today) page is built with an empty string, not timeDay3.
	mFragmentTimeUpList3=new FragmentTimeUpList(this, 8, "");
	mFragmentTimeUpList4=new FragmentTimeUpList(this, 8, timeDay4);
	mFragmentTimeUpList5=new FragmentTimeUpList(this, 8, timeDay5);
	ArrayList<Fragment> list=new ArrayList<Fragment>();
	list.add(mFragmentTimeUpList1);
	list.add(mFragmentTimeUpList2);
	list.add(mFragmentTimeUpList3);
	list.add(mFragmentTimeUpList4);
	list.add(mFragmentTimeUpList5);
	fragmentList = list;
	// Today sits at index 2; it is selected and marked active here because setting the initial
	// item fires no page-selected callback. The pager takes the item only once it has its adapter.
	day3.setSelected(true);
	mFragmentTimeUpList3.setFragment_state(true);
	ChatAdatper adapter=new ChatAdatper(getSupportFragmentManager(), list);
	mPager.setAdapter(adapter);  
	mPager.setCurrentItem(2);
	mPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
}

/**
 * Leaves exactly one page active, the one at aiIndex; every page must implement FragmentState.
 */
private void UpdaeFragmetState(int aiIndex){
	for(int i=0;i < fragmentList.size();i++){
		((FragmentState)fragmentList.get(i)).setFragment_state(i == aiIndex);
	}
}

/**
 * Each dayToWeek call overwrites month, day and dateText, so each must come right before the
 * setText that reads them. The middle three tabs use fixed yesterday, today and tomorrow labels,
 * and the outer two use the weekday name; each label and its date are split by a newline.
 */
private void setDayText(){
	dayToWeek(timeDay3);
	day3.setText("今天"+'\n'+month+"月"+day+"日");
	
	dayToWeek(timeDay2);
	day2.setText("昨天"+'\n'+month+"月"+day+"日");
	
	dayToWeek(timeDay1);
	day1.setText(dateText+'\n'+month+"月"+day+"日");
	dayToWeek(timeDay4);
	day4.setText("明天"+'\n'+month+"月"+day+"日");
	
	dayToWeek(timeDay5);
	day5.setText(dateText+'\n'+month+"月"+day+"日");
	
}

/**
 * Expects "yyyy-MM-dd": characters 0-3 are the year, 5-6 the month and 8 to the end the day, and
 * Integer.valueOf turns "07" into 7. The week index from TimerUtil selects a name with 0 as
 * Sunday; an index outside 0 to 6 leaves dateText unchanged from the previous call.
 */
private void dayToWeek(String time){
	year = Integer.valueOf(time.substring(0, 4));
	month = Integer.valueOf(time.substring(5, 7));
	day = Integer.valueOf(time.substring(8, time.length()));
	int weekDay = TimerUtil.DateToWeek(year, month, day);
	String[] date = {"周日","周一","周二","周三","周四","周五","周六"};
		for(int i=0; i<=6; i++){
			if(i==weekDay){
				dateText=date[i];
			}
		}
}

public class FragmentOnClickListener implements View.OnClickListener { 
	private int index = 0;  
	public FragmentOnClickListener(int position) { 
		index = position;  
	}  
	@Override  
	public void onClick(View v) { 
		// Only moves the pager; tab selection is updated in onPageSelected.
		mPager.setCurrentItem(index);
	} 
}

private String dayTime(long time){
		// Formats epoch milliseconds as "yyyy-MM-dd" through TimerUtil.
		String dateTime = TimerUtil.parseDateToString(time, "yyyy-MM-dd");
		return dateTime;
}

public void OnMessage(String astrMessage, String astrJson){
	// Only "3019" is forwarded; unlike the other screen, no resumed check is made.
	if(astrMessage.equals("3019")){
		Msg2SubFragment(astrMessage, astrJson);
	}
}

private void Msg2SubFragment(String astrMessage, String astrJson){
	for(int i=0;i < fragmentList.size();i++){
		((FragmentBase)fragmentList.get(i)).onMessage(astrMessage, astrJson);
	}
}

protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	super.onActivityResult(requestCode, resultCode, data);
	// Each page is cast to FragmentTimeUpList and handed the result.
	for(int i=0;i < fragmentList.size();i++){
		((FragmentTimeUpList)fragmentList.get(i)).onActivityResult(requestCode, resultCode, data);
	}
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The key event still goes on to the superclass after closing.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		CloseActivity();
	}
	return super.onKeyDown(keyCode, event);
}

private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener{
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Logs every scroll step with the page, fraction and pixel offset.
		LogUtil.d("timeup_dev","arg0:"+position+" arg1:"+positionOffset+"arg2:"+positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Pages 3 and 4 (the two days after today) set the today flag false, while pages 0 to 2
		// set it true, e.g. selecting index 4 sets it false.
		if(position > 0)
			UserDataMgr.setFirstCreat(false);
		if(position > 2)
			UserDataMgr.setToday(false);
		else UserDataMgr.setToday(true);
		 UpdaeFragmetState(position);
		 // Exactly the tab at position is selected and the other four are cleared.
		 TextView[] mDay = new TextView[]{day1,day2,day3,day4,day5};
		 for(int i=0;i<mDay.length;i++){
			 if(i == position){
				 mDay[i].setSelected(true);
			 }else{
				 mDay[i].setSelected(false);
			 }
		 }
	}
}
}
