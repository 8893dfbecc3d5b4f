/*
 * Shows the discover menu with two working entries and treats back as a double-press exit.
 * Share-and-flaunt opens the prize sharing screen, the merchant entry opens ErnieRecordActivity
 * with prize 30, and the third entry is hidden.
 */
package com.sydevel.takeadvantage.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.utils.AppManager;

/**
 * 发现
 */
public class DiscoverActivity extends HeadBaseActivity {

	LinearLayout ll_share_flaunt_prize, LL_thing_name, grow_Merchant;

	long mExitTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share_flaunt_prize:
			OpenActivity(mContext, ShareFlauntPrizeActivity.class);
			break;
		case R.id.grow_Merchant:
			Bundle mBundle = new Bundle();
			mBundle.putInt("prize", 30);
			OpenActivity(mContext, ErnieRecordActivity.class, mBundle);
			break;
		}
	}

	@Override
	public void appHead(View view) {
		top_text.setText("发现");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_discover, null);
		base_content.addView(view);
		ll_share_flaunt_prize = (LinearLayout) findViewById(R.id.ll_share_flaunt_prize);
		ll_share_flaunt_prize.setOnClickListener(this);

		LL_thing_name = (LinearLayout) findViewById(R.id.LL_thing_name);
		LL_thing_name.setOnClickListener(this);
		// Hidden, so it takes no clicks, and onClick has no case for it.
		LL_thing_name.setVisibility(View.GONE);
		
		grow_Merchant = (LinearLayout) $(R.id.grow_Merchant);
		grow_Merchant.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always warns; a second press within 2000
			// ms calls AppManager.finishAllActivity, e.g. presses at 10.0 s and 11.5 s exit, while
			// presses at 10.0 s and 12.5 s warn twice.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(DiscoverActivity.this, "再按一次退出",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				AppManager.finishAllActivity();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
