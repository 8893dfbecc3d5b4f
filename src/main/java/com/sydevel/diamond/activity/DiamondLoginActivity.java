/*
 * Drives the phone-and-password login screen: it checks the input, sends numbered JSON requests
 * through HttpMessageTool, and moves a chain of follow-up requests forward from OnMessage, which
 * gets every reply under the same code it was sent with. A manual login goes 10012, then 1002,
 * then 1023. After that the user is sent to DiamondMyHome or to PersonalInfoActivity, depending on
 * the returned role type. When 1002 fails, a 1001 registration is sent, and its success retries
 * 1002. The isAutoLogin flag decides which branch each reply takes; it comes from the intent or is
 * cleared by the login button. The userlogininfo preferences hold the credentials that auto login
 * reuses.
 */
package com.sydevel.diamond.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.utils.DiamondLoginRequest;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.diamond.wxapi.MD5Util;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.RegisterRequest;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.RegisterResult;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.taobao.openimui.sample.LoginSampleHelper;

public class DiamondLoginActivity extends DiamondBaseActivity {

	/**
	 * Name of the preferences file written by setLoginInfo; initViews opens the same file by its
	 * literal name, so both must change together.
	 */
	private static String FILE = "userlogininfo";
	/**
	 * 返回
	 */
	boolean hasBack;
	/**
	 * 注册按钮
	 */
	Button diamond_login_register;
	ImageButton diamond_register_back;
	/**
	 * 输入用户名
	 */
	EditText et_login_username;
	/**
	 * 输入密码
	 */
	EditText et_login_password;
	/**
	 * 登陆按钮
	 */
	Button btn_diamond_login;
	/**
	 * 忘记密码
	 */
	TextView diamond_tv_forgot;
	/**
	 * 头像
	 */
	ImageView circle_img;
	/**
	 * 偏好设置
	 */
	SharedPreferences spf;
	SharedPreferences mPreferences;
	String username;
	String password;
	ImageView login_back;
	/**
	 * Time of the last back press that showed the exit hint; it is zero until the first press, so
	 * the first press always shows the hint.
	 */
	long mExitTime;
	/**
	 * 是否为自动登录
	 */
	boolean isAutoLogin = false;
	private LoginSampleHelper loginHelper; // im 登陆相关的帮助类

	/**
	 * 标题
	 */
	TextView title;

	/**
	 * Handles clicks from the views registered in initViews; the login button clears isAutoLogin
	 * first so that replies to its requests take the manual branches in OnMessage.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_diamond_login:
			isAutoLogin = false;
			DiamondLogin();
			break;
		case R.id.diamond_tv_forgot:
			AppManager.getAppManager().OpenActivity(DiamondLoginActivity.this,
					DiamondForgetPasActivity.class);
			break;
		case R.id.diamond_login_back:
			DiamondLoginActivity.this.CloseActivity();
			break;
		case R.id.diamond_login_register:
			AppManager.getAppManager().OpenActivity(DiamondLoginActivity.this,
					DiamondRegisterActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives every network reply: astrMessage is the code passed to HttpMessageTool and astrJson
	 * is the body, and each branch parses the body and sends the next request, so the order of the
	 * login chain lives here.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("10012")) {
			// 登陆
			DiamondLoginResult loginResult = NewOnce.gson().fromJson(astrJson,
					DiamondLoginResult.class);
			// 判断登陆状态
			if (loginResult.p.isSucce) {
				// An auto login reaches 10012 after 1002 has already succeeded, so it only needs
				// the profile; a manual login has only done 10012 so far, so it saves the
				// credentials and goes on to 1002 with the typed values.
				if (isAutoLogin) {
					UserDataMgr.setGoDiamondLoginResult(loginResult);
					UserDataMgr.setLogin(true);
					RequestMyInfo();
				} else {
					UserDataMgr.setGoDiamondLoginResult(loginResult);
					UserDataMgr.setLogin(true);
					setLoginInfo();
					autoLogin(et_login_username.getText().toString(), et_login_password.getText().toString());
					UserDataMgr.setChangeUser(true);
				}
			} else {
				// 登陆失败
				ToastUtils.makeText(mContext, loginResult.p.errorMsg, 1);
			}
			// Runs for failed as well as successful 10012 replies.
			UserDataMgr.setTagNum(0);
		} else if (astrMessage.equals("HttpMsgError")) {
			// A network failure on any request makes the login button clickable again so the user
			// can retry.
			btn_diamond_login.setClickable(true);
		} else if (astrMessage.equals("1023")) {
			// Credentials are saved even when the activity is not resumed and no navigation
			// follows.
			setLoginInfo();
			if (IsResumed()) {
				MyInfoMationResult result = NewOnce.gson().fromJson(astrJson,
						MyInfoMationResult.class);
				// A null or empty role type on the stored 10012 result sends the user to complete
				// the profile, with by=register and the typed password in the bundle; otherwise
				// the user goes to DiamondMyHome.
				if (UserDataMgr.getGoDiamondLoginResult().p.role.type != null
						&& !UserDataMgr.getGoDiamondLoginResult().p.role.type
								.isEmpty()) {
					OpenActivity(mContext, DiamondMyHome.class);
					UserDataMgr.setChanged(false);
					ToastUtils.makeText(mContext, "登陆成功！", 1);
					UserDataMgr.setIsTaskReturn(true);
				} else {
					// 跳转到请完善个人信息界面
					Bundle bundle = new Bundle();
					bundle.putString("by", "register");
					bundle.putString("password", et_login_password.getText()
							.toString());
					OpenActivity(mContext, PersonalInfoActivity.class,bundle);
					ToastUtils.makeText(mContext, "请完善个人资料", 1);
				}
				// Runs after either navigation, ending this screen once the chain is done.
				CloseActivity();
			}
		} else if (astrMessage.equals("1002")) {
			LoginUserResult loginUserResult = NewOnce.gson().fromJson(astrJson,
					LoginUserResult.class);
			if (loginUserResult.p.isSucce) {
				// In auto mode 1002 is the first request, so its success fans out into sign-in
				// info (1015), the diamond login (10012) and the task list (1027); the 10012 reply
				// then asks for the profile.
				if (isAutoLogin) {
					UserDataMgr.setLogin(true);
					UserDataMgr.ClearAnyTimeWinPrize();
					RequestSignInInfoData();
					RequestDiamondLogin();
					taskList();
				} else {

					RequestMyInfo();
				}
			} else {
				// Any failed 1002 reply leads to a 1001 registration built from the same username
				// and password fields.
				RequestRegister();
			}
		} else if (astrMessage.equals("1001")) {
			RegisterResult registerResult = NewOnce.gson().fromJson(astrJson,
					RegisterResult.class);
			if (registerResult.p.isSucce) {
				// A successful registration retries 1002 with the field values; a failed one ends
				// the chain with no message.
				autoLogin(et_login_username.getText().toString(), et_login_password.getText().toString());
			}
		} else if (astrMessage.equals("1015")) {
			SignInInfoResult moSignRet = NewOnce.newGson().fromJson(astrJson,
					SignInInfoResult.class);
			UserDataMgr.setGoSignInInfoResult(moSignRet);
			// News is requested only after sign-in info has been stored, chaining 1015 into 5001.
			initNews();
		} else if (astrMessage.equals("5001")) {
			ResultNews resultNews = NewOnce.newGson().fromJson(astrJson,
					ResultNews.class);
			UserDataMgr.setGoResultNews(resultNews);
		}
	}

	/**
	 * 请求钻石登陆
	 */
	private void RequestDiamondLogin() {
		// Reads the text fields, so in auto mode it relies on initViews having filled them from
		// preferences; unlike DiamondLogin it leaves userId unset.
		DiamondLoginRequest mDiamondLoginRequest = new DiamondLoginRequest();
		mDiamondLoginRequest.p.mobile = et_login_username.getText()
				.toString();
		mDiamondLoginRequest.p.pwd = et_login_password.getText()
				.toString();
		String json = NewOnce.newGson().toJson(mDiamondLoginRequest);
		HttpMessageTool.GetInst().Request("10012", json, "10012");
	}

	public void taskList() {
		RequestTaskList RequestTaskList = NewOnce.newRequestTaskList();
		RequestTaskList.setC("1027");

		RequestTaskList.TaskSonData taskSonData = NewOnce.newTaskSonData();

		// Reads tokenId and the user id from getGoUserInfo, and is only called from the 1002
		// success branch.
		taskSonData.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
		taskSonData.setUserId("" + UserDataMgr.getGoUserInfo().p.user.id);

		RequestTaskList.setP(taskSonData);

		String json = NewOnce.newGson().toJson(RequestTaskList);

		HttpMessageTool.GetInst().Request("1027", json, "1027");
	}

	private void initNews() {
		RequestNews request = NewOnce.requestnews();
		request.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String gson = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("5001", gson, "5001");
	}

	private void RequestSignInInfoData() {
		Gson gson = NewOnce.m_Gson();

		SignInInfoRequest RequestSignInInfo = NewOnce.m_SignInInfoRequest();
		RequestSignInInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		RequestSignInInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String astrJsonStr = gson.toJson(RequestSignInInfo);
		HttpMessageTool.GetInst()
				.Request("1015", astrJsonStr, "1015");
	}

	private void RequestRegister() {
		RegisterRequest registerRequest = NewOnce.registerrequest();

		RegisterRequest.Parameter parameter = registerRequest.p;

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		parameter.mobile = et_login_username.getText().toString();
		parameter.pwd = et_login_password.getText().toString();
		// The device id from TelephonyManager serves as the model field and as the first half of
		// the security code input.
		parameter.model = tm.getDeviceId();
		// For device id D and mobile M, the hash input is D followed by M, which GetEncode then
		// extends with its fixed suffix.
		String lstrEncode = parameter.model + parameter.mobile;
		lstrEncode = GetEncode(lstrEncode);
		parameter.securityCode = lstrEncode;
		Gson gson = NewOnce.gson();
		String json = gson.toJson(registerRequest);
		HttpMessageTool.GetInst().Request("1001", json, "1001");
	}

	/**
	 * Appends a fixed suffix to the value and returns the MD5 that MD5Util computes for the
	 * result.
	 */
	private String GetEncode(String lstrValue) {
		String lstrToXue = MD5Util.MD5Encode(lstrValue + "SECURITY_SALT_PLACEHOLDER", "");
		return lstrToXue;
	}

	/**
	 * 获取我个人信息的接口
	 */
	private void RequestMyInfo() {
		// Sends 1023; the reply in OnMessage saves the credentials and routes the user.
		MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
		MyInfoMationRequest.Parameter parameter = myInfoRequest.p;
		parameter.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		parameter.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(myInfoRequest);
		HttpMessageTool.GetInst().Request("1023", json, "1023");
	}

	@Override
	public void initReplaceView() {
		// The login layout is inflated into the base activity's content frame, so initViews must
		// run after addView for findViewById to reach its views.
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		View view = View.inflate(mContext,
				R.layout.activity_diamondnew_login, null);
		base_content.addView(view);
		initViews();
		spf = getSharedPreferences("headimg", Context.MODE_PRIVATE);
		// An empty stored head image URL falls back to the default avatar.
		String url = spf.getString("head_img", "");
		if (url.isEmpty()) {
			circle_img.setImageResource(R.drawable.default_head);
		} else {
			ImageLoaderUtil.loadImage(url, circle_img);
		}

		// 初始化im sdk环境
		loginHelper = LoginSampleHelper.getInstance();
	}

	// 初始化控件
	private void initViews() {
		diamond_login_register = (Button) findViewById(R.id.diamond_login_register);
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		btn_diamond_login = (Button) findViewById(R.id.btn_diamond_login);
		diamond_tv_forgot = (TextView) findViewById(R.id.diamond_tv_forgot);
		circle_img = (ImageView) $(R.id.circle_img);
		diamond_login_register.setOnClickListener(this);
		btn_diamond_login.setOnClickListener(this);
		diamond_tv_forgot.setOnClickListener(this);
		/* 获取输入框的记忆内容 */
		SharedPreferences sp = getSharedPreferences("userlogininfo",
				Context.MODE_PRIVATE);
		// The username is prefilled only when the flag is exactly No, while setLoginInfo writes
		// Yes.
		if (sp.getString("isMemory", "").equals("No")) {
			et_login_username.setText(sp.getString("username", ""));
		}

		/* 获取用户信息全局变量 */
		username = sp.getString("username", "");
		password = sp.getString("password", "");
		login_back = (ImageView) $(R.id.diamond_login_back);
		login_back.setOnClickListener(this);
		// Both extras default to false, so a plain launch hides the back button and does not auto
		// login.
		hasBack = getIntent().getBooleanExtra("hasBack", false);
		isAutoLogin = getIntent().getBooleanExtra("isAutoLogin", false);
		/* 如果传入hasBack则显示返回按钮 */
		if (hasBack) {
			login_back.setVisibility(View.VISIBLE);
		} else {
			login_back.setVisibility(View.GONE);
		}

		// Auto login starts only when the intent asked for it and both stored credentials are
		// non-empty; the fields are filled as well, because later requests read them.
		if (isAutoLogin && !TextUtils.isEmpty(username)
				&& !TextUtils.isEmpty(password)) {
			et_login_username.setText(username);
			et_login_username.setSelection(username.length());
			et_login_password.setText(password);
			autoLogin(username, password);
		}

	}

	/**
	 * Sends the 1002 login with type 100, and records the username as the phone number in
	 * UserDataMgr before the reply arrives.
	 */
	public void autoLogin(String username, String password) {
		LoginUser loPackage = NewOnce.loginuser();
		UserDataMgr.SetPhoneNumber(username);
		loPackage.p.mobile = username;
		loPackage.p.pwd = password;
		loPackage.p.type = "100";

		// 调用交接类
		String json = NewOnce.newGson().toJson(loPackage);

		HttpMessageTool.GetInst().Request("1002", json, "1002");
	}

	// SharedPreferences of login
	SharedPreferences sp = null;

	/**
	 * 设置登录界面退出之前保存的登录信息
	 */
	public void setLoginInfo() {
		// The preferences handle is fetched once, on first use, and reused for later saves.
		if (sp == null) {
			sp = mContext.getSharedPreferences(FILE,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor e = sp.edit();
		e.putString("isMemory", "Yes");
		e.putString("username", et_login_username.getText().toString());
		e.putString("password", et_login_password.getText().toString());
		// commit writes synchronously, so the credentials are stored before the chain moves on.
		e.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With hasBack the key just closes this screen; otherwise two presses within 2000 ms
			// are needed to finish all activities.
			if (hasBack) {
				CloseActivity();
			} else {
				// For example, after a hint at 9000 ms, a press at 10000 ms gives 1000, not over
				// 2000, so everything finishes; a press at 12000 ms shows the hint again and
				// resets the time.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					AppManager.finishAllActivity();
				}
			}
			break;
		// The menu key is consumed with no action, since result stays true.
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/*
	 * 登录功能实现
	 */
	private void DiamondLogin() {
		// Checks run in order: empty fields, then phone format with at least 11 characters, then
		// password length of at most 15, so a 16-character password is refused; each refusal makes
		// the button clickable again.
		if (TextUtils.isEmpty(et_login_username.getText().toString())
				|| TextUtils.isEmpty(et_login_password.getText().toString())) {
			// 输入为空提示
			ToastUtils.makeText(DiamondLoginActivity.this, "用户名和密码不能为空", 1);
			btn_diamond_login.setClickable(true);
		} else if (PatterMaUtil.isPhone(et_login_username.getText().toString())
				&& et_login_username.getText().toString().length() >= 11) {
			if (TextUtils.isEmpty(et_login_username.getText().toString())) {
				ToastUtils.makeText(DiamondLoginActivity.this, "请输入手机号", 1);
				btn_diamond_login.setClickable(true);
				return;

			} else if (et_login_password.getText().toString().length() > 15) {
				// 密码长度超过15位
				ToastUtils.makeText(DiamondLoginActivity.this, "密码长度不符", 1);
				btn_diamond_login.setClickable(true);
				return;
			} else {
				// 调用登陆接口进行交接
				DiamondLoginRequest mDiamondLoginRequest = new DiamondLoginRequest();
				mDiamondLoginRequest.p.mobile = et_login_username.getText()
						.toString();
				mDiamondLoginRequest.p.pwd = et_login_password.getText()
						.toString();
				mDiamondLoginRequest.p.userId = "100";
				String json = NewOnce.newGson().toJson(mDiamondLoginRequest);
				HttpMessageTool.GetInst().Request("10012", json, "10012");
			}

		} else {
			ToastUtils.makeText(DiamondLoginActivity.this, "请输入正确手机号码", 1);
			btn_diamond_login.setClickable(true);
		}
	}

	/* 登录 */
	private void openImAuto() {
		// The typed username is passed as both the first and second argument to login_Sample; only
		// success shows a toast, and progress and errors are ignored.
		loginHelper.login_Sample(et_login_username.getText().toString(),
				et_login_username.getText().toString(),
				LoginSampleHelper.APP_KEY, new IWxCallback() {
					@Override
					public void onSuccess(Object... results) {
						Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(int errorCode, String errorMessage) {

					}
				});
	}
}
