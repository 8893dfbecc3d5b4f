/*
 * Hosts a screen that shows either a FreeGoodRoomSign or a FreeGoodRoomErnie fragment, depending
 * on the prize state. Once the layout is inflated, a repeating timer sends a prize-data request on
 * each tick. Each reply with code 3014 is cached in UserDataMgr, and its type decides what happens
 * next. Type 2 shows or refreshes the FreeGoodRoomSign page, type 3 closes the screen and type 4
 * shows the FreeGoodRoomErnie page. moFragment holds the page currently shown and receives
 * forwarded messages, clicks and shakes.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SensorManagerHelper;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

public class GetFreeGoodRoom extends HeadBaseActivity {

	/**
	 * Non-null only while a timer exists. The handler sets it back to null on event 2, which lets
	 * StartPrizeDataUpdateTimer create a new one.
	 */
	public CommonTimer moPrizeDataUpdateTimer = null;

	/**
	 * The fragment placed in R.id.single_layout. It stays null until the first type 2 or 4 reply,
	 * and its class is checked before anything is forwarded to it.
	 */
	private FragmentBase moFragment = null;
	private SharePop moShareTool = new SharePop();

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);

		if (astrMessage.equals("3014")) {// refresh user's data,after had state3,
											// close the page
			RefreshPrizeDataResult loRet = NewOnce.newGson().fromJson(
					astrJson, RefreshPrizeDataResult.class);
			UserDataMgr.SetRefresPrizeData(loRet);
			ShowPriceResult loRoomInfo = UserDataMgr.GetShowPriceResult();
			if (loRet != null && loRoomInfo != null) {
				// For type 2, if a FreeGoodRoomErnie is already shown, neither branch matches and
				// nothing changes.
				switch (loRet.p.type) {
				case 2:
					if (moFragment != null
							&& moFragment.getClass() == FreeGoodRoomSign.class) {
						moFragment.onMessage(astrMessage, astrJson);
					} else if (moFragment == null) {
						// A page of its own each time: the views it fills belong to this screen.
						FreeGoodRoomSign loPrizeFragment = new FreeGoodRoomSign();
						loPrizeFragment.setArguments(getIntent().getExtras());
						getSupportFragmentManager().beginTransaction()
								.add(R.id.single_layout, loPrizeFragment)
								.commit();
						moFragment = loPrizeFragment;
						if (moFragment != null)
							moFragment.onMessage(astrMessage, astrJson);
					}
					break;
				case 3:
					CloseActivity();
					break;
				case 4:
					FreeGoodRoomErnie loPrizeFragment = new FreeGoodRoomErnie();
					// An existing FreeGoodRoomErnie is kept and just refreshed. In every other
					// state the enrollment check below must pass before the page is swapped in.
					if (moFragment != null
							&& moFragment.getClass() == FreeGoodRoomErnie.class) {
						moFragment.onMessage(astrMessage, astrJson);
					} else {
						ShowPriceResult loShowPrizeResult = UserDataMgr
								.GetShowPriceResult();
						if (loShowPrizeResult != null
								&& loShowPrizeResult.p.enroll != null) {
							// lotteryCount must be above zero. If it is zero or below, or the
							// enroll record is missing, a toast is shown and the screen closes
							// instead.
							if (loShowPrizeResult.p.enroll.lotteryCount > 0) {
								loPrizeFragment.setArguments(getIntent()
										.getExtras());
								// replace is used when a FreeGoodRoomSign already occupies the
								// container, and add when it is empty, so the container ends with
								// one fragment.
								if (moFragment != null) {
									getSupportFragmentManager()
											.beginTransaction()
											.replace(R.id.single_layout,
													loPrizeFragment).commit();
								} else {
									getSupportFragmentManager()
											.beginTransaction()
											.add(R.id.single_layout,
													loPrizeFragment).commit();
								}
								moFragment = loPrizeFragment;
								if (moFragment != null)
									moFragment.onMessage(astrMessage, astrJson);
							} else {
								ToastUtils.makeText(mContext, "摇奖结束", 1);
								CloseActivity();
							}
						} else {
							ToastUtils.makeText(mContext, "未报名参加", 1);
							CloseActivity();
						}
					}
					break;
				default:
					break;
				}
			}
		} else if ("3010".equals(astrMessage)) {
			if (moFragment != null
					&& moFragment.getClass() == FreeGoodRoomErnie.class) {
				moFragment.onMessage(astrMessage, astrJson);
			}
		} else if (astrMessage.endsWith("3003") || astrMessage.equals("1045")) {
			if (moFragment != null
					&& moFragment.getClass() == FreeGoodRoomSign.class) {
				moFragment.onMessage(astrMessage, astrJson);
			}
		}
		 
	}

	@Override
	public void onClick(View v) {

		// Every click reaches the current fragment first, and then the screen handles its own
		// header buttons.
		if (moFragment != null)
			moFragment.OnClick(v);
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			CloseActivity();
			break;
		case R.id.img_prop:
			// moPanel is set in initReplaceView and handed to the popup here, so this relies on
			// initReplaceView having run.
			moShareTool.sharePop(this, moPanel);
			moShareTool.showPropLock(false);
	    	moShareTool.showDetail(false);
			moShareTool.showPropRuleBg();
			break;
		default:
			break;
		}
	}

	@Override
	public void appHead(View view) {
		top_text.setText("免单摇房间");
		btn_left.setOnClickListener(this);
		btn_left.setVisibility(View.VISIBLE);
		login_text.setVisibility(View.VISIBLE);
		login_text.setText("");
		img_prop.setVisibility(View.VISIBLE);
		img_prop.setOnClickListener(this);
	}

	private View moPanel=null;
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		 View loView = View.inflate(mContext, R.layout.free_room, null);
		 moPanel=loView;
		 // The shake helper is created here and stopped in release. Its shakes go to
		 // shakeListener.
		 managerHelper = new SensorManagerHelper(this);
			managerHelper.setOnShakeListener(shakeListener);
		base_centent.addView(loView);

		// Started last, after the panel and the shake helper exist. A repeated call does nothing
		// while a timer is alive.
		StartPrizeDataUpdateTimer();
	}

	protected void StartPrizeDataUpdateTimer() {
		if (moPrizeDataUpdateTimer == null) {
			// runs for one day, requesting fresh prize data every 2 seconds
			moPrizeDataUpdateTimer = new CommonTimer(
					86400000L, 2000L, getClass()
							.getName(), new CommonTimer.TimerDelegation() {

				@Override
				public boolean TimerHandler(long alMill, int aiEvent) {
					// Event 2 clears the field so a later StartPrizeDataUpdateTimer call can
					// create a fresh timer. Event 1 is the periodic tick that sends a request.
					if (aiEvent == 2) {
						moPrizeDataUpdateTimer = null;
					} else if (aiEvent == 1) {
						RequestPriceData();
					}

					return true;
				}
			});
			moPrizeDataUpdateTimer.start();
		}
	}

	protected void RequestPriceData() {
		// The ernie id is read from the cached ShowPriceResult, so that result must already be
		// stored in UserDataMgr. The id becomes a string by concatenation.
		ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
		RefreshPrizeDataRequest req = new RefreshPrizeDataRequest();
		req.p.userId = GetUserIdUtil.getUserId(mContext);
		req.p.tokenId = GetUserIdUtil.getTokenId(mContext);
		req.p.ernieId = loPriceData.p.Ernie.id + "";

		String json = NewOnce.newGson().toJson(req);
		// Sent under code 3014, the same code handled by the first branch of OnMessage.
		HttpMessageTool.GetInst().Request("3014", json, "3014");
	}

  
     protected SensorManagerHelper.OnShakeListener shakeListener = new SensorManagerHelper.OnShakeListener() {
		@Override
		public void onShake() {
			new FreeGoodRoomErnie();
			// A shake only has an effect while a FreeGoodRoomErnie is the current fragment.
			if (moFragment != null
					&& moFragment.getClass() == FreeGoodRoomErnie.class) {
				((FreeGoodRoomErnie) moFragment).Shake();
			}

		}
	};

	SensorManagerHelper managerHelper = null;

	@Override
	public void release() {
		super.release();
		// Stops the shake listening. managerHelper is still null if initReplaceView never ran.
		if (managerHelper != null)
			managerHelper.stop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the Umeng share API, so a share started from the popup can
		// complete its callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
