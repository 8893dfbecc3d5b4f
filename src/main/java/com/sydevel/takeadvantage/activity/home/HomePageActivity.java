/*
 * Runs the app's home screen. It inflates a pull-to-refresh, single-column grid whose header holds
 * the banner pager, a poster strip, sign-in controls, the official draw list, a timed-draw card
 * and a message bar, then fills them from server replies. Each request goes out through
 * HttpMessageTool with a numeric code string, and its reply reaches OnMessage under the same code,
 * where most branches update views and send the next request: 1056 leads to 1015, 1015 to 2009,
 * 2009 to 3031, and 3031 rebuilds the banner, while 5002 leads to 1045, which starts banner
 * auto-scroll. Alongside run a CommonTimer that asks for the notice text every five seconds, a
 * one-second CommonTimer that draws the countdown, and scheduled executors for banner paging and
 * task polling, which release() shuts down. Shared state lives in UserDataMgr and in fields such
 * as contentResult, mList and shakeAdapter that later replies and click handlers read.
 */
package com.sydevel.takeadvantage.activity.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.percent.MyWalletActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.earnmoney.InviteFriendActivity;
import com.sydevel.takeadvantage.activity.ernie.CanJoinRoomActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.ernie.NewErnie;
import com.sydevel.takeadvantage.activity.ernie.OfficialShakeActivity;
import com.sydevel.takeadvantage.activity.ernie.ShakeDetailActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.activity.timeup.ReckonByTimeActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpDetailActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AnytimeHotRequest;
import com.sydevel.takeadvantage.entity.request.FirstPageContentRequest;
import com.sydevel.takeadvantage.entity.request.HasRoomRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.request.RequestCheckMyInvite;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.request.RequestErnieNotice;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.request.SignInRequest;
import com.sydevel.takeadvantage.entity.request.TimerTaskRequest;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.FirstPageContentResult;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ResultCheckMyInvite;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.entity.result.ResultErnieNotice;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.entity.result.SignInResult;
import com.sydevel.takeadvantage.entity.result.emptyResult;
import com.sydevel.takeadvantage.entity.result.poster_image;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HorizontalListView;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.SystemBarTintManager;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ellipsize_textview;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kankan.wheel.widget.MyProgressDialog;

/**
 * Events arrive by two paths: onClick for views registered through setOnClicks or
 * setOnClickListener(this), and OnMessage for server replies keyed by the code string given to
 * HttpMessageTool.Request. The AbsListView.OnScrollListener methods of the class itself are empty;
 * the grid gets its own anonymous scroll listener in initReplaceView.
 */
public class HomePageActivity extends HeadBaseActivity implements
		AbsListView.OnScrollListener {
	private RelativeLayout personal_msg_layout;
	RelativeLayout head_homepage;
	View mHeader;
	/**
	 * dots holds the five indicator views found in the header, in order; dotList holds only those
	 * made visible for the current number of banners.
	 */
	private List<View> dotList, dots;

	private TextView text1, text2, text3, text4;
	ImageView img_top_bg, img_top_right;
	String moErnieId;
	TextView top_text_homepage;
	private View top_View_homepage;
	String webUrl;
	TextView tv_title;
	private MyAdapter<AnytimeHotResult.ernieSerialNumberList> adapter = null;
	private int headerHeight;
	int firstVisiblePosition;
	private ImageView emcee_shake_img;
	AlphaAnimation mHiddenAction;
	private ArrayAdapter emptyAdapter = null;
	View mView;
	private Bitmap bitmap;
	private ImageView sign_btn_new1, sign_btn_new2, sign_btn_new3;

	private View extension_dot0, extension_dot1, extension_dot2,
			extension_dot3, extension_dot4;
	private List<View> extension_dotList, extension_dots;
	private ellipsize_textview moEllTextView = null;

	AnytimeHotResult mAnytimeHotResult;

	/**
	 * Result code that onActivityResult treats as carrying a "webUrl" extra rather than an
	 * "ernieId" extra.
	 */
	private static final int RESULT_ERROR = 10;
	private TextView timer_HH;// 时分秒
	private TextView timer_mm;
	private TextView timer_ss;
	String resultErnieId;
	Pattern p = Pattern.compile("[0-9]*"); //验证数字
	/**
	 * Request code passed with the scanner launch, so the scanner's answer can be told apart in
	 * onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	public static final int EXCHANGE_PRIZE = 3;
	public static final int OFFICIAL_TYPE = 10;
	public static final int NEW_ERNIE_TYPE_TIMING = 8;
	ImageView scann;
	ImageView create_room_img;

	/**
	 * Dispatches on the clicked view's id; several ids share a target, for example user_points and
	 * user_gold both open the wallet. Branches that read reply data depend on the reply having
	 * arrived: time_up_layout reads contentResult from the 1056 reply, and invite_friends shares
	 * invitationUrl, which stays null until the 1045 reply sets it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.win_prize:
			OpenActivity(mContext, MyPrizeActivity.class);
			break;
		case R.id.invite_friends:
			// A fresh SharePop is built on every tap and kept in moSharePopTool so that onKeyDown
			// can close it when Back is pressed while it is showing. moPanel, the inflated page
			// root, is the anchor it is shown against.
			moSharePopTool = new SharePop();
			moSharePopTool.share(this, moPanel, invitationUrl);
			break;
		case R.id.user_points:
		case R.id.user_gold:
			OpenActivity(mContext, MyWalletActivity.class);
			break;
		case R.id.time_up_img:
			OpenActivity(mContext, NewErnie.class);

			break;
		case R.id.earn_points_img:
			// EarnMoneyActivity is opened with "PointsOrMoney" set to "money" and "fromHome" true;
			// the earn_coin_img branch sends the same string without the fromHome flag.
			Bundle pointsParams = new Bundle();
			pointsParams.putString("PointsOrMoney", "money");
			pointsParams.putBoolean("fromHome", true);
			Intent mIntent = new Intent(mContext, EarnMoneyActivity.class);
			mIntent.putExtras(pointsParams);
			startActivity(mIntent);
			break;
		case R.id.invite_friends_img:
			OpenActivity(mContext, InviteFriendActivity.class);

			break;
		case R.id.share_prize_img:
			Bundle exchangeBundle = new Bundle();
			exchangeBundle.putBoolean("fromShake", true);
			Intent exchangeIntent = new Intent(mContext,
					ExchangeGiftActivity.class);
			exchangeIntent.putExtras(exchangeBundle);
			startActivity(exchangeIntent);

			break;
		case R.id.emcee_shake_img:
			OpenActivity(mContext, NewErnie.class);

			break;
		case R.id.more_offical:
			OpenActivity(mContext, OfficialShakeActivity.class);
			break;
		case R.id.onTimeShake:
			OpenActivity(mContext, ReckonByTimeActivity.class);
			break;
		case R.id.more_exchange:
			OpenActivity(mContext, CanJoinRoomActivity.class);

			break;
		case R.id.everyday_sign_in:
			OpenActivity(mContext, SigninEveryDayActivity.class);
			break;
		case R.id.watch_wallet:
			OpenActivity(mContext, MyWalletActivity.class);
			break;
		case R.id.time_up_layout:
			Bundle mBundle = new Bundle();
			// The ernieId string from the last 1056 reply is converted with String_U.Sring2Int,
			// passing 0 as the second argument. The 1056 handler makes this layout clickable only
			// when that reply carried both ernie and prize.
			mBundle.putInt("ernieId",String_U.Sring2Int(contentResult.p.prize.ernieId, 0));
			OpenActivity(this, TimeUpDetailActivity.class, mBundle);
			break;
		case R.id.poster_img:
			// Tapping the poster cancels the dialog that RequestAdvertisingDetails created and
			// drops the reference, so the next advertising request builds a new one.
			if(moProgressDialog != null){
				moProgressDialog.cancel();
			}
			moProgressDialog = null;
			break;
		case R.id.cash_a_prize_img:

			if((moPrizeId+"").isEmpty()){
				cash_a_prize_img.setClickable(false);
				return;
			}else {
				cash_a_prize_img.setClickable(true);
			}
			// The same type, prizeId and ernieId go both into the launch bundle and into the
			// shared map handed to UserDataMgr.setClose, together with setMsg_aaCloseNow(true);
			// mItemClick does the same three writes for a grid row.
			Bundle mbBundle = new Bundle();

			mbBundle.putString("type", "20");
			mbBundle.putString("prizeId", moPrizeId + "");
			mbBundle.putString("ernieId", moErnieId);
			mbBundle.putBoolean("byActivity", true);
			mbBundle.putBoolean("isAnyShake", false);
			// map is one HashMap reused by every click, so each call overwrites the three keys
			// left by the previous one before passing it on.
			map.put("type", "20");
			map.put("prizeId", moPrizeId + "");
			map.put("ernieId", moErnieId + "");

			UserDataMgr.setClose(map);
			UserDataMgr.setMsg_aaCloseNow(true);

			AppManager.getAppManager().OpenActivity(mContext,
					TimeUpPrizesActivity.class, mbBundle);
			break;
		case R.id.earn_coin_img:
			Bundle coinParams = new Bundle();
			coinParams.putString("PointsOrMoney", "money");
			OpenActivity(mContext, EarnMoneyActivity.class, coinParams);
			break;
		case R.id.img_top_right:
			OpenActivity(mContext, MyPrizeActivity.class);
			break;
		// The scanner is started for a result with SCANNIN_GREQUEST_CODE, and its answer comes
		// back in onActivityResult. FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing
		// scanner instance in the task and clear the activities above it.
		case R.id.scann:
			Intent intent = new Intent();
			intent.setClass(HomePageActivity.this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.create_room_img:
     		RequestHasRoom();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends request 3044 with the user id and token. The 3044 branch of OnMessage only returns
	 * early when the activity is not resumed and does nothing else with the reply.
	 */
	private void RequestHasRoom(){
		HasRoomRequest hasRoomRequest = new HasRoomRequest();
		hasRoomRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		hasRoomRequest.p.tokenId =UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.gson().toJson(hasRoomRequest);
		HttpMessageTool.GetInst().Request("3044",json,"3044");
	}

	/**
	 * Asks the home container to switch tabs by broadcasting the EarnPointsActivity class name
	 * with the given type.
	 */
	private void OpenEarnMoney(int type) {
		LocalBroadCast(EarnPointsActivity.class.getName(), type);
	}

	/**
	 * Sends a local broadcast with action "com.jsjy.broadcasttest.MYHomeChageTab" carrying
	 * "className" and "type"; only receivers registered with LocalBroadcastManager in this process
	 * for that action receive it.
	 */
	private void LocalBroadCast(String astrClassName, int type) {
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager
				.getInstance(mContext);
		Intent mIntentPost = new Intent("com.jsjy.broadcasttest.MYHomeChageTab")
				.putExtra("className", astrClassName).putExtra("type", type);
		moLocalBroadCast.sendBroadcast(mIntentPost);
		// Every tab-change broadcast also sets UserDataMgr's today flag to true.
		UserDataMgr.setToday(true);
	}


	/**
	 * 二维码扫描
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles both the scanner result and share callbacks. The super call runs first, and
		// every result, whatever its code, is then passed to UMShareAPI at the end so that share
		// flows started from this screen can finish.
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK carries a draw id: it is read from the extras and sent as request 3005, whose
		// reply stores the price data and opens the draw room.
		if(resultCode == RESULT_OK ){
			if(data != null){
				Bundle b = data.getExtras();
				if(b != null) {
					resultErnieId = b.getString("ernieId");
				}
				// The id string is parsed with Integer.valueOf; a missing or non-numeric id opens
				// nothing.
				try {
					RequestErnieInfo(Integer.valueOf(resultErnieId));
				} catch (NumberFormatException e) {
				}
			}
		}else if(resultCode == RESULT_ERROR){
			// With no extras, webUrl keeps whatever value it held before, and that old value is
			// what gets opened.
			if(data != null){
				Bundle mBundle = data.getExtras();
				if(mBundle != null){
					webUrl = mBundle.getString("webUrl");
				}
				// The record screen is opened with "prize" 41 and the scanned URL under "tmpUrl".
				Bundle bundle = new Bundle();
				bundle.putInt("prize",41); //分享商城列表
				bundle.putString("tmpUrl",webUrl);
				OpenActivity(mContext,ErnieRecordActivity.class, bundle);
			}
		}
		// This call sits outside both branches, so cancelled and unknown results also reach the
		// share SDK.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	private void OpenErnie(int type) {
		LocalBroadCast(ErnieRoom.class.getName(), type);
	}

	/**
	 * The base header is hidden and its background made fully transparent, because this screen
	 * draws its own header, head_homepage, in initReplaceView.
	 */
	@Override
	public void appHead(View view) {
		super.HeadVisible(false);
		topView.setVisibility(View.GONE);
		topView.getBackground().setAlpha(0);
	}

	/**
	 * Looks up the platform dimension "status_bar_height" by name and returns its pixel size, or 0
	 * when the resource id is not found. initReplaceView uses it to size the spacer under a
	 * translucent status bar.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// getIdentifier returns 0 for a missing resource, so only a positive id is read.
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;

	}

	/**
	 * Ignores the views passed in and registers a fixed set with the base class instead. These
	 * fields are assigned in initReplaceView, so any of them still null at call time gets no
	 * listener; other header views get listeners directly in initReplaceView.
	 */
	@Override
	protected void setOnClicks(View... view) {
		super.setOnClicks(scann, img_top_right, time_up_layout, time_up_img,
				anytime_img, earn_points_img, poster_img, everyday_sign_in,
				watch_wallet, cash_a_prize_img, win_prize, onTimeShake,
				create_room_img, invite_friends_img);

	}

	/**
	 * Root of the inflated home layout, kept as the anchor view for the share pop-up.
	 */
	View moPanel = null;

	@SuppressWarnings("unchecked")
	@Override
	public void initReplaceView() {

		// 替换布局文件
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.home_gridview_withhead, null);
		moPanel = view;
		base_centent.addView(view);
		// The prize count chain starts only while prizeListType is still 2, its initial value; the
		// 3024 replies then raise it through 3 and 4 to 5.
		tmpWinPrizeList = NewOnce.newMyPrizeList();
		tmpWinPrizeList.clear();
		if(prizeListType == 2){
			RequestWinningList(prizeListType);
		}
		// 重新设置适配器覆盖高
		RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the content frame to the parent's top so that it reaches up under a translucent
		// status bar.
		s.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		base_centent.setLayoutParams(s);
		head_homepage = (RelativeLayout) findViewById(R.id.head_homepage);
		img_top_bg = (ImageView) view.findViewById(R.id.img_top_bg);
		home_line = view.findViewById(R.id.home_line);
		home_line.getBackground().setAlpha(0);

		top_View_homepage = view.findViewById(R.id.status_bar_homepage);
		top_text_homepage = (TextView) view
				.findViewById(R.id.top_text_homepage);
		top_text_homepage.setText("\u6447\u5956");
		top_text_homepage.setTextColor(Color.WHITE);
		scann = (ImageView) view.findViewById(R.id.scann);
		scann.setImageResource(R.drawable.scan);
		scann.setVisibility(View.GONE);
		img_top_right = (ImageView) view.findViewById(R.id.img_top_right);
		img_top_right.setImageResource(R.drawable.trophy_white);
		create_room_img = (ImageView) view.findViewById(R.id.create_room_img);
		create_room_img.setVisibility(View.GONE);

		// Header and message-bar heights are fractions of the screen height: on a 1920-pixel-high
		// screen the header gets (int)(0.07 × 1920) = 134 px and the message bar (int)(0.04 ×
		// 1920) = 76 px.
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();// 屏幕高
		final RelativeLayout.LayoutParams loLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// From KitKat on, the status bar is made translucent, a spacer as tall as the status bar
		// is shown, and the header is placed below that spacer; older versions only get the header
		// height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mLayoutParams.height = getStatusBarHeight();
			top_View_homepage.setLayoutParams(mLayoutParams);
			top_View_homepage.setVisibility(View.VISIBLE);
			loLayoutParams.addRule(RelativeLayout.BELOW,
					R.id.status_bar_homepage);
			loLayoutParams.height = ((int) (0.07 * screenHeight));
			head_homepage.setLayoutParams(loLayoutParams);
		} else {
			loLayoutParams.height = ((int) (0.07 * screenHeight));
			head_homepage.setLayoutParams(loLayoutParams);
		}
		// The status bar tint is set to a fully transparent color, so the header's own colors show
		// through.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
		// These alpha settings are set fully opaque here; SetAlphaTop(0) further down leaves the
		// top background transparent in the end.
		SetAlphaTop(255);
		top_text_homepage.setTextColor(Color.WHITE);
		top_View_homepage.getBackground().setAlpha(255);
		scann.setAlpha(255);
		img_top_right.setAlpha(255);
		create_room_img.setAlpha(255);
		home_line.getBackground().setAlpha(255);

		mView = view;
		mGridView = (PullToRefreshGridViewWithHeader) view
				.findViewById(R.id.diamond_main_refresh_grid);
		// Only pulling from the top triggers a refresh; the pull-up handler simply ends the
		// refresh.
		mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A single column makes the grid lay out as a vertical list under the header.
		mGridView.getRefreshableView().setNumColumns(1);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_first_new_header, null);
		mHeader = headerView;
		//官方说书摇一摇
		emcee_shake_img = (ImageView) mHeader
				.findViewById(R.id.emcee_shake_img);
		emcee_shake_img.setOnClickListener(this);
		more_offical = (TextView) mHeader.findViewById(R.id.more_offical);
		more_offical.setOnClickListener(this);
		official_lv = (NoScrollListView) mHeader.findViewById(R.id.official_lv);
		sign_rl_new = (RelativeLayout) mHeader.findViewById(R.id.sign_rl_new);

		// The header holding banners, posters, sign-in and the official list becomes the first
		// part of the grid, so it scrolls together with the room list below it.
		mGridView.getRefreshableView().addHeaderView(mHeader);//将图片广告头布局加入到grideview显示
		moEllTextView = (ellipsize_textview) mHeader
				.findViewById(R.id.scroll_textview);
		more_exchange = (TextView) mHeader.findViewById(R.id.more_exchange);

		more_exchange.setOnClickListener(this);

		// 轮播图签到
		sign_btn_new1 = (ImageView) mHeader.findViewById(R.id.sign_btn_new1);
		sign_btn_new2 = (ImageView) mHeader.findViewById(R.id.sign_btn_new2);
		sign_btn_new3 = (ImageView) mHeader.findViewById(R.id.sign_btn_new3);

		sign_rl_new = (RelativeLayout) mHeader.findViewById(R.id.sign_rl_new);
		// The sign-in card reads canSign from the result stored by the 1015 reply. When sign-in is
		// allowed it sends request 1014 and plays a two-step slide; otherwise it opens the task
		// screen.
		sign_rl_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sign-in image 1 slides one of its own widths to the right over one second; when
				// that ends it is hidden and image 2 slides one width to the left, after which
				// image 2 is hidden and image 3, the signed state, is shown.
				if (UserDataMgr.getGoSignInInfoResult().p.canSign == true) {
					RequestSignIn();
					TranslateAnimation translateAnimation1 = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0);
					translateAnimation1.setDuration(1000);
					animationSet1.addAnimation(translateAnimation1);
					sign_btn_new1.startAnimation(animationSet1);

					TranslateAnimation translateAnimation2 = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, -1,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0);
					translateAnimation2.setDuration(1000);
					animationSet2.addAnimation(translateAnimation2);

					// The first set's end listener starts the second set, which makes the two
					// slides play one after the other rather than at once.
					animationSet1
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									sign_btn_new1.setVisibility(View.INVISIBLE);
									sign_btn_new2
											.startAnimation(animationSet2);
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});

					animationSet2
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									sign_btn_new2.setVisibility(View.INVISIBLE);
									sign_btn_new3.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});
				} else {
					// After a successful sign-in the 1014 handler sets canSign to false locally,
					// so later taps land here.
					OpenActivity(mContext, TaskActivity.class);
				}

			}
		});
		// 图片的滚动条
		imgListView = (HorizontalListView) mHeader
				.findViewById(R.id.extension_listView);
		// 头像
		img_left = (ImageView) mHeader.findViewById(R.id.img_left);

		// 积分
		points_ll = (LinearLayout) mHeader.findViewById(R.id.points_ll);
		points_ll.setOnClickListener(this);
		// 金币
		gold_rl = (RelativeLayout) mHeader.findViewById(R.id.gold_rl);
		gold_rl.setOnClickListener(this);
		// 签到
		sign_rl = (LinearLayout) mHeader.findViewById(R.id.sign_rl);
		sign_btn = (Button) mHeader.findViewById(R.id.sign_btn);
		sign_btn.setOnClickListener(this);
		sign_text = (TextView) mHeader.findViewById(R.id.sign_text);
		// 用户积分
		user_points = (TextView) mHeader.findViewById(R.id.user_points);
		user_points.setOnClickListener(this);
		// 用户金币
		user_gold = (TextView) mHeader.findViewById(R.id.user_gold);
		user_gold.setOnClickListener(this);
		mPaibiNum = UserDataMgr.getUserScore();
		// The gold amount is stored in hundredths: a diamondGold of 1234 shows as 12.34.
		double goldNum = UserDataMgr.getGoUserInfo().p.user.diamondGold / 100.0;
		user_points.setText("" + mPaibiNum);
		user_gold.setText("" + goldNum);
		// 宣传海报的广告位

		fm_banner = (RelativeLayout) mHeader.findViewById(R.id.fm_banner);
		time_up_img = (ImageView) mHeader.findViewById(R.id.time_up_img);
		anytime_img = (ImageView) mHeader.findViewById(R.id.share_prize_img);
		earn_points_img = (ImageView) mHeader
				.findViewById(R.id.earn_points_img);
		poster_img = (ImageView) mHeader.findViewById(R.id.poster_img);
		everyday_sign_in = (LinearLayout) mHeader
				.findViewById(R.id.everyday_sign_in);
		watch_wallet = (LinearLayout) mHeader.findViewById(R.id.watch_wallet);
		win_prize = (LinearLayout) mHeader.findViewById(R.id.win_prize);
		win_prize_img = (ImageView) mHeader.findViewById(R.id.win_prize_img);
		invite_friends_img = (ImageView) mHeader
				.findViewById(R.id.invite_friends_img);

		room_img = (ImageView) mHeader.findViewById(R.id.room_img);
		periods = (TextView) mHeader.findViewById(R.id.periods);
		prize_msg = (TextView) mHeader.findViewById(R.id.prize_msg);
		sign_in_img = (ImageView) mHeader.findViewById(R.id.sign_in_img);
		wallet_img = (ImageView) mHeader.findViewById(R.id.wallet_img);
		ernieBegintime = (TextView) mHeader.findViewById(R.id.ernieBegintime);

		time_up_layout = (LinearLayout) mHeader
				.findViewById(R.id.time_up_layout);
		timer_HH = (TextView) mHeader.findViewById(R.id.timer_HH);
		timer_mm = (TextView) mHeader.findViewById(R.id.timer_mm);
		timer_ss = (TextView) mHeader.findViewById(R.id.timer_ss);
		timer_HH.setBackgroundColor(Color.RED);
		timer_mm.setBackgroundColor(Color.RED);
		timer_ss.setBackgroundColor(Color.RED);
		cash_a_prize_img = (ImageView) mHeader
				.findViewById(R.id.cash_a_prize_img);
		first_page_no_shake = (ImageView) mHeader
				.findViewById(R.id.first_page_no_shake);
		red_line = mHeader.findViewById(R.id.red_line);
		red_line.setBackgroundColor(Color.RED);
		red_line2 = mHeader.findViewById(R.id.red_line2);
		red_line2.setBackgroundColor(Color.RED);

		onTimeShake = (ImageView) mHeader.findViewById(R.id.onTimeShake);

		// Starts the five-second poll that refreshes the scrolling notice text with request 3020.
		InitTimer();

		// 个人信息散播信息
		personal_msg_layout = (RelativeLayout) mHeader
				.findViewById(R.id.personal_msg_layout);
		personal_msg_layout.setVisibility(View.GONE);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// From KitKat on, the message bar gets a top margin equal to its own height, 4% of the
		// screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mParams.setMargins(0, ((int) (0.04 * screenHeight)), 0, 0);
			mParams.height = ((int) (0.04 * screenHeight));
			personal_msg_layout.setLayoutParams(mParams);
		} else {
			mParams.setMargins(0, 0, 0, 0);
			mParams.height = ((int) (0.04 * screenHeight));
			personal_msg_layout.setLayoutParams(mParams);
		}
		text1 = (TextView) mHeader.findViewById(R.id.text1);
		text2 = (TextView) mHeader.findViewById(R.id.text2);
		text3 = (TextView) mHeader.findViewById(R.id.text3);
		text4 = (TextView) mHeader.findViewById(R.id.text4);
		// Leaves the top background fully transparent, replacing the opaque value set earlier in
		// this method.
		SetAlphaTop(0);
		adapter = null;
		// Records the first visible position whenever the scroll state changes; getScrollY uses it
		// to estimate the scroll offset.
		mGridView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						firstVisiblePosition = view.getFirstVisiblePosition();

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Dropping shakeAdapter makes the next 3031 reply build a new adapter, and
						// the 1056 request restarts the whole reply chain from the top.
						shakeAdapter = null;
						up_down = false;
						// 页面刷新服务器回来的数据
						RequestFirstPageContent();
						personal_msg_layout.setVisibility(View.GONE);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Pull-up loads nothing; it only ends the refresh animation.
						mGridView.onRefreshComplete();

					}
				});

		// The progress dialog stays up until the 1056 reply dismisses it; 1056 and 5002 start the
		// two reply chains.
		progressDlg();
		RequestFirstPageContent();
		RequestShare();
	}

	/**
	 * Reuses the one dialog instance across calls, creating it on first use.
	 */
	private void progressDlg() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * 分享信息接口
	 */
	private void RequestShare() {
		// The 5002 reply stores the share extend infos in UserDataMgr and then calls init, which
		// asks for the invitation address.
		ShareRequest shareRequest = new ShareRequest();
		shareRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
		shareRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(shareRequest);
		HttpMessageTool.GetInst().Request("5002", json, "5002");
	}

	private void init() {
		// Sends request 1045; its reply builds invitationUrl and starts banner auto-scrolling.
		Gson gson = NewOnce.newGson();
		InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce
				.newInviteCodeAddressRequest();
		InviteCodeAddressRequest.Pramater pramater = inviteCodeAddressRequest.p;
		pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = gson.toJson(inviteCodeAddressRequest);
		HttpMessageTool.GetInst().Request("1045", json, "1045");
	}

	/**
	 * Paints the top background white with the given alpha, 0 for transparent up to 255 for
	 * opaque.
	 */
	private void SetAlphaTop(int aiValue) {
		img_top_bg.setBackgroundColor(Color.argb(aiValue, 255, 255, 255));
	}

	// 我的中奖列表
	private void RequestWinningList(int type) {
		// Asks for the first page of up to 100 won prizes of the given type, reusing the shared
		// request field. The 3024 reply records the count for that type and requests the next type
		// until type 4 is done.
		int mPage = 0;
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		request.p.page = mPage;
		request.p.pageSize = 100;
		request.p.type = type + "";
		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("3024", jsonStr, "3024");
	}

	/**
	 * Fills the four message-bar texts with the three prize counts from UserDataMgr and fades the
	 * bar out; the 3024 handler calls it once the type 4 count has arrived.
	 */
	private void personalMsg() {
		personal_msg_layout.setVisibility(View.VISIBLE);
		text1.setText("\u6e29\u99a8\u63d0\u793a:\u60a8\u6709" + UserDataMgr.getPrizeNum1() + " ");
		SpannableStringBuilder builder1 = new SpannableStringBuilder(text1
				.getText().toString());
		ForegroundColorSpan red_span = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan white_span = new ForegroundColorSpan(Color.WHITE);
		// Each text is a fixed label followed by the count and a space; the label is white and the
		// rest red. text1's label is seven characters, so for a count of 3 the white span covers
		// 0–7 and the red span 7–9; text2 and text3 have six-character labels, so they split at 6.
		builder1.setSpan(white_span, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder1.setSpan(red_span, 7, text1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setText(builder1);
		text2.setText("\u4ef6\u5956\u54c1\u672a\u9886\u53d6" + UserDataMgr.getPrizeNum2() + " ");
		SpannableStringBuilder builder2 = new SpannableStringBuilder(text2
				.getText().toString());
		builder2.setSpan(white_span, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder2.setSpan(red_span, 6, text2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text2.setText(builder2);

		text3.setText("\u4ef6\u5956\u54c1\u5f85\u6536\u8d27" + UserDataMgr.getPrizeNum3() + " ");
		SpannableStringBuilder builder3 = new SpannableStringBuilder(text3
				.getText().toString());
		builder3.setSpan(white_span, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder3.setSpan(red_span, 6, text3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text3.setText(builder3);

		text4.setText("\u4ef6\u5956\u54c1\u672a\u6652\u5956");
		// The ten-second fade keeps its end state, so the bar stays invisible after the animation
		// while its visibility remains VISIBLE until a pull-down sets it GONE.
		setHideAnimation(personal_msg_layout, 10000);

	}

	/**
	 * 隐藏动画
	 *
	 * @param view
	 *            要隐藏的View
	 * @param duration
	 *            动画持续时间，0表示没有动画效果
	 */
	private void setHideAnimation(View view, int duration) {
		// Returns without doing anything for a null view or a negative duration, and a duration of
		// 0 hides the view at once. Any earlier hide animation is cancelled first, so only the
		// newest one runs.
		if (null == view) {
			return;
		}
		if (duration < 0) {
			return;
		}
		if (null != mHiddenAction) {
			mHiddenAction.cancel();
		}

		mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAction.setDuration(duration);
		mHiddenAction.setFillAfter(true);
		view.startAnimation(mHiddenAction);
	}

	/**
	 * listView的滚动长度
	 *
	 * @return
	 */
	public int getScrollY() {
		// Estimates the scrolled distance from the first child's top, the first visible position
		// and a row height. Past the first position the grid's own height is added as the header
		// height: with top −30, position 2, row height 200 and grid height 1000 it returns 30 +
		// 400 + 1000 = 1430. With no children it returns 0.
		View c = mGridView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int top = c.getTop();
		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mGridView.getHeight();
		}
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// 获取首页内容
	private void RequestFirstPageContent() {
		// Sends request 1056, whose reply fills most of the header and starts the sign-in info
		// request and the task poller.
		FirstPageContentRequest mContentRequest = new FirstPageContentRequest();
		mContentRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		mContentRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(mContentRequest);
		HttpMessageTool.GetInst().Request("1056", json, "1056");
	}

	private void InitTimer() {
		// The timer covers 3,600,000 × 10 ms, ten hours, in 5,000 ms steps. The handler sends the
		// notice request on event 1 and drops the timer reference on event 2.
		moCommonTimer = new CommonTimer(3600000 * 10, 5000, getClass()
				.getName(), new CommonTimer.TimerDelegation() {

			@Override
			public boolean TimerHandler(long alMill, int aiEvent) {
				switch (aiEvent) {
				case 1:
					RequestErnieNotice();

					break;
				}// End switch
				switch (aiEvent) {
				case 2:
					moCommonTimer = null;
					break;
				}
				return false;

			}
		});
		moCommonTimer.start();
	}

	private void taskTimer() {
		// Each page reload makes a new task runnable, but all of them share the timerMillis fields
		// of the activity, so the 4.5-second spacing carries over between pollers.
		mTimer = new TimerTaskList();
		// Runs the task poller every 5 seconds after a 1-second delay. Each page reload shuts
		// down the previous poller before creating a new one.
		if (null != taskExecutorService) {
			taskExecutorService.shutdown();
		}
		taskExecutorService = Executors.newSingleThreadScheduledExecutor();
		taskExecutorService.scheduleAtFixedRate(mTimer, 1, 5,
				TimeUnit.SECONDS);
	}

	// 任务列表
	private void RequestTaskList() {
		// Sends request 1028 with the user id and token; OnMessage has no branch for 1028.
		TimerTaskRequest mTaskRequest = new TimerTaskRequest();
		mTaskRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
		mTaskRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(mTaskRequest);
		HttpMessageTool.GetInst().Request("1028", json, "1028");
	}

	/**
	 * 要主播通知
	 */
	protected void RequestErnieNotice() {
		// The request is sent only while UserDataMgr holds user info. It comes from the
		// five-second timer and from the first banner page change, and the 3020 reply updates the
		// scrolling notice text.
		RequestErnieNotice loPacket = new RequestErnieNotice();

		if (null != UserDataMgr.getGoUserInfo()) {
			loPacket.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			HttpMessageTool.GetInst().Request(
					"3020",
					NewOnce.newGson().toJson(loPacket),
					"3020");
		}
	}

	/**
	 * 检查是否有摇奖邀请
	 */
	private void RequestCheckInvite() {
		// Sends request 3037 when user info is present; the reply shows one invitation dialog for
		// each new ernieId.
		RequestCheckMyInvite loPacket = new RequestCheckMyInvite();

		if (null != UserDataMgr.getGoUserInfo()) {
			loPacket.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			HttpMessageTool.GetInst().Request("3037",
					NewOnce.newGson().toJson(loPacket), "3037");
		}
	}

	/**
	 * Starts the banner auto-scroll. Because release() also shuts down the task poller, the poller
	 * stays stopped until the next 1056 reply runs taskTimer again.
	 */
	private void startAd() {
		// Shuts down the executors held in the fields, then replaces the first with the banner
		// auto-scroller.
		release();
		st = new ScrollTask();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(st, 1, 5, TimeUnit.SECONDS);
	}

	MyAdapter<emptyResult> emptyMyAdapter = null;

	/**
	 * Builds a one-row adapter whose row hides its layout; the 3031 handler installs it when the
	 * room list is empty, so only the header remains visible.
	 */
	private void emptyAdapter(List<emptyResult> mEmptyResults) {
		emptyMyAdapter = new MyAdapter<emptyResult>(this, mEmptyResults,
				R.layout.activity_homepage_hot_item) {

			@Override
			public void convert(ViewHolder view, int position, emptyResult item) {
				view.setVisibility(R.id.homepage_item_layout, View.GONE);
			}
		};

	}

	// 点击表格listview
	private void mItemClick() {
		// Clicking a grid row opens the prize screen with type "20" and that row's prizeId and
		// ernieId, then writes the same values into the shared map through UserDataMgr.setClose.
		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						AnytimeHotResult.ernieSerialNumberList loListTop = (AnytimeHotResult.ernieSerialNumberList) parent
								.getAdapter().getItem(position + 2);
						Bundle bundle = new Bundle();
						bundle.putString("type", "20");
						bundle.putString("prizeId", loListTop.prizeId + "");
						bundle.putString("ernieId", loListTop.ernieId + "");
						bundle.putBoolean("byActivity", true);
						bundle.putBoolean("isAnyShake", false);
						AppManager.getAppManager().OpenActivity(mContext,
								TimeUpPrizesActivity.class, bundle);
						map.put("type", "20");
						map.put("prizeId", loListTop.prizeId + "");
						map.put("ernieId", loListTop.ernieId + "");
						UserDataMgr.setClose(map);

						UserDataMgr.setMsg_aaCloseNow(true);

				}

			});
	}

	protected void RequestAnytimeHot() {

		// Sends request 2009 for draws of type OFFICIAL_TYPE (10); the reply builds the official
		// draw list in the header.
		AnytimeHotRequest mAnytimeHotRequest = new AnytimeHotRequest();
		if (null != mAnytimeHotRequest) {
			mAnytimeHotRequest.p.userId = String.valueOf(UserDataMgr
					.getGoUserInfo().p.user.id);
			mAnytimeHotRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			mAnytimeHotRequest.p.ernieType = OFFICIAL_TYPE;
			String json = NewOnce.newGson().toJson(mAnytimeHotRequest);
			HttpMessageTool.GetInst().Request("2009", json, "2009");
		}
	}

	/**
	 * Colors a title in three parts: gray from 0 to cutIndex, red from cutIndex to the last
	 * character, and gray on the last character. For a prize "ABC" and draw 42 the title is
	 * "ABC(42" plus one suffix character and ")", eight characters; cutIndex 4 gives gray "ABC(",
	 * red "42" and the suffix, gray ")". cutIndex must not exceed text.length() − 1.
	 */
	private SpannableStringBuilder mBuilder(String text, int cutIndex) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan gray_span = new ForegroundColorSpan(
				Color.parseColor("#666666"));
		ForegroundColorSpan red_span = new ForegroundColorSpan(Color.RED);
		builder.setSpan(gray_span, 0, cutIndex,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder.setSpan(red_span, cutIndex, text.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(gray_span, text.length() - 1, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	// 官方说书数据
	private MyAdapter<AnytimeHotResult.ernieSerialNumberList> officialAdapter = null;
	private NoScrollListView official_lv;
	TextView more_exchange;
	private TextView more_offical;

	private ResultRoomList.RoomInfo mInfo;

	/**
	 * Dispatches each reply by its code string and parses the JSON with Gson. Several branches
	 * drop the reply when the activity is not resumed; when that happens in 2009 or 3024, the next
	 * request in that chain is not sent.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {

        /*官方摇奖数据*/
		if (astrMessage.equals("2009")) {

			// A paused screen ignores this reply, which also skips the 3031 room list request that
			// normally follows it.
			if (false == IsResumed())
				return;
			mAnytimeHotResult = NewOnce.newGson().fromJson(astrJson,
					AnytimeHotResult.class);
			// 官方说书数据

			officialAdapter = new MyAdapter<AnytimeHotResult.ernieSerialNumberList>(mContext,
					mAnytimeHotResult.p.ernieSerialNumberList, R.layout.official_shake_item) {

				@Override
				public void convert(ViewHolder view, int position,
						final AnytimeHotResult.ernieSerialNumberList item) {
					TextView tmpRoomName = (TextView) view
							.getView(R.id.room_name);
					// The title is the first prize name, "(", the draw id, a one-character suffix
					// and ")"; the cut at name length + 1 makes the id red.
					String tmpName = item.prizeVOList.get(0).prizeName + "("
							+ item.ernieId + "\u671f)";
					tmpRoomName.setText(mBuilder(tmpName,
							item.prizeVOList.get(0).prizeName.length() + 1));
					view.setText(R.id.shake_num, "\u603b\u9700:" + item.joinMaxNumber + "\u6b21");
					view.setText(R.id.joined_num, "\u5df2\u53c2\u4e0e" + item.joinNumber + "\u6b21");
					// Remaining entries are total minus joined: a maximum of 100 with 37 joined
					// shows 63.
					view.setText(R.id.surplus_num, "\u5269\u4f59"
							+ (item.joinMaxNumber - item.joinNumber) + "\u6b21");

					/**
					 * 根据不同的价格类型显示
					 */
					if (item.paytype.equals("1")) { //拍币
						// Pay type "1" shows the price as a whole number. Type "2" stores it in
						// hundredths and rounds half up to two decimals, so 1999 shows 19.99. Any
						// other type leaves join_price as it was.
						view.setText(R.id.join_price, (int) (item.price) + "\u62cd\u5e01/\u6b21");
					} else if (item.paytype.equals("2")) { //金币
						double a = (double) item.price;
						double tmp = a / 100;
						BigDecimal b = new BigDecimal(tmp);
						double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						view.setText(R.id.join_price, f1 + "\u91d1\u5e01/\u6b21");
					}

					ProgressBar progressBar = (ProgressBar) view
							.getView(R.id.progressBar);
					// The progress bar's maximum is the entry limit and its progress the entries
					// so far, so 37 of 100 fills 37%.
					progressBar.setMax(item.joinMaxNumber);
					progressBar.setProgress(item.joinNumber);

					ImageView tmpPrizeImg = (ImageView) view
							.getView(R.id.prize_img);
					Glide.with(mContext).load(item.prizeVOList.get(0).prizeImgUrl)
							.into(tmpPrizeImg);

					// The join button and a tap on the row both open the detail screen for that
					// draw; state 3 uses onePrizeName as the title, any other state the first
					// prize's name.
					view.getView(R.id.join_in_btn).setOnClickListener(new View.OnClickListener() {//去围观

						@Override
						public void onClick(View v) {
							Bundle adapterBundle = new Bundle();

							adapterBundle.putInt("ernieId", item.ernieId);
							if (item.state == 3) {
								adapterBundle
										.putString("title", item.onePrizeName);
							} else {
								adapterBundle.putString("title",item.prizeVOList.get(0).prizeName);
							}
							OpenActivity(mContext, ShakeDetailActivity.class,adapterBundle);
						}
					});

				}
			};

			official_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					AnytimeHotResult.ernieSerialNumberList serialNumberList = (AnytimeHotResult.ernieSerialNumberList) adapterView
							.getAdapter().getItem(position);
					Bundle mBundle = new Bundle();
					mBundle.putInt("ernieId", serialNumberList.ernieId);
					if (serialNumberList.state == 3) {
						mBundle.putString("title", serialNumberList.onePrizeName);
					} else {
						mBundle.putString("title", serialNumberList.prizeVOList.get(0).prizeName);
					}
					OpenActivity(mContext, ShakeDetailActivity.class, mBundle);
				}
			});

			official_lv.setAdapter(officialAdapter);

            /*读取并显示空闲房间*/
			RequestShakeList();

		} else if (astrMessage.equals("3020")) {

			// The notice text is rewritten only when it differs from what is on screen. It is
			// split on "|": a single part is shown as is; otherwise the first two parts are
			// joined, the first black and the second red, so "A|B|C" shows "AB" with A black and B
			// red, and parts after the second are dropped.
			ResultErnieNotice loPacket = NewOnce.newGson().fromJson(astrJson,
					ResultErnieNotice.class);
			// 广播消息
			if (null != loPacket) {
				// Compares with the text currently displayed so that an unchanged notice does not
				// restart the scrolling view.
				String lstrOld = moEllTextView.getText().toString();
				if (null != lstrOld
						&& !lstrOld.equals(loPacket.p.info)) {// 不相等更新
					String[] splitInfo = loPacket.p.info.split("\\|");
					if (splitInfo.length == 1) {
						String prizeInfoSe = splitInfo[0];
						moEllTextView.setText(prizeInfoSe);
					} else {
						String prizeInfo = splitInfo[0] + splitInfo[1];
						int tb = splitInfo[0].length();
						style = new SpannableStringBuilder(prizeInfo);
						style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tb,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(new ForegroundColorSpan(Color.RED), tb, prizeInfo.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						moEllTextView.setText(style);

					}

				}

			}

		} else if (astrMessage.equals("1056")) {

			//轮播图和宣传海报的包信息
			contentResult = NewOnce.gson().fromJson(astrJson,FirstPageContentResult.class);
			// The reply is stored in UserDataMgr before the null check, so other screens see the
			// same object, null included.
			UserDataMgr.setGoFirstPageContentResult(contentResult);
			if (null != contentResult) {
				ImageLoaderUtil.loadImage(contentResult.p.timing_image,time_up_img);
				ImageLoaderUtil.loadImage(contentResult.p.anytime_image, anytime_img);
				ImageLoaderUtil.loadImage(contentResult.p.score_image,earn_points_img);

				// The host image view is hidden when the reply has no compere image.
				if(contentResult.p.compere_image!=null&&!contentResult.p.compere_image.isEmpty()){//主播图
					ImageLoaderUtil.loadImage(contentResult.p.compere_image,
							emcee_shake_img);
				}else{
					emcee_shake_img.setVisibility(View.GONE);
				}

				//get 所有名字url
				Map<String,Map<String,String>> sortMap= NewOnce.gson().fromJson(contentResult.p.poster_image,new TypeToken<Map<String,Map<String,String>>>(){}.getType());
				// poster_image is itself a JSON string mapping a poster id to a map from name to
				// URL, so {"5":{"a":"u1"}} yields id 5, name "a" and URL "u1". The loop below
				// pairs the three lists by index, which matches each id with its own name and URL
				// when every inner map holds one entry.
				ArrayList<String> listId=new ArrayList<String>();
				ArrayList<String> listName=new ArrayList<String>();
				ArrayList<String> listUrl=new ArrayList<String>();
				//遍历数据
				 if(sortMap!=null){
					for (String key : sortMap.keySet()) {
						System.out.println("key= " + key + " and value= " + String.valueOf(sortMap.get(key)));
						listId.add(key);
					 for (String key_2 : sortMap.get(key).keySet()) {
						 listName.add(key_2);
						 listUrl.add(sortMap.get(key).get(key_2));

						 System.out.println("key_2= " + key_2 + " and value_2= "+sortMap.get(key).get(key_2));
					 }
				 }
				 }
				//组装广告位
				posterList=new ArrayList<poster_image>();
				// Ids are parsed with String_U.Sring2Int, passing 0 as the second argument.
				for (int i=0;i<listId.size();i++)
				{
					poster_image mImage=new poster_image();
					mImage.id=String_U.Sring2Int(listId.get(i), 0);
					mImage.imgName= listName.get(i);
					mImage.imgUrl= listUrl.get(i);
					posterList.add(mImage);

				}
				// With no posters the strip is hidden; no branch here shows it again.
				if( posterList.size()<1){
					imgListView.setVisibility(View.GONE);
				}

				//适配器
				imgAdapter = new MyAdapter<poster_image>(mContext, posterList, R.layout.extension_item){
					@Override
					public void convert(ViewHolder view, int position, poster_image item) {
						ImageView tmpImg = (ImageView) view.getView(R.id.extension_img);
						ImageLoaderUtil.loadImage(item.imgUrl, tmpImg);


					}
				};
				// Tapping a poster remembers its position and sends request 1007 for that poster's
				// id; the reply opens the ad page.
				imgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						mPosition =position;
						RequestAdvertisingDetails(posterList.get(position).id+"");

					}
				});

				imgListView.setAdapter(imgAdapter);
				imgAdapter.notifyDataSetChanged();


				ImageLoaderUtil.loadImage(contentResult.p.sign_image, sign_in_img);
				ImageLoaderUtil.loadImage(contentResult.p.wallet_image,wallet_img);
				ImageLoaderUtil.loadImage(contentResult.p.winning_image,win_prize_img);
				ImageLoaderUtil.loadImage(contentResult.p.friends_image,invite_friends_img);
				ImageLoaderUtil.loadImage(contentResult.p.timer_image,onTimeShake);
				// An empty head image URL falls back to the bundled icon; onResume may later
				// replace it with the URL saved in preferences.
				if(!contentResult.p.headImg.isEmpty()){
					ImageLoaderUtil.loadImage(contentResult.p.headImg,img_left);
				}else {
					ImageLoaderUtil.loadImage(R.drawable.home_icon,img_left);
				}

				/*定时摇奖*/
				if (miServerNowTime == 0 && null != contentResult) {
					// Server time is taken only from the first reply that carries it; the
					// countdown measures from this value for the life of the screen.
					miServerNowTime = contentResult.p.nowTime;
				}


				// The timed-draw card is filled only when both ernie and prize are present, and
				// the one-second countdown timer is started once, guarded by mbStart.
				if((null != contentResult.p.ernie) && (null != contentResult.p.prize)) {

					time_up_layout.setVisibility(View.GONE);
					first_page_no_shake.setVisibility(View.GONE);

					time_up_layout.setClickable(true);
					ImageLoaderUtil.loadImage(contentResult.p.prize.prizeImg, room_img);
					periods.setText("\u7b2c\uff08" + contentResult.p.ernie.id + "\uff09\u671f");
					prize_msg.setText(contentResult.p.prize.name);

					// 将时间戳转换为时间
					SimpleDateFormat format = new SimpleDateFormat("HH:mm");
					// The start time, a millisecond timestamp, is shown as hours and minutes in
					// the device's time zone.
					String d = format.format(contentResult.p.ernie.ernieBegintime);

					ernieBegintime.setText("\u5f00\u5956\u65f6\u95f4 "+d);

					// mbStart keeps later 1056 replies from starting the countdown timer again.
					if (!mbStart) {
						loCommonTimer.start();
						mbStart = true;
					}
				}else {
					first_page_no_shake.setVisibility(View.VISIBLE);
					first_page_no_shake.setBackgroundResource(R.drawable.first_page_no_shake);

					time_up_layout.setVisibility(View.GONE);
					time_up_layout.setClickable(false);
				}

				first_page_no_shake.setVisibility(View.GONE);

			}

			// Runs after every 1056 reply, even a null one: it asks for sign-in info, which leads
			// on to 2009, and restarts the task poller.
			RequestSignInInfoData();
			taskTimer();

			// Closes the loading dialog opened in initReplaceView.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else if (astrMessage.equals("5001")) {
			// The news reply is kept both as raw JSON and parsed; it is requested again on every
			// onResume.
			toMesJsonStr = astrJson;
			resultNews = NewOnce.newGson().fromJson(astrJson, ResultNews.class);

		} else if (astrMessage.equals("1007")) {
			// The advertising details are stored in UserDataMgr and then opened by OpenWatchAd,
			// which reads them back from there. Only poster types "0" and "1" open anything.
			if (false == IsResumed()) {
				return;
			}
			// 首页广告点击的时候的 传值
			AdvertisingDetailsResult advertisingDetailsResult = NewOnce.gson().fromJson(astrJson, AdvertisingDetailsResult.class);
			UserDataMgr.setGoAdvertisingDetailsResult(advertisingDetailsResult);
			if (UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterType.equals("0")) {
				OpenWatchAd("0");
			} else if (UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterType.equals("1")) {
				OpenWatchAd("1");
			}

		} else if (astrMessage.equals("3024")) {

			// The 3024 chain runs type 2, 3, then 4: each reply stores its count, and after type 4
			// the message bar is shown and prizeListType reaches 5, ending the chain. A reply that
			// arrives while paused returns here and stops the chain.
			if (false == IsResumed()) {
				return;
			}
			MyPrizeDatasResult result = NewOnce.newGson().fromJson(astrJson,
					MyPrizeDatasResult.class);
			// tmpWinPrizeList collects the prizes of all three types, and the combined list is
			// stored in UserDataMgr after each reply.
			tmpWinPrizeList.addAll(result.p.winPrizeList);
			UserDataMgr.setGoTmpWinPrizeList(tmpWinPrizeList);


			if (prizeListType == 2) {
				UserDataMgr.setPrizeNum1(result.p.winPrizeList.size());
			} else if (prizeListType == 3) {
				UserDataMgr.setPrizeNum2(result.p.winPrizeList.size());
			} else if (prizeListType == 4) {
				UserDataMgr.setPrizeNum3(result.p.winPrizeList.size());
				personalMsg();
			}

			prizeListType++;
			if (prizeListType <= 4) {
				RequestWinningList(prizeListType);
			}
		} else if (astrMessage.equals("3037")) {

			// Only the first invitation in the list is used, and moInviteMap keeps the same
			// ernieId from showing a second dialog while this activity lives.
			moInvite = NewOnce.newGson().fromJson(astrJson,
					ResultCheckMyInvite.class);
			if ((null != moInvite.p.InvitationVOList)
					&& !moInvite.p.InvitationVOList.isEmpty()) {
				if (!moInviteMap
						.containsKey(moInvite.p.InvitationVOList.get(0).ernieId)) {
					moInviteMap.put(
							moInvite.p.InvitationVOList.get(0).ernieId,
							moInvite.p.InvitationVOList.get(0).ernieId);
					if (!moInvite.p.InvitationVOList.isEmpty()) {
						ernieId = moInvite.p.InvitationVOList.get(0).ernieId;
					}

					// Button 1 accepts and sends request 3005 for the invited draw, whose reply
					// opens the room; button 2 only dismisses.
					SweetAlertDialogUtil.sweetSuccess(mContext, "\u6447\u5956\u9080\u8bf7",
							moInvite.p.InvitationVOList.get(0).nickname
									+ "\u9080\u8bf7\u60a8\u8fdb\u5165\u623f\u95f4\uff1a"
									+ moInvite.p.InvitationVOList.get(0).roomName,
							new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

								@Override
								public void onClick(int aiClick) {
									switch (aiClick) {
									case 1:
										RequestErnieInfo(ernieId);
										dimiss();
										break;
									case 2:
										dimiss();
										break;
									}

								}
							}, 1,
							1).show();
				}
			}

		} else if (astrMessage.equals("3005")) {
			if (false == IsResumed()) {
				return;
			}
			// Stores the price reply in UserDataMgr and opens the draw room, which reads it from
			// there; both the scanner and the invitation dialog lead here.
			ShowPriceResult loData = NewOnce.newGson().fromJson(astrJson,
					ShowPriceResult.class);
			UserDataMgr.SetShowPriceResult(loData);
			ErnieRoom.OpenErnieRoom(this);

		} else if (astrMessage == "1045" && null != astrJson) {
			// Builds the invitation link from the server's relative path and starts the banner
			// auto-scroll.
			InviteCodeAddressResult mAddressResult = NewOnce.gson()
					.fromJson(astrJson, InviteCodeAddressResult.class);// 邀请好友跳转的界面
			if (null != mAddressResult) {
				// The link is the configured server prefix followed by the returned path, to which
				// userId and the user's invite code are added as query parameters.
				invitationUrl = Constant.CFG_VERSION_CONECTURL + mAddressResult.p.invitationUrl;
				LogUtil.d("*************"+invitationUrl);
				if (null != invitationUrl) {
					if (!"".equals(invitationUrl)) {
						if (invitationUrl.length() >= 1) {
							invitationUrl = invitationUrl + "?userId="
									+ UserDataMgr.getGoUserInfo().p.user.id
									+ "&code="
									+ UserDataMgr.getGoUserInfo().p.user.inviteCode;
							startAd();
						}
					}
				}
			}
		} else if (astrMessage.equals("5002")) {

			// Stores the extend infos from the share reply, then asks for the invitation address
			// with request 1045.
			ShareResult shareResult = NewOnce.gson().fromJson(astrJson , ShareResult.class);
			UserDataMgr.setGoExtendInfos(shareResult.p.extendInfo);
			init();
		} else if (astrMessage.equals("3044")) { // 创建房间是否有房间

			if (false == IsResumed()) {
				return;
			}

		} else if (astrMessage == "1014") {
			SignInResult mSignInResult = NewOnce.newGson().fromJson(astrJson,
					SignInResult.class);
			// The new score adds today's score and growth to the stored score: 500 + 10 + 5 = 515,
			// and the popup shows "+15".
			int userScore = UserDataMgr.getGoUserInfo().p.user.diamondScore;
			if (mSignInResult.p.isSucce==true) {
				UserDataMgr.setUserInfo_Score(mSignInResult.p.todayScore
						+ userScore + mSignInResult.p.todayGrowth);

				int todayAllScore = mSignInResult.p.todayScore
						+ mSignInResult.p.todayGrowth;

				// The "+N" popup shows at once and is hidden two seconds later, when the button
				// text changes to its signed-in label.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sign_rl.setVisibility(View.GONE);
						sign_btn.setText("\u5df2\u7b7e\u5230,\u505a\u4efb\u52a1");

					}
				}, 2000);

				sign_rl.setVisibility(View.VISIBLE);
				sign_text.setText("+" + todayAllScore);
				// canSign is cleared locally so that the next tap on the sign-in card opens the
				// task screen without a new 1015 request.
				UserDataMgr.getGoSignInInfoResult().p.canSign = false;
				int afterSignIn = UserDataMgr.getUserScore();
				user_points.setText(afterSignIn + " ");// 积分
			}

		} else if (astrMessage.equals("1015")) {
			// Stores the sign-in state, shows sign-in image 1 or image 3 to match it, and then
			// sends request 2009.
			SignInInfoResult moSignRet = NewOnce.newGson().fromJson(astrJson,
					SignInInfoResult.class);
			UserDataMgr.setGoSignInInfoResult(moSignRet);

			if (UserDataMgr.getGoSignInInfoResult().p.canSign == true) {
				sign_btn_new1.setVisibility(View.VISIBLE);
				sign_btn_new3.setVisibility(View.INVISIBLE);
			} else {
				sign_btn_new1.setVisibility(View.INVISIBLE);
				sign_btn_new3.setVisibility(View.VISIBLE);
			}

			RequestAnytimeHot();

		} else if (!astrMessage.equals("3019") && astrMessage.equals("3031")) {
			/**
			 * 空闲房间列表
			 */
			if (false == IsResumed()) {
				// The 3031 branch fills the room grid, installs its click handler and then
				// rebuilds the banner pager.
				return;
			}
			ResultCustomList moCustomList = NewOnce.gson().fromJson(astrJson, ResultCustomList.class);
			mList = moCustomList.p.ernieUserRoomList;

			// up_down is only ever assigned false here, so toAdapter(true) runs and replaces the
			// adapter's data rather than appending to it.
			if (up_down) {
				toAdapter(false);
			} else {
				toAdapter(true);
			}

			// 空闲房间详情

            /*打开空闲房间摇奖*/
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					// A room row opens the record screen with "prize" 49 and the room's jump URL
					// extended with uteUserPdlId and userFrom=100.
					ResultCustomList.ernieUserRoomList ernieUserRoomList = (ResultCustomList.ernieUserRoomList) adapterView
							.getAdapter().getItem(i + 1);
					Bundle bundle = new Bundle();
					bundle.putInt("prize", 49);
					bundle.putString(
							"tmpUrl",
							ernieUserRoomList.urlJump
									+ "&uteUserPdlId="
									+ UserDataMgr.getGoUserInfo().p.user.id
									+ "&userFrom=100");
					AppManager.getAppManager().OpenActivity(mContext,
							ErnieRecordActivity.class, bundle);
				}
			});
			// The adapter is set again on every reply, which rebinds the grid to the current list.
			mGridView.setAdapter(shakeAdapter);
			shakeAdapter.notifyDataSetChanged();
			// FinishRefresh only sleeps 1.5 seconds on a background thread and does nothing after;
			// the refresh ends on the next line.
			new FinishRefresh().execute();
			mGridView.onRefreshComplete();
			// With no rooms the grid switches to the one hidden-row adapter, so only the header
			// remains.
			if (mList.size() < 1) {
				List<emptyResult> mEmptyResults = new ArrayList<emptyResult>();
				emptyResult em = new emptyResult();
				em.emptyNum = 1;
				mEmptyResults.add(em);
				emptyAdapter(mEmptyResults);
				mGridView.setAdapter(emptyMyAdapter);
				emptyMyAdapter.notifyDataSetChanged();
			}
			//显示轮播图
			initAdData(mView, mHeader);
		}

	}

	/**
	 * AsyncTask whose background step sleeps for 1,500 ms and whose onPostExecute is empty.
	 */
	class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	private PullToRefreshGridViewWithHeader mGridView;

	/**
	 * The first call builds the room adapter around mList; later calls either replace its data
	 * (isDown true) or append (false). Nothing happens while mList is null.
	 */
	private void toAdapter(final boolean isDown) {
		if (null != mList) {
			if (shakeAdapter == null) {
				shakeAdapter = new MyAdapter<ResultCustomList.ernieUserRoomList>(mContext, mList,
						R.layout.shake_list_item) {
					@Override
					public void convert(ViewHolder view, int position,
							final ResultCustomList.ernieUserRoomList item) {
						view.setText(R.id.room_name, item.roomName);
						ImageView roomImg = (ImageView) view.getView(R.id.prize_img);
						ImageLoaderUtil.loadImage(item.roomLogoImg, roomImg);

						// beginTime and endTime are parsed with Long.valueOf and shown as
						// "yyyy/MM/dd HH:mm:ss"; a non-numeric value throws NumberFormatException
						// while the row is drawn.
						view.setText(R.id.start_time, "\u6d3b\u52a8\u65f6\u95f4: "
								+ (TimerUtil.parseDateToString(
										Long.valueOf(item.beginTime).longValue(),
										"yyyy/MM/dd HH:mm:ss")));
						view.setText(R.id.end_time, "\u81f3: "
								+ (TimerUtil.parseDateToString(
										Long.valueOf(item.endTime).longValue(),
										"yyyy/MM/dd HH:mm:ss")));
						view.setText(R.id.shake_type, item.templateName);
						view.setText(R.id.seller_name, item.companyName);
						view.getView(R.id.join_in_btn).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Bundle bundle = new Bundle();
										bundle.putInt("prize", 43);
										bundle.putString(
												"tmpUrl",
												item.urlJump
														+ "&uteUserPdlId="
														+ UserDataMgr
																.getGoUserInfo().p.user.id
														+ "&userFrom=100");
										AppManager.getAppManager()
												.OpenActivity(mContext,
														ErnieRecordActivity.class,
														bundle);
									}
								});
					}
				};
			} else if (isDown) {
				shakeAdapter.upData(mList);

			} else {
				shakeAdapter.AddData(mList);

			}
			shakeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds to aoNewList each entry of aoList whose ernieId is neither in moList nor already added:
	 * with moList ids {1, 2} and aoList ids {2, 3, 3}, a single 3 is added. An empty aoList adds
	 * nothing.
	 */
	@SuppressLint("UseSparseArrays")
	private void UpdateList(List<ResultRoomList.RoomInfo> aoNewList,
			List<ResultRoomList.RoomInfo> aoList) {
		if (!aoList.isEmpty()) {
			Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();

			int i = 0;
			for (i = 0; i < moList.size(); i++) {
				loHashKey.put(moList.get(i).ernieId, 1);
			}
			for (i = 0; i < aoList.size(); i++) {
				if (!loHashKey.containsKey(aoList.get(i).ernieId)) {
					loHashKey.put(aoList.get(i).ernieId, 1);
					aoNewList.add(aoList.get(i));
				}
			}
		}
	}

	/**
	 * Sends request 3005 with PhoneNumber "0" and the draw id as a string; the reply stores the
	 * price data and opens the room.
	 */
	private void RequestErnieInfo(final int aiRoomID) {
		Gson gson = NewOnce.gson();
		ShowPriceRequest.Pramater pramater = null;
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
		pramater = showPriceRequest.p;
		pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		pramater.PhoneNumber = "0";
		pramater.ernieId = aiRoomID+"";
		String json = gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3005", json, "3005");
	}

	/**
	 * Both branches build the same bundle and differ only in posterUrl: the poster's spreadLink
	 * when it is non-empty, otherwise the server prefix, the ADVERT_URL string resource and the
	 * poster id.
	 */
	private void OpenWatchAd(String type) {
		AdvertisingDetailsResult moResult = UserDataMgr.getGoAdvertisingDetailsResult();
		if (null != moResult.p.poster.spreadLink && !moResult.p.poster.spreadLink.isEmpty()) {
			// trueAnswer is the "#"-separated answer split apart, and only its length is sent:
			// "a#b#c" gives 3, and an empty answer gives 1 because splitting "" returns one empty
			// string.
			trueAnswer = moResult.p.poster.answer.split("#");
			Bundle loBundle = new Bundle();
			loBundle.putDouble("posterPrice", moResult.p.poster.posterPrice);
			loBundle.putCharSequence("type", type);
			loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
			loBundle.putInt("trueAnswer", trueAnswer.length);
			loBundle.putString("posterUrl",moResult.p.poster.spreadLink);
			loBundle.putCharSequence("posterId", moResult.p.poster.id + "");
			loBundle.putString("title",moResult.p.poster.posterTitle);
			AppManager.getAppManager().OpenActivity(this,EarnLoadWebViewActivity.class, loBundle);

		} else {
			String newsUrl = Constant.CFG_VERSION_CONECTURL + getResources().getText(R.string.ADVERT_URL).toString()+ moResult.p.poster.id;

			trueAnswer = moResult.p.poster.answer.split("#");
			Bundle loBundle = new Bundle();
			loBundle.putDouble("posterPrice", moResult.p.poster.posterPrice);
			loBundle.putCharSequence("type", type);
			loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
			loBundle.putInt("trueAnswer", trueAnswer.length);
			loBundle.putString("posterUrl", newsUrl);
			loBundle.putCharSequence("posterId", moResult.p.poster.id + "");
			loBundle.putString("title",moResult.p.poster.posterTitle);
			AppManager.getAppManager().OpenActivity(this,EarnLoadWebViewActivity.class, loBundle);
		}
	}

	/**
	 * Runs after every 3031 reply: it rebuilds the image and dot lists and gives the pager a new
	 * adapter and page listener, so the banner always follows the current bannerList.
	 */
	private void initAdData(View v,View headV) {
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();

		dot0 = headV.findViewById(R.id.v_dot0);
		dot1 = headV.findViewById(R.id.v_dot1);
		dot2 = headV.findViewById(R.id.v_dot2);
		dot3 = headV.findViewById(R.id.v_dot3);
		dot4 = headV.findViewById(R.id.v_dot4);

		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		tv_title = (TextView) headV.findViewById(R.id.tv_pre);

		addDynamicView();

		author_layout = (RelativeLayout) headV
				.findViewById(R.id.author_layout1);
		// A background alpha of 76 out of 255 makes the banner caption strip about 30% opaque.
		author_layout.getBackground().setAlpha(76);
		adViewPager = (ViewPager) headV.findViewById(R.id.vp);
		adViewPager.setAdapter(new MyAdapter2());
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	/**
	 * Makes one cropped ImageView per banner and shows one dot each; the title is always set to
	 * the first banner's name. Only five dots exist, so this needs at most five banners; an empty
	 * list hides all five dots.
	 */
	private void addDynamicView() {

		if (UserDataMgr.getGoUserInfo().p.bannerList.size() > 0) {

			for (int i = 0; i < UserDataMgr
					.getGoUserInfo().p.bannerList.size(); i++) {
				ImageView imageView = new ImageView(mContext);

				tv_title.setText(UserDataMgr
						.getGoUserInfo().p.bannerList.get(0).imgName);

				ImageLoaderUtil.loadImage(
						UserDataMgr.getGoUserInfo().p.bannerList.get(i).imgUrl, imageView);

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
				dots.get(i).setVisibility(View.VISIBLE);
				dotList.add(dots.get(i));
			}
		} else {
			// The loop hides exactly the five dots collected in initAdData.
			for (int i = 0; i < 5; i++) {
				dots.get(i).setVisibility(View.INVISIBLE);
			}
			dotList.clear();
		}
	}

	/**
	 * Keeps the caption and the focused dot in step with the selected banner page.
	 */
	private class MyPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			tv_title.setText(UserDataMgr
					.getGoUserInfo().p.bannerList.get(position).imgName);
			for (int i = 0; i < UserDataMgr
					.getGoUserInfo().p.bannerList.size(); i++) {
				if (position == i) {
					dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}

			// The first page change of this activity also asks for the notice text once;
			// isOnScroll blocks later requests from here.
			if (!isOnScroll) {
				RequestErnieNotice();
				isOnScroll = true;
			}
		}


	}

	/**
	 * Same behavior as MyPageChangeListener but for the extension title and extension dots, still
	 * indexed by bannerList.
	 */
	private class extensionChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			extension_title.setText(UserDataMgr
					.getGoUserInfo().p.bannerList.get(position).imgName);
			for (int i = 0; i < UserDataMgr
					.getGoUserInfo().p.bannerList.size(); i++) {
				if (position == i) {
					extension_dots.get(i).setBackgroundResource(
							R.drawable.dot_focused);
				} else {
					extension_dots.get(i).setBackgroundResource(
							R.drawable.dot_normal);
				}
			}
		}

	}

	/**
	 * Pages the banner ImageViews built in addDynamicView, so imageViews and bannerList must have
	 * the same size.
	 */
	private class MyAdapter2 extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count comes from bannerList, so a page position always maps to a banner
			// index.
			return UserDataMgr
					.getGoUserInfo().p.bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * The prebuilt ImageView for the position is added to the pager, and a tap opens the
		 * record screen with "prize" 8 and that banner's link and id.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			final int currentPosition = position;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("prize", 8);
					bundle.putCharSequence("LinkUrl",
							UserDataMgr
									.getGoUserInfo().p.bannerList
									.get(position).linkUrl);
					bundle.putInt("id",
							UserDataMgr
									.getGoUserInfo().p.bannerList
									.get(currentPosition).id);

					OpenActivity(mContext, ErnieRecordActivity.class, bundle);

				}
			});

			return iv;
		}

		/**
		 * Removes the page view that instantiateItem added; the ImageView stays in imageViews for
		 * reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * Time of the last Back press that showed the exit hint.
	 */
	long mExitTime;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {


	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Back first closes the share pop-up if it is showing. Otherwise a second press within 2,000
	 * ms of the hint ends all activities: a press at 10,000 ms shows the hint, and a press at
	 * 11,500 ms gives a gap of 1,500 ≤ 2,000 and exits. Menu is consumed; other keys go to the
	 * base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean loMatch = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截BACK键
			if (moSharePopTool != null) {
				if (moSharePopTool.SharePopIsShow()) {
					moSharePopTool.closeSharePop();
					loMatch = true;
				}
			}
			if (!loMatch) {
				int diff = 2000;// 可自定义两次点击事件间隔时间
				// Back is always consumed on this screen, so it never simply finishes this
				// activity alone.
				if ((System.currentTimeMillis() - mExitTime) > diff) {
					Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					AppManager.finishAllActivity();// 结束掉所有activity
				}
			}
			loMatch = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// menu监听
			loMatch = true;
		} else {

			loMatch = super.onKeyDown(keyCode, event);
		}
		return loMatch;

	}

	/**
	 * Sends request 5001 for the news on every resume.
	 */
	private void initNews() {
		requestNews = NewOnce.requestnews();
		requestNews.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
		requestNews.p.tokenId =UserDataMgr.getGoUserInfo().p.tokenId;
		String gson = NewOnce.newGson().toJson(requestNews);
		HttpMessageTool.GetInst().Request("5001", gson, "5001");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// News is requested each time the screen resumes, not only when it is created.
		initNews();

		// the head image URL that the profile screens keep under "head_img" in "headimg"
		sp = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		headImg = sp.getString("head_img", "");
		if (!headImg.isEmpty()) {
			ImageLoaderUtil.loadImage(headImg, img_left);
		}

	}

	/**
	 * Sends request 1007 for one poster's details and creates moProgressDialog if there is none;
	 * tapping poster_img cancels and clears it.
	 */
	private void RequestAdvertisingDetails(String id) {
		advertisingDetails = NewOnce.newAdvertisingDetails();
		if (null != advertisingDetails) {
			advertisingDetails.p.userId = String
					.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			advertisingDetails.p.posterId = id;
			String json = NewOnce.newGson().toJson(advertisingDetails);
			HttpMessageTool.GetInst().Request("1007", json,
					"1007");
			if (null != this) {
				if (moProgressDialog == null) {
					moProgressDialog = new MyProgressDialog(this);
				}
			}
		}
	}

	/**
	 * Rounds half up to two decimals using the exact binary value of the double: 3.14159 gives
	 * 3.14, but 2.675, held as 2.67499…, gives 2.67.
	 */
	private double format(double f) {
		BigDecimal b = new BigDecimal(f);
		double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}

	private MyProgressDialog moProgressDialog = null;

	/**
	 * Runs on the executor thread every five seconds: it advances the page index cyclically and
	 * posts a message so that the main-thread handler moves the pager. With three images the index
	 * goes 0, 1, 2, 0.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (adViewPager) {
				// imageViews must already be filled by initAdData; a size of 0 throws
				// ArithmeticException, and an exception stops all further scheduled runs.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Dialog callback that dismisses sad when button 1 is pressed.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();
				break;
			}
		}
	};
	SweetAlertDialogUtil.SweetAlertDlgOnClick loListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();
				break;
			}
		}
	};
	SpannableStringBuilder style;

	/**
	 * Sends the sign-in request 1014; its reply updates the score and the sign-in views.
	 */
	private void RequestSignIn() {
		SignInRequest signInRequestInfo = NewOnce.m_SignInRequest();
		signInRequestInfo.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		signInRequestInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String astrJsonStr = NewOnce.gson().toJson(signInRequestInfo);
		HttpMessageTool.GetInst().Request("1014", astrJsonStr,
				"1014");
	}

	/**
	 * Sends request 1015 for the sign-in state; its reply sets the sign-in images and leads on to
	 * 2009.
	 */
	private void RequestSignInInfoData() {
		Gson gson = NewOnce.m_Gson();
		SignInInfoRequest signInRequestInfo = NewOnce.m_SignInInfoRequest();
		signInRequestInfo.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
		signInRequestInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String astrJsonStr = gson.toJson(signInRequestInfo);
		HttpMessageTool.GetInst().Request("1015", astrJsonStr,
				"1015");
	}

	/**
	 * Asks for page mPage of six rooms of type 10 with request 3019; OnMessage has no branch that
	 * handles 3019.
	 */
	private void RequestRoomList() {
		int pageSize = 6;
		int pageNow = mPage;
		int roomType = 10;
		String dateTime = "";
		RequestRoomList loPackage = new RequestRoomList();
		if (null != loPackage) {
			loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loPackage.p.pageSize = pageSize;
			loPackage.p.page = pageNow;
			loPackage.p.type = roomType;
			// dateTime is empty, so the date sent is an empty string either way.
			if (UserDataMgr.isFirstCreat() && !dateTime.isEmpty()) {
				loPackage.p.date = "";
			} else {
				loPackage.p.date = dateTime;
			}
			String json = NewOnce.newGson().toJson(loPackage);
			HttpMessageTool.GetInst().Request("3019", json, "3019");
		}
	}

	// 空闲房间列表
	private void RequestShakeList() {
		// Asks for page mPage of ten rooms of type "3" with request 3031; the reply fills the room
		// grid and rebuilds the banner.
		int pageSize = 10;
		int pageNow = mPage;
		int roomType = 3;
		RequestCustomList loPackage = new RequestCustomList();
		loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
		loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loPackage.p.pageSize = pageSize;
		loPackage.p.page = pageNow;
		loPackage.p.roomType = roomType + "";
		loPackage.p.versionLottery = "version3_6";
		String json = NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request("3031", json, "3031");
	}

	/**
	 * Stops both executors after the base class releases its own resources; shutdown lets a run in
	 * progress finish but starts no new ones.
	 */
	@Override
	public void release() {
		super.release();
		if (null != scheduledExecutorService) {
			// Setting the task-return flag here lets the task poller send request 1028 on its
			// first run after taskTimer restarts it.
			scheduledExecutorService.shutdown();
			UserDataMgr.setIsTaskReturn(true);
		}
		if (null != taskExecutorService) {
			taskExecutorService.shutdown();
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	private ScheduledExecutorService scheduledExecutorService;
	private ScheduledExecutorService taskExecutorService;

	String toMesJsonStr = "";
	FirstPageContentResult contentResult = null;
	private SharedPreferences sp;
	private ImageView sign_in_img, wallet_img;
	private ImageView img_left;
	/**
	 * A Base64 string decoded into a bitmap. Decoding errors give null.
	 */
	public static Bitmap convertStringToIcon(String st) {
		// Base64.decode throws IllegalArgumentException on bad input, which the catch turns into
		// null; decodeByteArray itself returns null for bytes that are not an image.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Five-second notice timer, assigned in InitTimer and set to null on its event 2.
	 */
	private CommonTimer moCommonTimer = null;
	private ResultRoomList moCustomList = null;
	private ImageView room_img, earn_points_img, poster_img,
			invite_friends_img, first_page_no_shake, onTimeShake;// onTimeShake 定时摇奖
	private Button sign_btn;
	private TextView sign_text, user_points, user_gold, periods, prize_msg,
			ernieBegintime;
	private LinearLayout sign_rl, everyday_sign_in, watch_wallet, win_prize,
			points_ll, time_up_layout;
	private RelativeLayout sign_rl_new, gold_rl, fm_banner;
	private ImageView time_up_img, win_prize_img, anytime_img, cash_a_prize_img;
	private View red_line, red_line2;
	private int mPaibiNum;
	/**
	 * Server time from the first 1056 reply that carries it; 0 means not yet known.
	 */
	long miServerNowTime = 0;

	private boolean mbStart = false;
	/**
	 * Countdown timer length: 36,000,000 ms, ten hours.
	 */
	private int miTimerTotalTime = 36000000;
	private int miFirstItem = 0;

	private int miVisibleItemCount = 0;
	private int timeUp = 0;
	private int anytime = 1;
	private int points = 0;
	private int coin = 1;
	/**
	 * One map instance reused by every prize launch and passed to UserDataMgr.setClose.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * One-second countdown timer for the timed draw, started once by the 1056 handler.
	 */
	private CommonTimer loCommonTimer = new CommonTimer(miTimerTotalTime, 1000, getClass()
			.getName(), new CommonTimer.TimerDelegation() {

		long preTime = 0;

		// Remaining time is begin − serverNow − (total − alMill). With begin − serverNow =
		// 3,725,000 ms and alMill 5,000 below the total, it is 3,720,000 ms, shown as 01:02:00.
		// Zero or less shows 00:00:00.
		private void InitTime(int aiPos, long alMill) {
			long liTime = (contentResult.p.ernie.ernieBegintime
					- miServerNowTime + alMill - miTimerTotalTime);
			if (liTime <= 0) {
				timer_HH.setText("00");
				timer_mm.setText("00");
				timer_ss.setText("00");
			} else {
				// Hours are whole 3,600,000 ms units, minutes the whole 60,000 ms units left over,
				// and seconds the remaining whole 1,000 ms units.
				long liHours = liTime / (1000 * 60 * 60);
				long liMinutes = (liTime % (1000 * 60 * 60)) / (1000 * 60);
				long liSeconds = (liTime % (1000 * 60 * 60)) % (1000 * 60) / 1000;

				timer_HH.setText(String.format("%02d", liHours));
				timer_mm.setText(String.format("%02d", liMinutes));
				timer_ss.setText(String.format("%02d", liSeconds));
			}
		}

		// Returns true on every event.
		@Override
		public boolean TimerHandler(long alMill, int aiEvent) {
			switch (aiEvent) {
			case 1:
				// The loop recomputes the same countdown for each visible slot, at least once;
				// InitTime ignores the index, so every pass writes the same three fields.
				int liStart = Math.max(0, miFirstItem - 1);
				for (int i = liStart; i < Math.max(1, miVisibleItemCount) + liStart; i++) {
					InitTime(i, alMill);
				}
				break;
			}
			return true;
		}
	});
	/**
	 * Prize type the 3024 chain asks for next: 2, 3, then 4, ending at 5.
	 */
	private int prizeListType = 2;
	/**
	 * Shared by every tap on the sign-in card; the click handler adds a slide to each set and
	 * chains them through their listeners.
	 */
	AnimationSet animationSet1 = new AnimationSet(true);
	AnimationSet animationSet2 = new AnimationSet(true);
	private List<ImageView> imageViews;
	private List<ImageView> imageViewsExtension;

	ScrollTask st = new ScrollTask();
	private ViewPager adViewPager;
	/**
	 * Banner index, written by ScrollTask on its executor thread and by the page listeners on the
	 * main thread.
	 */
	private int currentItem = 0;
	private int extension_currentItem = 0;
	RelativeLayout author_layout;
	private MyProgressDialog progressDialog = null;
	MyPrizeDatasRequest request = NewOnce.newMyPrizeDatasRequest();
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and can move the
	 * pager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * timerMillis is when request 1028 was last sent; timerMillisTmp is the time of the current
	 * check.
	 */
	long timerMillis = 0;
	long timerMillisTmp = 0;
	TimerTaskList mTimer = new TimerTaskList();

	/**
	 * Sends request 1028 only when UserDataMgr's task-return flag is set and more than 4.5 seconds
	 * have passed since the last one. The flag is cleared before sending, so later runs skip until
	 * something sets it again.
	 */
	private class TimerTaskList implements Runnable {

		@Override
		public void run() {
			timerMillisTmp = System.currentTimeMillis();
			if (UserDataMgr.isTaskReturn() == true) {
				// With the last send at 10,000 ms, a run at 14,000 ms skips because 9,500 is not
				// above 10,000, and a run at 15,000 ms sends because 10,500 is.
				if ((timerMillisTmp - 4500) > timerMillis) {
					UserDataMgr.setIsTaskReturn(false);
					RequestTaskList();
					timerMillis = System.currentTimeMillis();
					LogUtil.e("---------------------HomePageActivity");
				}
			}
		}
	}

	/**
	 * Room adapter; null means the next 3031 reply builds a new one.
	 */
	private MyAdapter<ResultCustomList.ernieUserRoomList> shakeAdapter;

	/**
	 * Draw id of the latest invitation, which the accept button uses.
	 */
	int ernieId;
	/**
	 * Rooms already seen, used by UpdateList to skip repeated ernieIds.
	 */
	private List<ResultRoomList.RoomInfo> moList = new ArrayList<ResultRoomList.RoomInfo>();
	private HorizontalListView imgListView;
	/**
	 * Posters from the last 1056 reply; the strip's click handler indexes into it by position.
	 */
	private ArrayList<poster_image> posterList;
	/**
	 * Chooses in the 3031 handler between appending (true) and replacing (false) the room list.
	 */
	private boolean up_down = false;
	private int mPosition;
	/**
	 * Rooms from the last 3031 reply, bound to the room adapter.
	 */
	private List<ResultCustomList.ernieUserRoomList> mList = new ArrayList<ResultCustomList.ernieUserRoomList>();
	int moPrizeId = 0;
	private int userType = 1;
	private MyAdapter<poster_image> imgAdapter = null;

	private String headImg;
	/**
	 * Name of the preferences file that onResume reads the head image URL from.
	 */
	private String FILE_NAME = "headimg";
	private boolean tab = false;

	/**
	 * Becomes true after the first banner page change has asked for the notice text.
	 */
	private boolean isOnScroll = false;

	// 轮播图
	private View dot0, dot1, dot2, dot3, dot4;
	private TextView extension_title;
	private RelativeLayout extension_rl;

	private ImageView extension_img;
	private ViewPager extension_vp;
	/**
	 * Page index sent with the room list requests; it stays 0 in this class.
	 */
	int mPage = 0;
	int timeRoom = 8;

	RequestNews requestNews;
	ResultNews resultNews;
	View home_line;
	View headerView;
	private RelativeLayout head;
	AbsListView alv;
	Timer timer;
	AdvertisingDetails advertisingDetails;
	private String[] trueAnswer;
	/**
	 * ernieIds whose invitation dialog has already been shown.
	 */
	private Map<Integer, Integer> moInviteMap = new HashMap<Integer, Integer>();
	ResultCheckMyInvite moInvite = null;

	/**
	 * Share link built in the 1045 handler; null until that reply arrives.
	 */
	private String invitationUrl;
	/**
	 * Won prizes of types 2–4 collected by the 3024 chain.
	 */
	List<MyPrizeDatasResult.MyPrizeList> tmpWinPrizeList;
	SharePop moSharePopTool;
	SweetAlertDialog sad;

}
