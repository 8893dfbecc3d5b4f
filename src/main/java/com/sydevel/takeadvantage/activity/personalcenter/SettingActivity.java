/*
 * Settings screen for the personal center. initReplaceView inflates personal_setting into the base
 * content frame, binds the rows, reads the stored voice setting and fetches the IM kit, while
 * onClick routes each row to its target screen. The exit button opens a confirmation dialog; its
 * confirm path finishes the tracked activities, blanks the saved password, logs out of IM and
 * opens the login screen with no way back. Two preference files are used: SetVoiceMode (through
 * sp) for the voice toggle and userlogininfo (through sp1, opened lazily) for saved login data.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondForgetPasActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.mytask.FeedBack_Activity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.view.ToggleButton;
import com.taobao.openimui.sample.LoginSampleHelper;

public class SettingActivity extends HeadBaseActivity {
	/**
	 * Preference file for saved login data; setLoginInfo writes isMemory, username and password
	 * into it.
	 */
	private static String FILE = "userlogininfo";
	private RelativeLayout about_pdl;
	private RelativeLayout help;
	private RelativeLayout ll_feedback;
	private Button exit_app;
	private String FILE_NAME = "SetVoiceMode";
	private ToggleButton togglebutton;
	private TextView off_on;
	/**
	 * Holds the toggle's current state for isVoice(); initViews sets it true only when the stored
	 * value is "On", otherwise it keeps its default false.
	 */
	private boolean flag;
	private RelativeLayout update_password;
	private String isVoice;
	private SharedPreferences sp;
	private SweetAlertDialog mDialog = null;
	/**
	 * Callback for the exit dialog: value 1 runs the full logout sequence, while 2 and 3 only
	 * dismiss the dialog.
	 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1: {
				// Tracked activities are finished first, then auto-login and IM login are cleared
				// before the login screen is opened with hasBack false.
				AppManager.getAppManager().finishAllActivity();
				setLoginInfo();// 让自动登录无效
				logout();
				UserDataMgr.setIsTaskReturn(false);// 肯定不从"问号"界面返回
				Bundle bundle = new Bundle();
				bundle.putBoolean("hasBack", false);
				OpenActivity(mContext, DiamondLoginActivity.class, bundle);
				UserDataMgr.setLogin(false);
				moDlg.dismiss();
			}
				break;
			case 2: {
				moDlg.dismiss();
			}
				break;
				case 3: {
					moDlg.dismiss();
				}
					break;
			}
		}
	};
	private YWIMKit mIMKit;

	@Override
	public void onClick(View v) {
		// The back button and login_text both just close this screen.
		switch (v.getId()) {
		case R.id.btn_left:// 返回
		case R.id.login_text:// 返回
			CloseActivity();
			break;
		case R.id.update_password:
			OpenActivity(mContext, DiamondForgetPasActivity.class);
			break;
		case R.id.ll_feedback:
			OpenActivity(mContext, FeedBack_Activity.class);
			break;
		case R.id.help:
			Bundle bun=new Bundle();
			bun.putInt("prize", 19);
			OpenActivity(mContext, ErnieRecordActivity.class, bun);
			break;
		case R.id.exit_app:
			float h = getWindowManager().getDefaultDisplay().getHeight();
			// The dialog is shown first and configured afterwards: custom head image, close
			// button, both buttons, and a title with no content text.
			mDialog = SweetAlertDialogUtil.sweetChoose(this, "",
					moSweetDlgListener, 1);
			mDialog.show();
			mDialog.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
			mDialog.setCloseBtnImg(R.drawable.close_btn);
			mDialog.showCloseRelative(true);
			mDialog.showConfirmButton(true);
			mDialog.showCancelButton(true);
			mDialog.showTitleTextView(true);
			mDialog.setTitleText("是否退出当前登陆状态?");
			mDialog.showContentText(false);
			mDialog.setConfirmText("确定");
			mDialog.setCancelText("取消");
			break;
			case R.id.about_pdl:
				OpenActivity(mContext,AboutPaiDeLiActivity.class);
				break;
		}

	}
	@Override
	protected void setOnClicks(View... view) {
        // The varargs are ignored and this fixed list is registered instead, so a new clickable
        // view must be added here to reach onClick.
        super.setOnClicks(btn_left,login_text,btn_right,update_password,exit_app,about_pdl,help,ll_feedback);
    }

	/**
	 * 此方法实现 重新登入程序后自动登入无效
	 */
	public void setLoginInfo() {
		// sp1 is opened on first use and reused on later calls.
		if (sp1 == null) {
			sp1 = mContext.getSharedPreferences(FILE, 0);
		}
		SharedPreferences.Editor editor = sp1.edit();
		editor.putString("isMemory", "No");
		// Needs a loaded user with a mobile number, because the chain is dereferenced without
		// checks; the number is kept while the password is blanked.
		editor.putString("username", UserDataMgr.getGoUserInfo().p.user.mobile);
		editor.putString("password", "");
		editor.commit();
	}

	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.INVISIBLE);
		btn_left.setVisibility(View.VISIBLE);
		top_text.setText("设置");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.personal_setting, null);
		base_centent.addView(view);
		// Views must be bound before mIMKit is fetched; logout skips the IM step if the kit is
		// still null.
		initViews();
		mIMKit = LoginSampleHelper.getInstance().getIMKit();
	}

	private void initViews() {
		about_pdl= (RelativeLayout) $(R.id.about_pdl);
		help = (RelativeLayout) $(R.id.help);
		ll_feedback = (RelativeLayout) $(R.id.ll_feedback);
		togglebutton = (ToggleButton) $(R.id.togglebutton);
		off_on = (TextView) $(R.id.off_on);
		update_password = (RelativeLayout) $(R.id.update_password);
		exit_app = (Button) $(R.id.exit_app);

		sp = getSharedPreferences(FILE_NAME, 0);
		// A missing key defaults to "On", so a first run shows the toggle on with text "开".
		isVoice = sp.getString("isVoice", "On");
		if (isVoice.equals("On")) { // 改变默认的状态
			togglebutton.setToggleOn(true);
			flag = true;
			off_on.setText("开");
		} else {
			off_on.setText("关");
		}
		// Every toggle change updates flag, writes the value at once with commit, and updates the
		// label.
		togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				flag = on;
				isVoice();
				if (on == true) {
					off_on.setText("开");
				} else {
					off_on.setText("关");
				}

			}
		});
	}

	private void isVoice() {
		// flag already holds the new state, so true stores "On" and false stores "Off".
		if (flag) {// 当前状态是关，想要开启 去修改状态
			if (sp == null) {
				sp = getSharedPreferences(FILE_NAME, 0);
			}
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("isVoice", "On");
			ed.commit();// 提交
		} else {
			if (sp == null) {
				sp = getSharedPreferences(FILE_NAME, 0);
			}
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("isVoice", "Off");
			ed.commit();// 提交
		}
	}
	SharedPreferences sp1 = null;
	/**
	 * 登出即时通讯账号
	 */
	public void logout() {
		// IM results are ignored, so the logout sequence goes on whether the IM logout succeeds or
		// fails.
		if (mIMKit != null) {
			IYWLoginService mLoginService = mIMKit.getLoginService();
			mLoginService.logout(new IWxCallback() {

				@Override
				public void onSuccess(Object... arg0) {
				}

				@Override
				public void onProgress(int arg0) {
				}

				@Override
				public void onError(int arg0, String arg1) {
				}
			});
		}

	}
}
