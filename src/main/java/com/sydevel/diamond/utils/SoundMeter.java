/*
 * Wraps one MediaRecorder that exists only between a successful start(name) and stop(); a null
 * field is the idle state every method checks. The no-argument start() is the resume counterpart
 * of pause(), not a new recording.
 */
package com.sydevel.diamond.utils;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into sdcard/hq_100/<name> (AMR) and tells how loud it is:
 * getAmplitude() gives the loudest level since the last call, scaled to about 0..12
 * (RadioPopupWindowTools draws amp1..amp7 from it). Without a running recording it gives 0.
 */
public class SoundMeter {

	private MediaRecorder mRecorder = null;

	/**
	 * Starts recording into sdcard/hq_100/name; does nothing when a recording is running or there
	 * is no external storage.
	 */
	public void start(String name) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		if (mRecorder == null) {
			File loDir = new File(Environment.getExternalStorageDirectory(), "hq_100");
			if (!loDir.exists()) {
				loDir.mkdirs();
			}
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(new File(loDir, name).getAbsolutePath());
			try {
				mRecorder.prepare();
				mRecorder.start();
			} catch (RuntimeException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			} catch (IOException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * Ends the recording and closes the file.
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				// stop() can throw when too little was recorded; the finally block still releases
				// the recorder either way.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * Pauses a running recording.
	 */
	public void pause() {
		// MediaRecorder.pause exists from API 24; on older devices this does nothing and recording
		// goes on.
		if (mRecorder != null && Build.VERSION.SDK_INT >= 24) {
			mRecorder.pause();
		}
	}

	/**
	 * Goes on with a paused recording.
	 */
	public void start() {
		if (mRecorder != null && Build.VERSION.SDK_INT >= 24) {
			mRecorder.resume();
		}
	}

	public double getAmplitude() {
		if (mRecorder != null) {
			// getMaxAmplitude tops out at 32767, so the result stays between about 0 and 12; e.g.
			// 13500 gives 5.0.
			return (mRecorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}
	}
}
