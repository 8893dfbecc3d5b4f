/*
 * Shows a centred recording popup whose image follows the microphone level, and plays audio clips
 * through the same popup. showRadio must run first, because it builds the popup that start later
 * attaches a dismiss listener to. start sets isPlaying, creates a SoundMeter and a Handler, and
 * starts pollThread. That thread posts message 1 every 300 ms, and each message reads the
 * amplitude and shows one of seven images. stop clears isPlaying so the loop ends, and it releases
 * the sensor. audioPlay hands playback to an AudioPlayer only while not recording, and dismissing
 * the popup closes that player and stops the animation.
 */
package com.sydevel.diamond.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.SoundMeter;
import com.sydevel.takeadvantage.utils.AudioPlayer;
import com.sydevel.takeadvantage.utils.LogUtil;

public class RadioPopupWindowTools {
	Activity activity;
	/**
	 * Null until showRadio or setPopCreState assigns it; getPopCreState only reports whether it is
	 * set.
	 */
	PopupWindow popupWindow;
	View mView;
	ImageView volume;

	/**
	 * Volatile because the poll thread reads it in its loop while the thread that calls start and
	 * stop writes it.
	 */
	volatile boolean isPlaying = false;
	boolean audioQualified = false;
	boolean popIsCreate = false;
	/**
	 * Created lazily by audioPlay and then reused; the dismiss listener closes it and sets it back
	 * to null.
	 */
	AudioPlayer loPlayer = null;
	AnimationDrawable anim = null;
	private Runnable mPollTask = new Runnable() {

		public void run() {
			LogUtil.i("radiotool", "mPollTask begin");
			while (isPlaying) {
					// Copied to a local so the null check and the send use the same reference,
					// even if stop sets mHandler to null in between.
					Handler handler = mHandler;
					if (handler == null) {
						break;
					}
					Message message = handler.obtainMessage();
		              message.what = 1;
		              handler.sendMessage(message);
		              try {
		                  // A 300 ms pause gives about three level updates per second.
		                  Thread.sleep(300);
		              } catch (InterruptedException e) {
		                  e.printStackTrace();
		              }
			  LogUtil.i("radiotool", "runrunrun");
			}
			LogUtil.i("radiotool", "finish");
		}
	};
	/**
	 * A Thread can be started only once, so start builds a new one when stop or a dismiss has set
	 * this to null.
	 */
	Thread pollThread = new Thread(mPollTask);
	SoundMeter mSensor;
	Handler mHandler;
	String mstrUlr = "";
	CloseAudioListener cloListener;
	public RadioPopupWindowTools() {
	}

	public RadioPopupWindowTools(CloseAudioListener listener) {
		this.cloListener = listener;
	}

	public void setPopCreState(PopupWindow pop) {
		this.popupWindow = pop;
	}

	public boolean getPopCreState() {
		if (popupWindow == null) {
			return false;
		} else
			return true;
	}

	/**
	 * x and y offset the popup from the centre of mRoot's window. The popup is fixed at 550 by 550
	 * pixels and opens showing the quietest image, amp1.
	 */
	public void showRadio(Activity mActivity, View mRoot, int x, int y) {
		this.activity = mActivity;
		mView = View.inflate(mActivity, R.layout.rcd_hint_window, null);
		volume = (ImageView) mView.findViewById(R.id.volume);
		mView.setAlpha(100);
		popupWindow = new PopupWindow(mView, 550, 550);
		ColorDrawable dw = new ColorDrawable(00000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(mRoot, Gravity.CENTER, x, y);
		setPopCreState(popupWindow);
		volume.setImageResource(R.drawable.amp1);
	}


	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * The level is truncated to an int and mapped in pairs: 0–1 shows amp1, 2–3 amp2, and so on up
	 * to 10–11 amp6. Values of 12 or more, and any value of -1 or below, fall through to amp7. For
	 * example, 5.9 becomes 5 and shows amp3.
	 */
	public void updateDisplay(double signalEMA) {
		LogUtil.i("radiotool", " " + signalEMA);
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}
	public void updateDisplay2(double signalEMA){
		
	}
	/**
	 * Needs showRadio first, since it sets a listener on popupWindow; name is passed to
	 * SoundMeter.start. The Handler uses the no-argument constructor, so the calling thread must
	 * have a Looper.
	 */
	public void start(final String name,final AnimationDrawable anim) {
		if (pollThread == null) {
			pollThread = new Thread(mPollTask);
		}
		audioQualified = true;
		isPlaying = true;
		mSensor = new SoundMeter();
		 mHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                // Runs on the thread that called start. mSensor is checked because stop may
	                // have cleared it while a message was still queued.
	                switch (msg.what) {
	                    case 1:
	                        //更新虚拟声音大小
	                        if (mSensor != null) {
	                            double amp = mSensor.getAmplitude();
	                            updateDisplay(amp);
	                        }
	                        break;
	                }
	            }
	        };
		pollThread.start();
		mSensor.start(name);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (loPlayer != null) {
					loPlayer.accidentClosing();
				}
				loPlayer = null;
				// Lets the next start create a fresh thread.
				pollThread = null;
				// anim here is start's final parameter, not the field that audioPlay sets.
				anim.stop();
				if(cloListener!=null){
					cloListener.setAudioState(false);
				}
			}
		});
	}

	/**
	 * Clearing isPlaying ends the poll loop. After mHandler is set to null, the loop posts no
	 * further message.
	 */
	public void stop() {
		 mHandler.removeCallbacks(mPollTask);
		isPlaying = false;
		mHandler = null;
		// Requires an earlier start, because mHandler and mSensor are used here without null
		// checks.
		mSensor.stop();
		mSensor = null;
		pollThread = null;
	}
	/**
	 * Does nothing while recording is active. Otherwise it restarts anim from its first frame and
	 * reuses one AudioPlayer, passing it the popup, the animation and the close listener.
	 */
	public void audioPlay(Context context,AnimationDrawable anim,String path) {
		this.anim = anim;
		 if(!isPlaying){
			 if(anim.isRunning()){
				 anim.stop();
			 }
				anim.start();
			 if(loPlayer==null){
				 loPlayer = new AudioPlayer();
			 }
				loPlayer.Play(context, path,popupWindow,anim,cloListener);
		 }
		}
}
