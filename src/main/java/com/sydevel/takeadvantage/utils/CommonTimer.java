/*
 * Counts down from a total in fixed steps, scheduling every step on one shared main-thread Handler
 * at absolute uptime targets so delays do not pile up. start reports the full total at once; each
 * tick then subtracts one interval and reports again until the remainder reaches 0, which stops
 * the timer and reports the end event once. Running timers sit in a static list so pauseTimer can
 * reach all timers of one owner.
 */
package com.sydevel.takeadvantage.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

//倒计时器：每隔 interval 毫秒在主线程回调一次剩余毫秒（事件 1），到时回调事件 2；
//按所属者名字（一般是界面类名）登记，pauseTimer 可暂停/恢复该所属者的全部计时器
public class CommonTimer {

	public interface TimerDelegation {
		/** alMill 剩余毫秒；aiEvent 1 = 计时中，2 = 结束 */
		boolean TimerHandler(long alMill, int aiEvent);
	}

	public static final int EVENT_TICK = 1;
	public static final int EVENT_END = 2;

	private static final List<CommonTimer> moRunning = new ArrayList<CommonTimer>();
	private static final Handler moHandler = new Handler(Looper.getMainLooper());

	private final long mlTotal;
	private final long mlInterval;
	private final String mstrOwner;
	private final TimerDelegation moDelegation;

	private long mlLeft = 0;// 剩余毫秒（按间隔递减）
	private long mlNextAt = 0;// 下一次回调时刻（uptimeMillis）
	private long mlDelayOnPause = 0;
	private boolean mbRunning = false;
	private boolean mbPaused = false;
	private int miRun = 0;// 每次 start/停止加一，回调里重新 start 时旧的一轮不再续排

	private final Runnable moTick = new Runnable() {
		@Override
		public void run() {
			Tick();
		}
	};

	public CommonTimer(long alTotal, long alInterval, String astrOwner, TimerDelegation aoDelegation) {
		mlTotal = alTotal;
		mlInterval = alInterval;
		mstrOwner = astrOwner;
		moDelegation = aoDelegation;
	}

	/** 从总时长开始计时（已在计时则重新开始） */
	public void start() {
		moHandler.removeCallbacks(moTick);
		miRun++;
		mlLeft = mlTotal;
		mbRunning = true;
		mbPaused = false;
		if (!moRunning.contains(this))
			moRunning.add(this);
		mlNextAt = SystemClock.uptimeMillis();
		Report();
	}

	/** 停止计时，不回调结束事件 */
	public void cancel() {
		Stop();
	}

	/** 结束并注销计时器，不再回调 */
	public void finish() {
		Stop();
		mlLeft = 0;
	}

	public void pause() {
		if (!mbRunning || mbPaused)
			return;
		mbPaused = true;
		// Keeps the time still left before the next tick, so resume waits only that remainder, not
		// a full interval.
		mlDelayOnPause = Math.max(0, mlNextAt - SystemClock.uptimeMillis());
		moHandler.removeCallbacks(moTick);
	}

	public void resume() {
		if (!mbRunning || !mbPaused)
			return;
		mbPaused = false;
		mlNextAt = SystemClock.uptimeMillis() + mlDelayOnPause;
		moHandler.postAtTime(moTick, mlNextAt);
	}

	/** 暂停（abPause=true）或恢复该所属者的全部计时器 */
	public static void pauseTimer(String astrOwner, boolean abPause) {
		List<CommonTimer> loList = new ArrayList<CommonTimer>(moRunning);
		for (CommonTimer loTimer : loList) {
			if (loTimer.mstrOwner != null && loTimer.mstrOwner.equals(astrOwner)) {
				if (abPause)
					loTimer.pause();
				else
					loTimer.resume();
			}
		}
	}

	private void Stop() {
		moHandler.removeCallbacks(moTick);
		miRun++;
		mbRunning = false;
		mbPaused = false;
		moRunning.remove(this);
	}

	// 到了一个间隔：剩余时间减一个间隔，到 0 时结束
	private void Tick() {
		if (!mbRunning || mbPaused)
			return;
		// The last step is shortened to what remains; e.g. total 2500 with interval 1000 reports
		// 2500, 1500, 500, then the end 500 ms later.
		mlLeft -= Math.min(mlInterval, mlLeft);
		Report();
	}

	private void Report() {
		if (mlLeft <= 0) {
			Stop();
			moDelegation.TimerHandler(0, EVENT_END);
			return;
		}
		// The run counter is saved because the callback may call start, cancel or finish; if it
		// changed, this old round posts no further tick.
		int liRun = miRun;
		moDelegation.TimerHandler(mlLeft, EVENT_TICK);
		if (liRun == miRun && mbRunning && !mbPaused) {
			mlNextAt += Math.min(mlInterval, mlLeft);
			moHandler.postAtTime(moTick, mlNextAt);
		}
	}
}
