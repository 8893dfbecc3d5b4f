/*
 * Runs one lottery room screen, and only one room activity is open at a time, tracked by a static
 * class field. OpenErnieRoom picks the subclass from the room type in the cached 3005 reply. Setup
 * builds the view and the three fragments, asks for the room state (3014) at once and then polls
 * it every two seconds. Server replies come in through OnMessage: 3005 refreshes enrolment, 3014
 * moves the state through ChgState and the subclass hooks, and 3010 saves the drawn numbers and
 * starts the wheel. When the wheel stops, OnWheelStopped marks the winning numbers and shows the
 * outcome. release stops the timers and the shake sensor.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.SensorManagerHelper;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 摇奖房间：the room screen shared by AnyTimeErnie, CustomErnie, FullPeopleErnie and ToTimeErnie.
 * The room shown is the last 3005 reply (UserDataMgr.GetShowPriceResult()). The room state is the
 * type of the 3014 poll: 1 enrolled, 2 enrolment open, 3 waiting for the draw, 4 drawing, 5 over
 * (0 until the first poll answers). The screen holds the prize slots (ErniePrizeFragment), the
 * number wheel (ErnieWheelFragment) and the winning numbers (ErnieCodeFragment); the subclasses
 * decide what the title, the state line and the enrol/shake button show in each state.
 */
public abstract class ErnieRoom extends HeadBaseActivity {

	/** 当前打开的房间（OpenErnieRoom 打开，CloseCurRoom 关闭） */
	private static Class<? extends Activity> goCurRoomClass = null;
	/** First or ErnieRecordActivity enrolled the user while the room was covered */
	private static boolean gbHasAnswered = false;

	/**
	 * Follows the type of the last 3014 reply. Change it only through ChgState so that the title,
	 * the button and the countdown follow it.
	 */
	protected int miState = 0;
	/**
	 * True when the matching 3005 reply carries an enroll entry. It is refreshed on every 3005
	 * reply for this room.
	 */
	protected boolean mbIsEnroll = false;
	/** false while the button's press animation runs */
	protected boolean mbAniFinish = true;

	protected ImageView moImgErnie = null;
	protected TextView moStateText = null;
	protected TextView moStartTimeTxt = null;

	protected ErniePrizeFragment moPrizeFragment = null;
	/**
	 * The number wheel. Its finish callback is wired to OnWheelStopped during setup.
	 */
	protected ErnieWheelFragment moFragemt = null;
	protected ErnieCodeFragment moCodeFragment = null;

	/** 开奖/结束倒计时 */
	protected CommonTimer moBeginCDTime = null;
	/** 轮询房间状态（3014） */
	protected CommonTimer moPrizeDataUpdateTimer = null;

	private SensorManagerHelper moShakeHelper = null;
	/**
	 * Room id taken from the 3005 reply at setup; 0 means not yet known. It is used in 3014
	 * requests, to filter 3005 replies and as the prefix of the saved code key.
	 */
	private int miErnieId = 0;

	/**
	 * Opens the room screen that fits the type of the room in the last 3005 reply: 1 full-house
	 * room, 2 user-built room, 3 and 5 anytime rooms, 4 and 6 scheduled rooms, 7 free-order room. A
	 * room already open is closed first.
	 */
	public static void OpenErnieRoom(Activity aoActivity) {
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		// Without a room in the cached reply nothing opens and no toast is shown.
		if (loInfo == null || loInfo.p == null || loInfo.p.Ernie == null) {
			return;
		}
		Class<? extends Activity> loClass;
		switch (loInfo.p.Ernie.type) {
		case 1:
			loClass = FullPeopleErnie.class;
			break;
		case 2:
			loClass = CustomErnie.class;
			break;
		case 3:
		case 5:
			loClass = AnyTimeErnie.class;
			break;
		case 4:
		case 6:
			loClass = ToTimeErnie.class;
			break;
		case 7:
			loClass = GetFreeGoodRoom.class;
			break;
		default:
			ToastUtils.makeText(aoActivity, "暂不支持该房间", Toast.LENGTH_SHORT);
			return;
		}
		// The previous room activity is finished before the new class is recorded, so at most one
		// room screen stays open.
		CloseCurRoom();
		goCurRoomClass = loClass;
		AppManager.getAppManager().OpenActivity(aoActivity, loClass);
	}

	/** 关闭当前房间 */
	public static void CloseCurRoom() {
		if (goCurRoomClass != null) {
			// Every open activity of that class is finished, and the record is then cleared.
			AppManager.finishActivity(goCurRoomClass);
			goCurRoomClass = null;
		}
	}

	/** The user has enrolled from another screen: the room reloads its info when shown again. */
	public static void hasAnswered(Boolean abAnswered) {
		// Read and cleared in onResume, so a reload happens once per flag.
		gbHasAnswered = abAnswered;
	}

	/**
	 * Subclass hook for the button. It is called at setup, after a matching 3005 reply and on
	 * every state change, each time right after UpdateTopTitle.
	 */
	protected abstract void UpdateButtonEnroll();

	protected abstract void UpdateTopTitle();

	protected abstract void BtnClick_TopText();

	protected abstract void BtnClick_Enroll();

	/** 倒计时每秒回调，alTimeLeft 剩余毫秒 */
	protected abstract void UpdateCDTextview(long alTimeLeft);

	/** 状态变化后按状态启动倒计时 */
	protected abstract void UpdateCDTimer();

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setOnClickListener(this);
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		if (loInfo != null && loInfo.p.Ernie != null) {
			top_text.setText(loInfo.p.Ernie.roomname);
		}
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.ernie_room, null);
		base_centent.addView(loView);

		moImgErnie = (ImageView) loView.findViewById(R.id.ernie_room_btn);
		moImgErnie.setOnClickListener(this);
		moStateText = (TextView) loView.findViewById(R.id.ernie_room_state);
		moStartTimeTxt = (TextView) loView.findViewById(R.id.ernie_room_start_time);

		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		// Relies on the 3005 reply that OpenErnieRoom checked before opening the room.
		miErnieId = loInfo.p.Ernie.id;
		mbIsEnroll = (loInfo.p.enroll != null);

		moPrizeFragment = new ErniePrizeFragment();
		moFragemt = new ErnieWheelFragment();
		moCodeFragment = new ErnieCodeFragment();
		// The wheel calls this only for real draws (3010), not for test rolls.
		moFragemt.SetFinishCallback(new Runnable() {
			@Override
			public void run() {
				OnWheelStopped();
			}
		});
		// The commit runs later, so messages that arrive before the fragments are attached are
		// skipped by the isAdded checks in SendToFragments.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.ernie_room_prize, moPrizeFragment)
				.add(R.id.ernie_room_wheel, moFragemt)
				.add(R.id.ernie_room_code, moCodeFragment)
				.commit();

		moShakeHelper = new SensorManagerHelper(this);
		moShakeHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
			@Override
			public void onShake() {
				// 摇一摇等同于在摇奖中按下摇奖按钮
				if (getState() == 4 && moImgErnie.isClickable()) {
					BtnClick_Enroll();
				}
			}
		});

		// The first UI pass runs with state 0. The immediate 3014 request then sets the real state
		// without waiting two seconds for the first poll tick.
		UpdateTopTitle();
		UpdateButtonEnroll();
		RequestPriceData();
		StartPrizeDataUpdateTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the request so that the room info is reloaded only once.
		if (gbHasAnswered && miErnieId != 0) {
			gbHasAnswered = false;
			RequestErnieInfo(miErnieId);
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage == null) {
			return;
		}
		if (astrMessage.equals("3005")) {
			// HttpMessageFactory has already kept the reply in UserDataMgr.
			ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
			// Replies for other rooms leave this room unchanged but are still forwarded to the
			// fragments.
			if (loInfo != null && loInfo.p.Ernie != null && loInfo.p.Ernie.id == miErnieId) {
				mbIsEnroll = (loInfo.p.enroll != null);
				UpdateTopTitle();
				UpdateButtonEnroll();
				// State is re-polled after the room info changes.
				RequestPriceData();
			}
			SendToFragments(astrMessage, astrJson);
		} else if (astrMessage.equals("3014")) {
			RefreshPrizeDataResult loRet = UserDataMgr.GetRefreshPrizeData();
			if (loRet == null || loRet.p == null) {
				return;
			}
			// ChgState runs only when the type differs, so the hooks and the countdown restart do
			// not run on every poll.
			if (loRet.p.type != miState) {
				ChgState(loRet.p.type);
			}
			updateJoinNumber();
			SendToFragments(astrMessage, astrJson);
		} else if (astrMessage.equals("3010")) {
			ErnieResult loRet = UserDataMgr.GetErnieResultData();
			if (loRet != null && loRet.p != null && loRet.p.lotteryNum != null) {
				// 保存本期摇出的号码，ErnieCodeFragment 打开时按它标出中奖号码
				StringBuilder loCode = new StringBuilder();
				for (int i = 0; i < loRet.p.lotteryNum.length; i++) {
					if (i > 0) {
						loCode.append("|");
					}
					loCode.append(loRet.p.lotteryNum[i]);
				}
				SPUtils.put(this, miErnieId + "_ernieCode", loCode.toString());
			}
			SendToFragments(astrMessage, astrJson);
		} else {
			SendToFragments(astrMessage, astrJson);
		}
	}

	/**
	 * Only attached fragments receive the message. A fragment added later does not get earlier
	 * replies.
	 */
	private void SendToFragments(String astrMessage, String astrJson) {
		if (moPrizeFragment != null && moPrizeFragment.isAdded()) {
			moPrizeFragment.onMessage(astrMessage, astrJson);
		}
		if (moFragemt != null && moFragemt.isAdded()) {
			moFragemt.onMessage(astrMessage, astrJson);
		}
		if (moCodeFragment != null && moCodeFragment.isAdded()) {
			moCodeFragment.onMessage(astrMessage, astrJson);
		}
	}

	@Override
	public void onClick(View v) {
		// The prize fragment gets first refusal. If it handles the click, the room ignores it.
		if (moPrizeFragment != null && moPrizeFragment.isAdded() && moPrizeFragment.OnClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.top_text:
			BtnClick_TopText();
			break;
		case R.id.ernie_room_btn:
			PlayButtonAnimation();
			break;
		default:
			break;
		}
	}

	/** 按钮按下动画，播完才处理点击 */
	private void PlayButtonAnimation() {
		// Taps while the animation runs are dropped, so one press gives one BtnClick_Enroll.
		if (!mbAniFinish) {
			return;
		}
		// Shrinks to 90% around the centre in 120 ms and then reverses once, so the action fires
		// about 240 ms after the tap.
		ScaleAnimation loAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loAnim.setDuration(120);
		loAnim.setRepeatCount(1);
		loAnim.setRepeatMode(Animation.REVERSE);
		loAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mbAniFinish = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mbAniFinish = true;
				BtnClick_Enroll();
			}
		});
		moImgErnie.startAnimation(loAnim);
	}

	/** 号码轮停下：标出中奖号码并提示结果 */
	private void OnWheelStopped() {
		ErnieResult loRet = UserDataMgr.GetErnieResultData();
		if (loRet == null || loRet.p == null || loRet.p.lotteryNum == null) {
			return;
		}
		if (moCodeFragment != null && moCodeFragment.isAdded()) {
			// At most six numbers are marked, at positions 1 to 6.
			for (int i = 0; i < loRet.p.lotteryNum.length && i < 6; i++) {
				moCodeFragment.updateColor(loRet.p.lotteryNum[i], i + 1);
			}
		}
		// A result type of 1 shows the winning toast; any other type shows the thanks toast.
		if (loRet.p.type == 1) {
			ToastUtils.makeText(mContext, "恭喜您中奖了", Toast.LENGTH_LONG);
		} else {
			ToastUtils.makeText(mContext, "谢谢参与", Toast.LENGTH_SHORT);
		}
		// The cached result is cleared so the same draw is not reported twice.
		UserDataMgr.SetErnieResultData(null);
	}

	/** 改变房间状态并刷新界面 */
	protected void ChgState(int aiState) {
		// The state is stored before the hooks run, so they read the new value through getState.
		miState = aiState;
		UpdateTopTitle();
		UpdateButtonEnroll();
		UpdateCDTimer();
		// Once the room reaches state 5, polling stops. The field is nulled so that
		// StartPrizeDataUpdateTimer could start a new poll.
		if (miState == 5 && moPrizeDataUpdateTimer != null) {
			// 已结束的房间不再轮询
			moPrizeDataUpdateTimer.finish();
			moPrizeDataUpdateTimer = null;
		}
	}

	protected int getState() {
		return miState;
	}

	/** 房间人数随每次轮询更新 */
	protected void updateJoinNumber() {
		ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
		RefreshPrizeDataResult loRet = UserDataMgr.GetRefreshPrizeData();
		if (loInfo != null && loInfo.p.Ernie != null && loRet != null && loRet.p != null) {
			// The count is written into the cached 3005 reply, so anything that reads it sees the
			// latest polled value.
			loInfo.p.Ernie.joinNumber = loRet.p.joinNumber;
		}
	}

	/** 请求房间信息（3005） */
	protected void RequestErnieInfo(int aiRoomID) {
		Gson gson = NewOnce.gson();
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
		ShowPriceRequest.Pramater pramater = showPriceRequest.p;
		pramater.userId = GetUserIdUtil.getUserId(this);
		pramater.tokenId = GetUserIdUtil.getTokenId(this);
		pramater.PhoneNumber = "0";
		pramater.ernieId = aiRoomID + "";
		// The reply comes back as "3005" in OnMessage, and the room reacts only if its id matches
		// miErnieId.
		HttpMessageTool.GetInst().Request("3005", gson.toJson(showPriceRequest), "3005");
	}

	/** 摇奖（3010） */
	protected void RequestErnieRet() {
		ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
		if (loPriceData == null || loPriceData.p.Ernie == null) {
			return;
		}
		ErnieRequest ernieRequest = NewOnce.ernierequest();
		ernieRequest.p.userId = GetUserIdUtil.getUserId(this);
		ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
		// The id comes from the cached reply, not from miErnieId.
		ernieRequest.p.ernieId = loPriceData.p.Ernie.id + "";
		HttpMessageTool.GetInst().Request("3010", NewOnce.newGson().toJson(ernieRequest), "3010");
	}

	/** 请求房间状态（3014） */
	protected void RequestPriceData() {
		RefreshPrizeDataRequest loRequest = NewOnce.refreshprizedatarequest();
		loRequest.p.userId = GetUserIdUtil.getUserId(this);
		loRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
		loRequest.p.ernieId = miErnieId + "";
		HttpMessageTool.GetInst().Request("3014", NewOnce.newGson().toJson(loRequest), "3014");
	}

	/** 每两秒轮询一次房间状态，只开一个 */
	protected void StartPrizeDataUpdateTimer() {
		if (moPrizeDataUpdateTimer == null) {
			// Runs for at most 86400000 ms, which is 24 hours, ticking every 2000 ms. At EVENT_END
			// the field is nulled so a later call can start a new timer.
			moPrizeDataUpdateTimer = new CommonTimer(86400000L, 2000L, getClass().getName(),
					new CommonTimer.TimerDelegation() {
						@Override
						public boolean TimerHandler(long alMill, int aiEvent) {
							if (aiEvent == CommonTimer.EVENT_END) {
								moPrizeDataUpdateTimer = null;
							} else if (aiEvent == CommonTimer.EVENT_TICK) {
								RequestPriceData();
							}
							return true;
						}
					});
			moPrizeDataUpdateTimer.start();
		}
	}

	/** 开始倒计时 alTime 毫秒，到点后立即刷新房间状态 */
	protected void StartCDTime(long alTime) {
		// Any running countdown is finished first, so only one runs.
		if (moBeginCDTime != null) {
			moBeginCDTime.finish();
		}
		moBeginCDTime = new CommonTimer(alTime, 1000L, getClass().getName(),
				new CommonTimer.TimerDelegation() {
					@Override
					public boolean TimerHandler(long alMill, int aiEvent) {
						// At the end the countdown shows 0 and polls at once, so the next state
						// arrives without waiting for the regular tick.
						if (aiEvent == CommonTimer.EVENT_END) {
							moBeginCDTime = null;
							UpdateCDTextview(0);
							RequestPriceData();
						} else {
							UpdateCDTextview(alMill);
						}
						return true;
					}
				});
		moBeginCDTime.start();
	}

	@Override
	public void release() {
		super.release();
		if (moShakeHelper != null) {
			moShakeHelper.stop();
		}
		if (moPrizeDataUpdateTimer != null) {
			moPrizeDataUpdateTimer.finish();
			moPrizeDataUpdateTimer = null;
		}
		if (moBeginCDTime != null) {
			moBeginCDTime.finish();
			moBeginCDTime = null;
		}
		if (moPrizeFragment != null) {
			moPrizeFragment.release();
		}
		// The static record is cleared only if it still names this class, so a room of another
		// class opened since then keeps its record.
		if (goCurRoomClass == getClass()) {
			goCurRoomClass = null;
		}
	}
}
