/*
 * Runs the login screen and the chain of requests that follows a successful login. The login
 * button checks for an active network and UserDataMgr.isUpdateTip, then RequestLogin posts "1002".
 * Its reply in OnMessage opens DiamondMyHome, posts the task list "1027" and location "9994", sets
 * a JPush tag, and posts sign-in info "1015"; that reply in turn posts the message list "5001".
 * Remembered credentials live in a private preferences file. initView reads them and may arm
 * auto-login, which isAutoLogin fires unless the intent carries extras.
 */
package com.sydevel.takeadvantage.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.SendLocationRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CircleImageView;
import com.sydevel.takeadvantage.utils.CurrentLocation;
import com.sydevel.takeadvantage.utils.EdittextUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginActivity extends HeadBaseActivity {
	
	/**
	 * Preferences file name shared by initView, which reads the saved account, and remember, which
	 * writes it.
	 */
	private static String FILE = "userlogininfo";	
	private SharedPreferences sp=null;
	private Button login, rigister, forget_password;
	private ClearEditText userId, password;
	private CheckBox password_check;
	private CircleImageView circle_img;
	SharedPreferences spf;
	ImageView img_delete1, img_delete2;
	RelativeLayout rl_login_delete1, rl_login_delete2;
	/**
	 * Collects prize lists from every "3024" reply; nothing in this class clears it, so repeated
	 * replies keep appending.
	 */
	List<MyPrizeDatasResult.MyPrizeList> tmpWinPrizeList = new ArrayList<>();
	/** 是否自动登录 */
	boolean choseAutoLogin = false;

	/**
	 * Each reply tag is tested independently, so one call runs only the branch matching its tag.
	 */
	@Override
	public void OnMessage(String State_Message, String objContent) {
		super.OnMessage(State_Message, objContent);
		// 登录
		if (State_Message.equals("1002")) {
			// Re-enables the button that onClick disabled before sending; the "HttpMsgError"
			// branch does the same when a request fails.
			login.setClickable(true);
			ToastUtils.makeText(mContext, "登录成功！", Toast.LENGTH_SHORT);
			// The follow-up requests below all read the user id and token from UserDataMgr, so
			// they rely on it already holding the logged-in user when "1002" arrives.
			UserDataMgr.ClearAnyTimeWinPrize();
			this.OpenActivity(this.mContext, DiamondMyHome.class);
			taskList();
			//极光推送，设置标签
			Set<String> loTags=new HashSet<>();
			// The tag set holds one entry, the phone number typed into the login field; the
			// callback only logs the result.
			loTags.add(userId.getText().toString());
			JPushInterface.setTags(this, loTags, new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					LogUtil.e("jpush","arg0 "+arg0+" arg1:"+arg1);
				}
			});
			uploadLocation();
			//签到
			RequestSignInInfoData();
		}
		if (State_Message.equals("HttpMsgError")) {
			login.setClickable(true);
		}
		if (State_Message.equals("3024")) {
			MyPrizeDatasResult result = NewOnce.newGson().fromJson(objContent, MyPrizeDatasResult.class);
			tmpWinPrizeList.addAll(result.p.winPrizeList);
			UserDataMgr.setGoTmpWinPrizeList(tmpWinPrizeList);
		}
		//签到返回
		if (State_Message.equals("1015")) {
			// The sign-in reply is stored first, and only then is the message list requested, so
			// in this class "5001" is only sent after a "1015" reply.
			SignInInfoResult moSignRet= NewOnce.newGson().fromJson(objContent,
					SignInInfoResult.class);
			UserDataMgr.setGoSignInInfoResult(moSignRet);
			initNews();
		}
		//消息请求返回
		if (State_Message.equals("5001")) {
			ResultNews resultNews = NewOnce.newGson().fromJson(objContent,ResultNews.class);
			UserDataMgr.setGoResultNews(resultNews);
		}
		
	}
	/**
	 * 获取签到信息
	 */
	private void RequestSignInInfoData(){
		// The user id is turned into a string by concatenation, so id 42 becomes "42"; it is sent
		// with the stored token under tag "1015".
		Gson gson= NewOnce.m_Gson();
		SignInInfoRequest signInRequestInfo = NewOnce.m_SignInInfoRequest();
		signInRequestInfo.p.userId=""+UserDataMgr.getGoUserInfo().p.user.id;
		signInRequestInfo.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		String astrJsonStr = gson.toJson(signInRequestInfo);
		HttpMessageTool.GetInst().Request("1015", astrJsonStr, "1015");
	}
	/**
	 * 消息列表请求
	 */
	private void initNews(){
		RequestNews requestNews=NewOnce.requestnews();
		requestNews.p.userId=""+UserDataMgr.getGoUserInfo().p.user.id;
		requestNews.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		String str = NewOnce.newGson().toJson(requestNews);
		HttpMessageTool.GetInst().Request("5001", str, "5001");
	}
	
	private void uploadLocation(){
		//设置位置信息
		Address res = CurrentLocation.getmAddress();
		try {
			// Asks CurrentLocation for a fresh lookup, then reads its stored address again.
			// Nothing is uploaded when no address is available, and any exception is logged and
			// swallowed so the login flow continues.
			CurrentLocation.getInstance().getLacation(mContext);
			res = CurrentLocation.getmAddress();
			if (res != null) {
				this.uploadLocation(res);
				return;
			}
		} catch (Exception e) {
			Log.d("uploadLocation", "上传位置出错了");
			e.printStackTrace();
		}
	}
	
	private void uploadLocation(Address aoLocation){
		SendLocationRequest mSendLocationRequest = new SendLocationRequest();
		mSendLocationRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
		mSendLocationRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		mSendLocationRequest.p.province = aoLocation.getAdminArea();
		mSendLocationRequest.p.city = aoLocation.getLocality();
		mSendLocationRequest.p.area = aoLocation.getSubLocality();
		mSendLocationRequest.p.latitude = "";
		// Coordinates are sent as latitude and longitude joined by "#", so 31.2 and 121.5 give
		// "31.2#121.5"; the separate latitude and content fields are sent empty.
		mSendLocationRequest.p.coord=aoLocation.getLatitude()+"#"+aoLocation.getLongitude();
		mSendLocationRequest.p.content = "";
		String json = NewOnce.newGson().toJson(mSendLocationRequest);
		
		HttpMessageTool.GetInst().Request("9994", json, "9994");
		
	}
	/**
	 * 获取任务列表
	 */
	public void taskList() {
		RequestTaskList requestTaskList = NewOnce.newRequestTaskList();
		// The command "1027" is set on the request body and is also used as the request tag.
		requestTaskList.setC("1027");
		RequestTaskList.TaskSonData data = NewOnce.newTaskSonData();
		data.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
		data.setUserId(UserDataMgr.getGoUserInfo().p.user.id+"");
		requestTaskList.setP(data);
		String json = NewOnce.newGson().toJson(requestTaskList);
		HttpMessageTool.GetInst().Request("1027", json, "1027");
	}

	@Override
	public void appHead(View view) {
		head.setVisibility(View.GONE);
	}

	@Override
	public void initReplaceView() {
		// 替换布局
		FrameLayout base_centent = (FrameLayout) this.findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_login, null);
		base_centent.addView(view);
		// 控件初始化
		initView();
		// 设置点击事件
		setClick();
		//是否需要自动登陆
		isAutoLogin();
	}
	
	/**
	 * Runs after initView in initReplaceView, because initView is what sets choseAutoLogin from
	 * the saved account.
	 */
	private void isAutoLogin(){
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Any extras bundle, whatever it holds, cancels auto-login. With no extras and a
		// remembered account, the login request is sent at once, skipping the network and update
		// checks made in onClick.
		if (bundle != null) {
			choseAutoLogin = false;
		}
		if (choseAutoLogin) {
			RequestLogin();
		}
		
	}
	

	private void initView() {
		login = (Button) $(R.id.login);
		userId = (ClearEditText) $(R.id.userId);
		password = (ClearEditText) $(R.id.password);
		rigister = (Button) $(R.id.rigister);
		forget_password = (Button) $(R.id.forget_password);
		password_check = (CheckBox) $(R.id.password_check);
		// Remember-password starts checked, so a first login saves the account unless the user
		// unticks the box.
		password_check.setChecked(true);
		circle_img = (CircleImageView) $(R.id.circle_img);
		EdittextUtil.edittextForPhone(userId);
		EdittextUtil.edittextForPhone(password);
		spf = getSharedPreferences("headimg", MODE_PRIVATE);
		// An empty stored URL, which is the default when nothing was saved, falls back to the
		// default head image.
		String url = spf.getString("head_img", "");
		if (url.isEmpty()) {
			circle_img.setBackgroundResource(R.drawable.default_head);
		} else {
			ImageLoaderUtil.loadImage(url, circle_img);
		}
		// 保存的账号密码只允许本应用读取
		SharedPreferences ss= this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		if(ss.getString("isMemory", "").equals("Yes")){
				userId.setText(ss.getString("username", ""));
				password.setText(ss.getString("password", ""));
				password_check.setChecked(true);
				choseAutoLogin=true;
		}
		new BitmapFactory();
		
	}

	private void setClick() {
		forget_password.setOnClickListener(this);
		login.setOnClickListener(this);
		rigister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			Bundle bundle=new Bundle();
			bundle.putString("type", "forgotPassword");
			this.OpenActivity(mContext, ForgetActivity.class, bundle);
			break;
		// 登录
		case R.id.login:
			// Disabled first so repeated taps cannot send twice. A missing network or a failed
			// input check re-enables it, and the OnMessage branches re-enable it once a reply
			// arrives.
			login.setClickable(false);
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				// When isUpdateTip returns false, the screen closes instead of logging in.
				if (UserDataMgr.isUpdateTip()) {
					RequestLogin();
					// remember runs whether or not RequestLogin passed its checks, so the typed
					// values are saved, or the flag cleared, even when no request is sent.
					remember();
				} else {
					this.CloseActivity();
				}
			} else {
				ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_LONG);
				login.setClickable(true);
			}

			break;
		// 注册
		case R.id.rigister:
			this.OpenActivity(mContext, com.sydevel.diamond.activity.DiamondRegisterActivity.class);
			break;
		}
	}

	CharSequence temp;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 登录
	 */
	private void RequestLogin() {
		// Checks stop at the first failure: both fields must be filled, then the password must be
		// 6 to 30 characters inclusive. A 5- or 31-character password gives the length toast and
		// re-enables the button. On success the phone number is stored in UserDataMgr before the
		// request is posted.
		LoginUser loPackage = NewOnce.loginuser();
		if (loPackage == null) {
			login.setClickable(true);
			return;
		} 
		if (TextUtils.isEmpty(userId.getText().toString()) || TextUtils.isEmpty(password.getText().toString())) {
			ToastUtils.makeText(mContext, "用户名和密码不能为空", Toast.LENGTH_LONG);
			login.setClickable(true);
		} else {
			if (TextUtils.isEmpty(userId.getText().toString())) {
				ToastUtils.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG);
				login.setClickable(true);
			} else {
				if (password.getText().toString().length() >= 6&&password.getText().toString().length() <= 30) {
					UserDataMgr.SetPhoneNumber(userId.getText().toString());
					loPackage.p.mobile = userId.getText().toString();
					loPackage.p.pwd = password.getText().toString();
					String json = NewOnce.newGson().toJson(loPackage);
					HttpMessageTool.GetInst().Request("1002", json, "1002");
				} else {
					ToastUtils.makeText(mContext, "密码长度不符", Toast.LENGTH_LONG);
					login.setClickable(true);
				}
			}

		}

	}

	public void remember() {
		if (password_check.isChecked()) {
			// The preferences handle is opened lazily on first use; mode 0 is
			// Context.MODE_PRIVATE, and commit writes synchronously before returning.
			if(sp==null)
				sp=this.getSharedPreferences(FILE, 0);
			SharedPreferences.Editor editor=sp.edit();
			editor.putString("username", userId.getText().toString());
			editor.putString("password", password.getText().toString());
			editor.putString("isMemory", "Yes");
			editor.commit();
		} else {
			if(sp==null)
				sp=this.getSharedPreferences(FILE, 0);
			SharedPreferences.Editor editor=sp.edit();
			editor.putString("isMemory", "No");
			editor.commit();
		}
	}

	/**
	 * 请求房间列表
	 */
	private void RequestRoomList() {
		/** 请求分页 */
		int pageSize = 6;
		/** 当前页 */
		int pageNow = 0;
		/** 房间类型 */
		int roomType = 4;
		RequestRoomList loPackage = NewOnce.mRequestRoomList();
		if (loPackage == null)
			return;
		loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
		loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loPackage.p.pageSize = pageSize;
		loPackage.p.page = pageNow;
		loPackage.p.type = roomType;

		String json = NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request("3019", json, "3019");
	}
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Pressing back twice within 2000 ms finishes every activity: presses 1500 ms apart exit,
		// while presses 2500 ms apart only show the hint again. The menu key is consumed with no
		// action, and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				
				AppManager.finishAllActivity();
				
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
