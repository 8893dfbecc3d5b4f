/*
 * Shows the user's sign-in streak, total sign-ins and score, and lets them sign in once a day
 * through two request codes sent with HttpMessageTool. initReplaceView disables the button and
 * asks for info (1015). Replies come back through OnMessage keyed by the same code, and
 * ShowSignInInfo fills the texts and turns the button on only when canSign is true. A successful
 * sign-in (1014) adds the day's reward to the locally stored score and asks for 1015 again, so the
 * streak, count and button catch up.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.request.SignInRequest;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.entity.result.SignInResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

/**
 * 每日签到：显示连续签到天数、累计签到次数与积分（1015），今天还能签到时按钮签到（1014），
 * 签到成功后显示今天得到的积分并记入用户积分。
 */
public class SigninEveryDayActivity extends HeadBaseActivity {

	private TextView moDaysText;
	private TextView moRecordsText;
	private TextView moScoreText;
	private TextView moRewardText;
	private Button moSignBtn;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("每日签到");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_signin_everyday, null);
		base_centent.addView(view);
		moDaysText = (TextView) findViewById(R.id.signin_days);
		moRecordsText = (TextView) findViewById(R.id.signin_records);
		moScoreText = (TextView) findViewById(R.id.signin_score);
		moRewardText = (TextView) findViewById(R.id.signin_reward);
		moSignBtn = (Button) findViewById(R.id.signin_btn);
		// Stays off until a 1015 reply says the user can still sign in today.
		moSignBtn.setEnabled(false);
		RequestSignInInfo();
	}

	@Override
	protected void setOnClicks(View... views) {
		// Only the sign-in button is handed to the base class's click wiring, whatever views are
		// passed in; btn_left gets its listener in appHead.
		super.setOnClicks(moSignBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.signin_btn:
			// Disabled before the request goes out, so repeated taps send only one 1014.
			moSignBtn.setEnabled(false);
			RequestSignIn();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("1015")) {
			SignInInfoResult loInfo = NewOnce.newGson().fromJson(astrJson, SignInInfoResult.class);
			// The reply is cached in UserDataMgr before it is shown.
			UserDataMgr.setGoSignInInfoResult(loInfo);
			ShowSignInInfo(loInfo);
		} else if (astrMessage.equals("1014")) {
			SignInResult loResult = NewOnce.newGson().fromJson(astrJson, SignInResult.class);
			if (loResult.p.isSucce) {
				// The shown reward adds score and growth together. For example, todayScore 5 and
				// todayGrowth 2 show "+7", and 7 is added to the stored score.
				int liToday = loResult.p.todayScore + loResult.p.todayGrowth;
				UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() + liToday);
				moRewardText.setText("+" + liToday);
				moRewardText.setVisibility(View.VISIBLE);
				// 再取一次签到信息：天数、次数、按钮随之更新
				RequestSignInInfo();
			} else {
				// A failed sign-in turns the button back on so the user can try again.
				moSignBtn.setEnabled(true);
			}
		}
	}

	private void ShowSignInInfo(SignInInfoResult aoInfo) {
		moDaysText.setText("已连续签到" + aoInfo.p.sign.days + "天");
		moRecordsText.setText("累计签到" + aoInfo.p.sign.records + "次");
		moScoreText.setText("我的积分：" + aoInfo.p.userScore);
		// The button's state and label both follow canSign: "签到" when enabled, "今日已签到" when
		// disabled.
		moSignBtn.setEnabled(aoInfo.p.canSign);
		moSignBtn.setText(aoInfo.p.canSign ? "签到" : "今日已签到");
	}

	private void RequestSignInInfo() {
		SignInInfoRequest loRequest = NewOnce.m_SignInInfoRequest();
		// Both requests carry the logged-in user's id as a string, plus the token from the same
		// stored user info.
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		HttpMessageTool.GetInst().Request("1015", NewOnce.newGson().toJson(loRequest), "1015");
	}

	private void RequestSignIn() {
		SignInRequest loRequest = NewOnce.m_SignInRequest();
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		HttpMessageTool.GetInst().Request("1014", NewOnce.newGson().toJson(loRequest), "1014");
	}
}
