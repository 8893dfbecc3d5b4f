/*
 * Shows the user's personal center screen: a pull-to-zoom profile header, entries that open other
 * screens, and badges for messages, sign-in, identity check and VIP level. initReplaceView builds
 * the layout, sizes the header and binds the views, then sends requests through HttpMessageTool,
 * and onResume sends them again. Each request is sent under a code string, and OnMessage applies
 * the reply with the same code to the views and to UserDataMgr. onClick uses the view id to open
 * the matching screen, passing along reply JSON kept from earlier messages. A second back press
 * within 2000 ms closes every activity.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.percent.MyWalletActivity;
import android.support.percent.PullToZoomScrollViewEx;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.FeelbcakActivity;
import com.sydevel.takeadavantage.activity.myprize.MyFlauntPrizeActivity;
import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.CustomShakeActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MoreAddressCanRemoveActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.Pdl_vip_Request;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ShareFlauntPrizeResult;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CircleImageView;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

public class Personnal_Self_Activity extends HeadBaseActivity{
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	long mExitTime;
	private PullToZoomScrollViewEx scrollView;
	RelativeLayout sign_in_layout;
	LinearLayout  my_winning,my_Sunaward,my_activity,my_task,message_layout,id_confirmation,myAddress,myWalletLinear,
	              regulation_desc_layout,custom_shake_layout,come_vip,my_announced,ll_feedback,exchange_money,in_money,my_trading,
	              out_money,help,online_Service,myFeelback,exchange_prop;
	private ImageView set,vip_level,msg_circle,share_point_img,online_Servicepoint_imv,personself_center,sign_in_noread_img;
	/**
	 * VIP tier from 1 to 4, set by the "1047" reply; it is static so that other classes can read
	 * the last tier.
	 */
	public static int msgs;
	private TextView confirmation_state;
	private CircleImageView person_img;
	private TextView person_name;
	private String json;
	String saveState="savestate";
	/**
	 * Nickname and avatar URL from the last "1023" profile reply, kept in static fields so that
	 * other classes can read them.
	 */
	public static String nike="";
	public  static String imgURL;
	Bundle bundle;
	/**
	 * Raw JSON of the last "5001" reply, handed to MessageActivity when the message entry is
	 * tapped; it stays empty until that reply arrives.
	 */
	String toMesJsonStr="";
	RequestNews requestNews;
	ResultNews resultNews;
	/**
	 * Puts the three inflated profile layouts into the pull-to-zoom view as header, zoom and
	 * scroll content; the scroll view must already be in the window for findViewById to find it.
	 */
	private void loadViewForCode() {
		 PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx)findViewById(R.id.scroll_view);		 
	    View headView = LayoutInflater.from(this).inflate(R.layout.profile_head_view, null, false);
	    View zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
	    View contentView = LayoutInflater.from(this).inflate(R.layout.profile_content_view, null, false);
	    scrollView.setHeaderView(headView);
	    scrollView.setZoomView(zoomView);
	    scrollView.setScrollContentView(contentView);
	}
	@Override
	public void onClick(View v) {
		// Each case opens one screen; ids that are not listed do nothing.
		switch (v.getId()) {
		case R.id.myAddress://我的地址
			Bundle bundle=new Bundle();
			bundle.putInt("addtype", 1);//我的收货地址
			OpenActivity(mContext, MoreAddressCanRemoveActivity.class, bundle);
		break;
		case R.id.person_img:
		case R.id.person_name:
			Bundle bundles=new Bundle();
			bundles.putString("by", "person");
			OpenActivity(mContext, PersonalInfoActivity.class, bundles);
		break;
		case R.id.come_vip:
			Bundle bundle4=new Bundle();
			bundle4.putString("vipdata", json);
			OpenActivity(mContext, PDL_VIP_Activity.class,bundle4);
		break;
		case R.id.message_layout://消息中心
			Bundle bundle2=new Bundle();
			bundle2.putCharSequence("message", toMesJsonStr);
			OpenActivity(mContext, MessageActivity.class,bundle2);
		break;
		case R.id.sign_in_layout://签到
			OpenActivity(mContext, SigninEveryDayActivity.class);
		break;
		case R.id.my_winning:
			OpenActivity(mContext, MyPrizeActivity.class);//我的奖品
		break;
		case R.id.my_Sunaward://我的晒奖
			OpenActivity(mContext, MyFlauntPrizeActivity.class);
		break;
		case R.id.my_activity://我的活动
			OpenActivity(mContext, ShareFlauntPrizeActivity.class);
		break; 
		case R.id.my_task://我的任务
			 OpenActivity(mContext,TaskActivity.class);
		break;
		case R.id.id_confirmation://身份验证
			// A non-null verify status means the user has already submitted verification, so the
			// status screen opens instead of the certification form.
			if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus!= null) {
				OpenActivity(mContext, IdentityCheck.class);
			}else{
				OpenActivity(mContext, CertificattionActivity.class);
			}
		break;
		case R.id.setting://设置
			OpenActivity(mContext, SettingActivity.class);
		break;
		case R.id.myWalletLinear://我的钱包
			OpenActivity(mContext, MyWalletActivity.class);
		break;
		case R.id.custom_shake_layout:
			OpenActivity(mContext, CustomShakeActivity.class);//摇一摇定制
		break;
		case R.id.regulation_desc_layout://摇奖价格走势
			Bundle bundle3=new Bundle();
			bundle3.putInt("prize", 35);
			OpenActivity(mContext, ErnieRecordActivity.class,bundle3); 
		break;
		case R.id.myFeelback://我的反馈
			OpenActivity(mContext, FeelbcakActivity.class);
			break;
		}
	}
	
	
	@Override
	public void appHead(View view) {
		// Hides the shared title bar and top view so that the zoom header takes up the top of the
		// screen.
		head.setVisibility(View.GONE);
		top_text.setText("个人中心");
		btn_right.setOnClickListener(this);
		topView.setVisibility(View.GONE);
		topView.getBackground().setAlpha(0);
	}
	@Override
	public void initReplaceView() {
		// The layout is added to base_content before any $ lookup, because the scroll view and its
		// children only exist after this inflation.
		FrameLayout base_centent=(FrameLayout)findViewById(R.id.base_content);
		View view=View.inflate(this, R.layout.activity_pull_to_zoom_scroll_view, null);
		base_centent.addView(view);
		// -2 is WRAP_CONTENT for both sides, and the content is pinned to the top of its
		// RelativeLayout parent.
		RelativeLayout.LayoutParams s=new RelativeLayout.LayoutParams(-2, -2);
		s.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		base_centent.setLayoutParams(s);
		
		scrollView = (PullToZoomScrollViewEx) $(R.id.scroll_view);
		scrollView.setParallax(true);
		loadViewForCode();
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

		int heightPixels = localDisplayMetrics.heightPixels;
		int mScreenWidth = localDisplayMetrics.widthPixels;
		// The header height is 10/16 of the screen width, so a 1080 px wide screen gets a 675 px
		// header (1080 / 16 = 67.5, times 10).
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(
				mScreenWidth, (int) (10 * (mScreenWidth / 16.0F)));
		scrollView.setHeaderLayoutParams(localObject);
		// Runs after loadViewForCode, so the views from the inflated layouts can be found by id.
		initViews();
		RequestSignInInfoData();//我的个人信息（是否有签到）
		initDatas();//晒奖列表
		
	}
	
	private void initDatas() {
		//请求分享晒奖列表
		ShareFlauntPrizeRequest request=NewOnce.shareflauntprizerequest();
		// Asks for the first page, with up to 10 entries per page.
		request.p.page=0;
		request.p.pageSize=10;
		request.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		request.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		String jsonStr=NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("3002",jsonStr,"3002");
	}

	/** 消息中心
	 */
	private void initNews() {
		// The request carries only the user id and token; the reply comes back to OnMessage as
		// "5001".
		requestNews=NewOnce.requestnews();
		requestNews.p.userId="" + UserDataMgr.getGoUserInfo().p.user.id;
		requestNews.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		String gson=NewOnce.newGson().toJson(requestNews);
		HttpMessageTool.GetInst().Request("5001",gson,"5001");
	}

	@Override
	protected void onResume() {
		// Each time the screen comes back, the identity label is refreshed and the profile,
		// sign-in and message requests are sent again, so data changed on other screens shows up
		// here.
		super.onResume();
		checkState();
		RequestModifyInfo();//调用个人信息方法
		RequestSignInInfoData();//是否签到
		initNews();
		
		
	}
	/**
	 * Sends an in-process broadcast that carries the class name and type as extras; only receivers
	 * registered with the same LocalBroadcastManager get it.
	 */
	private void LocalBroadCast(String className,int type) {
		LocalBroadcastManager moLocalBroadCast;
		// 获取LocalBroadcastManager实列
		moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
		moLocalBroadCast.sendBroadcast(new Intent(
				"com.jsjy.broadcasttest.MYHomeChageTab")
				.putExtra("className", className).putExtra("type",type));

	}
	@Override
	public void OnMessage(String astrMessage,String astrJson) {
		// The base class sees every message first; this screen then returns early when it is not
		// resumed, so replies that arrive while it is paused change nothing, and onResume asks for
		// them again.
		super.OnMessage(astrMessage, astrJson);
		if (!IsResumed() ) {
			return;
		}
		if (astrMessage.equals("5001")) {
			toMesJsonStr=astrJson;
			resultNews = NewOnce.newGson().fromJson(astrJson,
					ResultNews.class);
			// The dot is shown whenever the notice list has at least one entry; an empty list
			// hides it but keeps its space.
			if (resultNews.p.userNoticeList.size()>0) {//判断消息里面是否有消息了
				msg_circle.setVisibility(View.VISIBLE);
			}else{
				msg_circle.setVisibility(View.INVISIBLE);
			}
		}else if  //个人资料
		      (astrMessage.equals("1023")) {//请求个人信息
			MyInfoMationResult resultAddress = NewOnce.newGson().fromJson(
					astrJson, MyInfoMationResult.class);
			// The parsed profile is stored in UserDataMgr before the fields are read.
			UserDataMgr.setMyInfoMationResult(resultAddress);
			nike=resultAddress.p.UserExtendUser.nickname;
            imgURL=resultAddress.p.UserExtendUser.headImgUrl;
			// An empty or null URL falls back to the default avatar.
			if (!TextUtils.isEmpty(imgURL)) {
				ImageLoaderUtil.loadImage(imgURL,person_img);
			}else{
				person_img.setImageResource(R.drawable.default_head);
			}
			//在这里把头像缓存起来
			SharedPreferences sp=getSharedPreferences("headimg", Context.MODE_PRIVATE);
			SharedPreferences.Editor sped=sp.edit();
			sped.putString("head_img", imgURL);
			sped.commit();
		}else if (astrMessage.equals("1047")) {//pdl_vip
			Pdl_vip_Result pdlresult=NewOnce.newGson().fromJson(astrJson, Pdl_vip_Result.class);
			UserDataMgr.setGoPdl_vip_Result(pdlresult);
			// The raw JSON is kept so that tapping the VIP entry can pass it to PDL_VIP_Activity
			// as "vipdata".
			json=astrJson;
			Log.d("result",json);
			// Integer division by 100 picks the tier. For example, 35000 gives 350, which is tier
			// 3, and 19999 gives 199, which is tier 1. A result below 0 matches no branch, leaving
			// the icon and msgs as they were.
			int growthValue=pdlresult.p.growthValue/100;
			if (growthValue>=0&&growthValue<200) {
				msgs=1;
				vip_level.setImageDrawable(getResources().getDrawable(R.drawable.star));
			}else if (growthValue>=200&&growthValue<350) {
				msgs=2;
				vip_level.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_one));
			}else if (growthValue>=350&&growthValue<500) {
				msgs=3;
				vip_level.setImageDrawable(getResources().getDrawable(R.drawable.vip_icon_two));
			}else if (growthValue>=500) {
				msgs=4;
				vip_level.setImageDrawable(getResources().getDrawable(R.drawable.vip_third));
			}
		} else if
		  (astrMessage.equals("1052")) {//提现
			GetNowAlipayAccountResult loAccountResult=NewOnce.newGson().fromJson(astrJson, GetNowAlipayAccountResult.class);
			// Types 2 and 3 both open IdentityCheck; any other type opens nothing.
			switch (loAccountResult.p.type) {
			case 0:OpenActivity(mContext, Alipay_WithDraw_MoneyActivity.class);
				break;
			case 1:OpenActivity(mContext, CertificattionActivity.class);//未验证
				break;
			case 2:OpenActivity(mContext, IdentityCheck.class);
				break;
			case 3:OpenActivity(mContext, IdentityCheck.class);
				  break;	
			}
		}else if
		 (astrMessage.equals("1015")) {//签到
			 SignInInfoResult moSignRet = NewOnce.newGson().fromJson(astrJson,
						SignInInfoResult.class);
			 // The sign-in dot is changed only when isTrue is set; otherwise it keeps its last
			 // visibility.
			 if ( moSignRet.p.isTrue){
					if (moSignRet.p.canSign) {
						sign_in_noread_img.setVisibility(View.VISIBLE);
						}else{
							sign_in_noread_img.setVisibility(View.INVISIBLE);
						}
					}
		}
	}
	
	@Override
	protected void setOnClicks(View... view) {
		// The varargs are ignored and a fixed list of views is passed to the base class instead;
		// person_img and person_name get their listener directly in initViews.
		super.setOnClicks(personself_center,my_winning,my_activity,my_task,message_layout,sign_in_layout,come_vip,set,
				          id_confirmation,myAddress,myWalletLinear,regulation_desc_layout,online_Service,myFeelback,
				          my_Sunaward,custom_shake_layout
				);
	}
	//调用个人信息的接口
	private void RequestModifyInfo(){
	  	MyInfoMationRequest loInfo = new MyInfoMationRequest();
		// The user id is turned into a string by concatenating it with an empty string, as in the
		// other requests.
		loInfo.p.userId=""+UserDataMgr.getGoUserInfo().p.user.id;
		loInfo.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		String lstrJson = NewOnce.newGson().toJson(loInfo);
		HttpMessageTool.GetInst().Request("1023", lstrJson, "1023");
		}
	private void initViews() {
		// The profile request goes out before the views are bound; its reply is applied in
		// OnMessage only after the screen has resumed.
		RequestModifyInfo();
		vip_level=(ImageView) $(R.id.vip_level);
		set=(ImageView) $(R.id.setting);
		msg_circle=(ImageView) $(R.id.msg_circle);
		sign_in_noread_img=(ImageView) $(R.id.sign_in_noread_img);
		confirmation_state=(TextView) $(R.id.confirmation_state);
		my_winning=(LinearLayout) $(R.id.my_winning);
		my_Sunaward=(LinearLayout) $(R.id.my_Sunaward);//我的晒奖
		my_activity=(LinearLayout) $(R.id.my_activity);//我的活动
		my_task=(LinearLayout) $(R.id.my_task);//我的任务
		id_confirmation=(LinearLayout) $(R.id.id_confirmation);//身份验证
		person_name=(TextView) $(R.id.person_name);
		person_name.setText("个人信息");
		person_name.setOnClickListener(this);
		person_img=(CircleImageView) $(R.id.person_img);
		person_img.setOnClickListener(this);
		personself_center = (ImageView) $(R.id.personself_center);
		sign_in_layout = (RelativeLayout) $(R.id.sign_in_layout);
		message_layout=(LinearLayout) $(R.id.message_layout);//消息
		come_vip=(LinearLayout) $(R.id.come_vip);
		// The VIP entry starts hidden and not clickable.
		come_vip.setVisibility(View.INVISIBLE);
		come_vip.setClickable(false);
		vip_level=(ImageView) $(R.id.vip_level);
		myAddress=(LinearLayout) $(R.id.myAddress);//我的地址
		myFeelback=(LinearLayout) $(R.id.myFeelback);//我的反馈
		Log.v("TAG","type值"+ UserDataMgr.getGoDiamondLoginResult().p.role.type);
		// The feedback entry is shown only for role type "2"; this needs a login result already
		// stored in UserDataMgr.
		if ( UserDataMgr.getGoDiamondLoginResult().p.role.type.equals("2")) {
			myFeelback.setVisibility(View.VISIBLE);
		}else{
			myFeelback.setVisibility(View.GONE);
		}
		myWalletLinear=(LinearLayout) $(R.id.myWalletLinear);//我的钱包
		regulation_desc_layout=(LinearLayout) $(R.id.regulation_desc_layout);//我的走势
		custom_shake_layout=(LinearLayout) $(R.id.custom_shake_layout);//摇一摇定制
		online_Service=(LinearLayout) $(R.id.online_Service);
		               online_Service.setVisibility(View.GONE);
		online_Servicepoint_imv=(ImageView) $(R.id.online_Servicepoint_img);
		online_Servicepoint_imv.setVisibility(View.GONE);
		// Called here because confirmation_state has only just been bound; the same call in
		// onResume keeps the label up to date later.
		checkState();//检查身份验证
		requestVIP();//vip等级
		
	}

	/**
	 * <p>
	 * 身份验证状态处理,
	 * </p>
	 * 
	 */
	void checkState() {
		// Returns early when the views are not bound yet.
		if (null == confirmation_state)
			return;
		// Null means not submitted and is shown in red. Status 0 is under review (orange), and 1
		// and 2 are shown in grey. Any other value leaves the label unchanged.
		if (UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus !=null) {
			int verifyStatus = UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus.intValue();
			if (verifyStatus == 0) {//检查中
				confirmation_state.setText("身份验证审核中");
				confirmation_state.setTextColor(Color.parseColor("#ffb438"));
			} else if (verifyStatus == 1) {//已认证
				confirmation_state.setText("已认证");
				confirmation_state.setTextColor(Color.parseColor("#aeaeae"));
			} else if (verifyStatus == 2) {//检查失败
				confirmation_state.setText("验证失败");
				confirmation_state.setTextColor(Color.parseColor("#aeaeae"));
			}
		}else{
			confirmation_state.setText("未认证");//未验证
			confirmation_state.setTextColor(Color.parseColor("#ff524f"));
		}
	}
	
	/**
	 * Sends the VIP growth request; OnMessage turns the "1047" reply into the tier icon.
	 */
	private void requestVIP(){
	 Pdl_vip_Request pdlvip=new Pdl_vip_Request();
	 pdlvip.p.userId=""+UserDataMgr.getGoUserInfo().p.user.id;
	 pdlvip.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
	 String json= NewOnce.newGson().toJson(pdlvip);
	 HttpMessageTool.GetInst().Request("1047", json, "1047");
	 }
	private static String staffName() {
		return "云集汇";
	}
	
	ShareFlauntPrizeResult shareResult=NewOnce.shareResult();
	ObjectAnimator animF_Prize=null;
	/**
	 * 分享晒奖动画实现
	 *
	 * @param aoView
	 */
	private void UpdateViewAnimate(final View aoView) {

		// Animates from 1.4 down to 1.0 over 400 ms; the listener below copies each value to both
		// scale axes.
		animF_Prize = ObjectAnimator.ofFloat(aoView, "zhy", 1.4f, 1.0f).setDuration(400);
		animF_Prize.start();
		animF_Prize.setRepeatCount(20);
		// The listener applies each animated value as the view's X and Y scale.
		animF_Prize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				aoView.setScaleX(cVal);
				aoView.setScaleY(cVal);
				if (cVal == 1.0) {
					aoView.setAlpha(1.0f);
				} else if (cVal == 1.4) {
					aoView.setAlpha(0.0f);
				}
			}
		});
	}
	private void RequestSignInInfoData(){
		// The Gson instance and the request object come from NewOnce; only the user id and token
		// are set before sending under "1015".
		Gson gson=NewOnce.m_Gson();
		SignInInfoRequest signInRequestInfo=NewOnce.m_SignInInfoRequest();
		signInRequestInfo.p.userId=""+UserDataMgr.getGoUserInfo().p.user.id;
		signInRequestInfo.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		String astrJsonStr =gson.toJson(signInRequestInfo);
		HttpMessageTool.GetInst().Request("1015", astrJsonStr, "1015");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True tells Android the key was handled; only keys other than back and menu are passed to
		// the base class.
		boolean hasSuc=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 双击退出apk
			// Pressing back twice within 2000 ms exits. For example, a press at 10000 shows the
			// toast and sets mExitTime, a press at 11500 (1500 ms later) closes all activities,
			// and a press at 12500 (2500 ms later) would show the toast again.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				AppManager.finishAllActivity2();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键被消费，不交给父类处理
		} else {
			hasSuc= super.onKeyDown(keyCode, event);
		}
            return hasSuc;
	  }
}
