/*
 * Lets a user reset or change a password through phone verification. getVerificationCode checks
 * the phone number and posts request "1019". When the reply with that tag reaches OnMessage, a
 * 60-second countdown starts on the send button and the button stays disabled. initUserInfo checks
 * the phone, code and both password fields in turn, shows the first failure as a toast, and
 * otherwise posts "1020"; that reply closes the screen. The page title, and whether the phone is
 * prefilled, depend on the "type" extra read in initReplaceView.
 */
package com.sydevel.takeadvantage.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.ForgotPasswordRequest;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.EdittextUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

public class ForgetActivity extends HeadBaseActivity {
	// 获取验证码
	private Button send;
	// 手机号、验证码、新密码、确认密码
	private EditText userId, code, password, repassword;
	GetVerificationCodeRequest getVerificationRequest;
	// 验证码倒计时
	private CommonTimer moCountDown = null;
	// 页面类型：忘记密码或修改密码
	private String type;

	private Button login_forgot;

	/**
	 * Both reply tags match the tags passed to HttpMessageTool in getVerificationCode and
	 * initUserInfo, so each branch runs only after its own request has been answered.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);

		// 获取验证码
		if (astrMessage.equals("1019")) {
			ToastUtils.makeText(mContext, "已发送！", Toast.LENGTH_LONG);
			// 开启验证码倒计时
			moCountDown = new CommonTimer(1000L * 60, 1000L, this.getClass().getName(), new CommonTimer.TimerDelegation() {

				@Override
				public boolean TimerHandler(long alTimerPeriod, int aiTimerID) {
					send.setBackgroundColor(getResources().getColor(R.color.gray));
					send.setText(alTimerPeriod / 1000 + " s");
					if (alTimerPeriod / 1000 == 1) {
						send.setEnabled(true);
						send.setBackgroundColor(getResources().getColor(R.color.red));
						send.setText("发送验证码");
					}

					return true;
				}
			});
			moCountDown.start();
			// 倒计时期间禁用按钮
			send.setEnabled(false);
		}
		// 忘记密码
		if (astrMessage.equals("1020")) {
			ToastUtils.makeText(mContext, "修改成功！", Toast.LENGTH_LONG);
			this.CloseActivity();
		}
	}

	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.finishActivity(ForgetActivity.this);
			}
		});

	};

	/**
	 * Sets this activity as the left button's listener, replacing the one set in appHead.
	 * Whichever of the two methods runs later decides whether a left click goes through AppManager
	 * or through CloseActivity in onClick.
	 */
	private void setClick() {
		btn_left.setOnClickListener(this);
		send.setOnClickListener(this);
		login_forgot.setOnClickListener(this);

	}

	@Override
	public void initReplaceView() {
		// 替换布局
		FrameLayout base_centent = (FrameLayout) this.findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.forget_password, null);
		base_centent.addView(view);

		// 控件初始化
		userId = (EditText) $(R.id.userId);
		password = (EditText) $(R.id.password);
		repassword = (EditText) $(R.id.repassword);
		code = (EditText) $(R.id.code);
		send = (Button) $(R.id.send);
		send.setBackgroundColor(Color.parseColor("#e53b3b"));
		login_forgot = (Button) $(R.id.login_forgot);
		// Requires a "type" extra; LoginActivity passes "forgotPassword". For "updatePassword" the
		// phone field is filled from the logged-in user's mobile, and any other value leaves the
		// title unchanged.
		Intent intent = getIntent();
		type = intent.getExtras().getString("type");
		if (type.equals("forgotPassword")) {
			top_text.setText("忘记密码");
		} else if (type.equals("updatePassword")) {
			top_text.setText("修改密码");
			userId.setText(UserDataMgr.getGoUserInfo().p.user.mobile);
		}
		setClick();
		EdittextUtil.edittextForPhone(userId);
		EdittextUtil.edittextForPhone(password);
		EdittextUtil.edittextForPhone(repassword);
		EdittextUtil.edittextForPhone(code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.send:
			getVerificationCode();
			break;
		// 修改密码
		case R.id.login_forgot:
			initUserInfo();
			break;
		case R.id.btn_left:
			CloseActivity();
			break;

		}

	}

	/**
	 * 修改密码
	 */
	private void initUserInfo() {
		// Checks run in a fixed order and stop at the first failure. The phone must be non-empty,
		// at least 11 characters and accepted by PatterMaUtil.isPhone. The code needs at least 4
		// characters and the new password at least 6. The confirmation needs at least 6 and must
		// equal the new password. For example, a password of "12345" stops at the too-short toast,
		// and the confirmation is never checked.
		if (TextUtils.isEmpty(userId.getText())) {
			ToastUtils.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT);
		} else if (userId.getText().length() < 11 || !PatterMaUtil.isPhone(userId.getText().toString())) {
			ToastUtils.makeText(mContext, "手机号有误\n请重新输入", Toast.LENGTH_SHORT);
		} else {
			if (TextUtils.isEmpty(code.getText())) {
				ToastUtils.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT);
			} else if (code.getText().length() < 4) {
				ToastUtils.makeText(mContext, "请输入4位有效验证码", Toast.LENGTH_SHORT);
			} else {
				if (TextUtils.isEmpty(password.getText())) {
					ToastUtils.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT);
				} else if (password.getText().toString().length() < 6) {
					ToastUtils.makeText(mContext, "您输入的密码过短，请重新输入", Toast.LENGTH_SHORT);
				} else {
					if (TextUtils.isEmpty(repassword.getText().toString())) {
						ToastUtils.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT);
					} else if (repassword.getText().toString() == null || repassword.getText().toString().length() < 6) {
						ToastUtils.makeText(mContext, "新密码长度不符", Toast.LENGTH_SHORT);
					} else {
						if (!password.getText().toString().equals(repassword.getText().toString())) {
							ToastUtils.makeText(mContext, "您输入的两次新密码不一致，请重新输入", Toast.LENGTH_SHORT);
						} else {
							// Only the code, mobile and new password are filled into the request
							// before it is serialised and sent under tag "1020".
							ForgotPasswordRequest forgotpassRequest = NewOnce.forgot();
							ForgotPasswordRequest.Parameter parameter = forgotpassRequest.p;
							parameter.code = code.getText().toString();
							parameter.mobile = userId.getText().toString();
							parameter.newPwd = password.getText().toString();
							String json = NewOnce.newGson().toJson(forgotpassRequest);
							HttpMessageTool.GetInst().Request("1020", json, "1020");
						}
					}
				}
			}
		}

	}

	/**
	 * 获得验证码
	 */
	public void getVerificationCode() {

		// Applies the same phone checks as initUserInfo, so a code is only requested for a number
		// that would also pass the reset form.
		if (TextUtils.isEmpty(userId.getText())) {
			ToastUtils.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT);
		} else if (userId.getText().length() < 11 || !PatterMaUtil.isPhone(userId.getText().toString())) {
			ToastUtils.makeText(mContext, "手机号有误\n请重新输入", Toast.LENGTH_SHORT);
		} else {
			getVerificationRequest = NewOnce.getver();
			getVerificationRequest.p.mobile = userId.getText().toString();
			getVerificationRequest.p.type = "4";
			String json = NewOnce.newGson().toJson(getVerificationRequest);
			HttpMessageTool.GetInst().Request("1019", json, "1019");
		}

	}

	/**
	 * 验证码倒计时显示
	 */
	public void onCuntDownTime(int aiEvent, long alMillTime) {
		// Switches the send button between two states. Event 1 is counting: disabled, with 45000
		// ms shown as "45秒重新获取". Event 2 is idle: enabled, with the countdown reference cleared.
		// Any other event value is ignored.
		switch (aiEvent) {
		// 倒计时中
		case 1:
			send.setBackgroundResource(R.drawable.btn_reget_code);
			send.setTextColor(Color.parseColor("#DBDBDB"));
			send.setEnabled(false);
			send.setText(alMillTime / 1000 + "秒重新获取");

			break;
		// 倒计时结束
		case 2:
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
}
