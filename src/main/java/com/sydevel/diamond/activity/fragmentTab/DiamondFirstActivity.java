/*
 * Hosts the four bottom tabs and a sliding side menu, and runs an automatic two-step login when
 * credentials are saved. onCreate builds the menu, then initView creates the tabs from three
 * parallel arrays and reads the saved username and password. With both present, autoLoginDiamond
 * sends request 10012 and sets mbIsAutoLogin; OnMessage answers a successful 10012 by storing the
 * result and sending login 1002, and a successful 1002 by requesting user info with 1023.
 * OnMessage also forwards 10001 to the phone fragment once it has registered through
 * RegFragmentBase.
 */
package com.sydevel.diamond.activity.fragmentTab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.utils.DiamondLoginRequest;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.diamond.view.DrawerView;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class DiamondFirstActivity extends DiamondBaseActivity {

    private ImageView top_head, homepage_share;
    private FragmentTabHost mTabHost;
    private LayoutInflater mLayoutInflater;
    /**
     * The three arrays are parallel: index i gives the fragment class, icon and label of tab i,
     * and the label doubles as the tab id, so they must keep the same length and order.
     */
    private Class mFragmentArray[] = {FragmentPhone.class, FragmentPDl.class,
            FragmentFingertip.class, FragmentMore.class};
    private int mImageArray[] = {R.drawable.phone_tv_select,
            R.drawable.pdl_select, R.drawable.finger_select,
            R.drawable.more_select};
    private String mTextArray[] = {"手机电视", "拍得利摇奖", "指尖画报", "更多"};
    protected SlidingMenu side_drawer;
    FragmentPhone fragmentPhone = null;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long mExitTime;

    /**
     * Kept here because the change listener receives only the new tab id, not the one being left.
     */
    private String mstrCurTabId = "";

	private String username;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabhost_bottom);
		// 初始化主导航栏
		initSlidingMenu();
		initView();
	}

	/** 初始化SlidingMenu */
	protected void initSlidingMenu() {
		// 配置SlidingMenu
		side_drawer = new DrawerView(this).initSlidingMenu();

	}

	private void initView() {
		// 实例化布局对象
		mLayoutInflater = LayoutInflater.from(this);
		// 实例化TabHost对象，得到TabHost
		homepage_share = (ImageView) findViewById(R.id.homepage_share);
		homepage_share.setVisibility(View.INVISIBLE);
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// 得到fragment的个数
		int count = mFragmentArray.length;
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(
					getTabItemView(i));
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);
		}
		mstrCurTabId = mTextArray[0];
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				LogUtil.i(tabId);
				// Leaving the first tab tells the registered phone fragment it is no longer
				// active; nothing happens if none has registered.
				if (mstrCurTabId.equals(mTextArray[0]) && fragmentPhone != null) {
					fragmentPhone.setFragment_state(false);
				}
				mstrCurTabId = tabId;
			}
		});
		// This listener replaces the tab widget's own one on the second indicator, so tapping it
		// never switches tabs and instead acts on the login state.
		mTabHost.getTabWidget().getChildAt(1)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logged in with user info opens MyHome; logged in without it only warns;
						// logged out asks whether to log in, and onClick2 handles the answer.
						if(UserDataMgr.getGoUserInfo() != null && UserDataMgr.isLogin()){
							startActivity(new Intent(DiamondFirstActivity.this, MyHome.class));
						}else if(UserDataMgr.isLogin() && UserDataMgr.getGoUserInfo() == null){
							ToastUtils.makeText(DiamondFirstActivity.this,"账号异常暂时无法操作",1);
						}else {
							sad2 = SweetAlertDialogUtil.sweetChoose(DiamondFirstActivity.this, "并未登录，现在要登录吗?", onClick2, 2);
							sad2.show();
							sad2.showContentText(true);
							sad2.showCancelButton(true);
						}

					}
				});

		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);

		SharedPreferences sp = getSharedPreferences("userlogininfo",
				Activity.MODE_PRIVATE);
		username = sp.getString("username", "");
		password = sp.getString("password", "");
		//执行钻石账号登陆
		if(!username.isEmpty() && !password.isEmpty()){
			autoLoginDiamond(username,password);
			// OnMessage acts on the 10012 and 1002 replies only while this flag is true.
			mbIsAutoLogin = true;
		}

	}

	public void autoLoginDiamond(String username,String password) {
		HttpMessageTool.AbortMsgError(
				"10012");
		DiamondLoginRequest mDiamondLoginRequest = new DiamondLoginRequest();
		UserDataMgr.SetPhoneNumber(username);
		mDiamondLoginRequest.p.mobile = username;
		mDiamondLoginRequest.p.pwd = password;
		mDiamondLoginRequest.p.userId = "100012";
		String json = (String) NewOnce.newGson().toJson(
				mDiamondLoginRequest);
		if (json != null && "10012" != null)
			HttpMessageTool.GetInst().Request("10012", json,
					"10012");
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
		textView.setText(mTextArray[index]);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_head:
			side_drawer.toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void initReplaceView() {
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("10001")) {
			if (fragmentPhone != null) {
				fragmentPhone.onMessage(astrMessage, astrJson);
			}
		}
		//钻石账号登陆完之后登陆主账号
		if(mbIsAutoLogin && astrMessage.equals("1002")){
			// Clearing the flag first means a later 1002 from a manual login is not taken as part
			// of this chain.
			mbIsAutoLogin = false;
			LoginUserResult mLoginUserResult = NewOnce.gson().fromJson(astrJson,LoginUserResult.class);
			if (mLoginUserResult.p.isSucce) {
				RequestMyInfo();
			}
		}else if (mbIsAutoLogin && astrMessage.equals("10012")) {
			DiamondLoginResult diamondLoginResult = NewOnce.gson().fromJson(astrJson, DiamondLoginResult.class);
			// A failed 10012 shows the server's error message and stops before the main login.
			if (diamondLoginResult.p.isSucce) {
				UserDataMgr.setGoDiamondLoginResult(diamondLoginResult);
				autoLogin(username, password);
			} else {
				ToastUtils.makeText(mContext, diamondLoginResult.p.errorMsg, 1);
			}
		}
	}

	public void RegFragmentBase(FragmentPhone aoFragment) {
		fragmentPhone = aoFragment;

	}

	/**
	 * 拉取用户信息
	 */
	private void RequestMyInfo() {
		MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
		MyInfoMationRequest.Parameter parameter = myInfoRequest.p;
		// Both values come from UserDataMgr.getGoUserInfo(), which must be non-null when this
		// runs.
		parameter.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		parameter.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = (String) NewOnce.newGson().toJson(myInfoRequest);
		HttpMessageTool.GetInst().Request("1023", json,
				"1023");
	}

	/**
	 * 主账号登陆
	 * @param username
	 * @param password
	 */
	public void autoLogin(String username, String password) {
		HttpMessageTool.AbortMsgError(
				"1002");
		LoginUser loPackage = NewOnce.loginuser();
		UserDataMgr.SetPhoneNumber(username);
		loPackage.p.mobile = username;
		loPackage.p.pwd = password;
		String json = (String) NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request("1002", json,
				"1002");
	}

	/**
	 * Choice 1 opens the login screen, choice 2 only closes; both dismiss sad2, which the second
	 * tab's listener creates before showing.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick2 = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				startActivity(new Intent(DiamondFirstActivity.this, DiamondLoginActivity.class));
				sad2.dismiss();
				break;
			case 2:
				sad2.dismiss();
				break;
			default:
				break;
			}
		}
	};

	SweetAlertDialog sad2;

	/**
	 * 返回键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			// 如果菜单打开让其关闭
			if (side_drawer.isMenuShowing()) {
				side_drawer.showContent();
			} else {
				// Example: a press shows the hint and records the time; a second press 1.5 s later
				// exits the app, while one 2.5 s later shows the hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					AppManager.getAppManager().AppExit(this);
				}
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 自动登陆的标志
	 */
	boolean mbIsAutoLogin = false;

}
