/*
 * Streams audio from a URL with MediaPlayer while a popup is shown, and runs a SoundMeter
 * animation during playback. Play wires up the player's callbacks and the popup's dismiss
 * listener, then prepares asynchronously. onPrepared starts playback, and completion dismisses the
 * popup. Dismissal goes through the dismiss listener into accidentClosing, which stops and
 * releases the player and stops both animations.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.tools.CloseAudioListener;
import com.sydevel.diamond.utils.SoundMeter;

/**
 * MediaPlayer播放器
 * 使用方法最简单
 * 
 *
 */
public class AudioPlayer implements OnCompletionListener, OnClickListener, OnBufferingUpdateListener, OnErrorListener, OnPreparedListener
{
	private static final String TAG = "AudioHTTPPlayerActivity";

	TextView status, buffervalue,statusDisplay;
	MediaPlayer player;

	Button start, stop;
	CloseAudioListener caListener;
	Context mContext;
	AnimationDrawable anim;
	PopupWindow popupWindow;
	String astrUrl;
	SoundMeter moSMAnim;			// 播放动画显示
	
	int flag = -1;
	long prepareTime = 0;
	long startTime = 0;

	public void Play(Context context, String url,PopupWindow popWin, AnimationDrawable anima, CloseAudioListener listener)
	{	
		mContext = context;
		astrUrl = url;
		popupWindow = popWin;
		anim = anima;
		caListener = listener;
		
		// A new player is made on each call and the fields are overwritten, so one instance
		// follows one playback at a time.
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnBufferingUpdateListener(this);
		
		popWin.setOnDismissListener(new OnDismissListener()
		{
			
			@Override
			public void onDismiss()
			{
				try
				{
					accidentClosing();
				} catch (Exception e)
				{
					ToastUtils.makeText(mContext, "\u6309\u90a3\u4e48\u5feb\u4f1a\u6b7b\u673a\u7684", Toast.LENGTH_SHORT);
					return;
				}
			}
		});
		
		moSMAnim = new SoundMeter();
		try
		{
			player.setDataSource(url);
			player.prepareAsync();
			// Tells the caller whether the source was accepted; a stream that fails while
			// preparing reports later through onError, not here.
			caListener.setAudioException(false);
		}catch (Exception e)
		{
			e.printStackTrace();
			// Dismissing triggers the dismiss listener, which releases the unprepared player.
			popWin.dismiss();
			caListener.setAudioException(true);
			ToastUtils.makeText(mContext, "\u8bf7\u5148\u6253\u5f00\u8bed\u97f3\u6743\u9650", Toast.LENGTH_SHORT);
		}	
	}
	
	/**
	 * Runs from the popup's dismiss listener; player is null after the first release, so a later
	 * dismiss returns at once.
	 */
	public void accidentClosing() 
	{
		// 避免重复关闭
		if (player == null || astrUrl == null)
			return ;
		
		try
		{
			// Before preparation ends pause and stop throw; the player is released all the same.
			player.pause();
			player.stop();
		} catch (Exception e)
		{
			ToastUtils.makeText(mContext, "\u505c\u6b62\u5f55\u97f3\u5f02\u5e38", Toast.LENGTH_SHORT);
		}
		
		player.release();
		player = null;
		
		if (moSMAnim != null)
			moSMAnim.stop();
		moSMAnim = null;
		
		// onCompletion's dismiss reaches this point first, so when onCompletion then checks anim,
		// it is already null.
		anim.stop();
		anim = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		Log.d(TAG, "onPrepared");
		mp.start();
		if (moSMAnim != null)
			moSMAnim.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Log.d(TAG, "onError" + ":" + what);
		switch (what)
		{
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
		{
			String text = "MEDIA_ERROR_UNKNOWN " + extra;
			break;
		}
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		{
			String text = "MEDIA_ERROR_SERVER_DIED " + extra;
			break;
		}
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
		{
			String text = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK " + extra;
			Log.d(TAG, text);
			break;
		}
		}
		// Returning false makes MediaPlayer call onCompletion next, so any error also dismisses
		// the popup and releases the player.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		Log.d(TAG, "onBufferingUpdate");
	}

	@Override
	public void onClick(View v)
	{
		// Pauses and resumes the meter together with playback.
		if (v == stop)
		{
			player.pause();
			moSMAnim.pause();
		} else if (v == start)
		{
			player.start();
			moSMAnim.start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Log.d(TAG, "onCompletion");
		
		if (moSMAnim != null)
			moSMAnim.stop();
		moSMAnim = null;
		
		// Dismissing runs accidentClosing through the dismiss listener, which releases the player
		// and stops anim.
		popupWindow.dismiss();
		if (anim != null)
			anim.stop();
		anim = null;
	}
}
