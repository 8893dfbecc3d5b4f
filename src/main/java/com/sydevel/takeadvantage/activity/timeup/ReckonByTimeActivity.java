/*
 * Shows three pager pages of FragmentOnTimeList, built with the keys "day", "week" and "month",
 * under a header with back and trophy buttons. initReplaceView inflates the layout, then initInfo
 * wires the tab buttons, fragments and adapter, initWidth sizes the sliding underline, and a
 * progress dialog is shown. Selecting a page marks that fragment active, slides the underline,
 * recolours the tabs, shows the dialog again and posts a MyRunnable that dismisses a still-showing
 * dialog with a failure toast five seconds later. Messages are passed to every fragment, and a
 * "3019" message also dismisses the dialog and cancels the pending runnable.
 */
package com.sydevel.takeadvantage.activity.timeup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentOnTimeList;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.fragment.FragmentTimeUpList;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;

import kankan.wheel.widget.MyProgressDialog;

public class ReckonByTimeActivity extends HeadBaseActivity{
	private Button day_shake;
	private Button week_shake;
	private Button month_shake;
	private MyProgressDialog progressDialog = null;
	/**
	 * Created on the activity's thread; it only delays MyRunnable and cancels it.
	 */
	private Handler mHandler = new Handler();
	public static final int ERNIE_TYPE_USER_ANYTIME = 5;
	
	private ViewPager mPager;//页卡内容  
	private int offset;// 动画图片偏移量  
	/**
	 * Page the underline currently rests under; it starts at 0 and is updated in onPageSelected
	 * only after the animation's start point has been chosen from it.
	 */
	private int currIndex;// 当前页卡编号  
	private int bottomLineWidth;// 动画图片宽度  
	private ImageView record_bottom_line;
	private int fragmentId;
	/**
	 * X offsets in pixels of the underline under the second and third tabs, set in initWidth to
	 * one third and two thirds of the screen width.
	 */
	private int one;
	private int two;
	FragmentOnTimeList mFragmentOnTimeList1;
	FragmentOnTimeList mFragmentOnTimeList2;
	FragmentOnTimeList mFragmentOnTimeList3;
	ArrayList<Fragment> fragmentList = null;
	/**
	 * Latest posted timeout; it stays null until the first page selection.
	 */
	private MyRunnable mRunnable;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			CloseActivity();
			mHandler.removeCallbacks(mRunnable);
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
		    // Header: right button hidden, title shown, and back plus trophy buttons routed to
		    // this activity's onClick.
		    btn_right.setVisibility(View.GONE);
			top_text.setVisibility(View.VISIBLE);
			top_text.setText("定点摇");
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
		View view = View.inflate(this, R.layout.activity_ontime, null);
		// The inflated views must be attached before initInfo and initWidth, because both look up
		// their views with findViewById.
		base_centent.addView(view);
		initInfo();
		initWidth();
		progressDlg();
	}
	private void progressDlg(){
		// The dialog is created once and reused by every later call.
		if(progressDialog == null){
			progressDialog = new MyProgressDialog(this);
		}
		progressDialog.show();
		
	}

private void initInfo(){
	mPager = (ViewPager) findViewById(R.id.timeup_viewPager); 
	day_shake=(Button)findViewById(R.id.day_shake);
	// The first tab starts highlighted because page 0 is the initial page.
	day_shake.setTextColor(-65536);
	week_shake=(Button)findViewById(R.id.week_shake);
	month_shake=(Button)findViewById(R.id.month_shake);
	record_bottom_line=(ImageView)findViewById(R.id.record_bottom_line);
	// Each listener index matches the fragment's position in the list below.
	day_shake.setOnClickListener(new FragmentOnClickListener(0));  
	week_shake.setOnClickListener(new FragmentOnClickListener(1));  
	month_shake.setOnClickListener(new FragmentOnClickListener(2));  
	// All three fragments get the same 9 and differ only in their period key.
	mFragmentOnTimeList1=new FragmentOnTimeList(this, 9, "day");
	
	mFragmentOnTimeList2=new FragmentOnTimeList(this, 9,"week");
	
	mFragmentOnTimeList3=new FragmentOnTimeList(this, 9,"month");
	ArrayList<Fragment> list=new ArrayList<Fragment>();
	list.add(mFragmentOnTimeList1);
	list.add(mFragmentOnTimeList2);
	list.add(mFragmentOnTimeList3);
	fragmentList = list;
	mPager.setCurrentItem(0);
	// The page-change listener is attached only after the adapter, so page 0 never gets a
	// selection callback and is marked active by hand here.
	mFragmentOnTimeList1.setFragment_state(true);
	// Returning false leaves every touch to the pager's own handling, so swiping between pages
	// still works.
	mPager.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			return false;
		}
	});    
	
	ChatAdatper adapter=new ChatAdatper(getSupportFragmentManager(), fragmentList);
	mPager.setAdapter(adapter);  
	mPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
}

/**
 * Leaves exactly one page active, the one at aiIndex; every page must implement FragmentState for
 * the cast.
 */
private void UpdaeFragmetState(int aiIndex){
	for(int i=0;i < fragmentList.size();i++){
		((FragmentState)fragmentList.get(i)).setFragment_state(i == aiIndex);
	}
}

public void OnMessage(String astrMessage, String astrJson){
	// Messages are dropped while the activity is not resumed.
	if(!IsResumed())
		return;
	// A "3019" reply ends loading, so the dialog is dismissed and the timeout cancelled before it
	// can show the failure toast; "3005" is only forwarded, and any other code is ignored.
	if(astrMessage.equals("3019")){
		Msg2SubFragment(astrMessage, astrJson);
		if(progressDialog!=null)
			progressDialog.dismiss();
		mHandler.removeCallbacks(mRunnable);
		
	}else if(astrMessage.equals("3005")){
		Msg2SubFragment(astrMessage, astrJson);
	}
	
}

/**
 * Forwards the message to each page in order; every page must extend FragmentBase.
 */
private void Msg2SubFragment(String astrMessage, String astrJson){
	for(int i=0;i < fragmentList.size();i++){
		((FragmentBase)fragmentList.get(i)).onMessage(astrMessage, astrJson);
	}
}

protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	super.onActivityResult(requestCode, resultCode, data);
	// Each page is cast to FragmentTimeUpList before being handed the result.
	for(int i=0;i < fragmentList.size();i++){
		((FragmentTimeUpList)fragmentList.get(i)).onActivityResult(requestCode, resultCode, data);
	}
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The timeout is cancelled before closing, and the key event still goes on to the superclass.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		mHandler.removeCallbacks(mRunnable);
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
		}

		@Override
		public void onPageSelected(int position) {
			UpdaeFragmetState(position);
			Animation animation = null;  
			// The underline slides from the old tab's x to the new one's. With a 1080-pixel-wide
			// screen, one is 360 and two is 720, so moving from page 0 to page 2 animates x from 0
			// to 720.
			switch (position) { 
			case 0:  
			if (currIndex == 1) {  
							animation = new TranslateAnimation( one,0, 0, 0);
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
							animation = new TranslateAnimation(0,two, 0, 0);  
						} else if (currIndex == 1) {  
							animation = new TranslateAnimation(one, two, 0, 0);  
						}  
						break; 
				}  
				currIndex = position;
				// The animation moves only the drawing, not the view, so fill-after keeps the line
				// under the new tab instead of snapping back to x 0.
				animation.setFillAfter(true);// True:图片停在动画结束位置  
				animation.setDuration(300);  
				record_bottom_line.startAnimation(animation); 
				setTextColor(position);
				// Each selection shows the dialog again and posts a new five-second timeout, which
				// a "3019" message, back or the back key cancels.
				progressDlg();
		    mRunnable  = new MyRunnable();
			mHandler.postDelayed(mRunnable, 5000);
		}
		
	}
	
	/**
	 * The selected tab gets -65536 (ARGB 0xFFFF0000, red) and the others -16777216 (0xFF000000,
	 * black); any position other than 0 or 1 is treated as the third tab.
	 */
	private void setTextColor(int position){
		if (position == 0){
			day_shake.setTextColor(-65536);
			week_shake.setTextColor(-16777216);
			month_shake.setTextColor(-16777216);
		}else if (position == 1){
			day_shake.setTextColor(-16777216);
			week_shake.setTextColor(-65536);
			month_shake.setTextColor(-16777216);
		}else {
			day_shake.setTextColor(-16777216);
			week_shake.setTextColor(-16777216);
			month_shake.setTextColor(-65536);
		}
	}
	/** 
	 * 头标点击监听
	 */  
	public class FragmentOnClickListener implements View.OnClickListener { 
		private int index = 0;  
		public FragmentOnClickListener(int position) { 
			index = position;  
		}  
		@Override  
		public void onClick(View v) { 
			// Colours are set at once on a click, and onPageSelected sets them again when the page
			// changes.
			mPager.setCurrentItem(index);
			setTextColor(index);
		} 
	}
	//关闭加载菊花
		class MyRunnable implements Runnable {
			@Override
			public void run() {
				// The toast appears only if the dialog is still showing, meaning no "3019" reply
				// came within the delay.
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					ToastUtils.makeText(mContext, "加载失败,请重新尝试",1);
				}
			}
		}
	private void initWidth() {
		bottomLineWidth = record_bottom_line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenW = dm.widthPixels;// 获取分辨率宽度 
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(    
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);    
		// The underline is 5 pixels high and one third of the screen wide, so it covers exactly
		// one tab's span.
		imagebtn_params.height = 5;
		imagebtn_params.width = dm.widthPixels/3;
		record_bottom_line.setLayoutParams(imagebtn_params);
		record_bottom_line.setBackgroundColor(-65536);
		// Dividing by 3.0 and casting truncates toward zero, the same as integer division for a
		// positive width, e.g. 1080 gives 360.
		one = (int) (screenW / 3.0);//虽然浮点型，但是最后强转为int，效果是一样的
		two = one * 2;  
	} 
	
}
