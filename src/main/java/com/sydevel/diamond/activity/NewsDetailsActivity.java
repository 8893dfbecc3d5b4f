/*
 * Shows one news article in a WebView and lets the user share it or add it to or remove it from a
 * local favourites store. onCreate registers a local broadcast receiver, then initView reads the
 * extras, builds the article and share URLs, starts the load and sets the favourite label. The two
 * nested clients drive the loading text, the progress bar and the error page, and auto-play page
 * audio when a page finishes. The lifecycle methods report to analytics, request or abandon audio
 * focus, reload on restart, and release the WebView and receiver on destroy.
 */
package com.sydevel.diamond.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.diamond.media.MyCollEntity;
import com.sydevel.diamond.media.MyCollManage;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsActivity extends Activity{

	/**
	 * The page to load; either the "newUrl" extra or a URL built from newsId.
	 */
	private String 				url;
	/**
	 * Set only when url is built from newsId; the share handler sends it in that case.
	 */
	private String 				shareUrl;
	private Button  			collection;
	/**
	 * Matched against each favourite's getId() and each cached list item's id to find this
	 * article.
	 */
	private int 				newsId;
	private String				newsImgUrl;
	private WebView 			news_webView;
	private ImageView 			btn_left;
	private LinearLayout 		back_layout;
	private ImageView 			share_news;
	private MyWebViewClient 	client;
	private LinearLayout 		error_page;
	private TextView			loading;
	private ProgressBar 		topBar;
	private MyCollManage 		manage;
	AudioManager 				mAudioManager;

	private LocalBroadcastManager mLocalBroadCast;

	public List<MoviesResult.newsList> newsList;
	public List<MoviesResult.topList> topList;
	/**
	 * True between onPause and onResume; the audio focus listener re-requests focus only while
	 * this is set.
	 */
	boolean isPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// The receiver registered here is unregistered in onDestroy.
		mLocalBroadCast = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
		mLocalBroadCast.registerReceiver(moLocalReceiver, intentFilter);
		manage = new MyCollManage(this);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initView();
	}

	private BroadcastReceiver moLocalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String lstrMessage = intent.getStringExtra("message");
			String lstrJson = intent.getStringExtra("json");
			OnMessage(lstrMessage, lstrJson);
		}
	};

	public void OnMessage(String astrMessage, String astrJson){
		if (astrMessage.equals("10001")) {
		}
	}

	private void initView(){
		back_layout    	 			= (LinearLayout) findViewById(R.id.btn_back_linear);
		btn_left       	 			= (ImageView) findViewById(R.id.btn_left);
		collection       			= (Button) findViewById(R.id.collection);
		collection.setVisibility(View.GONE);
		share_news       			= (ImageView) findViewById(R.id.share_news);
		topBar                      = (ProgressBar) findViewById(R.id.topProgressBar);
		loading                     = (TextView)findViewById(R.id.loading);
		error_page                  = (LinearLayout) findViewById(R.id.error_page);
		error_page.setVisibility(View.GONE);
		client                      = new MyWebViewClient();
		// getExtras() must be non-null here, so the activity has to be started with a Bundle.
		newsId						= getIntent().getExtras().getInt("NewsID");
		url							= getIntent().getExtras().getString("newUrl");
		newsImgUrl					= getIntent().getExtras().getString("newsImgUrl");
		// With no "newUrl" extra, the article URL is built from newsId, using the with-image or
		// no-image resources depending on newsImgUrl. For example, newsId 42 with an image gives
		// DMS_URL + NEWS_URL text + "&id=42".
		if(null == url || url.isEmpty()){
			if(null == newsImgUrl || newsImgUrl.isEmpty()){
				url = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_URL).toString() + "&id=" + newsId;
				shareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_NO_IMG_SHARE_URL).toString() + "&id=" + newsId;
			}else{
				url = Constant.DMS_URL + getResources().getText(R.string.NEWS_URL).toString() + "&id=" + newsId;
				shareUrl = Constant.DMS_URL + getResources().getText(R.string.NEWS_SHARE_URL).toString() + "&id=" + newsId;
			}
		}
		news_webView				= (WebView) findViewById(R.id.news_webView);
		client.shouldOverrideUrlLoading(news_webView, url);//加载新闻地址
		news_webView.getSettings().setDomStorageEnabled(true);//启用DOM存储
		news_webView.getSettings().setJavaScriptEnabled(true);//启用JavaScript
		news_webView.setWebChromeClient(new MyWebChromeClient());
		news_webView.setWebViewClient(new MyWebViewClient());
		back_layout.setOnClickListener(click);
		btn_left.setOnClickListener(click);
		collection.setOnClickListener(click);
		share_news.setOnClickListener(click);
		// Runs last, after collection exists, because it sets that button's label.
		queryMyCollList();
	}

	private void queryMyCollList(){
		// Shows "已收藏" if newsId is among the saved favourites. If the list is non-empty and has no
		// match, the label is cleared. If the list is null or empty, the layout's label stays.
		List<MyCollEntity> MyCollEntityList = manage.queryList();
		if(MyCollEntityList !=null && MyCollEntityList.size()>0){
			for(int i = 0 ;i<MyCollEntityList.size();i++){
				if(newsId == MyCollEntityList.get(i).getId()){
					collection.setText(" "+"已收藏");
					return;
				}
			}
			collection.setText("");
		}
	}

	/**
	 * A single listener serves all four buttons and dispatches on view id. The back image and the
	 * back layout both close the activity through AppManager.
	 */
	private View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.collection:
					addCollect();
					break;
				case R.id.btn_back_linear:
				case R.id.btn_left:
					AppManager.finishActivity(NewsDetailsActivity.this);
					break;
				case R.id.share_news:
					Bundle bundle = new Bundle();
					// Re-reads the extra rather than testing shareUrl. When the URL was built from
					// newsId the share variant is sent; otherwise the given URL is shared as is.
					if(getIntent().getExtras().getString("newUrl") == null || getIntent().getExtras().getString("newUrl").isEmpty()){
						bundle.putString("ShareUrl", shareUrl);
					}else{
						bundle.putString("ShareUrl", url);
					}
					
					AppManager.getAppManager().OpenActivity(NewsDetailsActivity.this,NewShareActivity.class,bundle);		
					break;
			}
		}
	};

	/**添加我的收藏**/
	private void addCollect(){

		// Toggles the favourite state. A matching saved entry is deleted and the label cleared;
		// otherwise addMyColl saves one. A null list does nothing.
		List<MyCollEntity> MyCollEntityList = manage.queryList();
		if(MyCollEntityList !=null){
			if(MyCollEntityList.size()>0) {
				for(int i = 0 ;i<MyCollEntityList.size();i++){
					if(newsId == MyCollEntityList.get(i).getId()){
						manage.deleteById(MyCollEntityList.get(i).get_id());
						ToastUtils.makeText(this, "取消收藏", 1);
						collection.setText("");
						return;
					}
				}
				addMyColl();
			}else {
				addMyColl();
			}
		}
	}
	/**添加数据**/
	private void addMyColl(){
		// Copies the matching item from the cached news list into a favourite entry. The assigned
		// ArrayList is replaced at once by the cached list.
		List<MoviesResult.newsList>newsList = new ArrayList<>();
		newsList = UserDataMgr.getnewList();
		for (MoviesResult.newsList newItem : newsList) {
			if(newsId != newItem.id)
				continue;
			MyCollEntity entity = new MyCollEntity(newItem.createtime, newItem.id, newItem.kind, newItem.mediaid, newItem.newsimgurl, newItem.newsthumbnail, newItem.newstitle, newItem.newsurl, newItem.clickcount,newItem.isstop);
			manage.saveMovie(entity);
			ToastUtils.makeText(getApplicationContext(), "收藏成功", 1);
			collection.setText(" " + "已收藏");
			break;
		}
		// This search runs even after a match in the news list, so an id present in both lists is
		// saved once from each.
		List<MoviesResult.topList>topList = new ArrayList<>();
		topList = UserDataMgr.gettopList();
		if(topList != null){
			for (MoviesResult.topList topItem : topList) {
				if(newsId != topItem.id)
					continue;
				MyCollEntity entity = new MyCollEntity(topItem.createtime, topItem.id, topItem.kind, topItem.mediaid, topItem.newsimgurl, topItem.newsthumbnail, topItem.newstitle, topItem.newsurl, topItem.clickcount,topItem.istop);
				manage.saveMovie(entity);
				ToastUtils.makeText(getApplicationContext(), "收藏成功", 1);
				collection.setText(" " + "已收藏");
				break;
			}
		}
	}

	/**
	 * Handles URL loading, the loading text, SSL errors and load errors.
	 */
	class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String strTemp = ""+url.charAt(0);//第一个字符
			if(!strTemp.equals("h")){
				String Img = ""+url;
				String foramtUrl = "http://" + Img;
				// Img is the URL itself, so indexOf returns 0 and the prefixed URL is the one
				// loaded.
				if(url.indexOf(Img) != -1){
					view.loadUrl(foramtUrl);
				}else{
					return true;
				}
			}else{
				view.loadUrl(url);
			}
			LogUtil.i(url+"---"+view);
			// Returning true means this method already called loadUrl, so the WebView does not
			// load the URL a second time.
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
			// After the text is hidden, an injected script calls play() on every audio element in
			// the page.
			loading.setVisibility(View.GONE);
			//自动播放页面中的音频
			news_webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");

		}



		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.i("SslError",""+error);
			// Any SSL error cancels the load, so pages with certificate problems are not shown.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
			// The WebView is hidden and the error page shown. Nothing here switches them back on a
			// later successful load.
			news_webView.setVisibility(View.GONE);
			error_page.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Drives the top progress bar from load progress.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			if(newProgress==100){
				topBar.setVisibility(View.GONE);//加载完网页进度条消失
			}else{
				// The bar is shown again only from INVISIBLE. Once set to GONE at 100, later loads
				// update its value but leave it hidden.
				if(View.INVISIBLE==topBar.getVisibility()){
					topBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
				}
				topBar.setProgress(newProgress);//设置进度值
			}
			super.onProgressChanged(view, newProgress);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isPause=false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		isPause=true;
		// Asks for transient music focus each time the activity is paused.
		requestAudioFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != news_webView){
			news_webView.destroy();
		}
		// Releases any focus taken through requestAudioFocus, using the same listener instance.
		mAudioManager.abandonAudioFocus(audioFocusChangeListener);
		mLocalBroadCast.unregisterReceiver(moLocalReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the page when the activity comes back from being stopped.
		news_webView.reload();
	}

	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		// Permanent focus loss while paused leads to a new request. Losses while resumed, or
		// transient losses, are ignored.
		if (isPause&&focusChange==AudioManager.AUDIOFOCUS_LOSS){
			requestAudioFocus();
		}
		}
	};


	/**
	 * The request result is checked, but nothing further happens when focus is granted.
	 */
	private void requestAudioFocus(){
		int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
				// 音乐流
				AudioManager.STREAM_MUSIC,
				// 请求短暂占用音频焦点
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			// 如果请求到焦点
		}

	}

}
