/*
 * Shows the detail page of one prize in a timed draw and drives enrolment, sharing and the
 * shake-to-draw result dialogs. Setup reads the launch extras, or values stashed in UserDataMgr,
 * binds the views and sends requests for prize details and invitation data through
 * HttpMessageTool. Each reply arrives in OnMessage under its message key and fills the text, tag,
 * image and banner views, then picks the bottom button from the draw state string. With isAnyShake
 * set, a CommonTimer polls every two seconds and, once the start time has passed, asks for a
 * refresh that sets isBegin and reloads the details. Most shared state lives in UserDataMgr
 * (show-price result, shared-draw list, user score), and the shared list is reloaded from
 * SharedPreferences before each check.
 */
package com.sydevel.takeadvantage.activity.timeup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.MyFootprintActivity;
import com.sydevel.takeadvantage.activity.exchangeprize.MyFootprintBean;
import com.sydevel.takeadvantage.activity.home.SplashActivity;
import com.sydevel.takeadvantage.activity.linsener.OnScrollViewChangedListener1;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.personalcenter.IdentityCheck;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.RecyclableImageView;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.view.MyScrollView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the hook methods its base class calls (initReplaceView, setOnClicks, OnMessage, appHead)
 * rather than setting a content view itself; the layout is inflated into base_content.
 */
public class OnTimeDetailActivity extends HeadBaseActivity {

	private ViewPager prizes_detail_vp;
	private TextView prizes_detail, company_name, company_tag1, company_tag2, company_tag3, company_tag4, company_tag5,
			company_tag6, company_tag7, company_tag8, type_detail_explain, pay_scroe, market_price, prizes_num,
			brand_title, brand_content, probability_text;
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8, spread_btn1, spread_btn2, comein, get_in;
	private RecyclableImageView brand_img;
	private RelativeLayout spread_btn1_layout, spread_btn2_layout, img_layout, spread_btn3_layout;
	private Button isEnd, no_prizes, no_chance_shake, join_shake, exchange_prize_now;
	private ImageView cancel_btn, prizes_share, prizes_share1, prizes_footprint, prizes_footprint1, again_do, get_prize,
			yyy_phone, custom_service, custom_service1;
	private ImageButton delete_thx, delete_win;
	private List<ImageView> imageViews;
	private List<View> dots, dotList;
	private View dot0, dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9;
	private RelativeLayout prizes_detail_layout;
	RelativeLayout author_layout, prizes_name_img_layout, prizes_name_img_layout1, prizes_name_layout, company_layout,
			buttomLayout;

	/**
	 * Both sections start expanded, which matches the open arrow icons that initInfo sets; each
	 * click flips the flag and the matching view's visibility.
	 */
	private boolean btn1_isOn = true;
	private boolean btn2_isOn = true;

	/**
	 * state holds the draw status string from the extras or from a 3014 reply; in the 3013 handler
	 * "2", "3" and any other value each select a different bottom button.
	 */
	private String state, prize_id, type, eId;
	private int probabilityNum, places, price, pay_gold;
	AbsListView alv;
	int height3;
	MyFootprintBean bean;
	/**
	 * isShake is true from animation start to end and makes the shake dialog swallow the back key;
	 * mbAnimationFinish and mbShake together gate taps on the phone image.
	 */
	boolean isShake = false;
	boolean mbShake = false;
	boolean mbAnimationFinish = true;
	private RelativeLayout moble_yyy, thanks_in, win_prize;
	RelativeLayout sliderView1;

	boolean isLuck = false;
	boolean isClose = false;
	private String ernieId;
	private boolean isShareClick = false;
	SharePop moSharePopTool;
	View moPanel = null;
	static DbUtils dbUtils;
	private Dialog dialog;
	View mView, mHeader;
	TextView tv_title;

	ShowPriceResult loData;
	boolean isSharePopCreate = false;
	/**
	 * Set to "3003" by RequestEnroll so the HttpMsgError branch of OnMessage can tell enrolment
	 * errors from other failures.
	 */
	String mstrHttpMessage = "";
	boolean mbIsEnroll = false; // 是否报名

	/** 分享再摇一摇 */
	private String invitationUrl;

	/**
	 * Dispatches every click registered through setOnClicks by view id; ids with no case do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spread_btn1_layout:
			if (btn1_isOn) {
				btn1_isOn = false;
				type_detail_explain.setVisibility(View.GONE);
				spread_btn1.setImageResource(R.drawable.left_sanjiao);
			} else {
				btn1_isOn = true;
				type_detail_explain.setVisibility(View.VISIBLE);
				spread_btn1.setImageResource(R.drawable.open);
			}
			break;
		case R.id.spread_btn2_layout:
			if (btn2_isOn) {
				btn2_isOn = false;
				img_layout.setVisibility(View.GONE);
				spread_btn2.setImageResource(R.drawable.left_sanjiao);
			} else {
				btn2_isOn = true;
				img_layout.setVisibility(View.VISIBLE);
				spread_btn2.setImageResource(R.drawable.open);
			}
			break;
		// All close paths stop the room poll timer first when in isAnyShake mode, so it does not
		// keep ticking after the screen closes.
		case R.id.login_text:
		case R.id.cancel_btn:
		case R.id.btn_left:
			if (isAnyShake) {
				if (moPrizeDataUpdateTimer != null) {
					moPrizeDataUpdateTimer.finish();
				}
			}
			CloseActivity();
			break;
		case R.id.prizes_footprint:
		case R.id.prizes_footprint1:
			OpenActivity(mContext, MyFootprintActivity.class);
			CloseActivity();
			break;
		case R.id.prizes_share:
		case R.id.prizes_share1:
			// Reloads the shared-draw list from preferences so the match below sees entries saved
			// by earlier sessions.
			loadArray();
			UserDataMgr.setOnTimeShare(true);
			if (UserDataMgr.getShareErnieId() != null && UserDataMgr.getShareErnieId().size() > 0) {
				for (int i = 0; i < UserDataMgr.getShareErnieId().size(); i++) {
					// 已分享过的奖品直接打开分享
					if (UserDataMgr.getShareErnieId().get(i).equals(
							UserDataMgr.getGoUserInfo().p.user.id + ernieId)) {
						UserDataMgr.setFirstShare(false);
						moSharePopTool = new SharePop();
						moSharePopTool.share(this, moPanel, invitationUrl);
						return;
					}
				}
			}
			// Reached only when no entry matched, so the first-share prompt with its reward text
			// is shown instead.
			firstShareDlg("prizesShare");
			break;
		case R.id.custom_service:
		case R.id.custom_service1:
			OpenCustomerService();
			break;
		case R.id.join_shake:
			// Disabled to block repeat taps while the score check runs; each branch below enables
			// it again.
			join_shake.setClickable(false);
			final int userScore = UserDataMgr.getUserScore();
			// Compares the locally held score with the entry cost, e.g. score 50 and price 80
			// gives the error dialog, whose first button opens EarnMoneyActivity with
			// PointsOrMoney set to points.
			if (userScore < price) {
				moDlg = SweetAlertDialogUtil.sweetError(mContext, "拍币不足！", "提示：您可以去赚取拍币！",
						new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
							@Override
							public void onClick(int aiClick) {
								switch (aiClick) {
								case 1:
									Bundle bundle = new Bundle();
									bundle.putString("PointsOrMoney", "points");
									OpenActivity(mContext, EarnMoneyActivity.class, bundle);
									dimiss();
									break;
								case 2:
									dimiss();
									break;

								default:
									break;
								}
							}
						}, 1);
				moDlg.setConfirmText("赚取拍币");
				moDlg.setCancelText("取\t\t\t消");
				moDlg.show();
				moDlg.showImageView(false);
				moDlg.showTitleTextView(true);
				join_shake.setClickable(true);
				return;

			} else {
				// Enough score: a confirmation dialog whose first button, handled by
				// loSweetDlgListener, sends the enrolment request.
				loDlg = SweetAlertDialogUtil.sweetChoose(OnTimeDetailActivity.this, "", loSweetDlgListener, 1);

				loDlg.show();
				loDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
				loDlg.setCloseBtnImg(R.drawable.close_btn);
				loDlg.showCloseRelative(true);
				loDlg.showConfirmButton(true);
				loDlg.showCancelButton(true);
				loDlg.showTitleTextView(true);
				loDlg.setTitleText("报名");
				loDlg.setTitleTextColor(Color.RED);
				loDlg.setContentText("报名需要扣除您" + price + "拍币，是否继续报名？");
				screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				// Text size scales with screen height, e.g. 1920 px gives 1920 × 0.015 / 2.5 =
				// 11.52; it goes through a string and Sring2Float with 0 as the fallback.
				loDlg.setContentTextSize(String_U.Sring2Float(screenHeight * 0.015 / 2.5 + "", 0));
				loDlg.setConfirmText("确定");
				loDlg.setCancelText("取消");
				join_shake.setClickable(true);
			}
			break;
		case R.id.exchange_prize_now:
			Bundle bundle = new Bundle();
			// ernieId is parsed with Sring2Int, so a non-numeric id reaches ErnieRecordActivity as
			// 0.
			bundle.putInt("prize", 38);
			bundle.putInt("ernieid", String_U.Sring2Int(ernieId, 0));
			OpenActivity(mContext, ErnieRecordActivity.class, bundle);
			break;
		// delete0, again_do and delete1 all close the one shared result dialog, whichever body it
		// shows.
		case R.id.delete0:
			dialog.cancel();
			break;
		case R.id.again_do:
			dialog.cancel();
			break;
		case R.id.delete1:
			dialog.cancel();
			break;
		case R.id.get_prize:
			AppManager.getAppManager().OpenActivity(this, MyPrizeActivity.class);
			CloseActivity();
			break;
		}
	}

	private void OpenCustomerService() {
		// Builds an order card from the stored prize details and starts LoginActivity with it; the
		// 3013 reply must have stored those details first, or loDetails is null.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonMsgType = new JSONObject();
		PrizeDetailsResult loDetails = UserDataMgr.getGoPrizeDetailsResult();
		DemoHelper.getInstance().setUserNickName(UserDataMgr.getGoUserInfo().p.user.mobile,
				UserDataMgr.getGoFirstPageContentResult().p.userName);
		DemoHelper.getInstance().setUserAvatar(UserDataMgr.getGoUserInfo().p.user.mobile,
				UserDataMgr.getGoFirstPageContentResult().p.headImg);
		try {
			jsonObject.put("id", prize_id);
			jsonObject.put("title", loDetails.p.Prize.goodsName);
			jsonObject.put("order_title", loDetails.p.Prize.goodsName);
			// procurePrice is held in cents, so 12990 becomes 129.9.
			jsonObject.put("price", loDetails.p.Prize.procurePrice / 100f);

			// Type "20" labels the procure price in the description; any other type shows the
			// entry cost held in price.
			if (type != null && type.equals("20")) {
				jsonObject.put("desc", " 兑奖功能  " + loDetails.p.Prize.goodsName + " 金币:"
						+ loDetails.p.Prize.procurePrice / 100f + " id:" + prize_id);
			} else {
				jsonObject.put("desc", " 兑奖功能  " + loDetails.p.Prize.goodsName + " 拍币:" + price + " id:" + prize_id);
			}

			// Only the first banner image is sent, and only when the banner list has entries.
			if (prizeBannerImg != null && !prizeBannerImg.isEmpty()) {
				jsonObject.put("img_url", prizeBannerImg.get(0));
			}
			// A null link becomes an empty string so the item_url key is always present.
			if (loDetails.p.Prize.goodsLinkUrl == null) {
				jsonObject.put("item_url", "");
			} else {
				jsonObject.put("item_url", loDetails.p.Prize.goodsLinkUrl);
			}

			jsonMsgType.put("order", jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// This read-back throws only when "order" was never put, that is when the first block
			// failed; the exception is printed and the intent is still sent.
			jsonMsgType.getJSONObject("order");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String lstrValue = jsonMsgType.toString();
		intent.putExtra("img_selected", lstrValue);
		intent.putExtra("INTENT_CODE_USERNAME", UserDataMgr.getGoUserInfo().p.user.mobile);
		startActivity(intent);
	}

	private void LocalBroadCast(String astrClassName) {
		// Sends a local broadcast carrying the class name and type 2; whatever registers for that
		// action decides what happens.
		LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
		moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab")
				.putExtra("className", astrClassName).putExtra("type", 2));
	}

	@Override
	public void appHead(View view) {
		// This screen draws its own title bar, so the base header is hidden.
		super.HeadVisible(false);
	}

	private void OpenEarnMoney() {
		// Asks a receiver of the local broadcast to switch to EarnPointsActivity.
		LocalBroadCast(EarnPointsActivity.class.getName());

	}

	@Override
	public void initReplaceView() {

		// Inflates the page into base_content and places that container below R.id.head.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_timeup_prizes, null);
		base_centent.addView(view);
		mView = view;
		// moPanel is the anchor view later passed to SharePop.
		moPanel = view;
		RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		s.addRule(RelativeLayout.BELOW, R.id.head);
		base_centent.setLayoutParams(s);

		// One AlertDialog is reused for the shake, thank-you and win bodies by swapping its window
		// content.
		dialog = new AlertDialog.Builder(this).create();
		// When the close flag is set, ids come from the map UserDataMgr.getClose() returns and the
		// flag is cleared so the next launch reads the intent again.
		if (UserDataMgr.isMsg_aaCloseNow()) {
			prize_id = (String) UserDataMgr.getClose().get("prizeId");
			type = (String) UserDataMgr.getClose().get("type");
			ernieId = (String) UserDataMgr.getClose().get("ernieId");
			UserDataMgr.setMsg_aaCloseNow(false);
		} else {
			prize_id = getIntent().getExtras().getString("prizeId");
			type = getIntent().getExtras().getString("type", "");
			ernieId = getIntent().getExtras().getString("ernieId", "");
			// A draw id of "0" is replaced by the id in the stored show-price result.
			if (ernieId.equals("0")) {
				ernieId = "" + UserDataMgr.GetShowPriceResult().p.Ernie.id;
			}
		}

		// These extras are read from the intent on both paths above, so the intent must always
		// carry an extras bundle.
		probabilityNum = getIntent().getExtras().getInt("probability");
		places = getIntent().getExtras().getInt("places");
		price = getIntent().getExtras().getInt("price");
		isLuck = getIntent().getExtras().getBoolean("isLuck");
		isClose = getIntent().getExtras().getBoolean("isClose", false);
		state = getIntent().getExtras().getString("ernieStatus", "");
		isfoot = getIntent().getExtras().getBoolean("isfoot", true);
		byActivity = getIntent().getExtras().getBoolean("byActivity", false);
		isAnyShake = getIntent().getExtras().getBoolean("isAnyShake", false);
		isEnroll = getIntent().getExtras().getBoolean("isEnroll", false);
		// Views are bound before the shake views and before any request goes out, because replies
		// and the scroll listener use them.
		initInfo();
		initShakeView();
		RequestPrizeDetails(String_U.Sring2Int(prize_id, 0));
		// State "4" sets isBegin so the poll timer never asks for a refresh; an empty draw id
		// returns before both InitRoomInfo and init, so no invitation request is sent.
		if (isAnyShake) {
			if (state != null && state.equals("4")) {
				isBegin = true;
			} else {
				isBegin = false;
			}
			if (ernieId.isEmpty()) {
				return;
			}
			InitRoomInfo();
		}
		init();
	}

	private boolean byActivity, isAnyShake, isEnroll;

	private void RequestErnieInfo(String aiRoomID) {
		// Sends a 3005 request for the draw given; a 3005 reply only calls InitRoomInfo.
		Gson gson = NewOnce.gson();
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
		ShowPriceRequest.Pramater p = showPriceRequest.p;
		p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		p.PhoneNumber = "0";
		p.ernieId = "" + aiRoomID;

		String json = gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3005", json, "3005");

	}

	private void init() {
		// Requests the invitation data under key 1045; that reply builds invitationUrl and makes
		// the share button clickable.
		Gson gson = NewOnce.newGson();
		InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.newInviteCodeAddressRequest();
		InviteCodeAddressRequest.Pramater p = inviteCodeAddressRequest.p;

		p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String json = gson.toJson(inviteCodeAddressRequest);
		HttpMessageTool.GetInst().Request("1045", json, "1045");
	}

	// ============================摇一摇部分===========================================
	private void hideView() {
	}

	/**
	 * Three inflated bodies for the shared dialog: shake prompt, thank-you and win.
	 */
	View view_dialog, view_thanks, view_win;

	private void initShakeView() {
		// Builds all three dialog bodies once; the result handlers later only toggle their
		// visibility and swap them into the dialog.
		view_dialog = View.inflate(mContext, R.layout.anytime_ernie_prize_dialog, null);// 摇一摇界面
		view_thanks = View.inflate(mContext, R.layout.anytime_ernie_thanks_dialog, null);// 感谢参与
		view_win = View.inflate(mContext, R.layout.anytime_ernie_win_dialog, null);// 幸运儿中奖

		moble_yyy = (RelativeLayout) view_dialog.findViewById(R.id.moble_yyy);
		ImageView loImg = (ImageView) view_dialog.findViewById(R.id.moble_yyy_bg);
		// Background and button images come from the asset folder through ImageLoaderUtil.
		ImageLoaderUtil.loadAssetImage(mContext, "yaoyiyao.png", loImg);

		ImageView loImg1 = (ImageView) view_dialog.findViewById(R.id.yyy_phone);
		ImageLoaderUtil.loadAssetImage(mContext, "moble_yao.png", loImg1);

		yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);

		thanks_in = (RelativeLayout) view_thanks.findViewById(R.id.thanks_in);
		ImageView loImg2 = (ImageView) thanks_in.findViewById(R.id.comein);
		ImageLoaderUtil.loadAssetImage(mContext, "comein.png", loImg2);
		ImageView loImg3 = (ImageView) thanks_in.findViewById(R.id.again_do);
		ImageLoaderUtil.loadAssetImage(mContext, "again_do.png", loImg3);
		ImageView loImg4 = (ImageView) thanks_in.findViewById(R.id.thanks_in_bg);
		ImageLoaderUtil.loadAssetImage(mContext, "thanks_join.png", loImg4);

		win_prize = (RelativeLayout) view_win.findViewById(R.id.win_prize);
		ImageView loImg5 = (ImageView) win_prize.findViewById(R.id.get_in);
		ImageLoaderUtil.loadAssetImage(mContext, "comein_stroll.png", loImg5);
		ImageView loImg6 = (ImageView) win_prize.findViewById(R.id.get_prize);
		ImageLoaderUtil.loadAssetImage(mContext, "click_get.png", loImg6);
		ImageView loImg7 = (ImageView) win_prize.findViewById(R.id.win_prize_bg);
		ImageLoaderUtil.loadAssetImage(mContext, "win_prizel.png", loImg7);

		delete_thx = (ImageButton) view_thanks.findViewById(R.id.delete0);
		delete_win = (ImageButton) view_win.findViewById(R.id.delete1);
		again_do = (ImageView) view_thanks.findViewById(R.id.again_do);
		comein = (ImageView) view_thanks.findViewById(R.id.comein);
		// The browse buttons in the thank-you and win bodies stay hidden; only again_do, get_prize
		// and the close buttons are used.
		comein.setVisibility(View.GONE);
		yyy_phone = (ImageView) view_dialog.findViewById(R.id.yyy_phone);
		get_in = (ImageView) view_win.findViewById(R.id.get_in);
		get_in.setVisibility(View.GONE);
		get_prize = (ImageView) view_win.findViewById(R.id.get_prize);

		prizes_detail_layout = (RelativeLayout) findViewById(R.id.prizes_detail_layout);
		layout_abovescorllVi = $(R.id.layout_abovescorllVi);
		// The height is only known after layout, so it is read in a posted Runnable.
		layout_abovescorllVi.post(new Runnable() {// 获取子控件高度
			@Override
			public void run() {
				height3 = layout_abovescorllVi.getHeight();
			}
		});

		// Both layouts start shifted down by 800 px; the timer started by post() then moves them
		// back one pixel per tick.
		prizes_detail_layout.setTranslationY(800);
		layout_abovescorllVi.setTranslationY(800 - height3);
		scorll2 = (MyScrollView) $(R.id.scorll2); // 滑动控件
		sliderView1 = (RelativeLayout) $(R.id.sliderView1); // 浮动title布局
		prizes_name_img_layout = (RelativeLayout) $(R.id.prizes_name_img_layout); // 头部广告布局
		prizes_name_img_layout1 = (RelativeLayout) $(R.id.prizes_name_img_layout1);
		iv1 = findViewById(R.id.prizes_name_layout);
		iv2 = findViewById(R.id.company_layout);
		buttomLayout = (RelativeLayout) findViewById(R.id.buttom);
		RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Title bar height is 8% of the screen, e.g. 1920 px gives 153.
		ps1.height = (int) (getScreenHeight() * 0.08);
		findViewById(R.id.title_layout).setLayoutParams(ps1);

		// The scroll view gets a grey background with alpha 0, so nothing shows until the alpha is
		// changed.
		scorll2.setBackgroundColor(Color.parseColor("#808080"));
		scorll2.getBackground().setAlpha(0);
		scorll2.setOnScrollViewChangedListener(new OnScrollViewChangedListener1() {

			@Override
			public void onInternalScrollChanged(int l, int t, int oldl, int oldt) {

				scrolltop = t;

				// Moving the floating title by the scroll offset keeps it pinned at the top of the
				// viewport.
				sliderView1.setY(t);
				int i = (int) (getScreenHeight() * 0.08);

				// height is the floating title's height, captured at the end of OnMessage; once
				// scrolling passes it the bottom bar appears and the header image layouts swap
				// with fades.
				if (t >= height) {
					if (!isfoot) {
						prizes_footprint1.setVisibility(View.INVISIBLE);
					}
					buttomLayout.setVisibility(View.VISIBLE);
					// The visibility checks make the fades run only on the switch itself, not on
					// every scroll event.
					if (prizes_name_img_layout.getVisibility() == View.VISIBLE) {
						prizes_name_img_layout.setAnimation(
								AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_in));
						prizes_name_img_layout.setVisibility(View.INVISIBLE);
						prizes_name_img_layout1.setVisibility(View.VISIBLE);
						prizes_name_img_layout1.setAnimation(
								AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_out));
					}
				} else {
					if (prizes_name_img_layout.getVisibility() == View.INVISIBLE) {

						prizes_name_img_layout.setVisibility(View.VISIBLE);
						prizes_name_img_layout.setAnimation(
								AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_out));
						prizes_name_img_layout1.setAnimation(
								AnimationUtils.loadAnimation(mContext, com.easemob.easeui.R.anim.fade_in));
						prizes_name_img_layout1.setVisibility(View.INVISIBLE);
					}
				}
			}

		});
	}

	int scrolltop;
	private int height;
	View iv1;
	View iv2;
	private boolean isfoot;
	MyScrollView scorll2;
	float screenHeight;
	private View layout_abovescorllVi;
	Timer timer;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			i--;
			if (i >= 0) {
				prizes_detail_layout.setTranslationY(i);
				layout_abovescorllVi.setTranslationY(i);
			} else {
				timer.cancel();
			}
		}

	};
	/**
	 * Starts at the same 800 px offset set in initShakeView, so 801 messages bring the layouts to
	 * 0 and then stop the timer.
	 */
	int i = 800;
	String time;

	private void post() {

		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}

		}, 0, 1);
	}

	/**
	 * Animation2 下移
	 * 
	 * @param v
	 */

	public void testViewPropertyAnimator(View v) {
		// Sets full opacity and animates to the same x and 300 px lower over two seconds with a
		// bounce; a ViewPropertyAnimator starts on its own, so no start call is needed.
		v.setAlpha(1f);
		float x = v.getX();

		ViewPropertyAnimator vpa = v.animate().x(x).y(v.getY() + 300);
		vpa.setDuration(2000);
		vpa.setInterpolator(new BounceInterpolator());

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/** 设置点击事件 */
	@Override
	protected void setOnClicks(View... view) {
		// The varargs passed in are ignored; this fixed list goes to the base implementation
		// instead. yyy_phone is not in it and gets its own listener in mItemClick.
		super.setOnClicks(spread_btn1_layout,
				spread_btn2_layout,
				spread_btn3_layout,
				no_chance_shake,
				isEnd,
				cancel_btn,
				exchange_prize_now,
				prizes_footprint,
				prizes_share,
				prizes_share1,
				custom_service,
				custom_service1,
				delete_thx,
				delete_win,
				again_do,
				comein,
				get_in,
				get_prize,
				prizes_footprint1,
				join_shake);
	}

	private void initInfo() {
		// Binds the detail page views; no data is set here apart from fixed labels and the arrow
		// icons.
		prizes_detail_vp = (ViewPager) findViewById(R.id.prizes_detail_vp);
		img_layout = (RelativeLayout) findViewById(R.id.img_layout);
		spread_btn1_layout = (RelativeLayout) findViewById(R.id.spread_btn1_layout);
		spread_btn2_layout = (RelativeLayout) findViewById(R.id.spread_btn2_layout);
		spread_btn3_layout = (RelativeLayout) findViewById(R.id.spread_btn3_layout);

		type_detail_explain = (TextView) findViewById(R.id.type_detail_explain);

		prizes_detail = (TextView) findViewById(R.id.prizes_name_text1);
		pay_scroe = (TextView) findViewById(R.id.prizes_name_text2);
		market_price = (TextView) findViewById(R.id.prizes_name_text3);
		prizes_num = (TextView) findViewById(R.id.prizes_name_text4);

		probability_text = (TextView) findViewById(R.id.probability);
		probability_text.setText("奖品");

		company_name = (TextView) findViewById(R.id.company_text);
		company_tag1 = (TextView) findViewById(R.id.company_tag1);
		company_tag2 = (TextView) findViewById(R.id.company_tag2);
		company_tag3 = (TextView) findViewById(R.id.company_tag3);
		company_tag4 = (TextView) findViewById(R.id.company_tag4);
		company_tag5 = (TextView) findViewById(R.id.company_tag5);
		company_tag6 = (TextView) findViewById(R.id.company_tag6);
		company_tag7 = (TextView) findViewById(R.id.company_tag7);
		company_tag8 = (TextView) findViewById(R.id.company_tag8);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);
		img7 = (ImageView) findViewById(R.id.img7);
		img8 = (ImageView) findViewById(R.id.img8);

		brand_img = (RecyclableImageView) findViewById(R.id.brand_img);
		brand_title = (TextView) findViewById(R.id.brand_text2);
		brand_content = (TextView) findViewById(R.id.brand_text3);

		join_shake = (Button) findViewById(R.id.join_shake);
		no_prizes = (Button) findViewById(R.id.no_prizes);
		no_chance_shake = (Button) findViewById(R.id.no_chance_shake);
		isEnd = (Button) findViewById(R.id.isEnd);
		exchange_prize_now = (Button) findViewById(R.id.exchange_prize_now);

		cancel_btn = (ImageView) findViewById(R.id.cancel_btn);

		prizes_footprint = (ImageView) $(R.id.prizes_footprint);
		prizes_footprint1 = (ImageView) $(R.id.prizes_footprint1);
		// isfoot must already hold its extra, which initReplaceView reads before calling this
		// method.
		if (!isfoot) {
			prizes_footprint.setVisibility(View.INVISIBLE);
		}
		spread_btn1 = (ImageView) $(R.id.spread_btn1);
		spread_btn2 = (ImageView) $(R.id.spread_btn2);
		// Both arrows start as open to match btn1_isOn and btn2_isOn being true.
		spread_btn1.setImageResource(R.drawable.open);
		spread_btn2.setImageResource(R.drawable.open);
		prizes_share = (ImageView) findViewById(R.id.prizes_share);
		prizes_share1 = (ImageView) findViewById(R.id.prizes_share1);
		custom_service = (ImageView) findViewById(R.id.custom_service);
		custom_service1 = (ImageView) findViewById(R.id.custom_service1);

	}

	protected void RequestPrizeDetails(int id) {

		Gson gson = NewOnce.gson();
		PrizeDetailsRequest prizeDetailRequest = NewOnce.prizedetailsrequest();
		prizeDetailRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		prizeDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		prizeDetailRequest.p.prizeId = "" + id;

		String json = gson.toJson(prizeDetailRequest);
		HttpMessageTool.GetInst().Request("3013", json, "3013");

	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {

		// Messages that arrive while the screen is not resumed are dropped, not queued.
		if (IsResumed() == false) {
			return;
		}

		if (astrMessage.equals("3013")) {
			PrizeDetailsResult mDetailsResult = NewOnce.newGson().fromJson(astrJson, PrizeDetailsResult.class);

			if (mDetailsResult != null) {
				// Stored globally because OpenCustomerService and the banner split below read it
				// back from UserDataMgr.
				UserDataMgr.setGoPrizeDetailsResult(mDetailsResult);
				PrizeDetailsResult.Prize mPrize = mDetailsResult.p.Prize;

				// Only launches flagged byActivity record a footprint row.
				if (byActivity) {
					insertToDb(mPrize);
				}

				prizes_detail.setText(mPrize.goodsName); // 奖品标题
				// The price is in cents, so 12990 shows as ￥129.9.
				market_price.setText("￥" + Double.valueOf(mPrize.price).doubleValue() / 100.0 + " ");
				prizes_num.setText(" " + places + "件");

				// The loop covers all but the last split item and there are eight tag slots, so
				// the split may give at most nine items.
				List<String> promise = String_U.StringSplit(mPrize.mallPromise, "#"); // 商品标签
				TextView[] company_tag = new TextView[] { company_tag1, company_tag2, company_tag3, company_tag4,
						company_tag5, company_tag6, company_tag7, company_tag8 };
				for (int i = 0; i < promise.size() - 1; i++) {
					company_tag[i].setText(" " + promise.get(i));
					company_tag[i].setVisibility(View.VISIBLE);
				}
				type_detail_explain.setText(mPrize.specification);// 规格说明

				// The same all-but-last rule applies to the eight detail images, so at most nine
				// items.
				List<String> prizeImg = String_U.StringSplit(mPrize.goodsImgUrl2, "#"); // 商品详情主图
				ImageView[] prize_img = new ImageView[8];
				prize_img[0] = img1;
				prize_img[1] = img2;
				prize_img[2] = img3;
				prize_img[3] = img4;
				prize_img[4] = img5;
				prize_img[5] = img6;
				prize_img[6] = img7;
				prize_img[7] = img8;

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int widthPixels = dm.widthPixels;
				for (int j = 0; j < prizeImg.size() - 1; j++) {
					// Each image loads through the SplashActivity context with no memory cache and
					// RGB_565, and is scaled by transformation to img1's width.
					Picasso
					.with(AppManager.getAppManager().findActivity(SplashActivity.class))// 图片加载工具
					.load(prizeImg.get(j))
					.error(R.drawable.error_place)
					.placeholder(R.drawable.place)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.config(Bitmap.Config.RGB_565)
					.transform(transformation)
					.into(prize_img[j]);
					prize_img[j].setVisibility(View.VISIBLE);
				}
				ImageLoaderUtil.loadImage(mPrize.goodsImgUrl4, brand_img);// 商品详情品牌图标
				brand_title.setText(mPrize.goodsBrand);
				brand_content.setText(mPrize.goodsDetails);// 商品详情--说明

				company_name.setText("由" + mPrize.companyName + "发货并提供售后服务");

				// Empty pieces are dropped so a stray "#" adds no blank banner page.
				prizeBannerImgTmp = String_U
						.StringSplit(UserDataMgr.getGoPrizeDetailsResult().p.Prize.goodsImgUrl1, "#");

				prizeBannerImg.clear();
				for (int i = 0; i < prizeBannerImgTmp.size(); i++) {
					if (!prizeBannerImgTmp.get(i).isEmpty()) {
						prizeBannerImg.add(prizeBannerImgTmp.get(i));
					}
				}
				// Must run after the banner list is rebuilt, because the adapter and dots read
				// prizeBannerImg.
				initAdData(mView);
				// 判断是否报名
				String pay_scroe_str = "消耗: " + price + "拍币";

				// The first three characters are grey and the rest, including the number, red.
				pay_scroe.setText(mBuilder(pay_scroe_str, 3));

				// "2" shows the enrolled label or the enrol button according to isEnroll, "3"
				// shows the winners list button, and any other value shows a waiting label; state
				// must be non-null, as the "" default in initReplaceView ensures.
				if (state.equals("2")) {
					if (isEnroll) {
						// 已报名
						no_chance_shake.setVisibility(View.VISIBLE);
						no_chance_shake.setText("已报名");
						UserDataMgr.setOnTimeIsEnroll(true);
					} else {
						join_shake.setVisibility(View.VISIBLE);
						join_shake.setText("我要报名");
					}

				} else if (state.equals("3")) {
					join_shake.setVisibility(View.GONE);
					exchange_prize_now.setVisibility(View.VISIBLE);
					exchange_prize_now.setText("活动已结束，查看中奖名单");
				} else {
					no_chance_shake.setVisibility(View.VISIBLE);
					no_chance_shake.setText("出奖中，请耐心等待");
				}

			}
			// Starts the slide-in even when the reply did not parse.
			post();

		} else if (astrMessage.equals("3003")) {
			AddErnieResult loAddErnieResult = NewOnce.newGson().fromJson(astrJson, AddErnieResult.class);
			// 恢复按钮点击
			exchange_prize_now.setClickable(true);

			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			// Error code "0" means enrolment succeeded; other codes leave the button as it is.
			if (loAddErnieResult.p.errorCode.equals("0")) { // 报名成功
				exchange_prize_now.setClickable(true);

				UserDataMgr.setOnTimeIsEnroll(true);
				// If this draw was already shared, the page switches to enrolled and deducts the
				// cost at once with no share prompt; otherwise the first-share prompt shows and
				// then the same switch happens.
				loadArray();
				if (UserDataMgr.getShareErnieId() != null && UserDataMgr.getShareErnieId().size() > 0) {
					for (int i = 0; i < UserDataMgr.getShareErnieId().size(); i++) {
						// 判断这个奖品是否被分享过
						if (UserDataMgr.getShareErnieId().get(i).equals(
								UserDataMgr.getGoUserInfo().p.user.id + ernieId)) {
							isEnd.setVisibility(View.VISIBLE);
							isEnd.setText("已报名");
							join_shake.setVisibility(View.GONE);
							// The score is lowered locally by the entry cost, e.g. 200 with price
							// 50 becomes 150.
							UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() - price);// 扣除拍币
							return;
						}

					}
					firstShareDlg("enrollSuccess");
				} else {
					firstShareDlg("enrollSuccess");
				}

				isEnd.setVisibility(View.VISIBLE);
				isEnd.setText("已报名");
				join_shake.setVisibility(View.GONE);
				UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() - price);// 扣除拍币
			}

		} else if (astrMessage.equals("3010")) {
			// 3010 获取随机数结果
			ErnieResult loRet = NewOnce.newGson().fromJson(astrJson, ErnieResult.class);
			// The result is stored before the animation starts; the animation's end listener reads
			// it and shows the win or thank-you dialog.
			UserDataMgr.SetErnieResultData(loRet);
			shakeAnim(yyy_phone);
			yyy_phone.setClickable(false);
			// 恢复摇一摇按钮点击
			join_shake.setClickable(true);

		} else if (astrMessage == "1045" && astrJson != null) {// 请求分享地址后
			InviteCodeAddressResult inviteCodeAddressResult = NewOnce.gson().fromJson(astrJson,
					InviteCodeAddressResult.class);
			if (inviteCodeAddressResult == null) {
				return;
			}
			// Joins the configured base address and a string resource, then adds draw id, user id
			// and invite code as query parameters.
			invitationUrl = Constant.CFG_VERSION_CONECTURL
					+ mContext.getResources().getText(R.string.ONTIME_SHARE);
			if (invitationUrl == null || "".equals(invitationUrl) || invitationUrl.length() < 1) {
				return;
			}
			invitationUrl += "?ernieId=" + ernieId + "&userId="
					+ UserDataMgr.getGoUserInfo().p.user.id + "&code="
					+ UserDataMgr.getGoUserInfo().p.user.inviteCode;
			prizes_share.setClickable(true);
		} else if (astrMessage.equals("HttpMsgError")) {

			// Error replies arrive as raw JSON text; without an errorCode key there is nothing to
			// show.
			int liPos = astrJson.indexOf("errorCode");
			if (liPos < 0) {
				return;
			}

			// Skips the key plus two characters, the quote and colon in "errorCode":, and takes
			// the text up to the next comma. Example: "errorCode":68, gives 68. With no comma
			// after the key, the text up to the closing brace or the end is taken.
			String lstrSub = astrJson.substring(liPos + "errorCode".length() + 2);
			liPos = lstrSub.indexOf(",");
			if (liPos < 0) {
				liPos = lstrSub.indexOf("}");
			}
			if (liPos < 0) {
				liPos = lstrSub.length();
			}
			lstrSub = lstrSub.substring(0, liPos);
			// The parsed text only supplies the message; the branches below test getErrCode().
			String lstrError = PullErrorParser.getInst().getErrorDesc(lstrSub);

			// Codes 68, 69 and 70 on an enrolment request get a dialog whose confirm button
			// loListener routes to the matching page.
			if (mstrHttpMessage.equals("3003") && getErrCode() != null
					&& ("68".equals(getErrCode()) || "69".equals(getErrCode()) || "70".equals(getErrCode()))) {
				moSDlg = SweetAlertDialogUtil.sweetError(OnTimeDetailActivity.this, "错误",
						lstrError, loListener, 1);
				if (moSDlg != null) {
					moSDlg.show();

					moSDlg.showCloseRelative(true);
					moSDlg.setCloseBtnImg(R.drawable.close_btn);
					if (getErrCode().equals("68")) {
						moSDlg.setConfirmText("去完善");
					} else if (getErrCode().equals("69")) {
						moSDlg.setConfirmText("去签到");
					} else if (getErrCode().equals("70")) {
						moSDlg.setConfirmText("去认证");
					}
				}
			} else if (mstrHttpMessage.equals("3003") && "34".equals(getErrCode())) {
				isEnd.setVisibility(View.VISIBLE);
				isEnd.setText("已报名");
				join_shake.setVisibility(View.GONE);
			} else if (mstrHttpMessage.equals("3003") && "36".equals(getErrCode())) {
				moSDlg = SweetAlertDialogUtil.sweetError(OnTimeDetailActivity.this, "错误",
						"奖品已摇空",
						loListener, 1);
				if (moSDlg != null) {
					moSDlg.show();

					moSDlg.showCloseRelative(true);
					moSDlg.setCloseBtnImg(R.drawable.close_btn);
					moSDlg.setConfirmText("确定");
				}
				no_prizes.setVisibility(View.VISIBLE);
				no_prizes.setText("已摇空");
				join_shake.setVisibility(View.GONE);
			}
			// Runs for every error reply, so the enrol button never stays disabled after a failed
			// request.
			join_shake.setClickable(true);
		} else if (astrMessage.equals("3005")) { // 3005
			InitRoomInfo();
		} else if (astrMessage.equals("3014")) { // 3014
			RefreshPrizeDataResult loRet = NewOnce.newGson().fromJson(astrJson,
					RefreshPrizeDataResult.class);
			// The refreshed type becomes the new state, isBegin stops further refresh requests
			// from the timer, and the reload runs the button choice again.
			state = loRet.p.type + "";
			isBegin = true;
			RequestPrizeDetails(String_U.Sring2Int(prize_id, 0));
		}
		// Taken after every message, so the scroll listener's threshold follows the title's
		// laid-out height.
		height = sliderView1.getHeight();

	}

	private void firstShareDlg(String type) {
		// Title depends on type: "prizesShare" and "enrollSuccess" set one each, and any other
		// value leaves it unset; confirming opens the share popup through moSweetDlgListener.
		moDlg = SweetAlertDialogUtil.sweetChoose(OnTimeDetailActivity.this, "", moSweetDlgListener, 1);
		moDlg.show();
		moDlg.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
		moDlg.setCloseBtnImg(R.drawable.close_btn);
		moDlg.showCloseRelative(true);
		moDlg.showConfirmButton(true);
		moDlg.showCancelButton(true);
		moDlg.showTitleTextView(true);
		if (type.equals("prizesShare")) {
			moDlg.setTitleText("提示!");
		} else if (type.equals("enrollSuccess")) {
			moDlg.setTitleText("报名成功!");
		}

		moDlg.setTitleTextColor(Color.RED);
		// The reward amount shown comes from enrollMaxScore in the stored user info.
		moDlg.setContentText("首次分享后可获得" + UserDataMgr.getGoUserInfo().p.enrollMaxScore + "拍币");
		moDlg.setConfirmText("分享");
		moDlg.setCancelText("取消");

	}

	// 摇义摇初始化房间信息
	protected void InitRoomInfo() {

		// Starts polling only when a show-price result is stored, since the timer reads its times.
		loData = UserDataMgr.GetShowPriceResult();
		if (loData != null) {
			StartPrizeDataUpdateTimer();
		}
	}

	CommonTimer moPrizeDataUpdateTimer = null;
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms, a 24-hour run for the poll timer.
	 */
	int miTimerTotalTime = 1000 * 60 * 60 * 24;
	boolean isBegin = false;

	// 时间倒计时 进行轮询直到开始摇奖请求
	protected void StartPrizeDataUpdateTimer() {

		// Created only once, so repeat calls do not stack timers; it ticks every 2000 ms.
		if (moPrizeDataUpdateTimer == null)// 当相对时间小于指定时间时执行我们的处理
		{
			moPrizeDataUpdateTimer = new CommonTimer(miTimerTotalTime, 2000,
					this.getClass().getName(), new CommonTimer.TimerDelegation() {
				@Override
				public boolean TimerHandler(long alMill, int aiEvent) {

					// Holds once alMill falls to total − (begin − now), e.g. a start 10,000 ms
					// after now needs alMill ≤ 86,390,000.
					if (loData.p.Ernie.ernieBegintime - loData.p.nowTime + alMill - miTimerTotalTime <= 0) {
						// 倒计时结束
						if (!isBegin) {
							// Only asks while isBegin is false; the 3014 reply sets it, which ends
							// the requests.
							RequestPriceData();
						}

					}

					// Returns true on every tick.
					return true;
				}
			});
			moPrizeDataUpdateTimer.start();
		}

	}

	/** 判断当前摇一摇房间是否开启请求 */
	protected void RequestPriceData() {
		// Sends a 3014 request for the stored draw id; user id and token come from GetUserIdUtil,
		// not from UserDataMgr.
		ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
		RefreshPrizeDataRequest refreshPrizeDataRequest = NewOnce.refreshprizedatarequest();
		refreshPrizeDataRequest.p.userId = GetUserIdUtil.getUserId(mContext);
		refreshPrizeDataRequest.p.tokenId = GetUserIdUtil.getTokenId(mContext);
		refreshPrizeDataRequest.p.ernieId = "" + loPriceData.p.Ernie.id;

		String jsonString = NewOnce.newGson().toJson(refreshPrizeDataRequest);
		HttpMessageTool.GetInst().Request("3014", jsonString, "3014");
	}

	// 保存足迹详情
	public static DbUtils getDbUtils() {

		// Null until insertToDb has run at least once.
		return dbUtils;

	}

	private void insertToDb(PrizeDetailsResult.Prize mPrize) {
		// The date is stored as yyyy-MM-dd text.
		time = dayTime(System.currentTimeMillis());
		// The static handle is replaced on each insert, so getDbUtils returns the last one
		// created.
		dbUtils = DbUtils.create(mContext);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);

		try {

			// Rows for the same prize id are deleted first, so each prize keeps only its newest
			// footprint.
			List<MyFootprintBean> beansList = dbUtils.findAll(MyFootprintBean.class);
			if (beansList != null) {
				for (int i = 0; i < beansList.size(); i++) {
					if (beansList.get(i).getEid().equals(prize_id)) {
						dbUtils.deleteById(MyFootprintBean.class, beansList.get(i).getId());
					}
				}
			}
			SavedState(mPrize);
		} catch (DbException e) {

		}

	}

	void SavedState(PrizeDetailsResult.Prize mPrize) throws DbException {
		// Type "20" saves this screen's draw id; any other type takes the id from the stored
		// show-price result, which must then be present.
		if (type.equals("20")) {
			bean = new MyFootprintBean(null, mPrize.goodsImgUrl1, mPrize.goodsName,
					ernieId, prize_id + "",
					mPrize.price + "",
					mPrize.procurePrice / (float) 100 + "", time);

		} else {
			bean = new MyFootprintBean(null, mPrize.goodsImgUrl1, mPrize.goodsName,
					UserDataMgr.GetShowPriceResult().p.Ernie.id + "",
					prize_id + "", mPrize.price + "",
					mPrize.procurePrice / (float) 100 + "", time);
		}
		dbUtils.save(bean);

	}

	private String dayTime(long dateTime) {
		// Formats the time as a day string for the footprint row.
		String time = TimerUtil.parseDateToString(dateTime, "yyyy-MM-dd");

		return time;

	}

	/**
	 * loAnim is built once and reused; the soft reference around it is rebuilt on each shake and
	 * nulled when it ends.
	 */
	SoftReference<RotateAnimation> anim = null;
	RotateAnimation loAnim = null;

	/** 摇一摇动画开始 */
	private void shakeAnim(View view) {
		if (loAnim == null) {
			// Rocks ±10 degrees about the horizontal centre of the bottom edge.
			loAnim = new RotateAnimation(-10f, 10f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 1.0f);
		}
		anim = new SoftReference<RotateAnimation>(loAnim);

		// 200 ms with 10 reverse repeats gives 11 passes, about 2.2 seconds.
		anim.get().setDuration(200);
		anim.get().setRepeatCount(10);
		anim.get().setRepeatMode(Animation.REVERSE);
		view.startAnimation(anim.get());
		// 响应动画事件，载入Tween动画
		anim.get().setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) // 动画结束时触发

			{
				// Clears all shake flags so the phone image accepts a tap again and the back key
				// works.
				mbAnimationFinish = true;
				mbShake = false;
				isShake = false;

				// Reads the result the 3010 handler stored before it started this animation.
				ErnieResult loRet = UserDataMgr.GetErnieResultData();
				anim.get().cancel(); // 取消动画
				anim.get().reset();
				anim = null;

				if (loRet != null) {
					mbIsEnroll = false;
					if (join_shake != null) {
					}
					// 1中奖，其他未中
					if (loRet.p.type == 1) {
						ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
						join_shake.setVisibility(View.GONE);
						no_chance_shake.setVisibility(View.VISIBLE);

						// The win is recorded under the stored show-price draw id.
						UserDataMgr.RecordAnyTimeWinPrize(loShowPriceResult.p.Ernie.id);

						moble_yyy.setVisibility(View.GONE);
						win_prize.setVisibility(View.VISIBLE);
						// The dialog is shown first and then its window content is swapped for the
						// win body, the same order used in OpenErinePop.
						OnTimeDetailActivity.this.dialog.show();
						OnTimeDetailActivity.this.dialog.getWindow().setContentView(view_win);

					} else { // 未获奖
						moble_yyy.setVisibility(View.GONE);
						thanks_in.setVisibility(View.VISIBLE);
						OnTimeDetailActivity.this.dialog.show();
						OnTimeDetailActivity.this.dialog.getWindow().setContentView(view_thanks);

					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) // 动画的重复时触发
			{
			}

			@Override
			public void onAnimationStart(Animation animation) // 动画开始时触发
			{
				mbAnimationFinish = false;
				isShake = true;
			}
		});
	}

	SharedPreferences sp;

	private SpannableStringBuilder mBuilder(String text, int cutIndex) {
		// Grey covers [0, cutIndex) and red covers the rest, so cutIndex must not exceed the text
		// length.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#666666"));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		builder.setSpan(graySpan, 0, cutIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder.setSpan(redSpan, cutIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Updated by the page listener with the selected banner index.
	 */
	private int currentItem = 0;

	private void OpenErinePop() {
		// Shows the shake body alone in the shared dialog.
		moble_yyy.setVisibility(View.VISIBLE);
		thanks_in.setVisibility(View.GONE);
		win_prize.setVisibility(View.GONE);
		dialog.show();
		dialog.getWindow().setContentView(view_dialog);

		// The back key is swallowed while the animation runs so it cannot be cut short; otherwise
		// it falls through to the dialog.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isShake) {
						return true;
					}

				}
				return false;
			}
		});

		mItemClick();
		join_shake.setClickable(true);

	}

	private void mItemClick() {

		yyy_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mbAnimationFinish && !mbShake) {
					yyy_phone.setClickable(false);
					mbShake = true;
				}
			}
		});

	}

	protected void RequestErnieRet() {
		// Returns without sending when no draw data is stored; the 3010 reply starts the
		// animation.
		ShowPriceResult loPriceData = UserDataMgr.GetShowPriceResult();
		if (loPriceData == null || loPriceData.p.Ernie == null) {
			return;
		}
		ErnieRequest ernieRequest = NewOnce.ernierequest();
		ernieRequest.p.userId = GetUserIdUtil.getUserId(this);
		ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
		ernieRequest.p.ernieId = "" + loPriceData.p.Ernie.id;

		String json = NewOnce.newGson().toJson(ernieRequest);
		HttpMessageTool.GetInst().Request("3010", json, "3010");

	}

	// ==========================================广告播放=================================================
	private class MyAdapter2 extends PagerAdapter { // adapter

		/**
		 * Pages come from the prebuilt imageViews list, so it must match prizeBannerImg in length,
		 * which addDynamicView keeps by building both from the same list.
		 */
		@Override
		public int getCount() {
			return prizeBannerImg.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page key is its view, so the check is plain identity.
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int position) {
			// Adds the prebuilt view for this index and returns it as the page key.
			ImageView iv = imageViews.get(position);
			((ViewPager) arg0).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			return iv;
		}

		/**
		 * Removes the page view that instantiateItem added.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

	}

	/** 广告 */
	private void initAdData(View mView2) {
		// Rebuilt on every 3013 reply, so the lists and adapter always match the newest banner
		// data.
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();

		dotList = new ArrayList<View>();
		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		dot4 = findViewById(R.id.v_dot4);
		dot5 = findViewById(R.id.v_dot5);
		dot6 = findViewById(R.id.v_dot6);
		dot7 = findViewById(R.id.v_dot7);
		dot8 = findViewById(R.id.v_dot8);
		dot9 = findViewById(R.id.v_dot9);

		// Ten dots in order; the banner index picks its dot, so at most ten banners fit.
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		dots.add(dot5);
		dots.add(dot6);
		dots.add(dot7);
		dots.add(dot8);
		dots.add(dot9);

		addDynamicView();

		author_layout = (RelativeLayout) findViewById(R.id.author_layout1);
		// Alpha 76 of 255, about 30% opaque.
		author_layout.getBackground().setAlpha(76);// 粉丝布局透明度

		// A new adapter each time makes the pager pick up the rebuilt lists.
		prizes_detail_vp.setAdapter(new MyAdapter2());// 设置填充ViewPager页面的适配器
		prizes_detail_vp.setOnPageChangeListener(new MyPageChangeListener());// 设置页面更新监听器
	}

	List<String> prizeBannerImg = new ArrayList<String>();
	List<String> prizeBannerImgTmp;

	private void addDynamicView() {
		// One centre-cropped image per banner, with the dot at the same index shown.
		if (prizeBannerImg.size() > 0) {
			for (int i = 0; i < prizeBannerImg.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderUtil.loadImage(prizeBannerImg.get(i), imageView);
				imageViews.add(imageView);
				dots.get(i).setVisibility(View.VISIBLE);
				dotList.add(dots.get(i));
			}
		} else // 请求数量为0的情况
		{
			// With no banners only the first five dots are hidden.
			for (int j = 0; j < 5; j++) {
				dots.get(j).setVisibility(View.INVISIBLE);
			}
			dotList.clear();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes an open share popup first; otherwise it stops the poll timer in isAnyShake
		// mode and closes the screen. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (moSharePopTool != null && moSharePopTool.SharePopIsShow()) {
				moSharePopTool.closeSharePop();
				return true;
			} else {
				if (isAnyShake) {
					if (moPrizeDataUpdateTimer != null) {
						moPrizeDataUpdateTimer.finish();
					}
				}
				CloseActivity();
				return true;
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// currentPage为当前页面，从0开始
		// 即当前是第几个页面
		@Override
		public void onPageSelected(int position) { // 广告动态效果(圆点)
			// The selected index gets the focused dot and all other shown dots the normal one.
			currentItem = position;
			for (int i = 0; i < prizeBannerImg.size(); i++) { // 切换图片的动态效果
				if (position == i) {
					dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}

	/** 当前商户 */
	private static String staffName() {
		// Returns a fixed label.
		return "样例商户";
	}

	/** 获取屏幕高度 **/
	private int getScreenHeight() {
		// Reads the display height in pixels on each call.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeigh = dm.heightPixels;// 获取屏幕分辨率高度
		return screenHeigh;
	}

	/** 分享奖品记录 */
	private String FILE = "saveErnieId";
	/**
	 * Preferences file holding the shared draw entries that loadArray reads.
	 */
	private int shareRequestType = 19;

	/** 赋值数据 **/
	public void loadArray() {
		// 获取文件
		SharedPreferences mSharedPreference1 = getSharedPreferences(FILE, MODE_APPEND);
		// 清空中间变量集合的值
		UserDataMgr.getShareErnieId().clear();
		// 获取保存的数据大小
		int size = mSharedPreference1.getInt("Status_size", 0);
		// Clears the shared list, then reads Status_size entries saved as Status_0, Status_1 and
		// so on; a missing entry is added as null. The list from UserDataMgr must not be null.
		for (int i = 0; i < size; i++) {
			// 重新生成中间变量集合里的数值
			UserDataMgr.getShareErnieId().add(mSharedPreference1.getString("Status_" + i, null));
		}

	}

	/** 报名出错提示框的回调 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick loListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		// Button 1 opens the page for the current error code and button 3 only closes; other
		// values do nothing.
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				if (moSDlg != null) {
					// For 70 the target depends on whether the stored identity verifyStatus is
					// null.
					if (getErrCode().equals("68")) {
						// 去完善
						OpenActivity(mContext, PersonalInfoActivity.class);

					} else if (getErrCode().equals("69")) {
						// 去签到
						OpenActivity(mContext, SigninEveryDayActivity.class);
					} else if (getErrCode().equals("70")) {
						// 去认证
						if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus == null) {
							// 认证
							OpenActivity(mContext, CertificattionActivity.class);
						} else {
							// 普通认证
							OpenActivity(mContext, IdentityCheck.class);
						}
					}
					moSDlg.dismiss();
					moSDlg = null;
				}
				break;
			case 3:
				if (moSDlg != null) {
					moSDlg.dismiss();
					moSDlg = null;
				}
				break;
			}
		}
	};

	/** 报名确认框的回调 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick loSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		// Button 1 sends the enrolment request, buttons 2 and 3 only close the dialog.
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			// 第 1 个按钮的点击
			case 1:
				RequestEnroll();

				loDlg.dismiss();
				break;
			// 第 2 个按钮的点击
			case 2:
				loDlg.dismiss();

				break;
			// 点击关闭按钮
			case 3:
				loDlg.dismiss();
				break;
			}

		}

	};

	SweetAlertDialog moSDlg = null;

	/** 请求报名 */
	private void RequestEnroll() {
		// The draw id comes from the stored show-price result, not from this screen's ernieId.
		ShowPriceResult loShowpPriceResult = UserDataMgr.GetShowPriceResult();
		AddErnieRequest addErnieRequest = NewOnce.addernierequest();
		AddErnieRequest.Pramater p = addErnieRequest.p;
		p.ernieId = loShowpPriceResult.p.Ernie.id + "";
		p.prizeId = prize_id;
		p.userId = GetUserIdUtil.getUserId(this);
		p.tokenId = GetUserIdUtil.getTokenId(this);

		// Marks enrolment as the pending request, so error replies reach the enrolment branches in
		// OnMessage.
		mstrHttpMessage = "3003";
		HttpMessageTool.AbortMsgError("3003");

		String json = NewOnce.gson().toJson(addErnieRequest);
		// 请求报名
		HttpMessageTool.GetInst().Request("3003", json, "3003");
	}

	/** 报名的自定义dialog */
	private SweetAlertDialog loDlg = null;

	/** 分享提示框的回调 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		// Button 1 opens the share popup with the invitation address and records first-share and
		// the current draw id in UserDataMgr.
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				moSharePopTool = new SharePop();
				moSharePopTool.share(OnTimeDetailActivity.this, moPanel, invitationUrl);
				UserDataMgr.setFirstShare(true);
				UserDataMgr.setTmpErnieId(ernieId);
				moDlg.dismiss();
				break;
			case 2:

				moDlg.dismiss();
				break;
			case 3:
				moDlg.dismiss();
				break;
			}

		}
	};

	/** 拨打客服电话点击事件 回调 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick phoneDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		// Button 1 places a call to a fixed service number with ACTION_CALL, which needs the call
		// permission; all buttons close moDlg.
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + "4000000000"));
				startActivity(intent);
				moDlg.dismiss();
				break;
			case 2:
				moDlg.dismiss();
				break;
			case 3:
				moDlg.dismiss();
				break;
			}

		}
	};

	/** 拨打客服电话的dialog */
	SweetAlertDialog phoneDlg = null;
	/**
	 * Scales each detail image to img1's width and keeps its aspect ratio, e.g. an 800 × 600
	 * source and a 400 px width give 400 × 300.
	 */
	Transformation transformation = new Transformation() {

		@Override
		public Bitmap transform(Bitmap source) {
			int targetWidth = img1.getWidth();
			// Before layout the width is 0, so the source is returned unscaled.
			if (targetWidth != 0) {
				double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
				int targetHeight = (int) (targetWidth * aspectRatio);
				Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
				// The transformation contract requires the input to be recycled when a new bitmap
				// is returned.
				if (result != source) {
					// 缩放生成了新图时回收原图
					source.recycle();
				}
				return result;
			} else {
				return source;
			}
		}

		@Override
		public String key() {
			// A constant key, so every image shares one transformation key.
			return "transformation" + " desiredWidth";
		}

	};
	private SweetAlertDialog moDlg = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so it can finish its callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
