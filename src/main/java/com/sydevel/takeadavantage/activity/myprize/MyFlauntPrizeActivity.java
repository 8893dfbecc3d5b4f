/*
 * Hosts a five-tab prize screen: a ViewPager of five MyFlauntPrizesFragment pages (grades 1 to 5),
 * a row of five buttons that jump to a page, and an underline image that slides under the selected
 * tab. initReplaceView builds the views and pages, and initWidth sizes the underline from the
 * screen width. Page changes go through MyFragmentOnPageChangeListener, which marks only the
 * selected fragment active and animates the underline from the old tab to the new one. Incoming
 * messages are passed on to all five fragments.
 */
package com.sydevel.takeadavantage.activity.myprize;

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
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;

import java.util.ArrayList;

public class MyFlauntPrizeActivity extends HeadBaseActivity {
	ViewPager viewPager;
	Button grade1_btn;
	Button grade2_btn;
	Button grade3_btn;
	Button grade4_btn;
	Button grade5_btn;

	/**
	 * Set at the end of initReplaceView; UpdaeFragmetState relies on it holding the five fragments
	 * in page order.
	 */
	ArrayList<Fragment> fragmentList = null;
	
	MyFlauntPrizesFragment myFlauntPrizesFragment1;
	MyFlauntPrizesFragment myFlauntPrizesFragment2;
	MyFlauntPrizesFragment myFlauntPrizesFragment3;
	MyFlauntPrizesFragment myFlauntPrizesFragment4;
	MyFlauntPrizesFragment myFlauntPrizesFragment5;
	
	/**
	 * Passes each message to all five fragments, active or not, after the base class has handled
	 * it. The fragment fields are null until initReplaceView has run.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		myFlauntPrizesFragment1.onMessage( astrMessage,  astrJson);
		myFlauntPrizesFragment2.onMessage( astrMessage,  astrJson);
		myFlauntPrizesFragment3.onMessage( astrMessage,  astrJson);
		myFlauntPrizesFragment4.onMessage( astrMessage,  astrJson);
		myFlauntPrizesFragment5.onMessage( astrMessage,  astrJson);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's right text and left button both close this screen.
		case R.id.login_text:
		case R.id.btn_left:
		CloseActivity();	
			break;
		}

	}

	@Override
	public void appHead(View view) {
		top_text.setText("我的晒奖");
		login_text.setVisibility(View.VISIBLE);
		login_text.setText("个人中心");
		login_text.setOnClickListener(this);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		
	}

	ImageView my_prize_bottomline;
	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_my_flaunt_prize,
				null);
		base_content.addView(view);

		viewPager = (ViewPager) findViewById(R.id.flaunt_prize_viewPager);
		grade1_btn = (Button) findViewById(R.id.grade1_btn);
		grade2_btn = (Button) findViewById(R.id.grade2_btn);
		grade3_btn = (Button) findViewById(R.id.grade3_btn);
		grade4_btn = (Button) findViewById(R.id.grade4_btn);
		grade5_btn = (Button) findViewById(R.id.grade5_btn);

		grade1_btn.setOnClickListener(new FragmentOnClickListener(0));
		grade2_btn.setOnClickListener(new FragmentOnClickListener(1));
		grade3_btn.setOnClickListener(new FragmentOnClickListener(2));
		grade4_btn.setOnClickListener(new FragmentOnClickListener(3));
		grade5_btn.setOnClickListener(new FragmentOnClickListener(4));
		my_prize_bottomline=(ImageView) findViewById(R.id.my_prize_bottomline);
	// Must run after my_prize_bottomline is found, because it reads and replaces that view's
	// layout params.
	initWidth();
		myFlauntPrizesFragment1=new MyFlauntPrizesFragment(this, 1);
		myFlauntPrizesFragment2=new MyFlauntPrizesFragment(this, 2);
		myFlauntPrizesFragment3=new MyFlauntPrizesFragment(this, 3);
		myFlauntPrizesFragment4=new MyFlauntPrizesFragment(this, 4);
		myFlauntPrizesFragment5=new MyFlauntPrizesFragment(this, 5);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		list.add(myFlauntPrizesFragment1);
		list.add(myFlauntPrizesFragment2);
		list.add(myFlauntPrizesFragment3);
		list.add(myFlauntPrizesFragment4);
		list.add(myFlauntPrizesFragment5);
		this.fragmentList = list;
		viewPager.setCurrentItem(0);
		// The initial item is marked active here directly rather than through the page-change
		// listener, which is only attached further down.
		myFlauntPrizesFragment1.setFragment_state(true);
		ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(),
				list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
		
		
		
		
	}
	/**
	 * Holds the underline's width from the layout, read in initWidth before that width is
	 * replaced.
	 */
	int bottomLineWidth;
//	位置下标
	int currIndex;
//	偏移量
	int offset;
	/**
	 * X offsets of tabs 2 to 5 from tab 1: each is the tab index times one fifth of the screen
	 * width.
	 */
	int	one;
	int	two;
	int	three;
	int four;
	/**
	 * Makes the underline one tab wide and 5 pixels tall, then derives the tab offsets. For
	 * example, a 1080-pixel-wide screen gives one = 216, two = 432, three = 648 and four = 864.
	 */
	private void initWidth() {
//	 获取底部条全长
	bottomLineWidth=my_prize_bottomline.getLayoutParams().width;
	DisplayMetrics dm=new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	int screenW = dm.widthPixels;
	LinearLayout.LayoutParams imagebtn_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	imagebtn_params.height=5;
	imagebtn_params.width=dm.widthPixels/5;
	my_prize_bottomline.setLayoutParams(imagebtn_params);
	
	one = (int) (screenW/5.0);// 页卡1 -> 页卡2 偏移量
	two = one*2;
	three=one*3;// 页卡1 -> 页卡4 偏移量
	four=one*4;
	}
	
	
	/**
	 * Click handler for a grade button; it only changes the pager's page, so the active state and
	 * the underline animation are handled by the page-change listener.
	 */
	private class FragmentOnClickListener implements View.OnClickListener {
		/**
		 * 页卡下标
		 */
		int index = 0;

		public FragmentOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	}

    private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener{

        //当前页卡编号
        @Override
        public void onPageSelected(int position) {
            UpdaeFragmetState(position);
            Animation animation = null;
        
            switch (position) {
            case 0:
				if(currIndex==1)
					animation = new TranslateAnimation(one, 0, 0, 0);
				else if(currIndex==2)
					animation = new TranslateAnimation(two, 0, 0, 0);
				else if(currIndex==3)
					animation = new TranslateAnimation(three, 0, 0, 0);
				else if(currIndex==4)
					animation = new TranslateAnimation(four, 0, 0, 0);
				
				break;
			case 1:
				if(currIndex==0)
					animation = new TranslateAnimation(0, one, 0, 0);
				else if(currIndex==2)
					animation = new TranslateAnimation(two, one, 0, 0);
				else if(currIndex==3)
					animation = new TranslateAnimation(three, one, 0, 0);
				else if(currIndex==4)
					animation = new TranslateAnimation(four, one, 0, 0);
				
				break;
			case 2:
				if(currIndex==0)
					animation = new TranslateAnimation(0, two, 0, 0);
				else if(currIndex==1)
					animation = new TranslateAnimation(one, two, 0, 0);
				else if(currIndex==3)
					animation = new TranslateAnimation(three, two, 0, 0);
				else if(currIndex==4)
					animation = new TranslateAnimation(four, two, 0, 0);
				
				break;
			case 3:
				if(currIndex==0)
					animation = new TranslateAnimation(0, three, 0, 0);
				else if(currIndex==1)
					animation = new TranslateAnimation(one, three, 0, 0);
				else if(currIndex==2)
					animation = new TranslateAnimation(two, three, 0, 0);
				else if(currIndex==4)
					animation = new TranslateAnimation(four, three, 0, 0);
				
				break;
			case 4:
				if(currIndex==0)
					animation = new TranslateAnimation(0, four, 0, 0);
				else if(currIndex==1)
					animation = new TranslateAnimation(one, four, 0, 0);
				else if(currIndex==2)
					animation = new TranslateAnimation(two, four, 0, 0);
				else if(currIndex==3)
					animation = new TranslateAnimation(three, four, 0, 0);
				
				break;
			
	        }
            // currIndex is updated before the animation starts, so the next page change begins
            // from this tab's offset.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            my_prize_bottomline.startAnimation(animation);
        }
        
        //正在拖动
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        
    }
    /**
     * Sets the active flag on every fragment so that only the one at aiIndex is true. Each list
     * entry is cast to FragmentState, so every page fragment has to implement it.
     */
    private void UpdaeFragmetState(int aiIndex) {
		for(int i=0;i<fragmentList.size();i++){
			((FragmentState)fragmentList.get(i)).setFragment_state(i==aiIndex);
		}
	}

}
