/*
 * Registers a new account from one of two forms, a shop form and a customer form, then signs the
 * user in and opens the home screen. Each step sends a JSON request through HttpMessageTool under
 * a message code, and OnMessage picks the next step from the code of the reply: RequestRegister
 * (1001), RequestDiamond (10011), RequestDmLogin (10012), login (1002) and RequestMyInfo (1023).
 * The field btn_type records which form started the chain, and every later step reads the phone
 * and password again from that form's source. Verification codes go out under 1019, and codeType
 * tells the reply which form's button should count down.
 */
package com.sydevel.diamond.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.utils.DiamondLoginRequest;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.diamond.utils.DiamondRegisterRequest;
import com.sydevel.diamond.utils.DiamondRegisterResult;
import com.sydevel.diamond.wxapi.MD5Util;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest2;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.RegisterRequest;
import com.sydevel.takeadvantage.entity.request.RegisterRequest2;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.RegisterResult;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both form panels live in one inflated layout and only one is visible at a time; the customer
 * fields stay null until the customer tab has been tapped once, because only initCustomerView
 * binds them.
 */
public class DiamondRegisterActivity extends DiamondBaseActivity {
	ImageButton diamond_register_back;
	Button btn_diamond_register;
	EditText identifying_code;
	EditText et_register_username;
	EditText et_register_password;
	EditText et_register_password2;
	TextView title;
	String password;
	String againPassword;
	CheckBox password_check;
	TextView tv_identify_code;
	private ClearEditText mEtPhone;
	private EditText mEtCode;
	private TextView mTvTakeCode;
	private ClearEditText mEtPassWord;
	private ClearEditText mEtTobaccoCode;
	private ClearEditText mEtLegalPeople;
	private CheckBox mCbAgree;
	private TextView mTvShop;
	private TextView mTvCustomer;
	private RelativeLayout mRlShop;
	private RelativeLayout mRlCustomer;
	private SweetAlertDialog mDialog;

	LocalBroadcastManager mLocalBroadCast;
	private String register_type;
	RegisterRequest registerRequest;
	RegisterRequest2 registerRequest2;

	private static final int REGISTER_SUCCESS = 77;
	private static final int PHONE_NUM_ERROR = 11;
	private static final int PASSWORD_NULL = 22;
	private static final int PASSWORD_SHORT = 33;
	private static final int AGAINPASSWORD_NULL = 44;
	private static final int AGAINPASSWORD_ERROR = 55;
	private static final int PASSWORD_NOT_SAME = 66;
	private static final int CODE_LOSE = 88;
	private static final int CODE_ERROR = 99;
	private static final int PHONE_NUM_NULL = 100;
	private static final int REGISTER_FAIL = 111;
	private static final int UPLOADING_FAIL = 112;
	private static final int NOTDISGRESS = 113;
	private static final int PASSWORD_ERROR2 = 114;
	private static final int UNCHECKED = 123;

	/**
	 * Countdowns for the customer and shop code buttons; a new timer is built on every 1019 reply.
	 */
	CommonTimer moCountDown = null;
	CommonTimer moCountDown2 = null;

	/**
	 * A fresh Message is obtained on each checkInputInfo call, because a Message already handed to
	 * sendMessage belongs to the queue.
	 */
	Message msg;
	String userid;
	GetVerificationCodeRequest getVerificationRequest;
	GetVerificationCodeRequest2 getVerificationRequest2;
	/**
	 * Opened lazily by setLoginInfo on its first call.
	 */
	SharedPreferences sp = null;
	private static String FILE = "userlogininfo";
	private SweetAlertDialog moCDlg = null;

	String phoneNumber;
	private static final int PASSWORD_ERROR = 110;
	/**
	 * 1 for the shop form (btn_done), 2 for the customer form (btn_diamond_register). It is set on
	 * the click before validation, and every request builder and setLoginInfo read it; with any
	 * other value they fill in no phone or password.
	 */
	int btn_type;
	TextView user_deal;
	RelativeLayout identifying_codeRelativeLayout;
	/**
	 * 1 when the shop form asked for a code, 2 when the customer form did; the 1019 reply reads it
	 * to choose the button that counts down.
	 */
	private int codeType;

	/**
	 * Turns the codes posted by checkInputInfo into an error dialog or a toast once the main
	 * looper runs the message.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REGISTER_SUCCESS:
				ToastUtils.makeText(DiamondRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
				// On this code the phone number is saved under "phonenumber" in the "userphone"
				// preferences before the screen finishes.
				SharedPreferences sp = DiamondRegisterActivity.this.getSharedPreferences("userphone",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("phonenumber", DiamondRegisterActivity.this.phoneNumber);
				ed.commit();
				finish();
				break;
			case PHONE_NUM_ERROR:
				// Each dialog is stored in moCDlg so that the shared listener can dismiss it.
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "手机号输入有误\n请重新输入!",
						moCDlgListener, 1);
				moCDlg.show();
				break;
			case PASSWORD_ERROR:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "密码格式不正确，请重新输入",
						moCDlgListener, 1);
				moCDlg.show();
				break;
			case PASSWORD_ERROR2:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "密码长度为8-15个字符，且必须由数字、英文字母、特殊符号混合组成", moCDlgListener, 1);
				moCDlg.show();
				break;

			case PASSWORD_NULL:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告", "请输入密码", moCDlgListener, 1);
				moCDlg.show();
				break;
			case PASSWORD_SHORT:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "您输入的密码过短!\n请重新输入", moCDlgListener, 1);
				moCDlg.show();
				break;
			case AGAINPASSWORD_NULL:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "请再次输入密码", moCDlgListener, 1);
				moCDlg.show();
				break;
			case AGAINPASSWORD_ERROR:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "再次输入密码不正确，请重新输入", moCDlgListener, 1);
				moCDlg.show();
				break;
			case PASSWORD_NOT_SAME:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "您输入的两次密码不一致，请重新输入", moCDlgListener, 1);
				moCDlg.show();
				break;

			case PHONE_NUM_NULL:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "请输入手机号!", moCDlgListener, 1);
				moCDlg.show();
				break;

			case REGISTER_FAIL:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "该手机号码已注册过！", moCDlgListener, 1);
				moCDlg.show();
				break;
			case UPLOADING_FAIL:
				moCDlg = SweetAlertDialogUtil.sweetError(DiamondRegisterActivity.this, "警告!", "访问服务器超时", moCDlgListener, 1);
				moCDlg.show();
				LogUtil.toFile(DiamondRegisterActivity.this, "UPLOADING_FAIL ");
				break;

			case NOTDISGRESS:
				ToastUtils.makeText(DiamondRegisterActivity.this, "您还未同意用户使用协议", Toast.LENGTH_LONG);
				break;
			case UNCHECKED:
				ToastUtils.makeText(DiamondRegisterActivity.this, "请确认已阅读用户协议", Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Dismisses the dialog last stored in moCDlg; 1 is the button value that every sweetError call
	 * here passes.
	 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moCDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				moCDlg.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Dispatches all clicks: the back button, the two register buttons, the two code buttons, the
	 * tab switches and the two agreement links.
	 */
	@Override

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diamond_register_back:
			// 关闭此界面
			CloseActivity();
			break;
		case R.id.btn_diamond_register:
			// 用户点击注册
			btn_type = 2;
			checkInputInfo();
			break;
		case R.id.tv_identify_code:
			// 获取验证码
			codeType = 2;
			getVerificationCode();
			break;
		case R.id.tv_customer:
			// Switching tabs shows one panel, restyles both tabs and rebinds that panel's views,
			// which also ticks its agreement box again.
			mRlShop.setVisibility(View.GONE);
			mRlCustomer.setVisibility(View.VISIBLE);
			mTvShop.setBackground(null);
			mTvShop.setTextColor(getResources().getColor(R.color.white));
			mTvCustomer.setBackgroundResource(R.drawable.text_bg_shape);
			mTvCustomer.setTextColor(getResources().getColor(R.color.home_text_red));
			initCustomerView();
			break;
		case R.id.tv_shop:
			mRlShop.setVisibility(View.VISIBLE);
			mRlCustomer.setVisibility(View.GONE);
			mTvShop.setBackgroundResource(R.drawable.text_bg_shape);
			mTvShop.setTextColor(getResources().getColor(R.color.home_text_red));
			mTvCustomer.setBackground(null);
			mTvCustomer.setTextColor(getResources().getColor(R.color.white));
			initShopView();
			break;
		case R.id.tv_take_code:
			codeType = 1;
			requestVerificationCode();
			break;
		case R.id.btn_done:
			btn_type = 1;
			checkInputInfo2();
			break;
		case R.id.tv_user_deal:
			Bundle b = new Bundle();
			// Both agreement links open ErnieRecordActivity; only the int under "prize" differs,
			// 51 for the shop link and 34 for the customer link.
			b.putInt("prize", 51);
			OpenActivity(mContext, ErnieRecordActivity.class, b);
			break;

		case R.id.user_deal:
			Bundle bb = new Bundle();
			bb.putInt("prize", 34);
			OpenActivity(mContext, ErnieRecordActivity.class, bb);
			break;

		default:
			break;
		}
	}

	/**
	 * Moves the registration chain forward one step for each reply code; a failed step shows a
	 * toast and the chain stops there.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("1001")) {
			Gson gson = NewOnce.gson();
			RegisterResult jsonObject = gson.fromJson(astrJson, RegisterResult.class);
			RegisterResult.Parameter parameter = jsonObject.p;
			// A 1001 reply goes on to the second registration request without any check of the
			// parsed result.
			RequestDiamond();
		}else if(astrMessage.equals("10011")){
			DiamondRegisterResult drr = NewOnce.gson().fromJson(astrJson, DiamondRegisterResult.class);
			// A null errorMsg is the only test for success; on success the user is signed in
			// through RequestDmLogin.
			if (drr.p.errorMsg == null) {
				ToastUtils.makeText(mContext, "注册成功！", Toast.LENGTH_LONG);
				RequestDmLogin();
			} else {
				ToastUtils.makeText(mContext, drr.p.errorMsg, Toast.LENGTH_LONG);
				if (drr.p.errorMsg.equals("手机号已注册!")) {
					ToastUtils.makeText(mContext, drr.p.errorMsg, Toast.LENGTH_LONG);
				}
			}
		}else if (astrMessage.equals("HttpMsgError")) {
			// An error reply is read as a RegisterResult; errorCode "3" continues the chain as if
			// 1001 had succeeded, and any other error closes the screen.
			RegisterResult jsonObject = NewOnce.gson().fromJson(astrJson, RegisterResult.class);
			if (jsonObject.p.errorCode != null && jsonObject.p.errorCode.equals("3")) {
				RequestDiamond();
			} else {
				ToastUtils.makeText(mContext, "注册失败！", Toast.LENGTH_LONG);
				CloseActivity();
			}
		} else if (astrMessage.equals("10012")) {
			DiamondLoginResult tpt = NewOnce.gson().fromJson(astrJson, DiamondLoginResult.class);
			// The login result is stored in UserDataMgr and the credentials are saved before
			// login() sends the 1002 request.
			if (tpt.p.isSucce) {
				UserDataMgr.setGoDiamondLoginResult(tpt);
				UserDataMgr.setLogin(true);
				setLoginInfo();
				// login() runs in both branches; only a shop-form login whose role type is not "3"
				// skips the toast and the changed and task-return flag updates.
				if (btn_type == 1 && tpt.p.role.type.equals("3") == false) {
					login();
				} else {
					login();
					UserDataMgr.setChanged(false);
					ToastUtils.makeText(mContext, "登陆成功！", Toast.LENGTH_LONG);
					UserDataMgr.setIsTaskReturn(true);
				}
				UserDataMgr.setChangeUser(true);
			} else {
				ToastUtils.makeText(mContext, tpt.p.errorMsg, Toast.LENGTH_LONG);
				if (tpt.p.errorMsg.equals("手机号已注册!")) {
					ToastUtils.makeText(mContext, "请您修改密码", Toast.LENGTH_LONG);
				}
			}
		} else if (astrMessage.equals("1002")) {
			LoginUserResult loginUserResult = NewOnce.gson().fromJson(astrJson, LoginUserResult.class);
			// A successful 1002 reply fetches the user info, and RequestMyInfo reads the user id
			// and token that UserDataMgr must already hold at that point.
			if (loginUserResult.p.isSucce) {
				RequestMyInfo();
			} else {
				ToastUtils.makeText(mContext, "登录失败", Toast.LENGTH_LONG);
			}
		} else if (astrMessage.equals("1023")) {
			// Opens the home screen in every case; the shop form also opens PersonalInfoActivity
			// with the phone, password and typeError so the profile can be completed, and then
			// this screen closes.
			setLoginInfo();
			OpenActivity(mContext, DiamondMyHome.class);
			Bundle bundle = new Bundle();
			bundle.putString("by", "register");
			if (btn_type == 1) {
				bundle.putString("password", mEtPassWord.getText().toString());
				bundle.putString("phone", mEtPhone.getText().toString());
				bundle.putString("typeError", "unauthorized");
				ToastUtils.makeText(mContext, "注册成功, 请完善个人资料", Toast.LENGTH_LONG);
				OpenActivity(mContext, PersonalInfoActivity.class, bundle);
			} else if (btn_type == 2) {
				bundle.putString("password", password);
				bundle.putString("phone", phoneNumber);
			}
			CloseActivity();
		} else if (astrMessage.equals("1019")) {
			// The reply does not name the form that asked, so codeType, set on the click, chooses
			// which button counts down.
			if (codeType == 2) {
				ToastUtils.makeText(DiamondRegisterActivity.this, "已发送！", Toast.LENGTH_LONG);
				// Built with 60 * 1000 ms and 1000 ms. Each tick shows the value in whole seconds,
				// for example 42000 ms shows "42 s", and when it reaches 1 s the button is
				// re-enabled, turned red and given its label back.
				moCountDown = new CommonTimer(1 * 60 * 1000, 1000, getClass().getName(), new CommonTimer.TimerDelegation() {
					@Override
					public boolean TimerHandler(long alMill, int aiEvent) {
						tv_identify_code.setBackgroundColor(getResources().getColor(R.color.gray));
						tv_identify_code.setText("\t\t\t" + (alMill / 1000) + " s\t\t\t");
						if ((alMill / 1000) == 1) {
							tv_identify_code.setEnabled(true);
							tv_identify_code.setBackgroundColor(getResources().getColor(R.color.red));
							tv_identify_code.setText("获取验证码");
						}
						return true;
					}
				});
				moCountDown.start();
				// Disabled right after start, so the button cannot send another request during the
				// countdown.
				tv_identify_code.setEnabled(false);
			} else if (codeType == 1) {
				ToastUtils.makeText(DiamondRegisterActivity.this, "已发送！", Toast.LENGTH_LONG);
				moCountDown2 = new CommonTimer(1 * 60 * 1000, 1000, getClass().getName(), new CommonTimer.TimerDelegation() {
					@Override
					public boolean TimerHandler(long alMill, int aiEvent) {
						mTvTakeCode.setBackgroundColor(getResources().getColor(R.color.gray));
						mTvTakeCode.setText("\t\t\t" + (alMill / 1000) + " s\t\t\t");
						if ((alMill / 1000) == 1) {
							mTvTakeCode.setEnabled(true);
							mTvTakeCode.setBackgroundColor(getResources().getColor(R.color.red));
							mTvTakeCode.setText("获取验证码");
						}
						return true;
					}
				});
				moCountDown2.start();
				mTvTakeCode.setEnabled(false);

			}
		}
		// The base class receives every reply after the handling above.
		super.OnMessage(astrMessage, astrJson);
	}

	/**
	 * Sends the 10012 login with the phone and password of the form named by btn_type and a fixed
	 * userId of "100", the same value that RequestDiamond sends.
	 */
	private void RequestDmLogin() {
		DiamondLoginRequest mDiamondLoginRequest = new DiamondLoginRequest();
		if (btn_type == 1) {
			mDiamondLoginRequest.p.mobile = mEtPhone.getText().toString();
			mDiamondLoginRequest.p.pwd = mEtPassWord.getText().toString();
		} else if (btn_type == 2) {
			mDiamondLoginRequest.p.mobile = phoneNumber;
			mDiamondLoginRequest.p.pwd = password;
		}
		mDiamondLoginRequest.p.userId = "100";
		String str = NewOnce.newGson().toJson(mDiamondLoginRequest);
		HttpMessageTool.GetInst().Request("10012", str, "10012");
	}

	/**
	 * Saves the username, the password and isMemory "Yes" to the "userlogininfo" preferences,
	 * taking the values from the same source as the login requests.
	 */
	public void setLoginInfo() {
		if (sp == null) {
			sp = mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("isMemory", "Yes");
		if (btn_type == 1) {
			editor.putString("username", mEtPhone.getText().toString());
			editor.putString("password", mEtPassWord.getText().toString());
		} else if (btn_type == 2) {
			editor.putString("username", phoneNumber);
			editor.putString("password", password);
		}
		editor.commit();
	}

	/**
	 * Sends the 1002 login and records the phone in UserDataMgr. If NewOnce yields no package, the
	 * customer register button is made clickable again and nothing is sent.
	 */
	private void login() {
		LoginUser loPackage = NewOnce.loginuser();
		if (loPackage == null) {
			btn_diamond_register.setClickable(true);
			return;
		}
		if (btn_type == 1) {
			UserDataMgr.SetPhoneNumber(mEtPhone.getText().toString());
			loPackage.p.mobile = mEtPhone.getText().toString();
			loPackage.p.pwd = mEtPassWord.getText().toString();
		} else if (btn_type == 2) {
			UserDataMgr.SetPhoneNumber(phoneNumber);
			loPackage.p.mobile = phoneNumber;
			loPackage.p.pwd = password;
		}

		String str = NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request("1002", str, "1002");
	}

	/**
	 * Requests the 1023 user info with the id and token read from UserDataMgr.getGoUserInfo().
	 */
	private void RequestMyInfo() {
		MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
		MyInfoMationRequest.Parameter parameter = myInfoRequest.p;
		parameter.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		parameter.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String strJson = NewOnce.newGson().toJson(myInfoRequest);
		HttpMessageTool.GetInst().Request("1023", strJson, "1023");
	}

	/**
	 * Validates the shop form in a fixed order and stops at the first failure: phone and password
	 * problems show a dialog, and the rest show a toast.
	 */
	private void checkInputInfo2() {
		String password = EmojiUtil.filterEmoji(mEtPassWord.getText().toString());
		if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
			moCDlg = SweetAlertDialogUtil.sweetError(this, "警告!", "请输入手机号!", moCDlgListener, 1);
			moCDlg.show();
			return;
		}
		// A valid phone needs at least 11 characters and must also pass PatterMaUtil.isPhone.
		if ((mEtPhone.getText().toString().length() < 11) || (PatterMaUtil.isPhone(mEtPhone.getText().toString()) == false)) {
			moCDlg = SweetAlertDialogUtil.sweetError(this, "警告!", "手机号输入有误\n请重新输入!", moCDlgListener, 1);
			moCDlg.show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			moCDlg = SweetAlertDialogUtil.sweetError(this, "警告", "请输入密码", moCDlgListener, 1);
			moCDlg.show();
			return;
		}
		// Passwords under 8 characters get their own message, so the pattern below only rejects
		// lengths over 15 or a missing kind of character.
		if (password.length() < 8) {
			moCDlg = SweetAlertDialogUtil.sweetError(this, "警告!", "您输入的密码过短!\n请重新输入", moCDlgListener, 1);
			moCDlg.show();
			return;
		}
		// The three lookaheads reject a password made only of letters and digits, only of letters
		// and symbols, or only of digits and symbols, so it needs a letter, a digit and another
		// character; for example "abcd1234" fails the first lookahead, while "abc12#xy" passes.
		String regex = "^(?![a-zA-Z0-9]+$)(?![a-zA-Z\\W]+$)(?![0-9\\W]+$).{8,15}$";
        Pattern pattern = Pattern.compile(regex);
         Matcher matcher = pattern.matcher(password);
		boolean be = matcher.matches();
		if (be == false) {
			moCDlg = SweetAlertDialogUtil.sweetError(this, "警告!", "密码长度为8-15个字符，且必须由数字、英文字母、特殊符号混合组成", moCDlgListener, 1);
			moCDlg.show();
			return;
		}
		if (mCbAgree.isChecked() == false) {
			ToastUtils.makeText(this, "请确认已阅读用户协议", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(mEtCode.getText().toString())) {
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		// Only a minimum of four characters is checked; a longer code is sent as typed.
		if (mEtCode.getText().toString().length() < 4) {
			ToastUtils.makeText(this, "请输入4位有效验证码", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(mEtLegalPeople.getText().toString())) {
			ToastUtils.makeText(this, "请输入法人姓名", Toast.LENGTH_SHORT);
			return;
		}
		// The legal person name and the tobacco certificate number must each have 1 to 25
		// characters.
		if (mEtLegalPeople.getText().toString().length() > 25) {
			ToastUtils.makeText(this, "法人姓名需在25字以内", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(mEtTobaccoCode.getText().toString())) {
			ToastUtils.makeText(this, "请输入烟草证书号", Toast.LENGTH_SHORT);
			return;
		}
		if (mEtTobaccoCode.getText().toString().length() > 25) {
			ToastUtils.makeText(this, "烟草证书号需在25字以内", Toast.LENGTH_SHORT);
			return;
		}
		RequestRegister();
	}

	/**
	 * Validates the customer form and reports each failure through the handler. It stores the
	 * phone and the emoji-filtered passwords in fields, which the request builders and
	 * setLoginInfo read later when btn_type is 2.
	 */
	private void checkInputInfo() {
		phoneNumber = et_register_username.getText().toString();
		password = EmojiUtil.filterEmoji(et_register_password.getText().toString());
		againPassword = EmojiUtil.filterEmoji(et_register_password2.getText().toString());
		msg = Message.obtain();
		if (TextUtils.isEmpty(phoneNumber)) {
			msg.what = PHONE_NUM_NULL;
			handler.sendMessage(msg);
			return;
		}

		if ((phoneNumber.length() < 11) || (PatterMaUtil.isPhone(phoneNumber) == false)) {
			msg.what = PHONE_NUM_ERROR;
			handler.sendMessage(msg);
			return;
		}

		if (TextUtils.isEmpty(password)) {
			msg.what = PASSWORD_NULL;
			handler.sendMessage(msg);
			return;
		}

		if (TextUtils.isEmpty(againPassword)) {
			msg.what = AGAINPASSWORD_NULL;
			handler.sendMessage(msg);
			return;
		}

		if (password.length() < 8) {
			msg.what = PASSWORD_SHORT;
			handler.sendMessage(msg);
			return;
		}
		String regex = "^(?![a-zA-Z0-9]+$)(?![a-zA-Z\\W]+$)(?![0-9\\W]+$).{8,15}$";
        Pattern pattern = Pattern.compile(regex);
         Matcher matcher = pattern.matcher(password);
		boolean be = matcher.matches();
		if (be == false) {
			msg.what = PASSWORD_ERROR2;
			handler.sendMessage(msg);
			return;
		}
		// The agreement box is checked before the two passwords are compared, so an unticked box
		// is reported first even when the passwords differ.
		if (password_check.isChecked() == false) {
			msg.what = UNCHECKED;
			handler.sendMessage(msg);
			return;
		}
		if ((password.equals(againPassword) == false)) {
			msg.what = AGAINPASSWORD_ERROR;
			handler.sendMessage(msg);
			return;
		}

		// The code checks show a toast directly rather than going through the handler.
		if (TextUtils.isEmpty(identifying_code.getText())) {
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		if (identifying_code.getText().length() < 4) {
			ToastUtils.makeText(this, "请输入4位有效验证码", Toast.LENGTH_SHORT);
			return;
		}
		RequestRegister();
	}

	/**
	 * Sends the 10011 registration with the device id as model and the fields of the form named by
	 * btn_type.
	 */
	private void RequestDiamond() {
		DiamondRegisterRequest mRegisterRequest = new DiamondRegisterRequest();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mRegisterRequest.p.model = tm.getDeviceId();
		mRegisterRequest.p.userId = "100";
		if (btn_type == 1) {
			mRegisterRequest.p.mobile = mEtPhone.getText().toString();
			mRegisterRequest.p.pwd = mEtPassWord.getText().toString();
			mRegisterRequest.p.idcard = mEtTobaccoCode.getText().toString();
			mRegisterRequest.p.mobileCode = mEtCode.getText().toString();
			// The shop form sends type "3", with the tobacco number as idcard and the legal person
			// as ownerName; the customer form sends type "1" and empty strings for both.
			mRegisterRequest.p.type = "3";
			mRegisterRequest.p.ownerName = mEtLegalPeople.getText().toString();
		} else if (btn_type == 2) {
			mRegisterRequest.p.mobile = phoneNumber;
			mRegisterRequest.p.pwd = password;
			mRegisterRequest.p.idcard = "";
			mRegisterRequest.p.mobileCode = identifying_code.getText().toString();
			mRegisterRequest.p.type = "1";
			mRegisterRequest.p.ownerName ="";
		}
		Gson gson = NewOnce.gson();
		String json = gson.toJson(mRegisterRequest);
		HttpMessageTool.GetInst().Request("10011", json, "10011");
	}

	/**
	 * Builds the 1001 request from the form named by btn_type, then adds the device id, a security
	 * code and type 100.
	 */
	private void RequestRegister() {
		registerRequest = NewOnce.registerrequest();
		RegisterRequest.Parameter parameter = registerRequest.p;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (btn_type == 1) {
			parameter.mobile = mEtPhone.getText().toString();
			parameter.pwd = mEtPassWord.getText().toString();
			parameter.mobileCode = mEtCode.getText().toString();
		} else if (btn_type == 2) {
			parameter.mobile = phoneNumber;
			parameter.pwd = password;
			parameter.mobileCode = identifying_code.getText().toString();
		}
		parameter.model = tm.getDeviceId();
		// The security code hashes the model followed by the mobile; for example, model "A" and
		// mobile "B" give the input "AB" plus GetEncode's fixed suffix.
		String lstrEncode = GetEncode(parameter.model + parameter.mobile);
		parameter.securityCode = lstrEncode;
		parameter.type = 100;

		// 发送消息
		Gson gson = NewOnce.gson();
		String json = gson.toJson(registerRequest);
		HttpMessageTool.GetInst().Request("1001", json, "1001");
	}

	private String GetEncode(String lstrValue) {
		// MD5 of the value with a fixed suffix appended; GetEncode2 does the same with another
		// suffix and is used only by the verification code requests.
		String lstrToXue = MD5Util.MD5Encode(lstrValue + "SECURITY_SALT_PLACEHOLDER", "");
		return lstrToXue;
	}

	private String GetEncode2(String lstrValue) {
		String lstrToXue = MD5Util.MD5Encode(lstrValue + "SECURITY_SALT_2_PLACEHOLDER", "");
		return lstrToXue;
	}

	// 初始化替换view
	@Override
	public void initReplaceView() {
		// Inflates the register layout into the base activity's diamond_base_content frame and
		// applies the status bar setting. initViews has to run after addView, since findViewById
		// cannot find the views before they are attached.
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		View view = View.inflate(this, R.layout.activity_diamond_register, null);
		base_content.addView(view);
		setStatusBar(view);
		initViews();
	}

	private void initShopView() {
		// Binds the shop panel's views and listeners; this runs again on every switch to the shop
		// tab.
		mEtPhone = (ClearEditText) findViewById(R.id.et_shop_phone);
		mEtCode = (EditText) findViewById(R.id.et_verification);
		mTvTakeCode = (TextView) findViewById(R.id.tv_take_code);
		mEtPassWord = (ClearEditText) findViewById(R.id.et_pass_word);
		mEtLegalPeople = (ClearEditText) findViewById(R.id.et_legal_people);
		mEtTobaccoCode = (ClearEditText) findViewById(R.id.et_tobacco_code);
		Button btnDone = (Button) findViewById(R.id.btn_done);
		mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
		TextView tvUserDeal = (TextView) findViewById(R.id.tv_user_deal);
		
		mTvTakeCode.setOnClickListener(this);
		// The agreement box is ticked again each time the panel is bound, so switching tabs resets
		// it.
		mCbAgree.setChecked(true);
		tvUserDeal.setText(Html.fromHtml("<font>   已阅读并同意用户<font color=red>《注册协议》<font></font>"));
		tvUserDeal.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}

	private void initCustomerView() {
		// Binds the customer panel, makes the code row visible and ticks the agreement box; it
		// runs on every switch to the customer tab.
		et_register_username = (EditText) findViewById(R.id.et_register_username);
		et_register_password = (EditText) findViewById(R.id.et_register_password);
		et_register_password2 = (EditText) findViewById(R.id.et_register_password2);
		password_check = (CheckBox) findViewById(R.id.password_check);
		btn_diamond_register = (Button) findViewById(R.id.btn_diamond_register);
		user_deal = (TextView) findViewById(R.id.user_deal);
		user_deal.setText(Html.fromHtml("<font>   已阅读并同意用户<font color=red>《注册协议》<font></font>"));
		identifying_code = (EditText) findViewById(R.id.identifying_code);
		identifying_codeRelativeLayout = (RelativeLayout) findViewById(R.id.identifying_codeRelativeLayout);
		identifying_codeRelativeLayout.setVisibility(View.VISIBLE);

		tv_identify_code = (TextView) findViewById(R.id.tv_identify_code);
		tv_identify_code.setOnClickListener(this);
		user_deal.setOnClickListener(this);
		btn_diamond_register.setOnClickListener(this);
		password_check.setChecked(true);
	}

	// 绑定layout里面的ID
	private void initViews() {
		// Binds the header and tabs and starts on the shop panel, so only the shop fields are
		// bound until the customer tab is tapped.
		diamond_register_back = (ImageButton) $(R.id.diamond_register_back);
		diamond_register_back.setOnClickListener(this);
		title = (TextView) $(R.id.title);
		title.setText("注册");
		
		
		mTvShop = (TextView) findViewById(R.id.tv_shop);
		mTvCustomer = (TextView) findViewById(R.id.tv_customer);
		mTvShop.setOnClickListener(this);
		mTvCustomer.setOnClickListener(this);
		mRlShop = (RelativeLayout) findViewById(R.id.rl_shop);
		mRlCustomer = (RelativeLayout) findViewById(R.id.rl_customer);
		mRlShop.setVisibility(View.VISIBLE);
		mRlCustomer.setVisibility(View.GONE);
		initShopView();
	}

	/**
	 * @功能描述 : 发送验证码
	 */
	public void requestVerificationCode() {
		// Asks for a shop-form code, type "3", with a security code from GetEncode2 over model
		// plus mobile; an empty or invalid phone only shows a short toast (0 is
		// Toast.LENGTH_SHORT) and sends nothing.
		if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
			ToastUtils.makeText(this, "请输入手机号", 0);
			return;
		}
		if ((mEtPhone.getText().length() < 11) || (PatterMaUtil.isPhone(mEtPhone.getText().toString()) == false)) {
			ToastUtils.makeText(this, "手机号有误\n请重新输入", 0);
		} else {
			getVerificationRequest2 = NewOnce.getver2();
			getVerificationRequest2.p.mobile = mEtPhone.getText().toString();
			getVerificationRequest2.p.type = "3";
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			getVerificationRequest2.p.model = tm.getDeviceId();
			String lstrEncode = GetEncode2(getVerificationRequest2.p.model + getVerificationRequest2.p.mobile);
			getVerificationRequest2.p.securityCode = lstrEncode;

			// 发送消息
			String json = NewOnce.newGson().toJson(getVerificationRequest2);
			HttpMessageTool.GetInst().Request("1019", json, "1019");
		}
	}

	// 获取验证码
	public void getVerificationCode() {
		// Asks for a customer-form code, type "1", the same way as requestVerificationCode; it
		// reads et_register_username, which is bound only after the customer tab has been shown.
		if (TextUtils.isEmpty(et_register_username.getText())) {
			ToastUtils.makeText(this, "请输入手机号", 0);
			return;
		}
		if ((et_register_username.getText().length() < 11) || (PatterMaUtil.isPhone(et_register_username.getText().toString()) == false)) {
			ToastUtils.makeText(this, "手机号有误\n请重新输入", 0);
		} else {
			getVerificationRequest = NewOnce.getver();
			getVerificationRequest.p.mobile = et_register_username.getText().toString();
			getVerificationRequest.p.type = "1";// 1为注册发送
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			getVerificationRequest.p.model = tm.getDeviceId();
			String lstrEncode = GetEncode2(getVerificationRequest.p.model + getVerificationRequest.p.mobile);
			getVerificationRequest.p.securityCode = lstrEncode;

			// 发送消息
			String json = NewOnce.newGson().toJson(getVerificationRequest);
			HttpMessageTool.GetInst().Request("1019", json, "1019");
		}
	}
}
