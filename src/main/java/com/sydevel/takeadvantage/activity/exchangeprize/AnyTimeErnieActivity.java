/*
 * Hosts the prize exchange screen: a header bar, a row of tab labels, a red underline and a
 * ViewPager holding two ByClassifyToFragment pages. initReplaceView builds everything in a fixed
 * order, because setupView must look up the views before initWidth sizes the underline and setData
 * attaches the pages. Tab clicks and page swipes both move the pager, recolor the labels and tell
 * each page whether it is selected; page changes also slide the underline. Network replies tagged
 * "2007" and "3005" arrive in OnMessage and are handed to every page, and each page decides
 * whether to act on them.
 */
package com.sydevel.takeadvantage.activity.exchangeprize;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import java.util.ArrayList;

/** 
 * 随时摇积分奖品兑换 
 */  

public class AnyTimeErnieActivity extends HeadBaseActivity{
	private LinearLayout earn_points;
	private LinearLayout earn_money;
	private LinearLayout recommend_friends;
	private LinearLayout showSortImg;
	private TextView happytext1;
    private TextView happytext4;
    private TextView happytext5;
	private ViewPager mPager;//页卡内容
	private ArrayList<Fragment> fragmentList;//Fragment集合
	private ImageView line;//动画图片
	private int offset=0;//动画图片偏移量
	private int currIndex=0;//当前页卡编号
	private int bottomLineWidth;//动画图片宽度
	/**
	 * Set in initWidth to half the screen width, which is also the underline's width, so one page
	 * step moves the underline by exactly its own width.
	 */
	private int position_one;//页卡1->页卡2偏移量
	private int position_two;//页卡1->页卡3偏移量
	private int mallType;
	/**
	 * Label views in tab order; setTextColor indexes this array by page position, so its order
	 * must match the pager's page order.
	 */
	private int [] TextViewlist=new int[]{R.id.happytext1,R.id.happytext4,R.id.happytext5};
	@Override
	public void onClick(View view)
	{
		int id = view.getId();

		// Each listed id closes the screen; any other id is ignored.
		switch(id)
		{
		case R.id.cancel_btn:
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}
	
	/*
	 * Msg 接收消息
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson)
	{
		// The base class sees every message first; only the two ids below are passed on, and both
		// go to all pages.
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("2007")) {
			Msg2SubFragment(astrMessage, astrJson);
		}else if (astrMessage.equals("3005")) {
			Msg2SubFragment(astrMessage, astrJson);
			
		}
	}
	
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		login_text.setVisibility(View.GONE);
		top_text.setText(UserDataMgr.getShopname());
		btn_right.setVisibility(View.GONE);
	}
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_earnpoints, null);
		base_centent.addView(view);
		mContext=AnyTimeErnieActivity.this;
		// -1 is MATCH_PARENT for both sizes, and placing the content below the header keeps it
		// from being drawn under the bar.
		RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(-1, -1);
		 s.addRule(RelativeLayout.BELOW,R.id.head);
		 base_centent.setLayoutParams(s);
		// Order matters: initWidth and setData use views that setupView has already looked up, and
		// setData hands the pages the mContext set just above.
		setupView();
		initWidth();
		setData();
	}
	private void setupView() {
		mPager=(ViewPager) findViewById(R.id.earn_viewPager);
		earn_points=(LinearLayout) findViewById(R.id.earn_points);
		earn_money=(LinearLayout) findViewById(R.id.earn_money);
		recommend_friends=(LinearLayout) findViewById(R.id.recommend_friends);
		// Only two pages exist, so the third tab is hidden, although it still gets a listener.
		recommend_friends.setVisibility(View.GONE);
		earn_points.setOnClickListener(new FragmentOnClickListener(0));
		earn_money.setOnClickListener(new FragmentOnClickListener(1));
		recommend_friends.setOnClickListener(new FragmentOnClickListener(2));
		//只有一个显示筛选条件
		showSortImg=(LinearLayout) findViewById(R.id.showSortImg);
		showSortImg.setVisibility(View.VISIBLE);
		happytext1=(TextView) $(R.id.happytext1);
		happytext1.setText("全部");
		happytext4=(TextView) $(R.id.happytext4);
		happytext4.setText("价格");
		happytext5=(TextView) $(R.id.happytext5);
		happytext5.setText("品牌");
		// Starts with the first label highlighted, matching page 0 shown by setData.
		setTextColor(0);
		$(R.id.hidebottom).setVisibility(View.GONE);
	}
	void setTextColor(int iIndex){
		// Exactly one label turns red, the one at iIndex; an index outside 0 to 2 leaves all three
		// black.
		for(int i=0;i<TextViewlist.length;i++){
			if (iIndex==i) {
				((TextView) findViewById(TextViewlist[i])).setTextColor(Color.RED);
				
			}else{
				((TextView) findViewById(TextViewlist[i])).setTextColor(Color.BLACK);
			}
		}
	}
	private void initWidth() {
		line=(ImageView) findViewById(R.id.earn_line);
    	line.setBackgroundColor(Color.RED);

        bottomLineWidth=line.getLayoutParams().width;
        LinearLayout.LayoutParams imagebtn_params;
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW=dm.widthPixels;
        imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);  
        imagebtn_params.height=5;
        // Example: on a 1080-pixel-wide screen the underline becomes 540 by 5 pixels, position_one
        // is 540 and position_two is 1080.
        imagebtn_params.width=(int) (dm.widthPixels/2);
        
        line.setLayoutParams(imagebtn_params);
        position_one=(int) (screenW/2.0);
        position_two=position_one*2;
	}
	private void setData() {
		fragmentList=new ArrayList<Fragment>();  
        ByClassifyToFragment mAllPhoneFragment=new ByClassifyToFragment(mContext);
        // The view does not exist yet, so setFragment_state here only records the flag.
        mAllPhoneFragment.setFragment_state(true);//选中该页卡
        ByClassifyToFragment mAllPhoneFragment1=new ByClassifyToFragment(mContext);
        mAllPhoneFragment1.setFragment_state(false);
        fragmentList.add(mAllPhoneFragment);
        fragmentList.add(mAllPhoneFragment1);
        ChatAdatper adapter=new ChatAdatper(getSupportFragmentManager(), fragmentList);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);
        // Swipes, and setCurrentItem calls from tab clicks, both end in onPageSelected below.
        mPager.setOnPageChangeListener(new FragmentOnPageChangeListenerRoll());
	}

	private void SelFragment(int aiPos) {
		// Marks only aiPos as selected; each page reacts in setFragment_state, where the selected
		// page sorts or reverses its list.
		for (int lCount=0; lCount<fragmentList.size(); lCount++){
			((FragmentState) fragmentList.get(lCount)).setFragment_state(lCount == aiPos);
		}
	}
	private void SelFragment2(int aiPos) {
		if(fragmentList != null){
			// Unlike SelFragment, this goes through setFragment_state2, which rebinds the selected
			// page's list at most once per resume and never re-sorts.
			for (int lCount=0; lCount<fragmentList.size(); lCount++){
				((FragmentBase) fragmentList.get(lCount)).setFragment_state2(lCount == aiPos,aiPos);
			}
		}
	}
	  private void Msg2SubFragment(String astrMessage, String astrJson)
	    {
	    	if(fragmentList != null){
				// Every page gets every forwarded message, so each page must filter by its own
				// state.
				for (int lCount=0; lCount<fragmentList.size(); lCount++){
					((FragmentBase) fragmentList.get(lCount)).onMessage(astrMessage, astrJson);
	    		}
	    	}
	    }

	
	/**
	 * 菜单项点击监听，这里只是为了让点击菜单项跳转响应的Fragment
	 * */
	public class FragmentOnClickListener implements View.OnClickListener{
		private int index=0;
		
		public FragmentOnClickListener(int i){
			index=i;
		}
		
		@Override
		public void onClick(View v) {
			// Only the second tab re-sorts on click: SelFragment(1) selects that page, and
			// repeated clicks flip its list between natural order and reversed order.
			if (index==1) {
				SelFragment(index);
			}
			mPager.setCurrentItem(index);
			setTextColor(index);
		}
		
	}
	/**
	 * android.support.v4.view.ViewPager 页面监听器
	 * */
	public class FragmentOnPageChangeListenerRoll implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

		@Override
        public void onPageSelected(int arg0) {
			// Each case slides the underline from the offset of currIndex to the offset of the
			// newly selected page.
			Animation animation=null;
			switch (arg0) {
	            case 0:
	                if (currIndex==1) {
	                    animation=new TranslateAnimation(position_one, 0, 0, 0);
	                }
	                else if(currIndex==2)
	                {
	                    animation=new TranslateAnimation(position_two, 0, 0, 0);
	                }
	                break;
	            case 1:
	                if (currIndex==0) {
	                    // Example: going from page 0 to page 1 on a 1080-pixel screen slides the
	                    // underline from x 0 to x 540.
	                    animation=new TranslateAnimation(0, position_one, 0, 0);
	                }
	                else if(currIndex==2)
	                {
	                    animation=new TranslateAnimation(position_two, position_one, 0, 0);
	                }
	                break;
	            case 2:
	                if (currIndex==0) {
	                    animation=new TranslateAnimation(0, position_two, 0, 0);
	                }
	                else if(currIndex==1)
	                {
	                    animation=new TranslateAnimation(position_one, position_two, 0, 0);
	                }
	                break;
	            
			}
			// currIndex must still hold the old page while the switch above chooses the animation,
			// so it is updated only afterwards.
			SelFragment2(arg0);
			currIndex=arg0;
			setTextColor(arg0);
			// setFillAfter keeps the underline at its end position after the 300 ms slide, because
			// the view's layout position itself is never changed.
			animation.setFillAfter(true);
	        animation.setDuration(300);
	        line.startAnimation(animation);
		}
		
	}



}
