/*
 * Runs an SMS verification step before login. initReplaceView fills the locked phone field and the
 * password from saved preferences, falling back to the launch extras. The send button requests a
 * code, and the login button sends phone, password and code. Every reply comes back through
 * OnMessage, keyed by the request string. A login reply fires follow-up requests in this order:
 * task list, push tags, location, then sign-in info, whose reply in turn triggers the news
 * request.
 */
package com.sydevel.takeadvantage.activity.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.SendLocationRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.CurrentLocation;
import com.sydevel.takeadvantage.utils.EdittextUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

public class SupplementActivity extends HeadBaseActivity {

	/**
	 * Replaced with a new timer each time a "1019" reply arrives in OnMessage.
	 */
	private CommonTimer moCountDown = null;
	
	
	private Button login_forgot,send;// 登录按钮、获取验证码
	/**
	 * Both are read once in initReplaceView and sent unchanged by initUserInfo, so the login uses
	 * the stored phone rather than anything the user types.
	 */
	private String password,username;
	/**
	 * Keeps the last code request built by getVerificationCode.
	 */
	GetVerificationCodeRequest getVerificationRequest;//获取验证码
	private EditText userId, code;
	private TextView provision;//验证协议
	
	@Override
	public void appHead(View v) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		// btn_right is hidden, and its clicks reach onClick, whose default branch ignores them.
		btn_right.setOnClickListener(this);

		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current screen is finished before LoginActivity opens, so back navigation
				// does not return here.
				AppManager.finishActivity(SupplementActivity.this);
				OpenActivity(mContext, LoginActivity.class);
			}

		});

		top_text.setText("短信验证");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) this
				.findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_msg_supplement, null);
		base_centent.addView(view);
		
		provision = $(R.id.provision);
		// The span covers characters 2 to 20, because the end index 21 is exclusive; that is the
		// bracketed regulation title, brackets included.
		provision.setText(mBuilder("根据《移动互联网应用程序信息服务管理规定》，需要您完成短信验证操作。", 2, 21));
		provision.setOnClickListener(this);

		userId = $(R.id.userId);
		code = $(R.id.code);

		login_forgot = $(R.id.login_forgot);
		login_forgot.setOnClickListener(this);
		SharedPreferences setPerferPm = getSharedPreferences("userlogininfo",
				Context.MODE_PRIVATE);
		setPerferPm.getString("isMemory", "");
		
		
		// Missing keys give an empty string, which is what lets the password fallback below
		// trigger.
		username = setPerferPm.getString("username", "");
		password = setPerferPm.getString("password", "");
		
		// 未保存密码时从启动参数中取
		if(password.isEmpty()){
			
			// If the "passWord" extra is absent, the password stays empty.
			password = getIntent().getExtras().getString("passWord",""); 
		}
	
		userId.setText(username);
		// The phone field is locked, so the validated text always equals the saved username.
		userId.setEnabled(false);
		
		send = $(R.id.send);
		send.setOnClickListener(this);

		EdittextUtil.edittextForPhone(userId);
		EdittextUtil.edittextForPhone(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.provision:
			Bundle bd = new Bundle();
			// The "prize" value is passed to ErnieRecordActivity exactly as written.
			bd.putInt("prize", 0x28);
			AppManager.getAppManager().OpenActivity(this,
					ErnieRecordActivity.class, bd);
			break;
		case R.id.send://获取验证码
			getVerificationCode();
			break;
		case R.id.login_forgot: //开始登录按钮确定
			initUserInfo();
			break;
		default:
			break;
		}
	}
	
	// 获取验证码
	public void getVerificationCode() {
		if (TextUtils.isEmpty(userId.getText())) {
			ToastUtils.makeText(mContext, "请输入手机号", 0);
			return;
		} else if (userId.getText().length() < 11|| !PatterMaUtil.isPhone(userId.getText().toString())) {
			ToastUtils.makeText(mContext, "手机号有误\n请重新输入", 0);
			return;
		}else {
			getVerificationRequest = NewOnce.getver();
			getVerificationRequest.p.mobile = userId.getText().toString();
			// The type "3" and the message key "1019" are sent as given; the reply is matched on
			// "1019" in OnMessage.
			getVerificationRequest.p.type = "3";
			String astrJsonStr = NewOnce.newGson().toJson(getVerificationRequest);
			HttpMessageTool.GetInst().Request("1019",astrJsonStr, "1019");
		}
	}
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// A "1019" reply means the code was sent; the button stays disabled until the countdown
		// callback re-enables it.
		if(astrMessage.equals("1019")) {
			ToastUtils.makeText(mContext, "已发送！", 1);
			moCountDown = new CommonTimer(60000, 1000, this.getClass().getName(), new CommonTimer.TimerDelegation() {

				@Override
				public boolean TimerHandler(long alMill, int aiEvent) {
					// Integer division turns milliseconds into whole seconds, for example 59000 ms
					// shows "59 s".
					send.setText(alMill/1000+" s");
					// The reset fires at 1 as well as 0, so 1999 ms already restores the button in
					// case a final 0 tick never arrives.
					if(alMill/1000==1||alMill/1000==0){
						send.setEnabled(true);
						send.setBackgroundColor(getResources().getColor(R.color.red));
						send.setText("获取验证码");
					}
					return true;
				}
			});
			moCountDown.start();
			send.setEnabled(false);
		} else if (astrMessage.equals("1002")) {// 登录
			ToastUtils.makeText(mContext, "登录成功！", 0);

			UserDataMgr.ClearAnyTimeWinPrize();
			// The home screen is opened before the follow-up requests; their replies still reach
			// this OnMessage.
			OpenActivity(mContext, MyHome.class);
			taskList();
			// 自定義标记
			Set<String> tags = new HashSet<String>();
			// The phone number becomes the device's push tag, and the callback only logs the
			// result code.
			tags.add(userId.getText().toString());
			JPushInterface.setTags(this, tags, new TagAliasCallback() {

				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					LogUtil.e("jpush", "arg0 " + arg0 + " arg1:" + arg1);
				}
			});
			// 更新用户地理位置接口
			uploadLocation();
			// 获取签到信息
			RequestSignInInfoData();

		} else if (astrMessage.equals("1015")) {// 处理签到信息返回结果
			SignInInfoResult moSignRet = NewOnce.newGson().fromJson(astrJson,
					SignInInfoResult.class);
			// The "1015" result is stored first, and the news request is sent only after it.
			UserDataMgr.setGoSignInInfoResult(moSignRet);
			initNews();

		} else if (astrMessage.equals("5001")) {// 处理站内信返回
			ResultNews resultNews = NewOnce.newGson().fromJson(astrJson,
					ResultNews.class);
			UserDataMgr.setGoResultNews(resultNews);
		}
	}
	
	private void initNews() {	
		RequestNews mGetAppVerPackage = NewOnce.requestnews();
		// Reads user id and token from UserDataMgr, so it is reached only through the "1015"
		// reply, which comes after login.
		mGetAppVerPackage.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		mGetAppVerPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String astrJsonStr = NewOnce.newGson().toJson(mGetAppVerPackage);
		HttpMessageTool.GetInst().Request("5001", astrJsonStr, "5001");
	}
	private void RequestSignInInfoData() {
		Gson loGson = NewOnce.m_Gson();
		SignInInfoRequest loSignInRequestInfo = NewOnce.m_SignInInfoRequest();
		// Depends on the login reply having filled UserDataMgr's user info, which is why it is
		// called from the "1002" branch.
		loSignInRequestInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loSignInRequestInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String lsJsonStr = loGson.toJson(loSignInRequestInfo);
		HttpMessageTool.GetInst().Request("1015", lsJsonStr, "1015");
	}

	private void uploadLocation() {
		CurrentLocation.getmAddress();
		try {
			CurrentLocation.getInstance();
			// 获取位置信息
			CurrentLocation.getLacation(mContext);
			Address address = CurrentLocation.getmAddress();
			// A null address means no position was resolved, and then nothing is uploaded.
			if (address != null) {
				// 上传位置
				uploadLocation(address);
			}
		} catch (Exception e) {
			Log.d("uploadLocation", "上传位置出错了");
			e.printStackTrace();
		}
	}

	private void uploadLocation(Address address) {
		SendLocationRequest mSendLocationRequest = new SendLocationRequest();
		mSendLocationRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
		mSendLocationRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		mSendLocationRequest.p.province = address.getAdminArea();
		mSendLocationRequest.p.city = address.getLocality();
		mSendLocationRequest.p.area = address.getSubLocality();
		mSendLocationRequest.p.latitude = "";
		// Latitude and longitude are joined with "#", for example 31.2 and 121.5 give
		// "31.2#121.5", while the latitude field itself is sent empty.
		mSendLocationRequest.p.coord = address.getLatitude() + "#" + address.getLongitude();
		mSendLocationRequest.p.content = "";
		String astrJsonStr = NewOnce.newGson().toJson(mSendLocationRequest);
		HttpMessageTool.GetInst().Request("9994", astrJsonStr, "9994");
	}
	
	public void taskList(){
	RequestTaskList mRequestTaskList0 = NewOnce.newRequestTaskList();
	// The command string "1027" is set on the body and is also used as the request key.
	mRequestTaskList0.setC("1027");
	RequestTaskList.TaskSonData mTaskSonData0 = NewOnce.newTaskSonData();
	mTaskSonData0.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
	mTaskSonData0.setUserId("" + UserDataMgr.getGoUserInfo().p.user.id);
	mRequestTaskList0.setP(mTaskSonData0);
	String mJsonStr = NewOnce.newGson().toJson(mRequestTaskList0);
	HttpMessageTool.GetInst().Request("1027", mJsonStr, "1027");
}
	/**
	 * Event 1 shows the remaining seconds on a greyed button, and event 2 restores the button and
	 * clears moCountDown.
	 */
	public void onCuntDownTime(int aiEvent, long alMillTime) {

		switch (aiEvent) {
		case 1:// 倒计时中
			send.setBackgroundResource(R.drawable.btn_reget_code);
			send.setTextColor(Color.parseColor("#DBDBDB"));
			send.setEnabled(false);
			send.setText((alMillTime / 1000) + "秒重新获取");
			break;

		case 2:// 倒计时结束
			send.setBackgroundResource(R.drawable.btn_getcode);
			send.setTextColor(Color.parseColor("#E7B9B2"));
			send.setEnabled(true);
			send.setText("获取验证码");
			moCountDown = null;
			send.setEnabled(true);
			break;
		default:
			break;
		}

	}
	
	private void initUserInfo() {
		if (TextUtils.isEmpty(userId.getText())) {
			ToastUtils.makeText(mContext, "请输入手机号", 0);
			return;
		} else if (userId.getText().length() < 11|| !PatterMaUtil.isPhone(userId.getText().toString())) {
			ToastUtils.makeText(mContext, "手机号有误\n请重新输入", 0);
			return;
		} else if (TextUtils.isEmpty(code.getText())) {
			ToastUtils.makeText(mContext, "请输入验证码", 0);
			return;
		} else if (code.getText().length() < 4) {
			ToastUtils.makeText(mContext, "请输入4位有效验证码", 0);
			return;
		} else {
			LoginUser loPackage = NewOnce.loginuser();
			// The phone number is stored in UserDataMgr before the request is sent, so it is set
			// even if the login later fails.
			UserDataMgr.SetPhoneNumber(username);
			loPackage.p.mobile = username;
			loPackage.p.pwd = password;
			loPackage.p.mobileCode = code.getText().toString();
			String astrJsonStr = NewOnce.newGson().toJson(loPackage);
			HttpMessageTool.GetInst().Request("1002", astrJsonStr, "1002");

		}
	}
	/**
	 * Colors only the range from start up to end, not including end, in red, and leaves the rest
	 * of s with its default color.
	 */
	private SpannableStringBuilder mBuilder(String s, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		new ForegroundColorSpan(
				Color.parseColor("#666666"));
		ForegroundColorSpan googSpanRed = new ForegroundColorSpan(Color.RED);
		builder.setSpan(googSpanRed, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
