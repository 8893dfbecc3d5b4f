/*
 * Serves as the common base for the app's screens: it locks portrait, loads a shared frame layout,
 * starts the SDCardListenSer service and registers a local broadcast receiver that passes HTTP
 * results to subclasses through OnMessage. Subclasses fill the layout in initReplaceView, which
 * runs once on the first onResume, and then join AppManager's list of activities. Broadcasts are
 * delivered only while the activity is resumed. CommonTimer timers keyed by the class name are
 * paused in onPause and resumed in onRestart. A touch outside a focused EditText hides the soft
 * keyboard.
 */
package com.sydevel.diamond.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.percent.StatusBar_Commont;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadavantage.jni.SDCardListenSer;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class DiamondBaseActivity extends FragmentActivity implements View.OnClickListener {

	public static final String intentKey = "value";

	static {
		Log.d("onEvent", "load jni lib");
	}
	public Context mContext = null;
	public boolean mbInit = false;
	private boolean mbIsResumed = false;
	/**
	 * Holds the errorCode extra of the last broadcast received while resumed. It stays empty until
	 * one arrives and becomes null if a broadcast lacks that extra.
	 */
	private String mstrErrcode = "";
	public String getErrCode(){
		return mstrErrcode;
	}
	@SuppressWarnings("unused")
	private native void uninstall(String path);
	/**
	 * Hook called at the end of onDestroy, after the receiver is unregistered. It does nothing
	 * here, so subclasses override it to free their own resources.
	 */
	public void release(){
		
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ImageLoaderUtil.CheckMemoryGC();
		// The receiver is registered only on a fresh create. After the recycled-state path
		// finishes early this is still null, so unregistering is skipped.
		if(mLocalBroadCast != null){
			mLocalBroadCast.unregisterReceiver(moLocalReceiver);
			mLocalBroadCast = null;
		}
		this.release();
	}
	@Override
	public void onLowMemory() {
	    super.onLowMemory();    
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Timers registered under this class name stay paused while the screen is hidden;
		// onRestart resumes them.
		CommonTimer.pauseTimer(this.getClass().getName(), true);
		mbIsResumed = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CommonTimer.pauseTimer(this.getClass().getName(), false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mbIsResumed = true;
		MobclickAgent.onResume(this);
		// mbInit is reset to false in onCreate and set to true in initView, so subclass views are
		// built on the first resume only, not on every return to the screen.
		if (!mbInit) {
			initView();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * View fields that subclasses may bind; nothing here assigns them.
	 */
	protected FrameLayout base_centent;
	protected FrameLayout ll_bottom;
	protected LinearLayout room_enrolled;
    protected LinearLayout scanning;
    protected LinearLayout sign_in;
    protected ImageView ernie_prize_img1;
    protected Button  feedback;
    public ImageButton img_prop;
    private LinearLayout tabbottom;
    
    protected LinearLayout message_Left_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//系统回收时 savedInstanceState 不为空
		super.onCreate(savedInstanceState);
		setStatusBar();  //添加statusBar
		// A non-null bundle means the system recreated the process. The screen is closed instead
		// of restored, so none of the setup below runs and mContext stays null.
		if(savedInstanceState != null){
			LogUtil.e("devlog", "程序被系统回收,需要重新登录   close:"+this.getClass().getName());
			finish();
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// This base layout holds the container that subclasses inflate their content into
			// during initReplaceView.
			this.setContentView(R.layout.activity_diamond_base);
			Intent intent = new Intent(this, SDCardListenSer.class);
			startService(intent);   //开启服务
			this.mContext = this;
			mLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
			IntentFilter filter = new IntentFilter();
			// Only this action reaches moLocalReceiver. Its intents carry message, json and
			// errorCode extras.
			filter.addAction("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST"); 
			mLocalBroadCast.registerReceiver(moLocalReceiver, filter); 
			mbInit = false;
		}
		
	}
	
	/*************
	 * statusBar的封装
	 ************/
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBar(){
		// Both bars are made translucent on API 19 and above; below that the window is left
		// unchanged.
		if (Build.VERSION.SDK_INT >= 19) { // 19表示Android4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	StatusBar_Commont  statusBar_Commont = null;
	/**
	 * The helper is created once per activity from the first view passed in. Later calls reuse it
	 * even if a different view is given.
	 */
	protected StatusBar_Commont setStatusBar(View paren_View){
		if (statusBar_Commont == null) {
			statusBar_Commont = new StatusBar_Commont(mContext, paren_View);
		}
		return statusBar_Commont.setStatusBar1();
	}
	
	
	public void OnMessage(String astrMessage, String astrJson){
	}
	
	public abstract void initReplaceView();

	/**
	 * Any exception while building the subclass views closes the screen after a memory check, so a
	 * half-built activity is not left open. The activity is added to AppManager only when both
	 * steps succeed.
	 */
	private void initView() {
		
		this.mbInit = true;
		try {
			initReplaceView();
			setOnClicks();
			AppManager.getAppManager().addActivity(this);
		}catch(Exception e){
			e.printStackTrace();
			ImageLoaderUtil.CheckMemoryGC();
			finish();
		}
	}

	/**
	 * Makes this activity the click listener of each given view, so the subclass's onClick handles
	 * them.
	 */
	protected void setOnClicks(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(this);
		}
	}
	public View getView(View parrent,int id){
    	return parrent.findViewById(id);
    }
	
	public void OpenActivity(Context context,Class<?> mClass){
    	AppManager.getAppManager().OpenActivity(context, mClass);
    }
    public void OpenActivity(Context context,Class<?> mClass,Bundle aoParams){
    	AppManager.getAppManager().OpenActivity(context, mClass,aoParams);
    }
    public void OpenActivityForResultWithParam(Activity mContext,Class<?> mClass,int requestCode,Bundle aoParams){
    	AppManager.getAppManager().OpenActivityForResultWithParam(mContext, mClass, requestCode,aoParams);
    }
    public void OpenActivityForResult(Activity mContext,Class<?> mClass,int requestCode){
    	AppManager.getAppManager().OpenActivityForResult(mContext, mClass, requestCode);
    }
    public void OpenActivityForAction(Activity mContext,String mAction,Uri mUri,int requestCode){
    	AppManager.getAppManager().OpenActivityForAction(mContext, mAction, mUri, requestCode);
    }

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Only a tap that starts outside the focused EditText hides the keyboard, and the
			// event is still passed on below.
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the EditText's window bounds using strict inequalities, so its
	 * edges count as outside. Example: an EditText at (100, 200), 300 wide and 50 high, spans x
	 * 100..400 and y 200..250; a touch at (50, 220) returns true and one at (150, 220) returns
	 * false. Views that are not EditText always return false.
	 */
	public boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void CloseActivity() {
		AppManager.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity through AppManager, and the key still goes on to the default
		// handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			CloseActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T $(int resId) {
		return (T) super.findViewById(resId);
	}
	
	public boolean IsResumed(){
		return this.mbIsResumed;
	}
	/**
	 * Static, so one value is shared by every subclass and outlives any single screen.
	 */
	protected static int giSelTab = 0;
	/*************************************
	 * 注册广播
	 ************************************/
	LocalBroadcastManager mLocalBroadCast;
	/**
	 * Messages that arrive while the screen is not resumed are dropped, not queued. The error code
	 * is stored before OnMessage runs, so getErrCode returns it during that call.
	 */
	private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (IsResumed()) {
				String lstrMessage = intent.getStringExtra("message");
				String lstrJson = intent.getStringExtra("json");
				mstrErrcode = intent.getStringExtra("errorCode");
				OnMessage(lstrMessage, lstrJson);
			}
		}
	};

}
