/*
 * Hosts the app's five-tab home screen in a TabHost. Each tab is built from the parallel arrays of
 * tags, indicator layouts and activity classes declared at the end. onCreate adds the tabs and
 * pulls the icon and label views out of each indicator. It then sizes the icons, picks the
 * personal tab's badge icon and installs the tab-click and tab-change listeners. Tab clicks go
 * through tabClickListener, which sends logged-out users to a login dialog. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, can switch tabs or log the user
 * out.
 */
package com.sydevel.diamond.home;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.activity.ScanCodeActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.fragment.FragmentFriends;
import com.sydevel.takeadvantage.activity.home.DiscoverWebActivity;
import com.sydevel.takeadvantage.activity.home.HomePageActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.SystemBarTintManager;

public class DiamondMyHome extends TabActivity
{
	TabHost tabhost;

	LocalBroadcastManager mLocalBroadCast;

	int miChgTab = -1;

	TextView ernie,mkmoney,find,mine,home_img_text;

	ImageView shake_img,img1,img2,img3,img4;

	/**
	 * Kept as a field so onClickSad can dismiss the dialog that loginPrompt showed.
	 */
	SweetAlertDialog sad;

	/**
	 * 清理资源
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The null check covers the restored-state path in onCreate, where the receiver was never
		// registered and this field was never set.
		if (mLocalBroadCast != null)
		{
			mLocalBroadCast.unregisterReceiver(moLocalReceiver);
			mLocalBroadCast = null;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A non-null saved state means the activity is being recreated after the system reclaimed
		// the process. It is closed rather than rebuilt, so nothing else in onCreate runs.
		if (savedInstanceState != null)
		{
			LogUtil.e("appdev", "程序被系统回收,需要重新登录   close:" + getClass().getName());
			finish();
		} else
		{
			// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the opaque status
			// bar.
			if (Build.VERSION.SDK_INT >= 19)
			{
				setTranslucentStatus(true);
			}
			
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// A fully transparent tint, so the translucent status bar shows the layout beneath it.
			tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
			
			mLocalBroadCast = LocalBroadcastManager.getInstance(this);// 获得广播组件
			IntentFilter intentFilter = new IntentFilter();
			// Only this action reaches moLocalReceiver; senders name the target in the className
			// extra.
			intentFilter.addAction("com.jsjy.broadcasttest.MYHomeChageTab");
			mLocalBroadCast.registerReceiver(moLocalReceiver, intentFilter);
			setContentView(R.layout.tabhost_bottom);
			tabhost = getTabHost();

			shake_img=(ImageView) findViewById(R.id.shake_img);
			
			// The i-th entries of tabText, layout and clz together make one tab. tabText is also
			// the tab tag that onTabChanged matches on, so the three arrays must keep the same
			// length and order.
			for (int i = 0; i < tabText.length; i++)
			{
				tabhost.addTab(tabhost.newTabSpec(tabText[i]).setIndicator(View.inflate(this, layout[i], null)).setContent(new Intent(this, clz[i])));
			}
			
			// Indicator child indices follow the order the tabs were added, so index 0 is the home
			// tab and index 4 the personal tab. Each lookup needs the matching id in that tab's
			// layout.
			ImageView img_home=(ImageView) tabhost.getTabWidget().getChildAt(0).findViewById(R.id.home_img);
			img1=(ImageView) tabhost.getTabWidget().getChildAt(1).findViewById(R.id.ernie_img);
			img2=(ImageView) tabhost.getTabWidget().getChildAt(2).findViewById(R.id.mkmoney_img);
			img3=(ImageView) tabhost.getTabWidget().getChildAt(3).findViewById(R.id.find_img);
			img4=(ImageView) tabhost.getTabWidget().getChildAt(4).findViewById(R.id.mine_img);
			
			home_img_text=(TextView) tabhost.getTabWidget().getChildAt(0).findViewById(R.id.home_img_text);
			ernie=(TextView) tabhost.getTabWidget().getChildAt(1).findViewById(R.id.ernie);
			mkmoney=(TextView) tabhost.getTabWidget().getChildAt(2).findViewById(R.id.mkmoney);
			find=(TextView) tabhost.getTabWidget().getChildAt(3).findViewById(R.id.find);
			mine=(TextView) tabhost.getTabWidget().getChildAt(4).findViewById(R.id.mine);
			
			int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

			RelativeLayout.LayoutParams ps1= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			ps1.height = (int)( screenHeight * 0.06);
			final RelativeLayout.LayoutParams ps2= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Icons are 3% of the screen height; on a 1920-pixel-tall screen that is (int) 57.6 =
			// 57 pixels.
			ps2.height = (int)( screenHeight * 0.03);
			img_home.setLayoutParams(ps2);
			img1.setLayoutParams(ps2);
			img2.setLayoutParams(ps2);
			img3.setLayoutParams(ps2);
			img4.setLayoutParams(ps2);
			
			// The personal tab shows the message icon only when both cached results exist and
			// either sign-in is available or the notice list is non-empty; otherwise it shows the
			// plain icon.
			if(UserDataMgr.getGoSignInInfoResult()!=null&&UserDataMgr.getGoResultNews()!=null){
							
			if(UserDataMgr.getGoSignInInfoResult().p.canSign||UserDataMgr.getGoResultNews().p.userNoticeList.size()>0)	{					
				img4.setImageResource(R.drawable.mine_msg);
			}else{
				img4.setImageResource(R.drawable.main);
			}
			}else{		
				img4.setImageResource(R.drawable.main);
			}

			home_img_text.setVisibility(View.VISIBLE);
			final ImageView[] img_view={img_home,img1,img2,img3,img4};
			final TextView[] text_view={home_img_text,ernie,mkmoney,find,mine};
			
			// Must run after the tabs are added, since it attaches listeners to the tab widget's
			// current children.
			tabClickListener(); 
			
			tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
			{
				public void onTabChanged(String tabId)
				{
					// Runs over all five tabs on each change. The selected tab updates the shared
					// scan image and the personal icon. Every other tab gets its label shown and
					// its icon resized, and the personal tab's badge icon is recomputed by the
					// same rule as in onCreate.
					for (int i = 0; i < text_view.length; i++)
					{
					if (tabId.equals(tabText[i]))
					{
			            // shake_img is a single view outside the tab widget; it shows the checked
			            // image only while the third tab is selected.
			            if(i==2){
			            	 shake_img.setImageResource(R.drawable.mk_money_check);
			            }else{
			            	 shake_img.setImageResource(R.drawable.mk_money);
			            }
						
						if (i == 4) {
							img_view[i].setImageResource(R.drawable.main_check);
						} 
									
					} else
					{	
						if (i == 4) {
										
							if(UserDataMgr.getGoSignInInfoResult()!=null&&UserDataMgr.getGoResultNews()!=null){
										
							if(UserDataMgr.getGoSignInInfoResult().p.canSign||UserDataMgr.getGoResultNews().p.userNoticeList.size()>0)	{					
							img4.setImageResource(R.drawable.mine_msg);
							}else{
							img4.setImageResource(R.drawable.main);
							}
							}else{		
							img4.setImageResource(R.drawable.main);
							}
							
						}
						
						text_view[i].setVisibility(View.VISIBLE);
						img_view[i].setLayoutParams(ps2);
					}
					}
				}
			});

		}

	}
	
	
	 /**
	  * Replaces each tab's default click handling. Tab 0 always switches; tabs 1 to 4 switch only
	  * when logged in, otherwise the login dialog opens and the current tab stays.
	  */
	 private void tabClickListener(){     
	    for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {    
	        // Copied to a final local so each anonymous listener captures its own index rather
	        // than the loop variable.
	        final int index = i;    
	        tabhost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {    
	            @Override    
	            public void onClick(View v) {
	                if(!UserDataMgr.isLogin()&&(index==1||index==2||index==4||index==3)){
	                	loginPrompt();
	                }else{
	                	tabhost.setCurrentTab(index);
	                }			    
	            }    
	        });    
	    }    
	}



	/**
	 * 设置状态栏透明
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
		{
			// OR sets just this bit and AND with the complement clears it, leaving the window's
			// other flags unchanged.
			winParams.flags |= bits;
		} else
		{
			winParams.flags &= ~bits;
		}
		// The changed flags take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}

	/**
	 * BroadcastReceiver
	 */
	private BroadcastReceiver moLocalReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String lstrMessage = intent.getStringExtra("className");
			int liType = intent.getIntExtra("type", -1);

			// A request naming HomePageActivity is forwarded as a local HTTP broadcast whose json
			// extra is the type as text: type 3 gives "3", and a missing type gives "-1". The
			// third tab is then selected directly, without the login check in tabClickListener.
			if ( lstrMessage.equals(HomePageActivity.class.getName()) )
			{
				LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(DiamondMyHome.this);
				moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST").putExtra("message", HomePageActivity.class.getName()).putExtra("json",
						liType + ""));
				getTabHost().setCurrentTab(2);
				
			}  else if(lstrMessage.equals(FragmentFriends.class.getName()) ){
				

			}else if (lstrMessage.equals("90"))
			{
				// Message "90" logs the user out: the login flag is cleared and the saved password
				// is overwritten with an empty string before the screen closes.
				UserDataMgr.setLogin(false);
				SharedPreferences loSharedPref = getSharedPreferences("userlogininfo", MODE_PRIVATE);
				SharedPreferences.Editor loEditor = loSharedPref.edit();
				loEditor.putString("password", "");
				loEditor.commit();
				finish();
			} 
		}
	};

	/**
	 * 登陆提示
	 */
	private void loginPrompt()
	{
		// Replies from this dialog arrive at onClickSad, which reads the dialog back from the sad
		// field.
		sad = SweetAlertDialogUtil.sweetChoose(this, "并未登录，现在要登录吗?", onClickSad, 2);
		sad.show();
		sad.setCustomImage(R.drawable.fixed_head_img);
		sad.showContentText(true);
		sad.showCancelButton(true);
	}

	/**
	 * Button 1 opens the login screen with hasBack set and button 2 only dismisses; any other code
	 * is ignored and leaves the dialog open.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClickSad = new SweetAlertDialogUtil.SweetAlertDlgOnClick()
	{
		@Override
		public void onClick(int aiClick)
		{
			switch (aiClick)
			{
				case 1:// 确定
					
					Bundle mBundle = new Bundle();
	                mBundle.putBoolean("hasBack", true);
	                AppManager.getAppManager().OpenActivity(DiamondMyHome.this, DiamondLoginActivity.class, mBundle);
					sad.dismiss();
					break;
				case 2:// 关闭
					sad.dismiss();
					break;
			}
		}
	};

	/**
	 * 首页tab文字
	 */
	String[] tabText =  { "首页", "扫一扫", "兑奖", "发现", "我的" };
	/**
	 * 首页tab布局                     
	 */
	int[] layout =   { R.layout.home_page, R.layout.ernie, R.layout.mkmoney, R.layout.find, R.layout.mine };

	/**
	 * 首页tab对应的activity                       
	 */
	Class[] clz =  { DiamondHomeActivity.class, ScanCodeActivity.class, HomePageActivity.class, DiscoverWebActivity.class, Personnal_Self_Activity.class };

}
