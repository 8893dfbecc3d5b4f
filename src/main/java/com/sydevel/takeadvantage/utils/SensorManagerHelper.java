/*
 * Registers for accelerometer readings as soon as it is built and keeps the last accepted reading
 * with its time. It turns the change between two readings at least 50 ms apart into a speed. A
 * speed at or over the threshold calls the listener, at most once per second. The listener can be
 * set after construction, and readings taken before then still update the baseline. stop()
 * unregisters this object and start() registers it again.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

//摇一摇检测：创建后即监听加速度传感器，摇动速度超过阈值时回调 OnShakeListener.onShake()，stop() 停止监听
public class SensorManagerHelper implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	/** 摇动速度阈值 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 两次采样的最短间隔（毫秒） */
	private static final int UPTATE_INTERVAL_TIME = 50;
	/** 一次摇动之后，这段时间内的摇动不再回调（毫秒） */
	private static final int SHAKE_QUIET_TIME = 1000;

	private SensorManager moSensorManager = null;
	private OnShakeListener moListener = null;

	private float mfLastX;
	private float mfLastY;
	private float mfLastZ;
	private long mlLastUpdateTime = 0;
	private long mlLastShakeTime = 0;

	public SensorManagerHelper(Context aoContext) {
		// A null SensorManager makes start() and stop() do nothing.
		moSensorManager = (SensorManager) aoContext.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void start() {
		if (moSensorManager == null)
			return;
		Sensor loSensor = moSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (loSensor != null)
			moSensorManager.registerListener(this, loSensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		if (moSensorManager != null)
			moSensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener aoListener) {
		moListener = aoListener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long llNow = SystemClock.uptimeMillis();
		long llInterval = llNow - mlLastUpdateTime;
		if (llInterval < UPTATE_INTERVAL_TIME)
			return;
		// The first accepted reading only records a baseline, because there is nothing yet to
		// compare it with.
		boolean lbFirst = mlLastUpdateTime == 0;
		mlLastUpdateTime = llNow;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float dx = x - mfLastX;
		float dy = y - mfLastY;
		float dz = z - mfLastZ;
		mfLastX = x;
		mfLastY = y;
		mfLastZ = z;
		if (lbFirst)
			return;

		// The change per millisecond is scaled by 10000: a change of length 15 within 50 ms gives
		// 15 / 50 * 10000 = 3000, exactly the threshold.
		double ldSpeed = Math.sqrt(dx * dx + dy * dy + dz * dz) / llInterval * 10000;
		if (ldSpeed >= SPEED_SHRESHOLD && llNow - mlLastShakeTime >= SHAKE_QUIET_TIME) {
			mlLastShakeTime = llNow;
			if (moListener != null)
				moListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 精度变化不影响摇动检测
	}
}
