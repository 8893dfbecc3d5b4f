/*
 * Shows six digits that roll at random and then stop one after another on target values. The room
 * starts a roll through a 3010 message and a test roll through TryShake. A main-thread Handler
 * reposts moRoll every 60 ms until all digits have stopped. For real draws only, it then runs the
 * callback the room set.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.entity.result.ErnieResult;

import java.util.Random;

/////////////////////////////////////////////////////////////////////////////
//摇奖号码轮：六位号码滚动后依次停下
/////////////////////////////////////////////////////////////////////////////
public class ErnieWheelFragment extends FragmentBase {

	private static final int NUM_COUNT = 6;
	/** 滚动刷新间隔（毫秒） */
	private static final long ROLL_STEP = 60;
	/** 第一位停下前的滚动时间，之后每位再晚 STOP_STEP 停下 */
	private static final long ROLL_TIME = 1200;
	/**
	 * Digit i stops at ROLL_TIME + i * STOP_STEP: the first at 1200 ms and the sixth at 1200 + 5 *
	 * 250 = 2450 ms.
	 */
	private static final long STOP_STEP = 250;

	private final TextView[] moNumViews = new TextView[NUM_COUNT];
	private final int[] miTarget = new int[NUM_COUNT];
	/**
	 * Digits already stopped are skipped in later frames, so their shown target stays fixed.
	 */
	private final boolean[] mbStopped = new boolean[NUM_COUNT];
	private View moLockPanel = null;

	/**
	 * Bound to the main looper so that the frames update the TextViews on the UI thread.
	 */
	private final Handler moHandler = new Handler(Looper.getMainLooper());
	private final Random moRandom = new Random();
	private boolean mbRolling = false;
	private long mlRollStart = 0;
	/**
	 * Kept so that a ShowLock call made before the view exists is applied when the view is
	 * created.
	 */
	private boolean mbShowLock = true;
	private Runnable moFinishCallback = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View loView = inflater.inflate(R.layout.ernie_item_wheel, container, false);
		moNumViews[0] = (TextView) loView.findViewById(R.id.ernie_wheel_num1);
		moNumViews[1] = (TextView) loView.findViewById(R.id.ernie_wheel_num2);
		moNumViews[2] = (TextView) loView.findViewById(R.id.ernie_wheel_num3);
		moNumViews[3] = (TextView) loView.findViewById(R.id.ernie_wheel_num4);
		moNumViews[4] = (TextView) loView.findViewById(R.id.ernie_wheel_num5);
		moNumViews[5] = (TextView) loView.findViewById(R.id.ernie_wheel_num6);
		for (int i = 0; i < NUM_COUNT; i++) {
			moNumViews[i].setText("0");
		}
		moLockPanel = loView.findViewById(R.id.ernie_wheel_lock);
		moLockPanel.setVisibility(mbShowLock ? View.VISIBLE : View.GONE);
		return loView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending frames are removed with the view, and mbRolling is reset so that a later
		// StartRoll is not blocked.
		moHandler.removeCallbacks(moRoll);
		mbRolling = false;
	}

	/** 号码轮没有在滚动 */
	public boolean IsFinsih() {
		return !mbRolling;
	}

	/** 试摇：号码随机滚动后停下，不计入摇奖 */
	public void TryShake() {
		int[] larrNum = new int[NUM_COUNT];
		for (int i = 0; i < NUM_COUNT; i++) {
			larrNum[i] = moRandom.nextInt(10);
		}
		StartRoll(larrNum, false);
	}

	/** 显示/隐藏锁码区 */
	public void ShowLock(boolean abShow) {
		mbShowLock = abShow;
		if (moLockPanel != null) {
			moLockPanel.setVisibility(abShow ? View.VISIBLE : View.GONE);
		}
	}

	/** the room's callback once the numbers of a real draw have stopped */
	void SetFinishCallback(Runnable aoCallback) {
		moFinishCallback = aoCallback;
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if ("3010".equals(astrMessage)) {
			ErnieResult loRet = UserDataMgr.GetErnieResultData();
			if (loRet != null && loRet.p != null && loRet.p.lotteryNum != null) {
				StartRoll(loRet.p.lotteryNum, true);
			}
		}
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	/**
	 * True for a real draw. Only then does the finish callback run when the digits stop.
	 */
	private boolean mbReport = false;

	private void StartRoll(int[] aarrNum, boolean abReport) {
		// A roll that starts while another runs, or before the view exists, is ignored. Its
		// numbers are lost.
		if (mbRolling || moNumViews[0] == null) {
			return;
		}
		for (int i = 0; i < NUM_COUNT; i++) {
			// Each target is the last digit of the absolute value, so -13 gives 3. Positions past
			// the array get 0.
			miTarget[i] = (i < aarrNum.length) ? Math.abs(aarrNum[i]) % 10 : 0;
			mbStopped[i] = false;
		}
		mbReport = abReport;
		mbRolling = true;
		mlRollStart = System.currentTimeMillis();
		moHandler.post(moRoll);
	}

	private final Runnable moRoll = new Runnable() {
		@Override
		public void run() {
			long llElapsed = System.currentTimeMillis() - mlRollStart;
			boolean lbAllStopped = true;
			for (int i = 0; i < NUM_COUNT; i++) {
				if (mbStopped[i]) {
					continue;
				}
				if (llElapsed >= ROLL_TIME + i * STOP_STEP) {
					mbStopped[i] = true;
					moNumViews[i].setText(String.valueOf(miTarget[i]));
				} else {
					moNumViews[i].setText(String.valueOf(moRandom.nextInt(10)));
					lbAllStopped = false;
				}
			}
			if (lbAllStopped) {
				mbRolling = false;
				if (mbReport && moFinishCallback != null) {
					moFinishCallback.run();
				}
			} else {
				moHandler.postDelayed(this, ROLL_STEP);
			}
		}
	};
}
