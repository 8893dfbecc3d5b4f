/*
 * Holds one static SoundPool shared by the whole app, playing at most one stream at a time, with
 * the scroll sound loaded into it.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sydevel.diamond.R;

//滚轮滚动音效：loadScrollSound 载入（R.raw.scroll_sound），releaseScrollSound 释放
public class VoiceUtil {

	private static SoundPool moSoundPool = null;
	private static int miScrollSoundId = 0;

	@SuppressWarnings("deprecation")
	public static void loadScrollSound(Context aoContext) {
		// Repeated loads reuse the existing pool until releaseScrollSound clears it.
		if (moSoundPool != null)
			return;
		moSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		miScrollSoundId = moSoundPool.load(aoContext.getApplicationContext(), R.raw.scroll_sound, 1);
	}

	public static void releaseScrollSound() {
		if (moSoundPool == null)
			return;
		moSoundPool.unload(miScrollSoundId);
		moSoundPool.release();
		// Clearing both fields lets a later load build a new pool.
		moSoundPool = null;
		miScrollSoundId = 0;
	}
}
