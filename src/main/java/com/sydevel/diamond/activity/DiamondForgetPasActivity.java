/*
 * Runs the forgot-password screen: it requests a verification code, checks the phone number, code
 * and new password, then resets the password on the server and follows up with further requests
 * chosen by each reply. Replies come back through OnMessage keyed by request code. A 1019 reply
 * starts a 60 second resend countdown, a 1020 reply or a successful 1001 leads to 10015, and a
 * failed 10015 falls back to 10011. If 1020 fails with error code 12, the number is first
 * registered with 1001. The password stored during validation is reused by every later request in
 * the chain.
 */
package com.sydevel.diamond.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.DiamondForgotPWDRequest;
import com.sydevel.diamond.utils.DiamondForgotPWDResult;
import com.sydevel.diamond.utils.DiamondRegisterRequest;
import com.sydevel.diamond.utils.DiamondRegisterResult;
import com.sydevel.diamond.wxapi.MD5Util;
import com.sydevel.takeadvantage.entity.request.ForgotPasswordRequest;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest;
import com.sydevel.takeadvantage.entity.request.RegisterRequest;
import com.sydevel.takeadvantage.entity.result.RegisterResult;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiamondForgetPasActivity extends DiamondBaseActivity{

	TextView title;
	ImageButton diamond_register_back;
	RelativeLayout user_agreement_rl;
	
	private static final int DIAMOND_REGISTER=100;
	private static final int PASSWORD_ERROR2=101;
	
	EditText et_register_username;//手机号
	EditText identifying_code;//验证码
	EditText et_register_password;
	Button btn_diamond_register;
	TextView tv_identify_code;//获取验证码
	String password;
	/**
	 * Static, so the last error dialog is shared by all instances of this screen.
	 */
	private static SweetAlertDialog moSDlg = null;
	/**
	 * Records the last request sent from the submit path, so that an HttpMsgError reply can be
	 * tied to 1020.
	 */
	String mstrHttpMessage = "";
	private SweetAlertDialog moCDlg = null;
	CommonTimer moCountDown = null;
	Message msg;
	private String mstrErrorcode = "";
	/**
	 * Looks up views in the layout inflated in initReplaceView, so it must run after that content
	 * is added. The agreement row in this layout is hidden on this screen.
	 */
	private void initViews(){
		
		diamond_register_back = $(R.id.diamond_register_back);
		diamond_register_back.setOnClickListener(this);
		title = $(R.id.title);
		title.setText("忘记密码");
		et_register_username = (EditText)findViewById(R.id.et_register_username);
		identifying_code=(EditText)findViewById(R.id.identifying_code);
		
		et_register_password = (EditText)findViewById(R.id.et_register_password);
		
		tv_identify_code=(TextView) findViewById(R.id.tv_identify_code);
		tv_identify_code.setOnClickListener(this);
		
		btn_diamond_register = (Button)findViewById(R.id.btn_diamond_register);
		user_agreement_rl = $(R.id.user_agreement_rl);
		user_agreement_rl.setVisibility(View.GONE);
		btn_diamond_register.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_diamond_register:
			initUserInfo();
			break;
		case R.id.tv_identify_code:
			getVerificationCode();
			break;
		case R.id.diamond_register_back:
			CloseActivity();
			break;
		default:
			break;
		}
		
	}
	GetVerificationCodeRequest  getVerificationRequest;
	public void getVerificationCode() {
		// Uses the same phone checks as the submit path: an empty field, fewer than 11 characters,
		// or a number PatterMaUtil.isPhone rejects stops the request with a toast.
		if (TextUtils.isEmpty(et_register_username.getText())) {
			ToastUtils.makeText(this, "请输入手机号", 0);
		} else if (et_register_username.getText().length() < 11
				|| !PatterMaUtil.isPhone(et_register_username.getText()
						.toString())) {
			ToastUtils.makeText(this, "手机号有误\n请重新输入", 0);
		} else {
			getVerificationRequest = NewOnce.getver();
			getVerificationRequest.p.mobile = et_register_username.getText().toString();
			// Type 4 goes with the code request. The security code is an MD5 of device id plus
			// mobile with the fixed suffix added in GetEncode2.
			getVerificationRequest.p.type="4";			
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			getVerificationRequest.p.model =tm.getDeviceId();
			String lstrEncode = GetEncode2(getVerificationRequest.p.model+ getVerificationRequest.p.mobile);
			getVerificationRequest.p.securityCode = lstrEncode;
			String json = NewOnce.newGson().toJson(getVerificationRequest);
			HttpMessageTool.GetInst().Request("1019", json, "1019");  //获取验证码请求
		}
	}
	
	
	private void initUserInfo() {
		// Emoji are stripped before the length and pattern checks, so a password padded with emoji
		// can end up shorter than it looks.
		String etRegisterPad = EmojiUtil.filterEmoji(et_register_password
				.getText().toString());
		msg=Message.obtain();
		if (TextUtils.isEmpty(et_register_username.getText())) {
			ToastUtils.makeText(this,
					"请输入手机号", 0);
		} else if (et_register_username.getText().length() < 11
				|| !PatterMaUtil.isPhone(et_register_username
						.getText().toString())) {
			ToastUtils.makeText(this, "手机号有误\n请重新输入",
					0);
		}else if(TextUtils.isEmpty(identifying_code.getText())){
			ToastUtils.makeText(this,
					"请输入验证码", 0);
		}else if(identifying_code.getText().length() < 4){
			ToastUtils
			.makeText(this,
					"请输入4位有效验证码", 0);
		} else if (TextUtils.isEmpty(etRegisterPad)) {
			ToastUtils.makeText(this,
					"请输入新密码", 0);
		} else if (etRegisterPad.length() < 8) {
			ToastUtils
					.makeText(this,
							"您输入的密码过短，请重新输入", 0);
		} else {
		    
			// The three lookaheads reject a password made only of letters and digits, only of
			// letters and non-word characters, or only of digits and non-word characters, and the
			// length must be 8 to 15. Example: Abc12345 fails the first lookahead, Abc1234!
			// passes, and a 16 character mix fails the length check.
			String reg="^(?![a-zA-Z0-9]+$)(?![a-zA-Z\\W]+$)(?![0-9\\W]+$).{8,15}$";
		     Pattern p=Pattern.compile(reg); 
		     Matcher m=p.matcher(etRegisterPad); 
	        boolean isMatch=m.matches(); 
	        if(!isMatch){
	        	 msg.what=PASSWORD_ERROR2;
	    		 handler.sendMessage(msg);
	        }else{
			// password is set only here, after every check passes. RequestRegister,
			// RequestModifyPWD and RequestDiamond read it later.
			if (etRegisterPad != null && etRegisterPad.length() >= 8) {// 返回一个与此字符序列相同的新字符串，所有的表情表示的字符都被剔除了。表情不支持
				password = EmojiUtil
						.filterEmoji(et_register_password
						.getText().toString());
				ForgotPasswordRequest  forgotpassRequest = NewOnce.forgot();
				ForgotPasswordRequest.Parameter parameter = forgotpassRequest.p;
				parameter.code=identifying_code.getText().toString();
				parameter.mobile = et_register_username.getText()
							.toString();
				parameter.newPwd=password;
				String json = NewOnce.newGson().toJson(forgotpassRequest);
				// Set before sending so that an HttpMsgError reply with code 12 is recognised as a
				// failure of this request.
				mstrHttpMessage="1020";
				HttpMessageTool.AbortMsgError("1020");
				HttpMessageTool.GetInst().Request("1020", json, "1020"); //忘记密码
			} else {
				ToastUtils.makeText(this, "新密码长度不符",
						0);
			}
	       }
		}
	}
	 /**
	  * Handles only PASSWORD_ERROR2, showing a warning dialog with the password rules;
	  * moCDlgListener handles its button.
	  */
	 Handler handler = new Handler() {
		    @SuppressLint("ShowToast") public void handleMessage(Message msg) { 
		        switch (msg.what) { 
		        case PASSWORD_ERROR2:
		        	moCDlg = SweetAlertDialogUtil.sweetError(
							DiamondForgetPasActivity.this, "警告!",
							"密码长度为8-15个字符，且必须由数字、英文字母、特殊符号混合组成",
							moCDlgListener, 1);
					moCDlg.show();
					break;
		        default: 
		        break; 
		        }
		    }
		}; 
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moCDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick(){
		@Override
		public void onClick(int aiClick) {
			// Button index 1 closes the password dialog; other indices are ignored.
			switch(aiClick){
			case 1:
				moCDlg.dismiss();
				break;
			}
			
		}
	};
	@Override
	public void initReplaceView() {
		 // Inflates this screen's layout into the base layout's container and sets up the status
		 // bar from it before any views are looked up.
		 FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		   View view = View.inflate(this, R.layout.activity_diamond_forget_pas, null);
		   base_content.addView(view);
		   setStatusBar(view);
		initViews();
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("1019")) {
			ToastUtils.makeText(this, "已发送！", 1);
			// A 60 second timer that ticks every second. It is keyed by this class name, so the
			// base activity pauses it while the screen is hidden.
			moCountDown = new CommonTimer(60 * 1000, 1 * 1000,
					this.getClass().getName(), new CommonTimer.TimerDelegation() {
						@Override
						public boolean TimerHandler(long alMill, int aiEvent) {
							tv_identify_code.setBackgroundColor(getResources()
									.getColor(R.color.gray));
							tv_identify_code.setText("\t\t\t" + alMill / 1000
									+ " s\t\t\t");
							// The label shows whole seconds left, so 59000 ms shows 59 s. When it
							// reaches 1, the button is re-enabled and its text and colour are
							// reset.
							if (alMill / 1000 == 1) {
								tv_identify_code.setEnabled(true);
								tv_identify_code.setBackgroundColor(getResources()
										.getColor(R.color.red));
								tv_identify_code.setText(("发送验证码"));
							}
							return true;
						}
					});
			moCountDown.start();
			// Disabled right after the timer starts, so no new code can be requested until the
			// countdown ends.
			tv_identify_code.setEnabled(false);
		}else if(astrMessage.equals("HttpMsgError")) {
			// Error code 12 on the password reset request sends the number to registration instead
			// of showing an error.
			if(mstrHttpMessage.equals("1020") && getErrCode() != null && ("12".equals(getErrCode()))){
				//注册
				RequestRegister();
			}else{
			// Pulls the error code out of the raw JSON text. It skips the 11 characters of
			// errorCode plus the closing quote and colon, then cuts at the next comma, brace or
			// end of text. Example: {"errorCode":12} leaves 12} and then 12.
			int liPos = astrJson.indexOf("errorCode");
			if (liPos < 0) {
				return;
			}
			String lstrSub = astrJson.substring(liPos + 11);
			liPos = lstrSub.indexOf(",");
			if (liPos < 0)
				liPos = lstrSub.indexOf("}");
			if (liPos < 0)
				liPos = lstrSub.length();
			lstrSub = lstrSub.substring(0, liPos);
			// The code is mapped to a readable message, shown in an error dialog with no click
			// listener.
			String lstrError = PullErrorParser.getInst().getErrorDesc(lstrSub);
			mstrErrorcode = lstrSub;
			moSDlg = SweetAlertDialogUtil
					.sweetError(mContext, "错误", lstrError,
							null, 1);
			if (moSDlg != null) {
				moSDlg.show();
			}
		}
		}  else if (astrMessage.equals("1001")) {  //注册
			Gson gson = NewOnce.gson();
			RegisterResult jsonObject = gson
					.fromJson(astrJson, RegisterResult.class);
			// An unsuccessful registration reply is ignored, so the chain stops there.
			if(jsonObject.p.isSucce){
				//修改密码
				RequestModifyPWD();
			}
		
		} else if (astrMessage.equals("1020")) { //修改密码
			// Any 1020 reply that reaches here goes on to 10015 with the same mobile and password.
			RequestModifyPWD();
		}else if(astrMessage.equals("10015")){
			DiamondForgotPWDResult diamondForgotPWDResult = NewOnce .gson().fromJson(astrJson, DiamondForgotPWDResult.class);
			// If the 10015 reset fails, the 10011 request is tried with the verification code
			// before giving up.
			if(diamondForgotPWDResult.p.isSucce){
				ToastUtils.makeText(this, "修改成功！", 1);
				CloseActivity();
			}else{
				RequestDiamond();
			}
		}else if(astrMessage.equals("10011"))
		{
			Gson gson = NewOnce.gson();
			DiamondRegisterResult	 diamondRegisterResult = gson.fromJson(astrJson, DiamondRegisterResult.class);
			if (diamondRegisterResult==null) {
				return;
			}
			// A null errorMsg counts as success; any errorMsg counts as failure.
			if(diamondRegisterResult.p.errorMsg==null){
				ToastUtils.makeText(this, "修改成功！", 1);
				CloseActivity();
			}else{
				ToastUtils.makeText(mContext, "修改失败", 1);
			}
		}
		super.OnMessage(astrMessage, astrJson);
	
	}
	/**
	 * 修改密码
	 */
	public void RequestModifyPWD() {
		// Requires password to have been set by the submit path. The mobile is read from the field
		// again here, so editing it in between changes which account is targeted.
		DiamondForgotPWDRequest diamondForgotPWRequest=new DiamondForgotPWDRequest();
		diamondForgotPWRequest.p.mobile=et_register_username.getText().toString();
		diamondForgotPWRequest.p.pwd=password;
		String json = NewOnce.newGson().toJson(diamondForgotPWRequest);
		HttpMessageTool.GetInst().Request("10015", json, "10015");
	}
	
	/**
	 * 修改众钻密码
	 */
	private void RequestDiamond() {
		// Sends the device id, the entered verification code and fixed userId and type values
		// along with the mobile and password.
		DiamondRegisterRequest  mRegisterRequest= new DiamondRegisterRequest();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  //获取唯一标识符
		mRegisterRequest.p.mobile=et_register_username.getText().toString();
		mRegisterRequest.p.pwd=password;
		mRegisterRequest.p.model=tm.getDeviceId();
		mRegisterRequest.p.userId="100";
		mRegisterRequest.p.type="1";
		mRegisterRequest.p.idcard="";
		mRegisterRequest.p.mobileCode=identifying_code.getText().toString();
		Gson gson=NewOnce.gson();
		String json = gson.toJson(mRegisterRequest);
		HttpMessageTool.GetInst().Request("10011", json, "10011");
	}
	/**
	 * 注册
	 */
	private void RequestRegister() {
		// Registers with type 100 and a security code that is an MD5 of device id plus mobile with
		// the suffix from GetEncode. A successful 1001 reply then continues to RequestModifyPWD.
		RegisterRequest registerRequest = NewOnce.registerrequest();
		RegisterRequest.Parameter parameter = registerRequest.p;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		parameter.mobile = et_register_username.getText().toString();
		parameter.pwd = password;
		parameter.model = tm.getDeviceId();
		String lstrEncode = GetEncode(parameter.model + parameter.mobile);
		parameter.securityCode = lstrEncode;
		parameter.type = 100;
		Gson gson = NewOnce.gson();
		String json = gson.toJson(registerRequest);
		HttpMessageTool.GetInst().Request("1001", json, "1001");
	}

	/**
	 * GetEncode and GetEncode2 differ only in the fixed suffix appended before MD5Util hashes the
	 * value: this one serves registration, the other verification code requests.
	 */
	private String GetEncode(String lstrValue) {
		String lstrToXue = MD5Util.MD5Encode(lstrValue + "REGISTER_SALT_PLACEHOLDER", "");
		return lstrToXue;
	}

	private String GetEncode2(String lstrValue) {
		String lstrToXue = MD5Util.MD5Encode(lstrValue + "VERIFY_SALT_PLACEHOLDER", "");
		return lstrToXue;
	}
}
