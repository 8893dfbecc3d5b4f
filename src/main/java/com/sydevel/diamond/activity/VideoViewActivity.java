/*
 * Shows a news or video page in a WebView and adds favorites, sharing, back handling and a swipe
 * along the right edge that changes the volume. onCreate reads the intent extras, builds the page
 * URL, starts loading it through MyWebViewClient and sends a "10002" detail request for mediaId. A
 * local broadcast carrying message "10002" reaches OnMessage, which stores the media URL and
 * creates the gesture detector. Touches then flow from onTouchEvent to MyGestureListener to
 * onVolumeSlide, and endGesture hides the overlay. Favorites are stored through MyCollManage and
 * matched by newsId, while stretch_flag decides whether Back restores portrait mode or closes the
 * screen.
 */
package com.sydevel.diamond.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.diamond.media.MyCollEntity;
import com.sydevel.diamond.media.MyCollManage;
import com.sydevel.diamond.utils.NewsDetailsRequest;
import com.sydevel.diamond.utils.NewsDetailsResult;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoViewActivity extends Activity{
	/**
	 * Identifies the item in the favorites store and in the UserDataMgr lists, and is appended as
	 * "&id=" to the built page URLs.
	 */
	private int newsId;
	/**
	 * Sent as p.id in the "10002" detail request, while newsId is used for everything else.
	 */
	private int mediaId;
	private String newsUrl;
	private String newsImgUrl;
	private String path;
	private TextView loading;
	
	private RelativeLayout content_layout;
	private WebView contentView;
	private Button collection;
	private ImageView share_news;
	private ImageView full_cancel;
	private TextView click_count;
	private ImageView screenChange;
	private ImageButton mPauseButton;
	private ImageButton mPlayButton;
	
	private View blank;
	private LinearLayout back_layout;
	private ImageView back_btn;
	private LinearLayout error_page;	//加载失败的界面
	private FrameLayout progress_layout;	//进度条整个布局
	private ProgressBar topBar;	//进度条
	
	private LocalBroadcastManager mLocalBroadCast;
	private int clickCount;
	
	private MyWebViewClient client;
	
	private MyCollManage manage;
	private String shareUrl;
	public List<MoviesResult.newsList> newsList;
	public List<MoviesResult.topList> topList;
	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;
	private AudioManager mAudioManager;
	/**
	 * 最大声音
	 */
	private int mMaxVolume;
	/**
	 * 当前声音
	 */
	private int mVolume = -1;
	/**
	 * 当前亮度
	 */
	private float mBrightness = -1f;
	private int screenWidth,screenHeight;
	// 横竖屏切换监听
	private boolean stretch_flag = true;
	//定时器
	Handler handler = new Handler();
	/**
	 * Reposts itself every 500 ms from the moment onCreate posts it until removeCallbacks runs on
	 * Back or in onDestroy.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(runnable, 500);
		}
	};
	//回调命令字
	private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast on the registered action is expected to carry a "message" command
			// string and a "json" payload, which OnMessage dispatches on.
			String lstrMessage = intent.getStringExtra("message");
			String lstrJson = intent.getStringExtra("json");
			OnMessage(lstrMessage, lstrJson);
		}
	};
	Boolean fullscreen = false;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		/** 设置全屏属性 */
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.videoview);
		manage = new MyCollManage(this);
		// 获取MediaId
		mediaId = getIntent().getExtras().getInt("MediaId", 0);
		// Both ids default to 0 when the extra is absent, and getExtras() is assumed to be
		// non-null for this activity.
		newsId = getIntent().getExtras().getInt("NewsID", 0);
		
		blank = findViewById(R.id.blank);
		// 获取本地广播实例
		mLocalBroadCast = LocalBroadcastManager.getInstance(this);
		// The receiver is registered before NewsDetailsRequest() runs further down, so a "10002"
		// reply broadcast on this action finds it in place.
		IntentFilter intentFilter = new IntentFilter();
		//注册要广播的消息
		intentFilter.addAction("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
		//注册广播
		mLocalBroadCast.registerReceiver(moLocalReceiver, intentFilter);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height =  wm.getDefaultDisplay().getHeight();
		
		// 获取声音调节组件的实例
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		//声音控制条
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		
		// 内容布局
		content_layout = (RelativeLayout) findViewById(R.id.content_layout);
		// 网页内容
		contentView = (WebView) findViewById(R.id.content_view);
		
		full_cancel = (ImageView) findViewById(R.id.full_cancel);
		full_cancel.setVisibility(View.INVISIBLE);	//默认不显示横屏的返回按钮
		full_cancel.setOnClickListener(click);
		
		clickCount = getIntent().getExtras().getInt("ClickCount", 0);
		click_count = (TextView) findViewById(R.id.click_count);
		// For example, a ClickCount of 37 shows "37人观看", and a missing extra shows "0人观看".
		click_count.setText(clickCount + "人观看");
		
		// 功能栏
		collection = (Button) findViewById(R.id.collection);
		collection.setOnClickListener(click);
		// The favorite button starts hidden, so queryMyCollList only changes its text, not its
		// visibility.
		collection.setVisibility(View.GONE);
		//分享按钮
		share_news = (ImageView) findViewById(R.id.share_news);
		share_news.setOnClickListener(click);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(click);

		// 进度条布局
		progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.VISIBLE);
		topBar = (ProgressBar) findViewById(R.id.topProgressBar);
		
		//网页加载失败时的布局		
		error_page = (LinearLayout) findViewById(R.id.error_page);
		error_page.setVisibility(View.GONE);
		
		//加载中提示语
		loading = (TextView) findViewById(R.id.loading);
		
		//获取传递过来的URL
		newsUrl = this.getIntent().getExtras().getString("newsUrl");
		newsImgUrl = this.getIntent().getExtras().getString("newsImgUrl");
		//分别设置不同的URL
		if (newsUrl == null || newsUrl.isEmpty()) {
			// A URL is built only when the caller passed no newsUrl. A missing newsImgUrl selects
			// the no-image page and share resources. With newsId 42, both URLs end in "&id=42".
			if (newsImgUrl == null || newsImgUrl.isEmpty()) {
				newsUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_URL).toString() + "&id=" + newsId;
				shareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_SHARE_URL).toString() + "&id=" + newsId;
			} else {
				newsUrl = Constant.DMS_URL+ getResources().getText(R.string.NEWS_URL).toString() + "&id=" + newsId ;
				shareUrl = Constant.DMS_URL+ getResources().getText(R.string.NEWS_SHARE_URL).toString() + "&id=" + newsId ;
			}
		}
		
		contentView = (WebView) findViewById(R.id.content_view);
		// Calling shouldOverrideUrlLoading directly is what starts the first page load; this
		// instance only does that. The client installed below handles later navigation and the
		// loading and error views.
		client = new MyWebViewClient();
		client.shouldOverrideUrlLoading(contentView, newsUrl);
		contentView.getSettings().setDomStorageEnabled(true);
		contentView.getSettings().setJavaScriptEnabled(true);
		contentView.setWebChromeClient(new MyWebChromeClient());
		contentView.setWebViewClient(new MyWebViewClient());
		
		//向网络层发送消息
		NewsDetailsRequest();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//查询收藏记录，设置收藏按钮的状态
		queryMyCollList();
		// Starts the 500 ms self-reposting timer.
		handler.post(runnable);
	}
	/**
	 * Shows the spacer view in portrait and removes it from layout otherwise.
	 */
	private void setBlank(boolean isVertical) {
		if (isVertical) {
			blank.setVisibility(View.VISIBLE);
		} else {
			blank.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the favorite label to " 已收藏" when a stored entry has this newsId and clears it when
	 * none does. A null or empty list leaves the label as the layout set it.
	 */
	private void queryMyCollList() {
		List<MyCollEntity> MyCollEntityList = manage.queryList();
		//不为空的时候并且长度大于0
		if (MyCollEntityList != null && MyCollEntityList.size() > 0) {
			for (int i = 0; i < MyCollEntityList.size(); i++) {
				//相等的时候说明已经收藏，设置收藏按钮不为空
				if (newsId == MyCollEntityList.get(i).getId()) {
					collection.setText(" 已收藏");
					return;
				} 
			}
			collection.setText("");
		}
	}

	
	/**
	 * Only command "10002" is handled. A reply without p or with an empty mediaUrl leaves path
	 * unset and gestures disabled.
	 */
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("10002")) {
			// 将从网络层收到的Json数据转换为对象列表
			NewsDetailsResult mDetailsResult = NewOnce.newGson().fromJson( astrJson, NewsDetailsResult.class);
			if (mDetailsResult != null){
				// The gesture detector is created only once a non-empty media URL arrives, so touch
				// gestures stay off until this reply comes.
				if (mDetailsResult.p != null && mDetailsResult.p.mediaUrl != null && !mDetailsResult.p.mediaUrl.isEmpty()) {
					// The gesture detector is created only here, so onTouchEvent treats a null
					// detector as "no detail reply yet".
					path = mDetailsResult.p.mediaUrl;
					//设置手势控制
					mGestureDetector = new GestureDetector(this, new MyGestureListener());
				}
			}
		}
	}
	// 发送请求给网络层，请求新闻详情的接口
	private void NewsDetailsRequest() {
		// 发送json请求到网络层
		NewsDetailsRequest mDetailsRequest = new NewsDetailsRequest();
		// The request is keyed by mediaId and uses the same "10002" code that OnMessage listens
		// for.
		mDetailsRequest.p.id = mediaId;
		String json = NewOnce.newGson().toJson(mDetailsRequest);
		HttpMessageTool.GetInst().Request("10002", json, "10002");
	}
	
	// 添加到收藏
	private void addCollect() {
		// 开始判断收藏的唯一性，先从数据库中查询列表，再根据id的唯一性判断其是否已经存在
		List<MyCollEntity> MyCollEntityList = manage.queryList();
		// Toggles the favorite: an empty store adds, a stored match is deleted, and no match adds.
		// A null list from queryList does nothing.
		if (MyCollEntityList != null && MyCollEntityList.size() <= 0) {
			addMyColl();
		} else if (MyCollEntityList != null && MyCollEntityList.size() > 0) {
			// The first entry whose id equals newsId is removed by its own store key (get_id), not
			// by the news id.
			for (int i = 0; i < MyCollEntityList.size(); i++) {
				//相等的时候说明已经收藏，再点击收藏则做删除处理
				if (newsId == MyCollEntityList.get(i).getId()) {
					manage.deleteById(MyCollEntityList.get(i).get_id());
					ToastUtils.makeText(this, "取消收藏", 1);
					collection.setText("");
					return;
				} 
			}
			addMyColl();
		}
	}
	// 说明这条新闻在数据库中不存在,在UserDataMgr中遍历出存在的
	private void addMyColl() {
		// The new ArrayList is replaced immediately by the list returned from UserDataMgr.
		List<MoviesResult.newsList> newList = new ArrayList<MoviesResult.newsList>();
		newList = UserDataMgr.getnewList();
		for (MoviesResult.newsList item : newList) {
			if (newsId == item.id) {
				MyCollEntity channelItem = new MyCollEntity(item.createtime, Integer.valueOf(item.id), Integer.valueOf(item.kind), Integer.valueOf(item.mediaid), item.newsimgurl, item.newsthumbnail, item.newstitle, item.newsurl, Integer.valueOf(item.clickcount), Integer.valueOf(item.isstop));
				manage.saveMovie(channelItem);
				ToastUtils.makeText(getApplicationContext(), "收藏成功", 1);
				collection.setText(" 已收藏");
				break;
			}
		}
		
		// The top list is checked separately and may be null, which is why only this loop has a
		// null guard.
		List<MoviesResult.topList> topList = new ArrayList<MoviesResult.topList>();
		// 顶部的新闻（如果该条新闻是顶部的新闻，将其加入收藏列表,位于主频道）
		topList = UserDataMgr.gettopList();
		if(topList != null){
			for (MoviesResult.topList item : topList) {
				if (newsId == item.id) {
					MyCollEntity channelItem = new MyCollEntity(item.createtime, Integer.valueOf(item.id), Integer.valueOf(item.kind), Integer.valueOf(item.mediaid), item.newsimgurl, item.newsthumbnail, item.newstitle, item.newsurl, Integer.valueOf(item.clickcount), Integer.valueOf(item.istop));
					manage.saveMovie(channelItem);
					ToastUtils.makeText(getApplicationContext(), "收藏成功", 1);
					collection.setText(" 已收藏");
					break;
				}	
				
			}
		}
	}
	//设置手势控制
	private GestureDetector mGestureDetector;
	//触摸屏幕事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a detector the touch is refused with a toast to check the network, because the
		// detail reply has not arrived.
		boolean result = true;
		if(mGestureDetector == null){
			ToastUtils.makeText(this, "请检查网络连接", 1);
			result = false;
		}
		else {
			// endGesture runs on ACTION_UP only when the detector did not consume the event; when
			// it does consume it, true is returned without calling super.
			if(!mGestureDetector.onTouchEvent(event)){
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						endGesture();
						break;
				}
			result = super.onTouchEvent(event);
			}
			
		}
		return result;
	}
	
	/**
	 * Resetting mVolume and mBrightness to -1 makes the next slide read the current system level
	 * again. Clearing pending messages first keeps only one hide, 500 ms after the last lift.
	 */
	private void endGesture() {
		mVolume = -1;
		mBrightness = -1f;
		// 隐藏
		mDismissHandler.removeMessages(0);
		mDismissHandler.sendEmptyMessageDelayed(0, 500);
	}
	/**
	 * 滑动改变声音大小
	 * 
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		// mVolume == -1 marks the start of a gesture: the base level is read once and the overlay
		// is shown, and later calls add percent to that fixed base.
		if (mVolume == -1) {
			// 获取原来的声音
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) {
				mVolume = 0;
			}

			// 显示
			mOperationBg.setImageResource(R.drawable.video_volumn_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}
		// 根据当前的声音和最大的声音计算当前声音的大小
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}

		// 变更声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		// 变更进度条
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// The bar scales with the level: a full width of 300 at 9/15 gives 180. Integer math
		// multiplies before dividing, so small ratios are not truncated to 0.
		lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
		mOperationPercent.setLayoutParams(lp);
	}

	/**
	 * 滑动改变亮度
	 * 
	 * @param percent
	 */
	private void onBrightnessSlide(float percent) {
		// A negative window screenBrightness means no override is set, so a start at or below 0 is
		// replaced by 0.5. The 0.01 floor keeps the window from going fully dark.
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f) {
				mBrightness = 0.50f;
			}
			if (mBrightness < 0.01f) {
				mBrightness = 0.01f;
			}

			// 显示
			mOperationBg.setImageResource(R.drawable.video_brightness_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// For example, a base of 0.5 plus a percent of 0.3 gives 0.8, and a full bar width of 300
		// then yields 240. The result is clamped to the range 0.01 to 1.0.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);

		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
		mOperationPercent.setLayoutParams(lp);
	}
	
/**
 * Converts scroll gestures into volume changes. Only scrolls that start in the rightmost fifth of
 * the display width are acted on.
 */
private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/** 滑动 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			float mOldX = e1.getX();
			float mOldY = e1.getY();
			// Upward motion gives a positive fraction of the display height. For example, starting
			// at y 800 and now at 500 on a 1000-pixel display gives 0.3.
			int y = (int) e2.getRawY();
			Display disp = getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight =  disp.getHeight();
			LogUtil.e("devtag", "y:"+y+" oldy:"+mOldX);
			// For example, on a 1080-wide display a scroll must begin at an x above 864.
			if (mOldX > windowWidth * 4.0 / 5){	// 右边滑动
				onVolumeSlide((mOldY - y) / windowHeight);
			}
			// The superclass returns false, so scrolls are reported as unconsumed.
			return super.onScroll(e1, e2, distanceX, distanceY);	
			
		}
	}
	/**
	 * 隐藏
	 */
	private Handler mDismissHandler = new Handler() {
		// Any message hides the volume and brightness overlay; endGesture sends what 0 with a 500
		// ms delay.
		@Override
		public void handleMessage(Message msg) {
			mVolumeBrightnessLayout.setVisibility(View.GONE);
		}
	};
	// 点击事件集合
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn: // 返回键
				// When stretch_flag is false, Back leaves landscape: it shows the content again,
				// drops the fullscreen flag and requests portrait. Otherwise it closes the
				// activity and stops the timer.
				if (!stretch_flag) {
					// 横屏
					stretch_flag = true;
					content_layout.setVisibility(View.VISIBLE);
					full_cancel.setVisibility(View.GONE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setBlank(true);
				} else {
					AppManager.finishActivity(VideoViewActivity.this);
					// 停止定时器
					handler.removeCallbacks(runnable);
				}
				break;
			// Performs the same landscape-to-portrait restore as the Back branch, but never closes
			// the activity.
			case R.id.full_cancel: // 横屏时返回键
				stretch_flag = true;
				content_layout.setVisibility(View.VISIBLE);
				full_cancel.setVisibility(View.GONE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setBlank(true);
				break;
			case R.id.collection:
				addCollect();
				break;
			case R.id.share_news: // 分享
				// If the intent supplied newsUrl, that page is shared as-is. Otherwise shareUrl,
				// built in onCreate only in that case, is shared.
				Bundle bundle = new Bundle();
				if(getIntent().getExtras().getString("newsUrl") != null 
						&& !getIntent().getExtras().getString("newsUrl").isEmpty()){
					bundle.putString("ShareUrl", newsUrl);
				} else {
					bundle.putString("ShareUrl", shareUrl);
				}
				AppManager.getAppManager().OpenActivity(VideoViewActivity.this,NewShareActivity.class,bundle);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("screenHeight  "+screenHeight);
		System.out.println("screenWidth  "+screenWidth);
 
		
		// Only the landscape branch changes the views, by hiding the content layout. The created
		// LayoutParams are not applied to any view.
		if (stretch_flag) {
			// 竖屏
			new RelativeLayout.LayoutParams(screenHeight, screenWidth );
		} else {
			// 横屏
			new RelativeLayout.LayoutParams(screenHeight, screenWidth );
			content_layout.setVisibility(View.GONE);
		}
	}
	// 退出时释放资源
	@Override
	protected void onDestroy() {
		// 停止定时器
		handler.removeCallbacks(runnable);
		// Balances the registration done in onCreate, so the reply receiver does not outlive the
		// activity.
		mLocalBroadCast.unregisterReceiver(moLocalReceiver);
		super.onDestroy();
	}
	// 键盘事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 返回键，横屏变竖屏或者直接关闭播放界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the back_btn handler, so the hardware key and the on-screen arrow behave the
			// same. Other keys go to the superclass.
			if (!stretch_flag) {
				// 横屏
				stretch_flag = true;
				content_layout.setVisibility(View.VISIBLE);
				full_cancel.setVisibility(View.GONE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setBlank(true);
			} else {
				AppManager.finishActivity(VideoViewActivity.this);
				// 停止定时器
				handler.removeCallbacks(runnable);
		}
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * Keeps every navigation inside this WebView. It toggles the "loading" text around page loads,
	 * cancels on SSL errors and swaps in the error page when a load fails.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String str = "" + url.charAt(0);
			String foramtUrl = "";
			if(!str.equals("h")){
				foramtUrl = "http://" + url;
				int temp = url.indexOf(url);
				if(temp!=-1){
					view.loadUrl(foramtUrl);
				}else{
					return true ;
				}
			}else{
				view.loadUrl(url);
			}
			LogUtil.i(url+"---"+view);
			// Returning true tells the WebView not to load the URL itself, since loadUrl above
			// already did.
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loading.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loading.setVisibility(View.GONE);
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.i("SslError", error + "");
			// Certificate errors stop the load instead of proceeding.
			handler.cancel();
		}
		// 网页加载失败时触发
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The WebView is replaced by the error layout and is not made visible again anywhere
			// in this activity.
			contentView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden with GONE. Later progress re-shows it only if it is
			// INVISIBLE, and it is updated either way.
			if (newProgress == 100) {
				topBar.setVisibility(View.GONE);
			} else {
				if (View.INVISIBLE == topBar.getVisibility()) {
					topBar.setVisibility(View.VISIBLE);
				}
				topBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics SDK can track this screen's visible sessions.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
