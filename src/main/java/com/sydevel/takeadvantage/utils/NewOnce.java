/*
 * Builds one object per static field on first use and returns that same object from then on,
 * through static accessors. The objects include instances of the app's request and result types,
 * Gson instances, date and number formats, Android views, layout parameters, drawables,
 * animations, timers, sound and media players, and plain lists and maps. A caller typically takes
 * an object, sets or reads its fields and passes it on, so whatever one screen leaves in a shared
 * object is where the next screen starts. Several types have two to four accessors backed by
 * separate fields, so state set through one is not seen through another. The public setters
 * SetTaskListResultData and SetWinningPriceRequest let a caller put its own object into a field in
 * place of the built one.
 */
package com.sydevel.takeadvantage.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.map.BaiduMapSendLocationRequest;
import com.sydevel.diamond.media.MoviesRequest;
import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.diamond.officialsay.OfficialsayRequest;
import com.sydevel.diamond.officialsay.OfficialsayResult;
import com.sydevel.diamond.officialsay.SmogCoilRequest;
import com.sydevel.diamond.officialsay.SmogCoilResult;
import com.sydevel.diamond.utils.OfferCigaretteRequest;
import com.sydevel.diamond.utils.OfferCigaretteResult;
import com.sydevel.diamond.utils.RevelationListRequest;
import com.sydevel.diamond.utils.RevelationListResult;
import com.sydevel.takeadvantage.activity.dao.DemoDBManager;
import com.sydevel.takeadvantage.activity.db.Note;
import com.sydevel.takeadvantage.activity.ernie.ErnieCodeFragment;
import com.sydevel.takeadvantage.activity.ernie.ErniePrizeFragment;
import com.sydevel.takeadvantage.activity.ernie.ErnieWheelFragment;
import com.sydevel.takeadvantage.activity.ernie.FreeGoodRoomErnie;
import com.sydevel.takeadvantage.activity.ernie.FreeGoodRoomSign;
import com.sydevel.takeadvantage.activity.exchangemall.ErnieSureGetPageRequest;
import com.sydevel.takeadvantage.entity.AdDomain;
import com.sydevel.takeadvantage.entity.InviteMessage;
import com.sydevel.takeadvantage.entity.Reference;
import com.sydevel.takeadvantage.entity.RobotUser;
import com.sydevel.takeadvantage.entity.User;
import com.sydevel.takeadvantage.entity.request.AcceptOrderRequest;
import com.sydevel.takeadvantage.entity.request.AcceptPrizeRequest;
import com.sydevel.takeadvantage.entity.request.AccountWithdrawalsRequest;
import com.sydevel.takeadvantage.entity.request.AddAddressRequest;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.AddFriendRequest;
import com.sydevel.takeadvantage.entity.request.AddFriendSearchRequest;
import com.sydevel.takeadvantage.entity.request.AddListRequest;
import com.sydevel.takeadvantage.entity.request.AddMerchantSearchRequest;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.request.AdvertisingRequest;
import com.sydevel.takeadvantage.entity.request.AdvertsingBeforeRequest;
import com.sydevel.takeadvantage.entity.request.AdvertsingCentreRequest;
import com.sydevel.takeadvantage.entity.request.AdvertsingEndRequest;
import com.sydevel.takeadvantage.entity.request.ApplyMerchantRequest;
import com.sydevel.takeadvantage.entity.request.AwaitRoomListRequest;
import com.sydevel.takeadvantage.entity.request.BeforeWinRecordRequest;
import com.sydevel.takeadvantage.entity.request.BillMutDelRequest;
import com.sydevel.takeadvantage.entity.request.BillSingleDelRequest;
import com.sydevel.takeadvantage.entity.request.ChangeMyInfomationRequest;
import com.sydevel.takeadvantage.entity.request.ChangePwdRequest;
import com.sydevel.takeadvantage.entity.request.CheckPriceRequest;
import com.sydevel.takeadvantage.entity.request.ClickPraiseRequest;
import com.sydevel.takeadvantage.entity.request.ConfirmReceivingRequest;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.request.DeleteAddressRequest;
import com.sydevel.takeadvantage.entity.request.DeletePrizeRequest;
import com.sydevel.takeadvantage.entity.request.DownloadPriceRequest;
import com.sydevel.takeadvantage.entity.request.ErnieLuckyRequest;
import com.sydevel.takeadvantage.entity.request.ErnieRegisterRequest;
import com.sydevel.takeadvantage.entity.request.ErnieRequest;
import com.sydevel.takeadvantage.entity.request.ExchangeGoldRequest;
import com.sydevel.takeadvantage.entity.request.FeedBack;
import com.sydevel.takeadvantage.entity.request.FlauntPrizeDetailRequest;
import com.sydevel.takeadvantage.entity.request.ForgotPasswordRequest;
import com.sydevel.takeadvantage.entity.request.GetPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest;
import com.sydevel.takeadvantage.entity.request.GetVerificationCodeRequest2;
import com.sydevel.takeadvantage.entity.request.GoldLocksRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.request.HomeAppliancesRequest;
import com.sydevel.takeadvantage.entity.request.IntegerPrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.IntegerPrizeNoteRequest;
import com.sydevel.takeadvantage.entity.request.IntegerPrizeShowRequest;
import com.sydevel.takeadvantage.entity.request.IntegralWallRequest;
import com.sydevel.takeadvantage.entity.request.InvitationCodeRequest;
import com.sydevel.takeadvantage.entity.request.InvitationFriends2Request;
import com.sydevel.takeadvantage.entity.request.InvitationFriendsRequest;
import com.sydevel.takeadvantage.entity.request.InvitationLocksRequest;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.InviteGridRequest;
import com.sydevel.takeadvantage.entity.request.JoinErniePrizeListRequest;
import com.sydevel.takeadvantage.entity.request.JoinedRoomListRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MerchanAccountRequest;
import com.sydevel.takeadvantage.entity.request.MerchantAccountRequest;
import com.sydevel.takeadvantage.entity.request.MerchantStateRequest;
import com.sydevel.takeadvantage.entity.request.ModifyAddressRequest;
import com.sydevel.takeadvantage.entity.request.MyFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.request.MyFlauntPrizesRequest;
import com.sydevel.takeadvantage.entity.request.MyFriendRequest;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.request.OnePrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.OnePrizeNoteRequest;
import com.sydevel.takeadvantage.entity.request.OnePrizeShowRequest;
import com.sydevel.takeadvantage.entity.request.OpenBoxRequest;
import com.sydevel.takeadvantage.entity.request.OrderinquiryRequest;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.PrizeSearchRoomRequest;
import com.sydevel.takeadvantage.entity.request.QueryGoldNumRequest;
import com.sydevel.takeadvantage.entity.request.RefreshPrizeDataRequest;
import com.sydevel.takeadvantage.entity.request.RefuseInviteReuqest;
import com.sydevel.takeadvantage.entity.request.RegisterRequest;
import com.sydevel.takeadvantage.entity.request.RegisterRequest2;
import com.sydevel.takeadvantage.entity.request.RequestAccountGold;
import com.sydevel.takeadvantage.entity.request.RequestAccountIntegral;
import com.sydevel.takeadvantage.entity.request.RequestAddress;
import com.sydevel.takeadvantage.entity.request.RequestAllodsGold;
import com.sydevel.takeadvantage.entity.request.RequestAnswerToIntegral;
import com.sydevel.takeadvantage.entity.request.RequestCreateErnie;
import com.sydevel.takeadvantage.entity.request.RequestErnieCustomChgState;
import com.sydevel.takeadvantage.entity.request.RequestGoodsList;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestOneRMBShinePrizeList;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.request.RequestShinePrizeList;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.RoomBillRequest;
import com.sydevel.takeadvantage.entity.request.RoomNumSearchRoomRequest;
import com.sydevel.takeadvantage.entity.request.RoomTypeQueryTaoCanRequest;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.request.SignInRequest;
import com.sydevel.takeadvantage.entity.request.SubmitBillRequest;
import com.sydevel.takeadvantage.entity.request.TakeGoodsRequest;
import com.sydevel.takeadvantage.entity.request.TaoCanDetailARequest;
import com.sydevel.takeadvantage.entity.request.WinningPriceRequest;
import com.sydevel.takeadvantage.entity.request.WinningRecordGoodsRequest;
import com.sydevel.takeadvantage.entity.result.AcceptOrderResult;
import com.sydevel.takeadvantage.entity.result.AcceptPrizeResult;
import com.sydevel.takeadvantage.entity.result.AddAddressResult;
import com.sydevel.takeadvantage.entity.result.Address;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.ApplyMerchantResult;
import com.sydevel.takeadvantage.entity.result.CheckRegisterInfoResult;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.DeleteAddressResult;
import com.sydevel.takeadvantage.entity.result.DeletePrizeResult;
import com.sydevel.takeadvantage.entity.result.ExchangeDetailsPostdata;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.HomeAppliancesResult;
import com.sydevel.takeadvantage.entity.result.IntegerPrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.JoinErniePrizeListResponse;
import com.sydevel.takeadvantage.entity.result.ModifyAddressResult;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeFResult;
import com.sydevel.takeadvantage.entity.result.MyFlauntPrizeResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.OnePrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.OrderinQuiryResult;
import com.sydevel.takeadvantage.entity.result.ResultAccountGold;
import com.sydevel.takeadvantage.entity.result.ResultAccountIntegral;
import com.sydevel.takeadvantage.entity.result.ResultAddress;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.entity.result.RoomBillResult;
import com.sydevel.takeadvantage.entity.result.ShareFlauntPrizeResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.TakeGoodsResult;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.entity.result.UserNotice;
import com.sydevel.takeadvantage.entity.result.WinningPriceResult;
import com.sydevel.takeadvantage.entity.result.WinningRecordGoodsResult;
import com.sydevel.takeadvantage.view.CityPicker;
import com.sydevel.takeadvantage.view.Cityinfo;
import com.sydevel.takeadvantage.view.Flake;
import com.sydevel.takeadvantage.view.FlakeView;
import com.sydevel.takeadvantage.view.MyAni;
import com.sydevel.takeadvantage.view.PinyinComparator;
import com.sydevel.takeadvantage.view.Professioninfo;
import com.sydevel.takeadvantage.view.SortModel;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

/**
 * Holds one lazily created, shared instance per field. Every caller of a given accessor gets the
 * same object back, except newMessage() and message(), which hand out a fresh Message after the
 * first call, so any state one caller sets on it is still there for the next caller. Nothing
 * here is synchronized, so the first-call check is only reliable when all callers are on one
 * thread. Arguments passed to accessors that take parameters are used only on the call that
 * creates the object; later calls ignore them, except in m_FileByPath().
 */
public class NewOnce {

	private static NewOnce instance = null ;

	/**
	 * Private, so code outside this class cannot create a NewOnce. Every accessor below is static
	 * and works on static fields, so callers need no instance to use them.
	 */
	private NewOnce(){}

	private static NewOnce getInstance(){
		if(null == instance){
			instance = new NewOnce() ;
		}else{
			// Logs an empty message under an empty tag and leaves the cached object untouched.
			// Accessors with an else branch like this one behave the same as those without it,
			// apart from that log call.
			Log.i("", "");
		}
		return instance ;
	}

	// m_SimpleDateFormat_time() keeps its own format with the time pattern
	private static SimpleDateFormat m_SimpleDateFormat = null ;
	/**
	 * Formatting with this pattern gives twelve characters: four year digits, two month digits and
	 * two day digits, each followed by its literal character, then the trailing space. Parsing
	 * expects that same layout. Any pattern or time zone a caller applies to this shared instance
	 * stays in effect for every later caller.
	 */
	public static SimpleDateFormat newSimpleDateFormat(){
		if(null == m_SimpleDateFormat){
			// Uses this year-month-day form with a trailing space. m_SimpleDateFormat_time() has
			// its own field with "yyyy-MM-dd HH:mm:ss".
			m_SimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 ");
		}else{
			Log.i("", "");
		}

		return m_SimpleDateFormat ;

	}

	private static AdvertisingDetails.ParameterD m_arameterD = null ;
	/**
	 * Every caller gets the same parameter object, so a field one caller sets is still set when
	 * the next caller takes it. A caller that needs a clean object must overwrite every field it
	 * relies on.
	 */
	public static AdvertisingDetails.ParameterD newParameterD(){
		if(null == m_arameterD){
			m_arameterD = new AdvertisingDetails.ParameterD();
		}else{
			Log.i("", "");
		}
		return m_arameterD ;
	}
	private static Timer mTimer = null ;
	/**
	 * One Timer means one background thread, which runs every task scheduled through this accessor
	 * one after another, so a slow task delays the rest. Once a caller cancels it, this accessor
	 * keeps returning the cancelled Timer, and scheduling on it throws IllegalStateException.
	 * timer() and m_Timer() hold their own Timers, each with its own thread.
	 */
	public static Timer newTimer(){
		if(null == mTimer){
			mTimer = new Timer();
		}else{
			Log.i("", "");
		}
		return mTimer ;
	}

	private static AdvertisingDetails mAdvertisingDetails = null ;
	/**
	 * Every caller shares this one details object. Data written into it for one advertisement is
	 * what the next caller reads until it is overwritten.
	 */
	public static AdvertisingDetails newAdvertisingDetails(){
		if(null == mAdvertisingDetails){
			mAdvertisingDetails = new AdvertisingDetails();
		}else{
			Log.i("", "");
		}
		return mAdvertisingDetails ;
	}

	private static RequestAnswerToIntegral.ParameteSr mParameteSr = null ;
	public static RequestAnswerToIntegral.ParameteSr newParameteSr(){
		if(null == mParameteSr){
			mParameteSr = new RequestAnswerToIntegral.ParameteSr();
		}else{
			Log.i("", "");
		}
		return mParameteSr ;
	}

	private static IntentFilter mIntentFilter = null ;
	/**
	 * Actions or categories added by any caller stay on this filter. A receiver registered with it
	 * later therefore matches everything added so far. intentfilter(), intentfilter1() and
	 * intentFilter2() hold separate filters.
	 */
	public static IntentFilter newIntentFilter(){
		if(null == mIntentFilter){
			mIntentFilter = new IntentFilter();
		}else{
			Log.i("", "");
		}
		return mIntentFilter ;
	}

	private static Gson mGson = null ;
	/**
	 * This is one of three default-configured Gson objects here, along with gson() and m_Gson().
	 * All three have the same default settings, so each turns a given object into the same JSON
	 * text.
	 */
	public static Gson newGson(){
		if(null == mGson ){
			mGson = new Gson();
		}else{
			Log.i("", "");
		}

		return mGson ;

	}
	/**
	 * 邀请码实物地址汇总
	 */
	private static InviteCodeAddressRequest mInviteCodeAddressRequest = null ;
	/**
	 * Separate from the object behind InviteCodeAddressRequest(), which has its own field. Values
	 * set through this accessor are not seen through that one.
	 */
	public static InviteCodeAddressRequest newInviteCodeAddressRequest(){
		if(null == mInviteCodeAddressRequest){
			mInviteCodeAddressRequest = new InviteCodeAddressRequest() ;
		}else{
			Log.i("", "");
		}
		return mInviteCodeAddressRequest  ;
	}

	private static List<Fragment> mList = null ;
	/**
	 * Every caller shares the same list, so fragments added on one visit are still in it on the
	 * next, and duplicates are kept. A caller that builds pages from it should clear it first, or
	 * it will also get the earlier entries.
	 */
	public static List<Fragment> newList(){
		if(null == mList){
			mList = new ArrayList<Fragment>() ;
		}else{
			Log.i("", "");
		}
		return mList ;
	}

	private static Bundle mBundle = null ;
	/**
	 * One of three shared Bundles, with bundle() and m_Bundle(). Keys put by one caller stay until
	 * they are removed. Putting a key that is already present replaces its value for every holder
	 * of this Bundle.
	 */
	public static Bundle newBundle(){
		if(null == mBundle){
			mBundle = new Bundle() ;
		}else{
			Log.i("", "");
		}
		return mBundle ;
	}
	
	private static List<AdvertisingListResult.PosterList> mPosterList = null ;
	/**
	 * A shared list of poster entries. Adding to it or clearing it changes what every other holder
	 * sees, because no copy is made here.
	 */
	public static List<AdvertisingListResult.PosterList> newPosterLists(){
		if(null == mPosterList){
			mPosterList= new ArrayList<AdvertisingListResult.PosterList>();
		}else{
			Log.i("", "");
		}
		
		return mPosterList ;
		
	}
	
	private static List<AdvertisingListResult.PosterTopList> mPosterTopList = null ;
	public static List<AdvertisingListResult.PosterTopList> newPosterTopLists(){
		if(null == mPosterTopList){
			mPosterTopList = new ArrayList<AdvertisingListResult.PosterTopList>();
		}else{
			Log.i("", "");
		}
		
		return mPosterTopList ;
		
	}
	
	private static List<String> mListString = null ;
	/**
	 * A shared list of strings. If two callers each add three entries without clearing, the second
	 * caller sees six.
	 */
	public static List<String> newListString(){
		if(null == mListString){
			mListString = new ArrayList<String>() ;
		}else{
			Log.i("", "");
		}
		return mListString ;
	}
	
	private static AdvertisingList mAdvertisingList = null ;
	public static AdvertisingList newAdvertisingList(){
		if(null == mAdvertisingList){
			mAdvertisingList = new AdvertisingList() ;
		}else{
			Log.i("", "");
		}
		return mAdvertisingList ;
	}
	
	private static MyFlauntPrizesRequest mMyFlauntPrizesRequest = null ;
	public static  MyFlauntPrizesRequest newMyFlauntPrizesRequest(){
		if(null == mMyFlauntPrizesRequest){
			mMyFlauntPrizesRequest = new MyFlauntPrizesRequest() ;
		}else{
			Log.i("", "");
		}
		return mMyFlauntPrizesRequest ;
	}
	
	private static QueryGoldNumRequest mQueryGoldNumRequest = null ;
	public static   QueryGoldNumRequest newQueryGoldNumRequest(){
		if(null == mQueryGoldNumRequest){
			mQueryGoldNumRequest = new QueryGoldNumRequest() ;
		}else{
			Log.i("", "");
		}
		return mQueryGoldNumRequest ;
	}
	
	private static DownloadPriceRequest mDownloadPriceRequest = null ;
	/**
	 * A request object reused across calls, so fields set for one request remain when the next
	 * caller takes it. A field that one request fills and the next leaves alone is carried over
	 * with its old value.
	 */
	public static DownloadPriceRequest newDownloadPriceRequest(){
		if(null == mDownloadPriceRequest){
			mDownloadPriceRequest= new DownloadPriceRequest() ;
		}else{
			Log.i("", "");
		}
		return mDownloadPriceRequest ;
	}
	/**
	 * 积分墙
	 */
	private static IntegralWallRequest mIntegralWallRequest = null ;
	public static   IntegralWallRequest newIntegralWallRequest(){
		if(null == mIntegralWallRequest){
			mIntegralWallRequest= new IntegralWallRequest() ;
		}else{
			Log.i("", "");
		}
		return mIntegralWallRequest ;
	}
	/**
	 * 记录系统时间
	 */
	private static Date mDate = null ;
	/**
	 * The time is read once, when the Date is first built, so every later call returns that same
	 * instant rather than the current time. Date is mutable, so a setTime() by any caller changes
	 * the value that every caller sees.
	 */
	public static Date newDate(){
		if(null == mDate){
			mDate = new Date(System.currentTimeMillis()) ;
		}else{
			Log.i("", "");
		}
		return mDate ;
	}
	/**
	 * 问题答题
	 */
	private static RequestAnswerToIntegral mRequestAnswerToIntegral = null ;
	public static RequestAnswerToIntegral newRequestAnswerToIntegral(){
		if(null == mRequestAnswerToIntegral){
			mRequestAnswerToIntegral= new RequestAnswerToIntegral() ;
		}else{
			Log.i("", "");
		}
		return mRequestAnswerToIntegral ;
	}

	private static MerchanAccountRequest mMerchanAccountRequest = null ;
	public static MerchanAccountRequest newMerchanAccountRequest(){
		if(null == mMerchanAccountRequest){
			mMerchanAccountRequest= new MerchanAccountRequest() ;
		}else{
			Log.i("", "");
		}
		return mMerchanAccountRequest ;
	}

	private static Message mMessage = null ;
	/**
	 * After the first call a fresh Message is obtained each time, so a sent one is not handed out again.
	 */
	public static Message newMessage(){
		// The field holds only the Message handed out last, and calling again replaces it. A
		// caller that needs its Message later must keep its own reference.
		if(null == mMessage){
			mMessage = new Message() ;
		}else{
			Log.i("", "");
			mMessage = Message.obtain() ;
		}
		return mMessage ;
	}

	private static DecimalFormat mDecimalFormat = null ;
	/**
	 * Formats with exactly two decimal places and at least one integer digit: 3 gives "3.00", 0.5
	 * gives "0.50" and 12.345678 gives "12.35". DecimalFormat's default half-even rounding applies
	 * to the dropped digits.
	 */
	public static DecimalFormat newDecimalFormat1(){
		if(null == mDecimalFormat){
			mDecimalFormat = new DecimalFormat("0.00");
		}else{
			Log.i("", "");
		}
		return mDecimalFormat ;
	}

	private static AdvertisingRequest mAdvertisingRequest = null ;
	public static AdvertisingRequest newAdvertisingRequest(){
		if(null == mAdvertisingRequest){
			mAdvertisingRequest = new AdvertisingRequest();
		}else{
			Log.i("", "");
		}
		return mAdvertisingRequest ;
	}

	private static  ByteArrayOutputStream mByteArrayOutputStream = null ;
	/**
	 * Bytes written by every caller build up in one buffer. Two callers writing 100 bytes each
	 * with no reset() in between leave 200 bytes, and toByteArray() returns all of them.
	 * m_ByteArrayOutputStream() is a separate buffer.
	 */
	public static ByteArrayOutputStream newByteArrayOutputStream(){
		if(null == mByteArrayOutputStream){
			mByteArrayOutputStream = new ByteArrayOutputStream() ;
		}else{
			Log.i("", "");
		}
		return mByteArrayOutputStream ;
	}

	private static  ApplyMerchantRequest mApplyMerchantRequest = null ;
	public static ApplyMerchantRequest newApplyMerchantRequest(){
		if(null == mApplyMerchantRequest){
			mApplyMerchantRequest = new ApplyMerchantRequest() ;
		}else{
			Log.i("", "");
		}
		return mApplyMerchantRequest ;
	}

	private static  ApplyMerchantResult mApplyMerchantResult = null ;
	/**
	 * A result object that callers share, so values stored by one caller replace another caller's
	 * values until they are overwritten again.
	 */
	public static ApplyMerchantResult newApplyMerchantResult(){
		if(null == mApplyMerchantResult){
			mApplyMerchantResult = new ApplyMerchantResult() ;
		}else{
			Log.i("", "");
		}
		return mApplyMerchantResult ;
	}

	private static Random mRandom = null ;
	/**
	 * A single Random, seeded once when it is built. Successive calls to its methods continue one
	 * sequence shared by all callers. random() holds a different Random with its own sequence.
	 */
	public static Random newRandom(){
		if(null == mRandom){
			mRandom = new Random();
		}else{
			Log.i("", "");
		}
		return mRandom ;
	}

	private static MerchantAccountRequest mMerchantAccountRequest = null ;
	public static MerchantAccountRequest newMerchantAccountRequest(){
		if(null == mMerchantAccountRequest){
			mMerchantAccountRequest= new MerchantAccountRequest() ;
		}else{
			Log.i("", "");
		}
		return mMerchantAccountRequest;
	}

	private static AdvertsingBeforeRequest mAdvertsingBeforeRequest = null ;
	public static AdvertsingBeforeRequest newAdvertsingBeforeRequest(){
		if(null == mAdvertsingBeforeRequest){
			mAdvertsingBeforeRequest = new AdvertsingBeforeRequest() ;
		}else{
			Log.i("", "");
		}
		return mAdvertsingBeforeRequest ;
	}
	private static AdvertsingCentreRequest mAdvertsingCentreRequest = null ;
	public static AdvertsingCentreRequest newAdvertsingCentreRequest1(){
		if(null == mAdvertsingCentreRequest){
			mAdvertsingCentreRequest = new AdvertsingCentreRequest() ;
		}else{
			Log.i("", "");
		}
		return mAdvertsingCentreRequest ;
	}
	private static AdvertsingEndRequest mAdvertsingEndRequest = null ;
	public static AdvertsingEndRequest newAdvertsingEndRequest(){
		if(null == mAdvertsingEndRequest){
			mAdvertsingEndRequest = new AdvertsingEndRequest() ;
		}else{
			Log.i("", "");
		}
		return mAdvertsingEndRequest ;
	}
	private static DisplayMetrics mDisplayMetrics = null ;
	/**
	 * Every field of a new DisplayMetrics is zero until a caller fills it, for example through
	 * Display.getMetrics(); after that, every caller sees the last values written. displsy(),
	 * displaymetrics() and m_DisplayMetrics() hold separate objects.
	 */
	public static DisplayMetrics newDisplayMetrics(){
		if(null == mDisplayMetrics){
			mDisplayMetrics = new DisplayMetrics();
		}else{
			Log.i("", "");
		}
		return mDisplayMetrics ;
	}

	private static StringBuilder mStringBuilder = null ;
	/**
	 * Text appended by any caller stays in this builder. A caller must call setLength(0) before
	 * building new text, or its text comes after what an earlier caller left. stringbuilder() and
	 * m_StringBuilder() are separate builders.
	 */
	public static StringBuilder newStringBuilder(){
		if(null == mStringBuilder){
			mStringBuilder = new StringBuilder() ;
		}else{
			Log.i("", "");
		}
		return mStringBuilder ;
	}

	private static FeedBack mFeedBack = null ;
	public static FeedBack newFeedBack(){
		if(null == mFeedBack){
			mFeedBack = new FeedBack();
		}else{
			Log.i("", "");
		}
		return mFeedBack ;
	}
	private static FeedBack.Paramet mParamet = null ;
	public static FeedBack.Paramet newParamet(){
		if(null == mParamet){
			mParamet = new FeedBack.Paramet();
		}else{
			Log.i("", "");
		}
		return mParamet ;
	}

	private static InviteGridRequest mInviteGridRequest = null ;
	public static InviteGridRequest newInviteGridRequest(){
		if(null == mInviteGridRequest){
			mInviteGridRequest = new InviteGridRequest() ;
		}else{
			Log.i("", "");
		}
		return mInviteGridRequest ;
	}

	private static Reference mReference = null ;
	public static Reference newReference(){
		if(null == mReference){
			mReference = new Reference() ;
		}else{
			Log.i("", "");
		}
		return mReference ;
	}
	private static Paint mPaint = null ;
	/**
	 * Color, style, stroke width and any other setting one caller makes on this Paint remain for
	 * the next caller. m_Paint() gives a separate Paint.
	 */
	public static Paint newPaint(){
		if(null == mPaint){
			mPaint = new Paint();
		}else{
			Log.i("", "");
		}
		return mPaint ;
	}

	private static List<OrderinQuiryResult.OrderListdata> mListOrder = null ;
	public static  List<OrderinQuiryResult.OrderListdata> newListOrder(){
		if(null == mListOrder){
			mListOrder = new ArrayList<OrderinQuiryResult.OrderListdata>() ;
		}else{
			Log.i("", "");
		}
		return mListOrder ;
	}

	private static OrderinquiryRequest mOrderinquiryRequest = null ;
	public static OrderinquiryRequest newOrderinquiryRequest(){
		if(null == mOrderinquiryRequest){
			mOrderinquiryRequest = new OrderinquiryRequest() ;
		}else{
			Log.i("", "");
		}
		return mOrderinquiryRequest ;

	}

	private static ConfirmReceivingRequest.Confirmdata mConfirmdata = null ;
	public static ConfirmReceivingRequest.Confirmdata newConfirmdata(){
		if(null == mConfirmdata){
			mConfirmdata = new ConfirmReceivingRequest.Confirmdata() ;
		}else{
			Log.i("", "");
		}
		return mConfirmdata ;
	}

	private static ConfirmReceivingRequest mConfirmReceivingRequest = null  ;
	/**
	 * The method has the same name as the field it returns. Java keeps method and field names
	 * apart, so mConfirmReceivingRequest() runs this accessor, while the bare name reads the
	 * field, which is null until the first call.
	 */
	public static ConfirmReceivingRequest mConfirmReceivingRequest(){
		if(null == mConfirmReceivingRequest){
			mConfirmReceivingRequest = new ConfirmReceivingRequest() ;
		}else{
			Log.i("", "");
		}
		return mConfirmReceivingRequest ;
	}

	private static AddFriendSearchRequest mAddFriendSearchRequest = null ;
	/**
	 * The method and field share a name, as with mConfirmReceivingRequest(). Inside this class the
	 * bare name refers to the field.
	 */
	public static AddFriendSearchRequest mAddFriendSearchRequest(){
		if(null == mAddFriendSearchRequest){
			mAddFriendSearchRequest = new AddFriendSearchRequest() ;
		}else{
			Log.i("", "");
		}
		return mAddFriendSearchRequest ;
	}

	private static AddMerchantSearchRequest mAddMerchantSearchRequest = null ;
	public static AddMerchantSearchRequest mAddMerchantSearchRequest(){
		if(null == mAddMerchantSearchRequest){
			mAddMerchantSearchRequest = new AddMerchantSearchRequest() ;
		}else{
			Log.i("", "");
		}
		return mAddMerchantSearchRequest ;
	}

	private static OrderinquiryRequest.InquiryData mInquiryData = null ;
	public static OrderinquiryRequest.InquiryData newInquiryData(){

		if(null == mInquiryData){
			mInquiryData = new OrderinquiryRequest.InquiryData() ;
		}else{
			Log.i("", "");
		}

		return mInquiryData ;

	}

	private static ChangePwdRequest mChangePwdRequest  = null ;
	public static ChangePwdRequest newChangePwdRequest1(){
		if(null == mChangePwdRequest){
			mChangePwdRequest = new ChangePwdRequest() ;
		}else{
			Log.i("", "");
		}
		return mChangePwdRequest ;
	}

	private static AccountWithdrawalsRequest mAccountWithdrawalsRequest = null ;
	public static AccountWithdrawalsRequest  newAccountWithdrawalsRequest(){
		if(null == mAccountWithdrawalsRequest){
			mAccountWithdrawalsRequest = new AccountWithdrawalsRequest() ;
		}else{
			Log.i("", "");
		}

		return mAccountWithdrawalsRequest    ;

	}

	private static RequestAccountGold mRequestAccountGold = null ;
	/**
	 * A shared request object, so any field set by one caller goes out again with the next
	 * caller's use unless that caller overwrites it.
	 */
	public static RequestAccountGold newRequestAccountGold(){
		if(null == mRequestAccountGold){
			mRequestAccountGold = new RequestAccountGold();
		}else{
			Log.i("", "");
		}
		return mRequestAccountGold ;
	}


	private static RequestAccountIntegral mRequestAccountIntegral = null ;
	public static RequestAccountIntegral newRequestAccountIntegral(){
		if(null == mRequestAccountIntegral){
			mRequestAccountIntegral = new RequestAccountIntegral();
		}else{
			Log.i("", "");
		}
		return mRequestAccountIntegral ;
	}

	private static ExchangeGoldRequest mExchangeGoldRequest = null ;
	public static ExchangeGoldRequest newExchangeGoldRequest(){
		if(null == mExchangeGoldRequest){
			mExchangeGoldRequest = new ExchangeGoldRequest();
		}else{
			Log.i("", "");
		}
		return mExchangeGoldRequest ;
	}

	private static RequestAddress mRequestAddress = null ;
	public static RequestAddress newRequestAddress(){
		if(null == mRequestAddress){
			mRequestAddress = new RequestAddress() ;
		}else{
			Log.i("", "");
		}
		return mRequestAddress ;
	}

	private static ResultAddress mResultAddress = null ;
	/**
	 * Separate from resultaddress(), which keeps its own ResultAddress, so the two objects share
	 * no fields.
	 */
	public static ResultAddress newResultAddress(){
		if(null == mResultAddress){
			mResultAddress = new ResultAddress() ;
		}else{
			Log.i("", "");
		}
		return mResultAddress ;
	}

	private static MyInfoMationRequest mMyInfoMationRequest = null ;
	public static MyInfoMationRequest newMyInfoMationRequest(){
		if(null == mMyInfoMationRequest){
			mMyInfoMationRequest = new MyInfoMationRequest() ;
		}else{
			Log.i("", "");
		}
		return mMyInfoMationRequest ;
	}

	private static ChangeMyInfomationRequest mChangeMyInfomationRequest = null ;
	public static ChangeMyInfomationRequest newChangeMyInfomationRequest(){
		if(null == mChangeMyInfomationRequest){
			mChangeMyInfomationRequest = new ChangeMyInfomationRequest() ;
		}else{
			Log.i("", "");
		}
		return mChangeMyInfomationRequest ;

	}

	private static MerchantStateRequest mMerchantStateRequest = null ;
	public static MerchantStateRequest newMerchantStateRequest(){
		if(null == mMerchantStateRequest){
			mMerchantStateRequest = new MerchantStateRequest() ;
		}else{
			Log.i("", "");
		}
		return mMerchantStateRequest ;
	}

	private static Date mDateDefault = null ;
	/**
	 * Like newDate(), this captures the current time once, on the first call, and returns that
	 * instant from then on. newDate(), newDateDefault() and date() each hold their own Date.
	 */
	public static Date newDateDefault(){
		if(null == mDateDefault ){
			mDateDefault = new Date() ;
		}else{
			Log.i("", "");
		}
		return mDateDefault ;
	}
	
	private static SimpleDateFormat mSimpleDateFormat = null ;
	/**
	 * Gives ten digits with no separators: two each for month, day, hour of day (00-23), minute
	 * and second. There is no year, so two times exactly one year apart format the same.
	 * newSimpleDateFormated() and simpledateformat() hold separate formats with this same pattern
	 * and locale.
	 */
	public static SimpleDateFormat  newSimpleDateFormatDef(){
		if(null == mSimpleDateFormat){
			mSimpleDateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		}else{
			Log.i("", "");
		}
		return mSimpleDateFormat ;
	}
	
	private static  WinningPriceRequest mWinningPriceRequest = null ;
	public static   WinningPriceRequest newWinningPriceRequest(){
		if(null == mWinningPriceRequest){
			mWinningPriceRequest = new WinningPriceRequest();
		}else{
			Log.i("", "");
		}
		return mWinningPriceRequest ;
	}
	
	private static List<WinningPriceResult.WinningListData> mListWiningData = null ;
	/**
	 * A shared list of winning entries, so one caller's clear() empties it for every holder.
	 */
	public static List<WinningPriceResult.WinningListData> newListWinningListDatas(){
		if(null == mListWiningData){
			mListWiningData = new ArrayList<WinningPriceResult.WinningListData>();
		}else{
			Log.i("", "");
		}
		return mListWiningData ;
	}
	private static WinningPriceRequest.WinningData mWinningData = null ;
	public static WinningPriceRequest.WinningData newWinningData(){
		if(null == mWinningData){
			mWinningData = new WinningPriceRequest.WinningData();
		}else{
			Log.i("", "");
		}
		return mWinningData ;
	}
	
	private static WinningRecordGoodsRequest mWinningRecordGoodsRequest = null ;
	public static WinningRecordGoodsRequest newWinningRecordGoodsRequest(){
		if(null == mWinningRecordGoodsRequest){
			mWinningRecordGoodsRequest = new WinningRecordGoodsRequest();
		}else{
			Log.i("", "");
		}
		return mWinningRecordGoodsRequest ;
	}
	
	private static WinningRecordGoodsResult mWinningRecordGoodsResult = null ;
	public static WinningRecordGoodsResult newWinningRecordGoodsResult(){
		if(null == mWinningRecordGoodsResult){
			mWinningRecordGoodsResult = new WinningRecordGoodsResult();
		}else{
			Log.i("", "");
		}
		return mWinningRecordGoodsResult ;
	}
	
	private static GoodsClassifyRequest mGoodsClassifyRequest = null ;
	public static GoodsClassifyRequest newGoodsClassifyRequest(){
		if(null == mGoodsClassifyRequest){
			mGoodsClassifyRequest = new GoodsClassifyRequest();
		}else{
			Log.i("", "");
		}
		return mGoodsClassifyRequest ;
	}
	private static  GoodsClassifyRequest2 mGoodsClassifyRequest2 = null ;
	public static GoodsClassifyRequest2 newGoodsClassifyRequest2(){
		if(null == mGoodsClassifyRequest2){
			mGoodsClassifyRequest2 = new GoodsClassifyRequest2();
		}else{
			Log.i("", "");
		}
		
		return mGoodsClassifyRequest2 ;
		
	}
	
	private static  GoodsClassifyResult2 mGoodsClassifyResult2 = null ;
	public static GoodsClassifyResult2 newGoodsClassifyResult2(){
		if(null == mGoodsClassifyResult2){
			mGoodsClassifyResult2 = new GoodsClassifyResult2();
		}else{
			Log.i("", "");
		}
		return mGoodsClassifyResult2 ;
	}

	private static GoodsClassifyResult mGoodsClassifyResult = null ;
	public static GoodsClassifyResult newGoodsClassifyResult(){
		if(null == mGoodsClassifyResult){
			mGoodsClassifyResult = new GoodsClassifyResult();
		}else{
			Log.i("", "");
		}
		return mGoodsClassifyResult ;
	}

	private static List<TaskListResult.TaskList> mListTask = null ;
	public static List<TaskListResult.TaskList> newListTask(){
		if(null == mListTask){
			mListTask = new ArrayList<TaskListResult.TaskList>();
		}else{
			Log.i("", "");
		}
		return mListTask ;
	}

	private static TaskListResult mTaskListResult = null ;
	/**
	 * Returns the object SetTaskListResultData() stored last, or builds a new one when the field
	 * is null.
	 */
	public static TaskListResult newTaskListResult(){
		if(null == mTaskListResult){
			mTaskListResult = new TaskListResult();
		}else{
			Log.i("", "");
		}
		return mTaskListResult ;
	}
	/**
	 * Replaces the object that newTaskListResult() returns, so after SetTaskListResultData(r),
	 * newTaskListResult() gives back r. Passing null makes the next newTaskListResult() create a
	 * fresh, empty TaskListResult.
	 */
	public static void  SetTaskListResultData(TaskListResult aoData){
		mTaskListResult = aoData;
	}
	private static RequestTaskList mRequestTaskList = null ;
	public static RequestTaskList newRequestTaskList(){
		if(null == mRequestTaskList){
			mRequestTaskList = new RequestTaskList() ;
		}else{
			Log.i("", "");
		}
		return mRequestTaskList ;
	}
	
	private static  OpenBoxRequest mOpenBoxRequest = null ;
	public static OpenBoxRequest newOpenBoxRequest(){
		if(null == mOpenBoxRequest){
			mOpenBoxRequest = new OpenBoxRequest();
		}else{
			Log.i("", "");
		}
		
		return mOpenBoxRequest ;
		
	}
	
	private static RequestAllodsGold mRequestAllodsGold= null ;
	public static RequestAllodsGold newRequestAllodsGold(){
		if(null == mRequestAllodsGold){
			mRequestAllodsGold = new RequestAllodsGold();
		}else{
			Log.i("", "");
		}
		return mRequestAllodsGold ;
	}
	private static RequestAllodsGold.RequestSonData mRequestSonData = null ;
	public static RequestAllodsGold.RequestSonData newRequestSonData(){
		if(null == mRequestSonData){
			mRequestSonData = new RequestAllodsGold.RequestSonData();
		}else{
			Log.i("", "");
		}
		return mRequestSonData ;
	}

	private static SimpleDateFormat mSimpleDateFormatm = null ;
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat newSimpleDateFormatm(){
		if(null ==  mSimpleDateFormatm){
			mSimpleDateFormatm = new SimpleDateFormat("yyyy-MM-dd");
		}else{
			Log.i("", "");
		}

		return mSimpleDateFormatm ;

	}


	private static SimpleDateFormat mSimpleDateFormatde = null ;
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat newSimpleDateFormatde() {
		if (null == mSimpleDateFormatde) {
			mSimpleDateFormatde = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			Log.i("", "");
		}

		return mSimpleDateFormatde;

	}


	private static SimpleDateFormat mSimpleDateFormated  = null ;
	/**
	 * Same pattern and locale as newSimpleDateFormatDef(), but a separate object, so a change made
	 * to one does not reach the other.
	 */
	public static SimpleDateFormat newSimpleDateFormated(){
		if(null == mSimpleDateFormated){
			mSimpleDateFormated = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		}else{
			Log.i("", "");
		}
		return mSimpleDateFormated ;
	}

	private static MyFlauntPrizeRequest mMyFlauntPrizeRequest = null ;
	public static MyFlauntPrizeRequest newMyFlauntPrizeRequest(){
		if(null == mMyFlauntPrizeRequest){
			mMyFlauntPrizeRequest = new MyFlauntPrizeRequest();
		}else{
			Log.i("", "");
		}
		return mMyFlauntPrizeRequest ;
	}

	private static MyFlauntPrizeResult mMyFlauntPrizeResult = null ;

	private static RefuseInviteReuqest mRefuseInviteReuqest = null ;
	public static RefuseInviteReuqest newRefuseInviteReuqest(){
		if(null == mRefuseInviteReuqest){
			mRefuseInviteReuqest = new RefuseInviteReuqest();
		}else{
			Log.i("", "");
		}
		return mRefuseInviteReuqest ;
	}

	private static GoldLocksRequest mGoldLocksRequest = null ;
	public static GoldLocksRequest newGoldLocksRequest(){
		if(null == mGoldLocksRequest){
			mGoldLocksRequest = new GoldLocksRequest();
		}else{
			Log.i("", "");
		}
		return mGoldLocksRequest ;
	}

	private static  InvitationLocksRequest mInvitationLocksRequest = null ;
	public static   InvitationLocksRequest newInvitationLocksRequest(){
		if(null == mInvitationLocksRequest){
			mInvitationLocksRequest = new InvitationLocksRequest();
		}else{
			Log.i("", "");
		}
		return mInvitationLocksRequest ;
	}

	private static RequestTaskList.TaskSonData mTaskSonData = null ;
	public static RequestTaskList.TaskSonData newTaskSonData(){
		if(null == mTaskSonData){
			mTaskSonData = new RequestTaskList.TaskSonData();
		}else{
			Log.i("", "");
		}
		return mTaskSonData ;
	}


	private static ForgotPasswordRequest forgot  = null ;//忘记密码
	/**
	 * This accessor and many below it leave out the empty log call of the earlier ones, but
	 * otherwise build once and return the same object.
	 */
	public static ForgotPasswordRequest  forgot(){
		if(null== forgot){
			forgot = new ForgotPasswordRequest() ;
		}
		return forgot ;
	}

	private static GetVerificationCodeRequest getver = null ;//获取验证码
	public static GetVerificationCodeRequest getver(){
		if(null == getver){
			getver = new GetVerificationCodeRequest() ;
		}
		return getver ;
	}

	private static GetVerificationCodeRequest2 getver2 = null ;//获取验证码2
	public static GetVerificationCodeRequest2 getver2(){
		if(null == getver2){
			getver2 = new GetVerificationCodeRequest2() ;
		}
		return getver2;
	}

	private static Handler handler = null ;//handler消息
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that makes the first
	 * call, so everything posted through this shared Handler runs on that thread. If that thread
	 * has no Looper, the constructor throws RuntimeException and the field stays null, so the next
	 * call tries again.
	 */
	public static Handler handler(){
		if(null == handler){
			handler = new Handler() ;
		}
		return handler ;
	}

	private static Bundle bundle = null ;//bundle对象
	/**
	 * A second shared Bundle, apart from newBundle() and m_Bundle(). Keys left here by one caller
	 * are present for the next.
	 */
	public static Bundle bundle(){
		if(null == bundle){
			bundle = new Bundle() ;
		}
		return bundle ;
	}

	private static RegisterRequest registerrequest = null ;
	/**
	 * RegisterRequest and RegisterRequest2 below are different types kept in separate fields, so
	 * filling one leaves the other as it was.
	 */
	public static RegisterRequest  registerrequest(){
		if(null == registerrequest){
			registerrequest  = new RegisterRequest() ;
		}
		return registerrequest;
	}

	private static RegisterRequest2 registerrequest2 = null ;
	public static RegisterRequest2  registerrequest2(){
		if(null == registerrequest2){
			registerrequest2  = new RegisterRequest2() ;
		}
		return registerrequest2;
	}

	private static Gson gson = null ;
	public static Gson gson(){
		if(null == gson){
			gson = new Gson() ;
		}

		return gson ;

	}


	private static ImageLoaderConfiguration.Builder image = null ;
	/**
	 * Settings applied to the builder by earlier callers remain on it, so a later build() includes
	 * them along with the new ones.
	 */
	public static ImageLoaderConfiguration.Builder builder(Context acontext){
		if(null == image){
			// The builder is created with the first call's context, and that same builder is
			// returned afterwards.
			image = new ImageLoaderConfiguration.Builder(acontext) ;
		}
		return image ;
	}

	private  static Md5FileNameGenerator md5filenamegenerator = null ;
	/**
	 * Names cached files by an MD5 hash of the image URI, so the same URI maps to the same file
	 * name each time.
	 */
	public static Md5FileNameGenerator md5filenamegenerator(){
		if(null == md5filenamegenerator){
			md5filenamegenerator = new Md5FileNameGenerator() ;
		}
		return md5filenamegenerator ;
	}


	private static DisplayMetrics displsy = null ;
	public static DisplayMetrics displsy(){
		if(null == displsy){
			displsy = new DisplayMetrics() ;
		}
		return displsy ;
	}

	private static UsingFreqLimitedMemoryCache usingfreqlimitedmemorycache = null ;
	/**
	 * The memory limit is 1024 * 1024 * 2 = 2,097,152 bytes (2 MB). Once cached bitmaps pass that
	 * size, the cache drops the ones used least often.
	 */
	public static UsingFreqLimitedMemoryCache usingfreqlimitedmemorycache(){
		if(null == usingfreqlimitedmemorycache ){
			usingfreqlimitedmemorycache  = new UsingFreqLimitedMemoryCache (1024 * 1024 * 2);
		}

		return usingfreqlimitedmemorycache ;
	}


	private static UnlimitedDiskCache unlimiteddiskcache = null ;
	/**
	 * Puts the disk cache in the app's internal cache directory, taken from the first caller's
	 * context. The cache has no size limit of its own, and the system may clear that directory
	 * when storage runs low.
	 */
	public static UnlimitedDiskCache unlimiteddiskcache(Context acontext){
		if(null == unlimiteddiskcache){
			unlimiteddiskcache = new UnlimitedDiskCache(acontext.getCacheDir());
		}
		return unlimiteddiskcache ;
	}



	private static  Dialog dialog = null ;
	/**
	 * The dialog is built with the first caller's context and a translucent theme. Later callers
	 * get that same dialog even when they pass another context, and content set on it by one
	 * caller is what the next caller finds.
	 */
	public static  Dialog dialog(Context context){
		if(null == dialog)  {
			dialog = new Dialog(context, android.R.style.Theme_Translucent);
		}
		return dialog ;
	}


	private static LinearLayout linearlayout = null ;
	/**
	 * A View has at most one parent, so adding this shared layout to a second container while it
	 * is still in the first throws IllegalStateException; the caller must remove it from its old
	 * parent first. The same holds for relativelayout(), flakeview(), fv() and textview().
	 */
	public static LinearLayout linearlayout(Context context){
		if(null == linearlayout){
			linearlayout = new LinearLayout(context) ;
		}

		return linearlayout ;
	}

	private static RelativeLayout relativelayout  = null ;
	public static RelativeLayout relativelayout(Context context){
		if(null == relativelayout){
			relativelayout = new RelativeLayout(context) ;
		}
		return relativelayout ;
	}

	private static  FlakeView flakeview = null  ;
	/**
	 * Shares its field with the two-argument overload below, so whichever overload runs first
	 * decides how the view is built. Once this one has run, flakeview(context, bitmaps) returns
	 * the view made without those bitmaps.
	 */
	public static FlakeView flakeview(Context context){
		if(null == flakeview){
			flakeview = new FlakeView(context) ;
		}

		return flakeview ;
	}

	/**
	 * The bitmaps reach the constructor only when no view exists yet. Otherwise both arguments go
	 * unused and the earlier view is returned.
	 */
	public static FlakeView flakeview(Context context, ArrayList<Bitmap> bitmaps){
		if(null == flakeview){
			flakeview = new FlakeView(context, bitmaps) ;
		}

		return flakeview ;
	}

	private static TextView textview = null ;
	public static TextView textview(Context context){
		if(null == textview){
			textview = new TextView(context) ;
		}

		return textview ;
	}

	private static SimpleDateFormat simpledateformat = null ;
	public static SimpleDateFormat simpledateformat(){
		if(null == simpledateformat ){
			simpledateformat = new SimpleDateFormat("MMddHHmmss",Locale.getDefault()) ;
		}
		return simpledateformat ;
	}

	private static  ShowPriceRequest showpricerequest = null ;
	public static ShowPriceRequest showpricerequest(){
		if(null == showpricerequest){
			showpricerequest = new ShowPriceRequest() ;
		}
		return showpricerequest ;
	}

	private static ShowPriceResult showPriceResult = null ;
	private static ShowPriceResult showPriceResult(){
		return showPriceResult ;
	}
	private static void SetShowPriceResult(ShowPriceResult aoData){
		showPriceResult = aoData ;
	}



	private static  ErnieRegisterRequest ernieregisterrequest = null ;
	public static ErnieRegisterRequest ernieregisterrequest(){
		if(null == ernieregisterrequest ){
			ernieregisterrequest = new ErnieRegisterRequest() ;
		}
		return ernieregisterrequest ;
	}

	private static WinningPriceRequest winningpricerequest = null ;
	public static WinningPriceRequest winningpricerequest(){
		if(null == winningpricerequest ){
			winningpricerequest = new WinningPriceRequest() ;
		}
		return winningpricerequest ;
	}
	private static WinningPriceResult winningpriceData = null ;
	/**
	 * Returns whatever SetWinningPriceRequest() stored last, or null if nothing has been stored
	 * yet.
	 */
	public static WinningPriceResult GetWinningPriceData(){
		return winningpriceData ;
	}
	/**
	 * Stores aoObj for GetWinningPriceData(), replacing any earlier result; passing null clears
	 * it.
	 */
	public static void SetWinningPriceRequest (WinningPriceResult aoObj){
		if(null == winningpriceData){
			winningpricerequest();
		}
		winningpriceData  = aoObj ;
	}


	private static FlakeView fv = null ;
	/**
	 * Uses its own field, so the view returned here is a different FlakeView from the one
	 * flakeview() returns.
	 */
	public static FlakeView fv(Context context){
		if(null == fv){
			fv = new FlakeView(context) ;
		}
		return fv ;
	}


	private static Scroller scroller = null ;
	/**
	 * The Scroller keeps the position and timing of its current scroll. Every caller shares that
	 * state, so a new startScroll() or fling() by one caller replaces the motion in progress for
	 * all of them.
	 */
	public static Scroller scroller(Context context){
		if(null == scroller){
			scroller = new Scroller(context) ;
		}
		return scroller ;
	}

	private static  DemoDBManager demodbmanager = null ;
	public static DemoDBManager demodbmanager(){
		if(null == demodbmanager ){
			demodbmanager = new DemoDBManager() ;
		}
		return  demodbmanager ;
	}

	private static ContentValues contentvalues = null ;
	/**
	 * Columns put by one caller stay in this ContentValues. An insert or update made with it later
	 * also writes those columns unless the caller calls clear() first. m_ContentValues() is a
	 * separate object.
	 */
	public static ContentValues  contentvalues(){
		if(null == contentvalues ){
			contentvalues = new ContentValues() ;
		}
		return contentvalues ;
	}

	private static  StringBuilder stringbuilder = null ;
	public static StringBuilder stringbuilder( ){
		if(null == stringbuilder ){
			stringbuilder = new StringBuilder() ;
		}
		return stringbuilder ;
	}

	private static User user = null ;
	public static User user( ){
		if(null == user ){
			user = new User() ;
		}
		return user ;
	}

	private static  InviteMessage invitemessage = null;
	public static InviteMessage invitemessage(){
		if(null == invitemessage ){
			invitemessage = new InviteMessage() ;
		}
		return invitemessage ;
	}

	private static RobotUser robotuser = null ;
	public static RobotUser robotuser(){
		if(null == robotuser ){
			robotuser = new RobotUser() ;
		}
		return robotuser ;
	}

	private static Note note = null ;
	/**
	 * Separate from m_Note(), so the two Note objects share no fields.
	 */
	public static Note note(){
		if(null == note ){
			note = new Note ();
		}
		return note ;
	}

	private static PinyinComparator pinyincomparator = null ;
	public static PinyinComparator  pinyincomparator(){
		if(null ==pinyincomparator ){
			pinyincomparator = new PinyinComparator() ;
		}
		return pinyincomparator ;
	}

	private static  InvitationFriendsRequest invitationfriendsrequest = null ;
	public static InvitationFriendsRequest invitationfriendsrequest(){
		if(null == invitationfriendsrequest){
			invitationfriendsrequest = new InvitationFriendsRequest() ;
		}
		return invitationfriendsrequest;
	}

	private static 	SortModel sortmodel = null ;
	public static SortModel sortmodel(){
		if(null == sortmodel){

			sortmodel = new SortModel() ;

		}
		return sortmodel ;
	}

	private static InvitationFriends2Request invitationfriends2request = null ;
	public static  InvitationFriends2Request invitationfriends2request(){
		if(null ==invitationfriends2request){
			invitationfriends2request = new InvitationFriends2Request() ;
		}
		return invitationfriends2request ;
	}

	private static RoomTypeQueryTaoCanRequest roomtypequerytaocanrequest  = null ;
	public static RoomTypeQueryTaoCanRequest roomtypequerytaocanrequest(){
		if(null == roomtypequerytaocanrequest){
			roomtypequerytaocanrequest = new RoomTypeQueryTaoCanRequest() ;
		}
		return roomtypequerytaocanrequest ;
	}

	private static PrizeSearchRoomRequest prizesearchroomrequest = null ;
	public static PrizeSearchRoomRequest prizesearchroomrequest(){
		if(null == prizesearchroomrequest){
			prizesearchroomrequest = new PrizeSearchRoomRequest() ;
		}
		return prizesearchroomrequest ;
	}
	private static AwaitRoomListRequest awaitroomlistrequest  = null ;
	public static AwaitRoomListRequest awaitroomlistrequest(){
		if(null == awaitroomlistrequest){
			awaitroomlistrequest = new AwaitRoomListRequest() ;
		}
		return awaitroomlistrequest ;
	}

	private static JoinedRoomListRequest joinedroomlistrequest = null ;
	public static JoinedRoomListRequest joinedroomlistrequest(){
		if(null == joinedroomlistrequest){
			joinedroomlistrequest = new JoinedRoomListRequest() ;
		}
		return joinedroomlistrequest ;
	}

	private static RoomNumSearchRoomRequest roomnumsearchroomrequest = null ;
	public static RoomNumSearchRoomRequest roomnumsearchroomrequest(){
		if(null == roomnumsearchroomrequest ){
			roomnumsearchroomrequest  = new RoomNumSearchRoomRequest() ;
		}
		return roomnumsearchroomrequest ;
	}

	private static InviteCodeAddressRequest invitecodeaddressrequest = null ;
	public static InviteCodeAddressRequest InviteCodeAddressRequest(){
		if(null == invitecodeaddressrequest ){
			invitecodeaddressrequest = new InviteCodeAddressRequest() ;
		}
		return invitecodeaddressrequest ;
	}

	// intentFilter2() keeps its own filter with a different action
	private static  IntentFilter intentfilter  = null ;
	/**
	 * Built with a single action, so a receiver registered with it matches broadcasts with that
	 * action, plus any action a caller adds later.
	 */
	public static IntentFilter intentfilter(){
		if(null == intentfilter ){
			intentfilter = new IntentFilter("FinishToJoined") ;
		}
		return intentfilter ;
	}

	private static  SubmitBillRequest submitbillrequest = null ;
	public static SubmitBillRequest submitbillrequest(){
		if(null == submitbillrequest ){
			submitbillrequest = new SubmitBillRequest() ;
		}
		return submitbillrequest;	
	}

	private static BillSingleDelRequest billsingledelrequest = null ;
	public static BillSingleDelRequest billsingledelrequest(){
		if(null == billsingledelrequest){
			billsingledelrequest = new BillSingleDelRequest() ;
		}
		return billsingledelrequest ;

	}
	private static ArrayList<RoomBillResult.InventoryVOList> arrayList = null ;
	public static ArrayList<RoomBillResult.InventoryVOList> arrayList(){
		if(null == arrayList){
			arrayList = new ArrayList<RoomBillResult.InventoryVOList>() ;
		}
		return arrayList ;
	}

	private static BillMutDelRequest billmutdelrequest = null ;
	public static BillMutDelRequest billmutdelrequest(){
		if(null == billmutdelrequest ){
			billmutdelrequest = new BillMutDelRequest() ;
		}
		return billmutdelrequest ;
	}

	private static RoomBillRequest roombillrequest = null ;
	public static RoomBillRequest roombillrequest(){
		if(null == roombillrequest){
			roombillrequest= new RoomBillRequest() ;
		}
		return roombillrequest ;
	}

	private static TaoCanDetailARequest taocandetailarequest = null ;
	public static TaoCanDetailARequest taocandetailarequest(){
		if(null == taocandetailarequest){
			taocandetailarequest = new TaoCanDetailARequest() ;
		}
		return taocandetailarequest ;
	}
	
	private static BeforeWinRecordRequest beforewinrecordrequest  = null ;
	public static BeforeWinRecordRequest beforewinrecordrequest(){
		if(null == beforewinrecordrequest ){
			beforewinrecordrequest = new BeforeWinRecordRequest() ;
		}
		return beforewinrecordrequest ;
	}

	private static  IntentFilter intentfilter1 = null ;
	public static IntentFilter intentfilter1(){
		if(null == intentfilter1 ){
			intentfilter1 = new IntentFilter() ;
		}
		return intentfilter1  ;
	}

	private static AddListRequest addlistrequest = null ;
	/**
	 * Separate from m_AddListRequest(), so fields set through one accessor are not seen through
	 * the other.
	 */
	public static AddListRequest addlistrequest(){
		if(null == addlistrequest ){
			addlistrequest = new AddListRequest() ;
		}
		return addlistrequest ;
	}

	private static   RotateAnimation rotateanimation = null ;
	/**
	 * Rotates from 0 to 30 degrees about the point 0 px across and 100 px down from the view's
	 * top-left corner; this constructor takes the pivot in absolute pixels. The duration stays at
	 * its default of 0 until a caller sets it.
	 */
	public static RotateAnimation rotateanimation(){
		if(null == rotateanimation ){
			rotateanimation  = new RotateAnimation(0,30, 0, 100) ;
		}
		return rotateanimation  ;
	}

	private static  ArrayList<JoinErniePrizeListResponse.PrizeGradeInfo> arrList1 = null ;
	
	private static  ArrayList<CheckRegisterInfoResult.EnrollList> arrList2 = null ;
	public static  ArrayList<CheckRegisterInfoResult.EnrollList> arrList2(){
		if(null ==  arrList2){
			arrList2  = new ArrayList<CheckRegisterInfoResult.EnrollList>() ;
		}
		return arrList2 ;
	}

	private static ArrayList<ImageView> array_imgView = null ;
	public static ArrayList<ImageView> array_imgView(){
		if(null == array_imgView){
			array_imgView  = new ArrayList<ImageView>() ;
		}
		return array_imgView ;

	}

	private static ArrayList<View> array_view = null ;
	public static  ArrayList<View> array_view(){
		if(null == array_view){
			array_view = new ArrayList<View>() ;
		}
		return array_view ;
	}
	private static Message message = null ;
	/**
	 * The first call builds a Message directly. Each later call takes one from the global pool
	 * with Message.obtain() and overwrites the field, so only the latest Message is held here.
	 * This is separate from the field behind newMessage().
	 */
	public static Message message(){
		if(null == message ){
			message = new Message() ;
		}else{
			message = Message.obtain() ;
		}
		return message ;
	}

	private static JoinErniePrizeListRequest joinernieprizelistrequest = null ;
	public static JoinErniePrizeListRequest joinernieprizelistrequest(){
		if(null == joinernieprizelistrequest ){
			joinernieprizelistrequest = new  JoinErniePrizeListRequest();
		}
		return joinernieprizelistrequest ;
	}

	private static AddAddressRequest addaddressrequest = null ;
	public static AddAddressRequest addaddressrequest(){
		if(null == addaddressrequest ){
			addaddressrequest = new AddAddressRequest() ;
		}
		return addaddressrequest ;
	}


	private static AddAddressResult addaddressresult = null ;
	public static AddAddressResult addaddressresult(){
		if(null == addaddressresult ){
			addaddressresult = new AddAddressResult() ;
		}
		return addaddressresult ;
	}

	private static StringBuffer stringBuffer = null ;
	/**
	 * The StringBuffer counterpart of the shared builders. Text appended by any caller stays until
	 * setLength(0).
	 */
	public static StringBuffer  stringBuffer(){
		if(null == stringBuffer){
			stringBuffer = new StringBuffer() ;
		}
		return stringBuffer ;
	}

	private  static AcceptOrderRequest  acceptorderrequest= null ;
	public static AcceptOrderRequest acceptorderrequest(){
		if(null == acceptorderrequest){
			acceptorderrequest  = new AcceptOrderRequest() ;
		}
		return  acceptorderrequest ;
	}

	private static AcceptOrderResult acceptorderresult = null ;
	public static AcceptOrderResult acceptorderresult(){
		if(null == acceptorderresult){
			acceptorderresult  = new AcceptOrderResult() ;
		}
		return  acceptorderresult ;
	}

	private static ExchangeDetailsPostdata exchangedetailspostdata = null ;
	public static ExchangeDetailsPostdata exchangedetailspostdata(){
		if(null == exchangedetailspostdata){
			exchangedetailspostdata = new ExchangeDetailsPostdata() ;
		}
		return  exchangedetailspostdata ;
	}
	private static ExchangeDetailsPostdata.BranchData branchdata = null ;
	public static ExchangeDetailsPostdata.BranchData branchdata(){
		if(null == branchdata ){
			branchdata  = new ExchangeDetailsPostdata.BranchData() ;
		}
		return branchdata ;
	}
	private static RequestAddress requestaddress = null ;
	/**
	 * Separate from newRequestAddress(), so an address set through one accessor is not seen
	 * through the other.
	 */
	public static RequestAddress requestaddress(){
		if(null == requestaddress ){
			requestaddress = new RequestAddress() ;
		}
		return requestaddress;
	}
	
	private static ResultAddress resultaddress = null ;
	public static ResultAddress resultaddress(){
		if(null == resultaddress ){
			resultaddress = new ResultAddress() ;
		}
		return resultaddress;
	}
	private static ModifyAddressRequest modifyaddressrequest = null ;
	public static ModifyAddressRequest modifyaddressrequest(){
		if(null == modifyaddressrequest ){
			modifyaddressrequest = new ModifyAddressRequest() ;
		}
		return modifyaddressrequest ;
	}
	private static ModifyAddressResult modifyaddressresult = null ;
	public static ModifyAddressResult modifyaddressresult(){
		if(null == modifyaddressresult ){
			modifyaddressresult = new ModifyAddressResult() ;
		}
		return modifyaddressresult ;
		
	}
	private static Date date = null ;
	public static Date date(){
		if(null == date ){
			date = new Date() ;
		}
		return date ;
	}
	private static Random random = null ;
	/**
	 * Separate from newRandom(), so the two Random objects produce independent sequences.
	 */
	public static  Random random(){
		if(null == random){
			random = new Random() ;
		}
		return random ;
	}

	private static DefultAddressRequest defultaddressrequest = null ;
	public static DefultAddressRequest defultaddressrequest(){
		if(null == defultaddressrequest){
			defultaddressrequest = new DefultAddressRequest() ;
		}
		return defultaddressrequest ;
	}
	
	private static DefultAddressResult defaultaddressresult = null ;
	public static DefultAddressResult defaultaddressresult(){
		if(null == defaultaddressresult ){
			defaultaddressresult = new DefultAddressResult() ;
		}
		return defaultaddressresult ;
	}
	
	private static AcceptPrizeResult acceptprizeresult = null ;
	public static AcceptPrizeResult acceptprizeresult(){
		if(null == acceptprizeresult){
			acceptprizeresult = new AcceptPrizeResult() ;
		}
		return acceptprizeresult ;
	}
	
	private static AcceptPrizeRequest acceptprizerequest = null ;
	public static AcceptPrizeRequest acceptprizerequest(){
		if(null == acceptprizerequest ){
			acceptprizerequest = new  AcceptPrizeRequest() ;
		}
		return acceptprizerequest ;
	}
	
	private static PrizeDetailsRequest prizedetailsrequest = null ;
	public static PrizeDetailsRequest prizedetailsrequest(){
		if(null == prizedetailsrequest  ){
			prizedetailsrequest = new PrizeDetailsRequest() ;
		}
		return prizedetailsrequest ;
	}
	
	private static  ErnieSureGetPageRequest erniesuregetpagerequest = null  ;
	public static ErnieSureGetPageRequest erniesuregetpagerequest(){
		if(null == erniesuregetpagerequest ){
			erniesuregetpagerequest = new ErnieSureGetPageRequest() ;
		}
		return erniesuregetpagerequest ;
	}
	
	private static GetPrizeDataRequest getprizedatarequest = null ;
	public static GetPrizeDataRequest getprizedatarequest(){
		if(null == getprizedatarequest ){
			getprizedatarequest = new GetPrizeDataRequest() ;
		}
		return getprizedatarequest;
	}
	
	private static Timer timer = null ;
	/**
	 * The third shared Timer, with newTimer() and m_Timer(). Tasks scheduled here run on a
	 * different thread from theirs.
	 */
	public static Timer timer(){
		if(null == timer ){
			timer = new Timer() ;
		}
		return timer;
	}
	
	private static  IntentFilter intentfilter2 = null ;
	/**
	 * Keeps its own filter, separate from intentfilter(), so each has its own action.
	 */
	public static IntentFilter intentFilter2(){
		if(null == intentfilter2 ){
			// The action is the one-character string "0". Only broadcasts with exactly that action
			// match, unless a caller adds more.
			intentfilter2 = new IntentFilter("0") ;
		}
		return  intentfilter2 ;
	}
	private static List<Address> list = null ;
	/**
	 * A shared address list, so entries added by one caller remain for the next until someone
	 * removes them.
	 */
	public static List<Address> arraylistlist(){
		if(null == list ){
			list = new ArrayList<Address>() ;
		}
		return list  ;
	}
	
	private static SoundPool soundpool = null ;
	/**
	 * Plays up to 10 sounds at once on the music stream; when an eleventh starts, the pool stops
	 * one of the others by priority. The third argument is the sample-rate-conversion quality.
	 * m_SoundPool() keeps a separate pool.
	 */
	public static SoundPool soundpool(){
		if(null == soundpool){
			soundpool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5) ;
		}
		return soundpool ;
	}
	
	private static MyAni myani = null ;
	public static MyAni myani(Context ctx){
		if(null == myani){
			myani  = new MyAni(ctx) ;
		}
		return myani  ;
	}
	
	private static LoginUser loginuser = null ;
	public   static LoginUser loginuser(){
		if(null == loginuser){
			loginuser = new LoginUser() ;
		}
		return loginuser ;
	}


	private static InvitationCodeRequest invitationcoderequest = null ;
	public  static InvitationCodeRequest invitationcoderequest(){
		if(null == invitationcoderequest){
			invitationcoderequest = new InvitationCodeRequest() ;
		}
		return invitationcoderequest ;
	}
	
	private static BaseImageDownloader baseinagedownloader = null ;
	/**
	 * Image downloads get a connect timeout of 5 * 1000 = 5,000 ms and a read timeout of 5 * 60 *
	 * 1000 = 300,000 ms (five minutes). Both timeouts, and the context, are fixed by the first
	 * call.
	 */
	public static BaseImageDownloader baseimagedownloader(Context acontext){
		if(null == baseinagedownloader ){
			baseinagedownloader = new BaseImageDownloader(acontext, 5*1000, 5*60*1000) ;
		}
		
		return baseinagedownloader ;
		
	}
	private static  GradientDrawable gradientdrawable1 = null ;
	/**
	 * A horizontal gradient from #cccccc at the left edge, through #ffffff in the middle, back to
	 * #cccccc at the right, with the three colors evenly spaced. Every user shares this one
	 * drawable, so a change made to it, such as setColors(), shows wherever it is used.
	 */
	public static GradientDrawable gradientdrawable1(){
		if(null == gradientdrawable1 ) {
			gradientdrawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
					new int[] { Color.parseColor("#cccccc"),
							Color.parseColor("#ffffff"), 
							Color.parseColor("#cccccc") });
		}
		return gradientdrawable1 ;
	}
	
	private static BitmapDrawable bitmapdrawable = null ;

	private static GradientDrawable gradientdrawable = null ;
	/**
	 * A vertical gradient from #FFD700 at the top, through #FFB90F in the middle, back to #FFD700
	 * at the bottom, shared by every user.
	 */
	public static GradientDrawable  gradientdrawable(){
		if (null == gradientdrawable) {
			gradientdrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] 
							{ Color.parseColor("#FFD700"),
							Color.parseColor("#FFB90F"), 
							Color.parseColor("#FFD700") });

		}
		return gradientdrawable ;
	}
	
	private static ColorDrawable colordrawable = null ;
	/**
	 * Fully opaque black: alpha byte 0xFF, with red, green and blue all 0x00.
	 */
	public static ColorDrawable colordrawable(){
		if(null == colordrawable){
			colordrawable = new ColorDrawable(0xFF000000);
		}
		return colordrawable ;
	}
	private static AlphaAnimation alphaanimation = null ;
	/**
	 * Starts and ends at alpha 1.0, so the view stays fully opaque while it runs. The duration
	 * stays at 0 until a caller sets it.
	 */
	public static AlphaAnimation alphaanimation(){
		if(null == alphaanimation){
			alphaanimation = new AlphaAnimation(1.0f, 1.0f) ;
		}
		return alphaanimation ; 
	} 
	private static ArrayList<UserNotice> arraylist = null ;
	public static ArrayList<UserNotice> arraylist(){
		if(null == arraylist ){
			arraylist = new  ArrayList<UserNotice>() ;
		}
		return arraylist ;
	}
	
	private static ArrayList<RelativeLayout> arrayRelativeLayout = null ;
	public static ArrayList<RelativeLayout> arrayRelativeLayout(){
		if(null == arrayRelativeLayout){
			arrayRelativeLayout = new ArrayList<RelativeLayout>() ;
		}
		return arrayRelativeLayout ;
	}
	private static RequestNews requestnews = null ;
	public static RequestNews requestnews(){
		if(null == requestnews){
			requestnews = new RequestNews() ;
		}
		return requestnews ;
	}
	private static  AnimationSet animationset =null ;
	/**
	 * The true argument makes every animation in the set use the set's own interpolator.
	 * Animations added by one caller stay in the set, so a second caller adding its own runs both
	 * together. newAnimationSet() holds a separate set built the same way.
	 */
	public static  AnimationSet animationset(){
		if(null == animationset){
			animationset = new AnimationSet(true) ;
		}
		return animationset ;
	}
	
	
	private static MyInfoMationRequest myinfomationrequest = null  ;
	/**
	 * Separate from newMyInfoMationRequest(), so the two request objects keep their own field
	 * values.
	 */
	public static MyInfoMationRequest myinfomationrequest(){
		if(null == myinfomationrequest ){
			myinfomationrequest = new MyInfoMationRequest() ;
		}
		return myinfomationrequest ;
	}
	
	private static MyInfoMationResult myinfomationresult = null ;
	public static MyInfoMationResult myinfomationresult(){
		if(null==myinfomationresult ){
			myinfomationresult = new MyInfoMationResult()  ;
		}
		return myinfomationresult ;
	}

	private static  FileOutputStream fileoutputstream = null ;
	/**
	 * If the file cannot be opened, the stack trace is printed, the field stays null and null is
	 * returned, so the next call tries to open the file again. Once the file is open, the same
	 * stream is returned, even after a caller has closed it.
	 */
	public static FileOutputStream fileoutputstream(File acachDir){
		if(null == fileoutputstream ){
			try {
				fileoutputstream  = new FileOutputStream(acachDir+"HeadPic.jpg") ;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return fileoutputstream;
	}
	
	private static  APKUpData  apkupdata = null ;
	public static APKUpData apkupdata(Context acontext){
		if(null == apkupdata){
			apkupdata = new APKUpData(acontext) ;
		}
		return apkupdata;
	}
	
	private static HomeAppliancesRequest homeappliancesrequest = null ;
	public static HomeAppliancesRequest homeappliancesrequest(){
		if(null == homeappliancesrequest ){
			homeappliancesrequest = new HomeAppliancesRequest() ;
		}
		return homeappliancesrequest ;
	}
	
	private static ArrayList<SortModel> sortmodle = null ;
	public static ArrayList<SortModel> sortmodle(){
		if(null == sortmodle ){
			sortmodle = new ArrayList<SortModel>();
		}
		return sortmodle ;
	}
	
	private static CheckPriceRequest checkpricerequest = null ;
	public static CheckPriceRequest checkpricerequest(){
		if(null == checkpricerequest ){
			checkpricerequest = new CheckPriceRequest() ;
		}
		return checkpricerequest ;
	}
	private static AddErnieRequest addernierequest = null ;
	public static AddErnieRequest addernierequest(){
		if(null == addernierequest ){
			addernierequest = new AddErnieRequest() ;
		}
		return addernierequest ;
	}

	private static BitmapFactory.Options opts = null ;
	/**
	 * Flags a caller sets, such as inJustDecodeBounds or inSampleSize, stay set for the next
	 * decode that uses these options. For example, leaving inJustDecodeBounds true makes the next
	 * decode return null, with only the size fields filled in.
	 */
	public static BitmapFactory.Options opts(   ){
		if(null == opts ){
			opts = new BitmapFactory.Options() ;
		}
		return opts ;
	}


	private static PKCS8EncodedKeySpec pkc = null ;
	/**
	 * The string is decoded and the key spec built only on the first call. Later calls return that
	 * spec whatever string they pass.
	 */
	public static PKCS8EncodedKeySpec pkc(String aoStr){
		if(null == pkc ){
			pkc = new PKCS8EncodedKeySpec(com.sydevel.takeadvange.alipay.Base64.decode(aoStr)) ;
		}
		return pkc ;
	}
	/**
	 * 地址选择
	 */
	private static  List<Cityinfo> mCityList = null ;
	/**
	 * A shared city list. A caller filling it from parsed data adds to whatever an earlier fill
	 * left, unless it clears the list first.
	 */
	public static    List<Cityinfo> newCityList(){
		if(null == mCityList ){
			mCityList = new ArrayList<Cityinfo>() ;
		}else{
			Log.i("", "");
		}
		return mCityList ;
	}
	
	private static  HashMap<String,  List<Cityinfo>> mHashMapCity = null ;
	/**
	 * A shared map from String keys to city lists. Putting an existing key replaces that key's
	 * list for every holder of the map, and get() with an unknown key returns null.
	 */
	public static   HashMap<String,  List<Cityinfo>>  newHashMapCity(){
		if(null == mHashMapCity ){
			mHashMapCity = new HashMap<String,  List<Cityinfo>>() ;
		}else{
			Log.i("", "");
		}
		return mHashMapCity ;
	}
	
	private static   CityPicker.JSONParser mJSONParser = null ;
	public static CityPicker.JSONParser newJSONParser(){
		if(null == mJSONParser ){
			mJSONParser = new CityPicker.JSONParser() ;
		}else{
			Log.i("", "");
		}
		return mJSONParser ;
	}
	
	private static   Cityinfo mCityinfo = null ;
	public static Cityinfo newCityinfo(){
		if(null == mCityinfo ){
			mCityinfo = new Cityinfo() ;
		}else{
			Log.i("", "");
		}
		return mCityinfo ;
	}
	
	private static Flake mFlake = null ;
	public static Flake newFlake(){
		if(null == mFlake ){
			mFlake = new Flake() ;
		}else{
			Log.i("", "");
		}
		return mFlake ;
	}
	
	private static AnimationSet mAnimationSet = null ;
	/**
	 * Separate from animationset(), though built the same way with a shared interpolator.
	 */
	public static AnimationSet newAnimationSet(){
		if(null == mAnimationSet ){
			mAnimationSet = new AnimationSet(true) ;
		}else{
			Log.i("", "");
		}
		return mAnimationSet ;
	}
	
	private static List<Professioninfo>mListPro = null  ;
	public static List<Professioninfo> newListPro(){
		if(null == mListPro ){
			mListPro = new ArrayList<Professioninfo>();
		}else{
			Log.i("", "");
		}
		return mListPro ;
	}

	private static  HashMap<String, List<Professioninfo>> mHashMapPro = null ;
	/**
	 * Works the same way as newHashMapCity(), but holds Professioninfo lists in its own map.
	 */
	public static  HashMap<String, List<Professioninfo>> newHashMapPro(){
		if(null == mHashMapPro ){
			mHashMapPro = new HashMap<String, List<Professioninfo>>() ;
		}else{
			Log.i("", "");
		}
		return mHashMapPro ;
	}
	
	private static Professioninfo mProfessioninfo = null ;
	public static Professioninfo newProfessioninfo() {
		if(null == mProfessioninfo){
			mProfessioninfo = new Professioninfo();
		}else{
			Log.i("", "");
		}
		return mProfessioninfo ;
	}
	
	private static LinearLayout.LayoutParams layoutParams = null ;
	public static LinearLayout.LayoutParams 
	layoutParams(int aiTotalHeight,int aiPad) {
		if(null == layoutParams){
			layoutParams = new LinearLayout.LayoutParams(-1,	aiPad * 2 + aiTotalHeight);
		}
		return layoutParams  ;
	}

	private static RelativeLayout.LayoutParams layoutparams = null ;
	/**
	 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so this is full width and content height;
	 * layoutparams1() is the reverse. Rules added with addRule() stay on the shared params.
	 */
	public static RelativeLayout.LayoutParams layoutparams(){
		if(null == layoutparams){
			layoutparams = new RelativeLayout.LayoutParams(-1, -2) ;
		}
		return layoutparams ;
	}

	private static RelativeLayout.LayoutParams layoutparams1 = null ;
	public static RelativeLayout.LayoutParams layoutparams1(){
		if(null == layoutparams1){
			layoutparams1 = new RelativeLayout.LayoutParams(-2, -1) ;
		}
		return layoutparams1 ;
	}

	private static LinearLayout.LayoutParams ll = null ;
	/**
	 * Content width and content height, taken from the -2 (WRAP_CONTENT) in both positions.
	 */
	public static LinearLayout.LayoutParams ll(){
		if(null == ll){
			ll = new LinearLayout.LayoutParams(-2, -2) ;
		}
		return ll ;
	}

	private static LinearLayout.LayoutParams ll1 = null ;
	/**
	 * The width is the first call's line_size in pixels and the height is MATCH_PARENT; later
	 * line_size values are not applied.
	 */
	public static LinearLayout.LayoutParams ll1(int line_size){
		if(null == ll1){
			ll1 = new LinearLayout.LayoutParams(line_size, -1) ;
		}
		return ll1 ;
	}

	private static RelativeLayout.LayoutParams rl = null ;
	/**
	 * MATCH_PARENT in both directions. rl1() to rl5() below use fixed pixel squares of 50, 36,
	 * 100, 140 and 75, which do not scale with screen density, and rl6() wraps content both ways.
	 */
	public static RelativeLayout.LayoutParams rl(){
		if(null == rl){
			rl = new RelativeLayout.LayoutParams(-1, -1) ;
		}
		return rl ;
	}

	private static RelativeLayout.LayoutParams rl1 = null ;
	/**
	 * Every view given this same params object shares it, so an addRule() or size change made for
	 * one view also applies to the others at their next layout.
	 */
	public static RelativeLayout.LayoutParams rl1(){
		if(null == rl1){
			rl1 = new RelativeLayout.LayoutParams(50, 50) ;
		}
		return rl1 ;
	}

	private static RelativeLayout.LayoutParams rl2 = null ;
	public static RelativeLayout.LayoutParams rl2(){
		if(null == rl2){
			rl2 = new RelativeLayout.LayoutParams(36, 36) ;
		}
		return rl2 ;
	}

	private static RelativeLayout.LayoutParams rl3 = null ;
	public static RelativeLayout.LayoutParams rl3(){
		if(null == rl3){
			rl3 = new RelativeLayout.LayoutParams(100, 100) ;
		}
		return rl3 ;
	}

	private static RelativeLayout.LayoutParams rl4 = null ;
	public static RelativeLayout.LayoutParams rl4(){
		if(null == rl4){
			rl4 = new RelativeLayout.LayoutParams(140, 140) ;
		}
		return rl4 ;
	}

	private static RelativeLayout.LayoutParams rl5 = null ;
	public static RelativeLayout.LayoutParams rl5(){
		if(null == rl5){
			rl5 = new RelativeLayout.LayoutParams(75, 75) ;
		}
		return rl5 ;
	}

	private static RelativeLayout.LayoutParams rl6 = null ;
	public static RelativeLayout.LayoutParams rl6(){
		if(null == rl6){
			rl6 = new RelativeLayout.LayoutParams(-2, -2) ;
		}
		return rl6 ;
	}
	
	
	private static  Rect mRect = null ;
	public static  Rect newRect(){
		if(null == mRect ){
			mRect  = new Rect() ;
		}else{
			Log.i("", "");
		}
		return mRect ;
	}
	
	
	
	
	private static  OnePrizeShowRequest m_OnePrizeShowRequest = null ;
	/**
	 * A shared request object. Fields set for one prize stay until the next caller sets them
	 * again.
	 */
	public static OnePrizeShowRequest m_OnePrizeShowRequest(){
		if(null == m_OnePrizeShowRequest ){
			m_OnePrizeShowRequest = new OnePrizeShowRequest() ;
		}else{
			Log.i("", "");
		}
		return m_OnePrizeShowRequest ;
		
	}
	
	private static  ByteArrayOutputStream m_ByteArrayOutputStream = null ;
	public static ByteArrayOutputStream m_ByteArrayOutputStream(){
		if(null == m_ByteArrayOutputStream ){
			m_ByteArrayOutputStream = new ByteArrayOutputStream() ;
		}else{
			Log.i("", "");
		}
		return m_ByteArrayOutputStream ;
	}
	private static File m_File = null ;
	/**
	 * The path is the external storage root followed by "/temp.jpg", fixed on the first call. The
	 * File only names that path; nothing is created on disk here.
	 */
	public static  File m_File(){
		if(null == m_File){
			m_File = new  File(Environment.getExternalStorageDirectory()+"/temp.jpg") ;
		}else{
			Log.i("", "");
		}
		return m_File ;
	}
	private static File m_FileOfPath = null ;
	/**
	 * Returns the file for aopath, kept in its own field, separate from m_File().
	 */
	public static   File m_FileByPath(String aopath){
		// aopath is appended as text, so it must begin with a slash to land inside the root:
		// "/a.jpg" gives <root>/a.jpg, while "a.jpg" gives <root>a.jpg next to the root directory.
		m_FileOfPath = new  File(Environment.getExternalStorageDirectory()+aopath) ;
		return m_FileOfPath ;
	}

	private static CursorLoader m_CursorLoader = null ;

	private static  IntegerPrizeShowRequest m_IntegerPrizeShowRequest = null ;
	public static IntegerPrizeShowRequest m_IntegerPrizeShowRequest(){
		if(null == m_IntegerPrizeShowRequest ){
			m_IntegerPrizeShowRequest = new IntegerPrizeShowRequest() ;
		}else{
			Log.i("", "");
		}
		return m_IntegerPrizeShowRequest ;
	}


	private static Gson m_Gson = null ;
	public static Gson m_Gson(){
		if(null == m_Gson ){
			m_Gson = new Gson() ;
		}else{
			Log.i("", "");
		}
		return m_Gson ;

	}

	private static  IntegerPrizeNoteRequest m_IntegerPrizeNoteRequest = null ;
	public static  IntegerPrizeNoteRequest m_IntegerPrizeNoteRequest(){
		if(null == m_IntegerPrizeNoteRequest){
			m_IntegerPrizeNoteRequest = new IntegerPrizeNoteRequest() ;
		}else{
			Log.i("", "");
		}
		return m_IntegerPrizeNoteRequest ;
	}

	private static OnePrizeNoteRequest m_OnePrizeNoteRequest = null ;
	public static OnePrizeNoteRequest m_OnePrizeNoteRequest(){
		if(null == m_OnePrizeNoteRequest ){
			m_OnePrizeNoteRequest = new OnePrizeNoteRequest();
		}else {
			Log.i("", "");
		}
		return m_OnePrizeNoteRequest ;
	}

	private static OnePrizeDetailsRequest m_OnePrizeDetailsRequest = null ;
	public static OnePrizeDetailsRequest m_OnePrizeDetailsRequest(){
		if(null == m_OnePrizeDetailsRequest){
			m_OnePrizeDetailsRequest = new OnePrizeDetailsRequest() ;	
		}else{
			Log.i("", "");
		}
		return m_OnePrizeDetailsRequest ;
	}


	private static OnePrizeDetailsResult   m_OnePrizeDetailsResult = null ;
	public static OnePrizeDetailsResult m_OnePrizeDetailsResult(){
		if(null == m_OnePrizeDetailsResult ){
			m_OnePrizeDetailsResult = new OnePrizeDetailsResult();
		}else{
			Log.i("", "");
		}

		return m_OnePrizeDetailsResult  ;
	}


	private static StringBuilder m_StringBuilder = null ;
	public static  StringBuilder m_StringBuilder(){
		if(null == m_StringBuilder ){
			m_StringBuilder =new StringBuilder() ;
		}else{
			Log.i("", "");
		}
		return m_StringBuilder ;

	}
	private static  RequestOneRMBShinePrizeList m_RequestOneRMBShinePrizeList = null ;
	public static RequestOneRMBShinePrizeList m_RequestOneRMBShinePrizeList(){
		if(null == m_RequestOneRMBShinePrizeList ){
			m_RequestOneRMBShinePrizeList = new RequestOneRMBShinePrizeList();
		}else{
			Log.i("", "");
		}
		return m_RequestOneRMBShinePrizeList ;
	}

	private static   RequestShinePrizeList m_RequestShinePrizeList = null ;
	public static RequestShinePrizeList m_RequestShinePrizeList(){
		if(null == m_RequestShinePrizeList){
			m_RequestShinePrizeList = new RequestShinePrizeList() ;
		}else{
			Log.i("", "");
		}

		return m_RequestShinePrizeList ;
	}

	private static Bundle m_Bundle = null ;
	/**
	 * A third shared Bundle, alongside newBundle() and bundle(). Keys left here by one caller are
	 * present for the next.
	 */
	public static Bundle m_Bundle(){
		if(null == m_Bundle  ){
			m_Bundle  = new Bundle() ;
		}else{
			Log.i("", "");
		}
		return m_Bundle ;
	}

	private static  IntegerPrizeDetailsRequest m_IntegerPrizeDetailsRequest = null ;
	public static  IntegerPrizeDetailsRequest m_IntegerPrizeDetailsRequest(){
		if(null == m_IntegerPrizeDetailsRequest ){
			m_IntegerPrizeDetailsRequest  = new IntegerPrizeDetailsRequest();
		}else{
			Log.i("", "");
		}
		return new IntegerPrizeDetailsRequest();
	}

	private static IntegerPrizeDetailsResult m_IntegerPrizeDetailsResult = null ;
	public static IntegerPrizeDetailsResult m_IntegerPrizeDetailsResult(){
		if(null == m_IntegerPrizeDetailsResult){
			m_IntegerPrizeDetailsResult = new IntegerPrizeDetailsResult() ;
		}else{
			Log.i("", "");
		}
		return  m_IntegerPrizeDetailsResult ;
	}

	private static  SignInRequest m_SignInRequest = null ;
	public static   SignInRequest m_SignInRequest(){

		if(null == m_SignInRequest){
			m_SignInRequest = new SignInRequest() ;
		}else{
			Log.i("", "");
		}
		return  m_SignInRequest ;

	}
	
	private static  SignInInfoRequest  m_SignInInfoRequest = null ;
	public static SignInInfoRequest  m_SignInInfoRequest(){
		if(null ==  m_SignInInfoRequest){
			m_SignInInfoRequest = new SignInInfoRequest() ;
		}else{
			Log.i("", "");
		}
		return m_SignInInfoRequest ;
	}

	private static   Matrix m_Matrix = null ;
	/**
	 * A new Matrix is the identity. A transform applied by one caller, such as postRotate(90),
	 * stays applied for the next caller unless that caller calls reset().
	 */
	public static Matrix m_Matrix(){
		if(null == m_Matrix){
			m_Matrix = new Matrix() ;
		}else{
			Log.i("", "");
		}
		return m_Matrix ;

	}
	private static RectF m_RectF = null ;
	/**
	 * Starts with all four coordinates at zero. Any values a caller sets remain for the next
	 * caller.
	 */
	public static RectF m_RectF(){
		if(null == m_RectF){
			m_RectF  = new RectF() ;
		}else{
			Log.i("", "");
		}
		return m_RectF ;
	}

	private static  ColorDrawable  m_ColorDrawable = null ;
	/**
	 * Black with alpha 0xb0, which is 176 of 255, or about 69% opaque.
	 */
	public static  ColorDrawable m_ColorDrawable(){
		if(null == m_ColorDrawable){
			m_ColorDrawable =new ColorDrawable(0xb0000000) ;
		}else{
			Log.i("", "");
		}
		return m_ColorDrawable ;
	}

	private static Interpolator m_Interpolator = null ;
	/**
	 * A linear interpolator returns its input unchanged, so 0.25 of the elapsed time gives 0.25 of
	 * the change and the animation moves at a constant speed.
	 */
	public static  Interpolator m_Interpolator(){
		if(null == m_Interpolator){
			m_Interpolator = new  LinearInterpolator() ;
		}else{
			Log.i("", "");
		}
		return m_Interpolator ;

	}

	private static  TypedValue m_TypedValue = null ;
	/**
	 * Calls such as Theme.resolveAttribute() fill it in place, and each such call overwrites what
	 * the previous caller left.
	 */
	public static  TypedValue m_TypedValue(){
		if(null == m_TypedValue){
			m_TypedValue  = new TypedValue() ;
		}else{
			Log.i("", "");
		}
		return m_TypedValue ;
	}

	private static SimpleDateFormat m_SimpleDateFormatTime = null ;
	/**
	 * Uses its own field, separate from newSimpleDateFormat(), so the pattern is always the one
	 * written here.
	 */
	public static  SimpleDateFormat  m_SimpleDateFormat_time(){
		if(null == m_SimpleDateFormatTime ){
			m_SimpleDateFormatTime  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		}else{
			Log.i("", "");
		}

		return m_SimpleDateFormatTime ;

	}

	private static DisplayMetrics m_DisplayMetrics = null ;
	public static DisplayMetrics m_DisplayMetrics(){
		if(null == m_DisplayMetrics ){
			m_DisplayMetrics = new DisplayMetrics() ;
		}else{
			Log.i("", "");
		}
		return m_DisplayMetrics ;
	}

	private static   SimpleDateFormat m_SimpleDateFormat1 = null ;
	public static SimpleDateFormat m_SimpleDateFormat1(){
		if(null == m_SimpleDateFormat1){
			m_SimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		}else{
			Log.i("", "");
		}
		return m_SimpleDateFormat1 ;
	}

	private static Note m_Note = null ;
	/**
	 * Separate from note(), so the two Note objects share no fields.
	 */
	public static Note m_Note() {
		if (null == m_Note) {
			m_Note = new Note();
		} else {
			Log.i("", "");
		}
		return m_Note;
	}

	private static MyFriendRequest m_MyFriendRequest = null ;
	public static MyFriendRequest m_MyFriendRequest(){
		if(null == m_MyFriendRequest){
			m_MyFriendRequest  = new MyFriendRequest() ;
		}else{
			Log.i("", "");
		}
		return m_MyFriendRequest ;
	}

	private static Timer m_Timer = null ;
	public static Timer m_Timer(){
		if(null == m_Timer ){
			m_Timer = new Timer() ;
		}else{
			Log.i("", "");
		}
		return  m_Timer ;
	}

	private static ContentValues m_ContentValues = null ;
	public static ContentValues m_ContentValues(){
		if(null == m_ContentValues){
			m_ContentValues =new ContentValues() ;
		}else{
			Log.i("", "");
		}
		return m_ContentValues ;
	}

	private static AddFriendRequest m_AddFriendRequest = null ;
	public static AddFriendRequest m_AddFriendRequest(){
		if(null == m_AddFriendRequest ){
			m_AddFriendRequest  = new AddFriendRequest() ;
		}else{
			Log.i("", "");
		}
		return m_AddFriendRequest ;
	}

	private static DecimalFormat m_DecimalFormat = null ;
	/**
	 * Multiplies by 100, shows no decimals and adds a percent sign: 0.256 gives "26%", 0.5 gives
	 * "50%" and 1.0 gives "100%".
	 */
	public static DecimalFormat m_DecimalFormat(){
		if(null == m_DecimalFormat){
			m_DecimalFormat = new DecimalFormat("0%");
		}else{
			Log.i("", "");
		}
		return m_DecimalFormat ;
	}

	private static AddListRequest m_AddListRequest = null ;
	public static AddListRequest m_AddListRequest(){
		if(null == m_AddListRequest){
			m_AddListRequest = new AddListRequest() ;
		}else{
			Log.i("", "");
		}
		return m_AddListRequest ;
	}
	
	private static DeleteAddressRequest m_DeleteAddressRequest = null  ;
	public static  DeleteAddressRequest m_DeleteAddressRequest(){
		if(null == m_DeleteAddressRequest ){
			m_DeleteAddressRequest = new DeleteAddressRequest() ;
		}else{
			Log.i("", "");
		}
		return m_DeleteAddressRequest ;
	}
	
	private static  DeleteAddressResult m_DeleteAddressResult = null ;
	public static DeleteAddressResult m_DeleteAddressResult(){
		if(null == m_DeleteAddressResult){
			m_DeleteAddressResult = new DeleteAddressResult() ;
		}else{
			Log.i("", "");
		}
		return m_DeleteAddressResult ;
	}

	private static InvitationFriends2Request m_InvitationFriends2Request = null ;
	/**
	 * Separate from invitationfriends2request(), so the two request objects keep their own field
	 * values.
	 */
	public static InvitationFriends2Request m_InvitationFriends2Request(){
		if(null == m_InvitationFriends2Request){
			m_InvitationFriends2Request = new InvitationFriends2Request();
		}else{
			Log.i("", "");
		}
		return m_InvitationFriends2Request ;
	}

	private static Address m_Address = null ;
	public static Address m_Address(){
		if(null == m_Address ){
			m_Address = new Address() ;
		}else{
			Log.i("", "");
		}
		return m_Address ;
	}

	private static SimpleDateFormat m_SimpleDateFormat2 = null ;
	/**
	 * S is milliseconds with no padding, because one letter sets a minimum of one digit: 7 ms
	 * prints as "7", 45 as "45" and 123 as "123". The output is therefore 21 to 23 characters
	 * long.
	 */
	public static SimpleDateFormat m_SimpleDateFormat2(){
		if(null == m_SimpleDateFormat2){
			m_SimpleDateFormat2  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S") ;
		}else{
			Log.i("", "");
		}
		return m_SimpleDateFormat2 ;
	}

	private static ImageCache m_ImageCache = null ;
	public static ImageCache m_ImageCache(){
		if(null == m_ImageCache){
			m_ImageCache = new ImageCache();
		}else{
			Log.i("", "");
		}
		return m_ImageCache ;
	}

	private static  Paint m_Paint = null  ;
	public static Paint m_Paint(){
		if(null==m_Paint){
			m_Paint = new Paint() ;
		}else{
			Log.i("", "");
		}
		return m_Paint ;
	}

	private static  ColorDrawable m_ColorDrawable1 = null ;
	/**
	 * The no-argument ColorDrawable starts with color 0, which is fully transparent, until a
	 * caller sets a color.
	 */
	public static ColorDrawable m_ColorDrawable1(){
		if(null == m_ColorDrawable1){
			m_ColorDrawable1 = new ColorDrawable();
		}else{
			Log.i("", "");
		}
		return m_ColorDrawable1 ;
	}

	private static  ComponentName m_ComponentName = null ;
	/**
	 * Names the wireless settings activity of the platform Settings app by package and class. An
	 * Intent with this component opens that screen on devices that have it.
	 */
	public static ComponentName m_ComponentName(){
		if(null == m_ComponentName ){
			m_ComponentName = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings") ;
		}else{
			Log.i("", "");
		}
		return m_ComponentName ;
	}

	private static  Rect m_Rect = null ;
	public static Rect m_Rect(){
		if(null == m_Rect ){
			m_Rect  = new Rect() ;
		}else{
			Log.i("", "");
		}
		return m_Rect ;
	}

	private static   StringWriter  m_StringWriter = null ;
	/**
	 * Characters written by any caller build up in one buffer, and toString() returns all of them.
	 * Closing a StringWriter has no effect, so it stays usable afterwards.
	 */
	public static   StringWriter   m_StringWriter(){
		if(null == m_StringWriter){
			m_StringWriter = new StringWriter() ;
		}else{
			Log.i("", "");
		}
		return m_StringWriter ;
	}

	private static MediaPlayer m_MediaPlayer = null ;
	/**
	 * A new MediaPlayer starts in the Idle state and needs setDataSource() and prepare() before
	 * start(). After a caller calls release(), this accessor keeps returning the released player,
	 * and further calls on it throw IllegalStateException.
	 */
	public static MediaPlayer m_MediaPlayer(){
		if( null == m_MediaPlayer ){
			m_MediaPlayer = new MediaPlayer() ;
		}else{
			Log.i("", "");
		}
		return m_MediaPlayer ;
	}

	@SuppressWarnings("deprecation")
	private static  SoundPool m_SoundPool = null ;
	/**
	 * Plays up to 250 sounds at once on the music stream, far more than soundpool()'s 10. The two
	 * pools load and play sounds independently.
	 */
	public static SoundPool m_SoundPool(){
		if(null == m_SoundPool ){
			m_SoundPool  = new SoundPool(250, AudioManager.STREAM_MUSIC, 5) ;
		}else{
			Log.i("", "");
		}
		return  m_SoundPool ;

	}

	private static   RequestErnieCustomChgState  m_RequestErnieCustomChgState = null ;
	public static RequestErnieCustomChgState newRequestErnieCustomChgState(){
		if(null == m_RequestErnieCustomChgState){
			m_RequestErnieCustomChgState = new RequestErnieCustomChgState() ;
		}
		return m_RequestErnieCustomChgState ;
	}

	private static RequestRoomList mRequestRoomList = null ;
	public static RequestRoomList mRequestRoomList(){
		if(null == mRequestRoomList){
			mRequestRoomList = new RequestRoomList() ;
		}else{
			Log.i("", "");
		}
		return mRequestRoomList ;
	}

	private static ErnieLuckyRequest m_ErnieLuckyRequest = null ;
	/**
	 * A shared request object. Fields one caller sets stay until another caller sets them again.
	 */
	public static ErnieLuckyRequest m_ErnieLuckyRequest(){
		if(null == m_ErnieLuckyRequest){
			m_ErnieLuckyRequest = new ErnieLuckyRequest() ;
		}
		return m_ErnieLuckyRequest ;
	}

	private static  ArrayList<ResultCustomList.CustomRoomInfo> mCustomRoomInfo = null ;
	/**
	 * The field is an ArrayList, but the accessor returns it as a List, so callers see only the
	 * List methods.
	 */
	public static  List<ResultCustomList.CustomRoomInfo> mCustomRoomInfo(){
		if(null == mCustomRoomInfo ){
			mCustomRoomInfo = new ArrayList<ResultCustomList.CustomRoomInfo>() ;
		}else{
			Log.i("", "");
		}
		return mCustomRoomInfo ;
	}

	private static  MyPrizeDatasRequest mMyPrizeDatasRequest = null  ;
	public static MyPrizeDatasRequest newMyPrizeDatasRequest(){
		if(null == mMyPrizeDatasRequest ){
			mMyPrizeDatasRequest = new MyPrizeDatasRequest() ;
		}else{
			Log.i("", "");
		}
		return mMyPrizeDatasRequest  ;
	}

	private static MyPrizeDatasResult mMyPrizeDatasResult = null ;
	public static MyPrizeDatasResult newMyPrizeDatasResult(){
		if(null == mMyPrizeDatasResult  ){
			mMyPrizeDatasResult = new MyPrizeDatasResult();
		}else{
			Log.i("", "");
		}

		return mMyPrizeDatasResult ;
	}
	private static DeletePrizeRequest mDeletePrizeRequest = null ;
	public static DeletePrizeRequest newDeletePrizeRequest(){
		if(null == mDeletePrizeRequest ){
			mDeletePrizeRequest = new DeletePrizeRequest() ;
		}else{
			Log.i("", "");
		}
		return mDeletePrizeRequest ;
	}

	private static DeletePrizeResult mDeletePrizeResult = null ;
	public static DeletePrizeResult newDeletePrizeResult(){
		if(null == mDeletePrizeResult){
			mDeletePrizeResult = new DeletePrizeResult();
		}else{
			Log.i("", "");
		}
		return mDeletePrizeResult ;
	}

	private static MyFlauntPrizeFResult mMyFlauntPrizeFResult = null ;
	public static MyFlauntPrizeFResult newMyFlauntPrizeFResult(){
		if(null == mMyFlauntPrizeFResult ){
			mMyFlauntPrizeFResult = new MyFlauntPrizeFResult() ;
		}else{
			Log.i("", "");
		}
		return mMyFlauntPrizeFResult ;
	}
	
	private static List<MyPrizeDatasResult.MyPrizeList> mMyPrizeList = null ;
	public static List<MyPrizeDatasResult.MyPrizeList> newMyPrizeList(){
		if(null == mMyPrizeList ){
			mMyPrizeList = new ArrayList<MyPrizeDatasResult.MyPrizeList>();
		}else{
			Log.i("", "");
		}
		return mMyPrizeList ;
	}
	
	private  static TakeGoodsRequest mTakeGoodsRequest = null ;
	public static  TakeGoodsRequest newTakeGoodsRequest(){
		if(null == mTakeGoodsRequest){
			mTakeGoodsRequest = new TakeGoodsRequest() ;
		}else{
			Log.i("", "");
		}
		return mTakeGoodsRequest  ;
	}
	
	private  static TakeGoodsResult mTakeGoodsResult = null ;
	public  static TakeGoodsResult newTakeGoodsResult(){
		if(null == mTakeGoodsResult ){
			mTakeGoodsResult = new TakeGoodsResult();
		}else{
			Log.i("", "");
		}
		return  mTakeGoodsResult ;
	}
	
	
	private  static  MoviesRequest mMoviesRequest = null  ;
	public static  MoviesRequest mMoviesRequest(){
		if(null == mMoviesRequest ){
			mMoviesRequest = new MoviesRequest() ;
		}
		return mMoviesRequest ;
	}
	private  static  MoviesResult mMoviesResult = null  ;
	/**
	 * A shared result object, so what one caller stores in it is what the next caller reads.
	 */
	public static  MoviesResult mMoviesResult(){
		if(null == mMoviesResult  ){
			mMoviesResult  = new MoviesResult() ;
		}
		return mMoviesResult ;
	}
	
	private  static   List<AdDomain> mAdDomains = null ;
	public static  List<AdDomain> mAdDomains(){
		if(null == mAdDomains){
			mAdDomains = new ArrayList<AdDomain>() ;
		}else{
			Log.i("", "");
		}
		return mAdDomains ;
	}
	
	
	private  static  RevelationListRequest mRevelationListRequest = null ;
	public static RevelationListRequest mRevelationListRequest(){
		if(null == mRevelationListRequest ){
			mRevelationListRequest = new RevelationListRequest() ;
		}
		return mRevelationListRequest ;
	}
	
	private  static  RevelationListResult mRevelationListResult = null ;
	public static RevelationListResult mRevelationListResult(){
		if(null == mRevelationListResult  ){
			mRevelationListResult = new RevelationListResult() ;
		}
		return mRevelationListResult ;
	}
	
	private  static OfferCigaretteRequest mOfferCigaretteRequest = null ;
	public  static OfferCigaretteRequest mOfferCigaretteRequest(){
		if(null == mOfferCigaretteRequest ){
			mOfferCigaretteRequest = new OfferCigaretteRequest() ;
		}else{
			Log.i("", "");
		}
		return mOfferCigaretteRequest  ;
	}
	
	private  static OfferCigaretteResult mOfferCigaretteResult = null ;
	public  static OfferCigaretteResult mOfferCigaretteResult(){
		if(null == mOfferCigaretteResult ){
			mOfferCigaretteResult = new OfferCigaretteResult() ;
		}else{
			Log.i("", "");
		}
		return mOfferCigaretteResult ;
	}
	
	private static SmogCoilResult mSmogCoilResult = null ;
	public static SmogCoilResult mSmogCoilResult(){
		if(null == mSmogCoilResult ){
			mSmogCoilResult = new SmogCoilResult() ;
		}
		return mSmogCoilResult ;
	}
	
	private static SmogCoilRequest mSmogCoilRequest = null ;
	public static SmogCoilRequest mSmogCoilRequest(){
		if(null == mSmogCoilRequest ){
			mSmogCoilRequest = new SmogCoilRequest() ;
		}
		return mSmogCoilRequest  ;
	}
	
	
	private  static List<OfficialsayResult.showOfficialSpeakList>  officialSpeakList = null  ;
	/**
	 * A shared list without the log branch, like the other lowercase accessors. Adding to it or
	 * clearing it affects every holder.
	 */
	public static List<OfficialsayResult.showOfficialSpeakList> officialSpeakList(){
		if(null == officialSpeakList ){
			officialSpeakList = new ArrayList<OfficialsayResult.showOfficialSpeakList> () ;
		}
		return officialSpeakList ;
	}

	private  static List<SmogCoilResult.showSmokeList> showSmokeList = null ;
	public static List<SmogCoilResult.showSmokeList> showSmokeList(){
		if(null == showSmokeList ){
			showSmokeList = new ArrayList<SmogCoilResult.showSmokeList>() ;
		}
		return showSmokeList ;
	}
	
	private  static OfficialsayRequest mOfficialsayRequest = null ;
	public static OfficialsayRequest mOfficialsayRequest(){
		if(null == mOfficialsayRequest ){
			mOfficialsayRequest = new OfficialsayRequest() ;
		}
		return mOfficialsayRequest ;
	}
	
	private static BaiduMapSendLocationRequest mBaiduMapSendLocationRequest = null ;
	/**
	 * A shared request object. Fields one caller sets stay in place for the next caller.
	 */
	public static BaiduMapSendLocationRequest mBaiduMapSendLocationRequest(){
		if(null == mBaiduMapSendLocationRequest){
			mBaiduMapSendLocationRequest = new BaiduMapSendLocationRequest() ;
		}else{
			Log.i("", "");
		}
		
		return mBaiduMapSendLocationRequest ;
		
	}
	
	private static ArrayList<HomeAppliancesResult.HomeappListData> homeapplistdata = null ;
	public static ArrayList<HomeAppliancesResult.HomeappListData> homeapplistdata(){
		if(null == homeapplistdata ){
			homeapplistdata = new ArrayList<HomeAppliancesResult.HomeappListData>() ;
		}
		return homeapplistdata  ;
	}

	private static FlauntPrizeDetailRequest flauntprizedetailrequest = null ;
	public static FlauntPrizeDetailRequest flauntprizedetailrequest(){
		if(null == flauntprizedetailrequest){
			flauntprizedetailrequest = new FlauntPrizeDetailRequest() ;
		}
		return flauntprizedetailrequest ;
	}
	
	private static ShareFlauntPrizeResult shareResult = null  ;
	public static ShareFlauntPrizeResult shareResult(){
		if(null == shareResult  ){
			shareResult = new ShareFlauntPrizeResult() ;
		}
		return shareResult ;
	}
	
	private static ClickPraiseRequest clickpraiserequest = null  ;
	public static ClickPraiseRequest clickpraiserequest(){
		if(null == clickpraiserequest ){
			clickpraiserequest = new ClickPraiseRequest() ;
		}
		return clickpraiserequest ;
	}
	
	private static ShareFlauntPrizeRequest shareflauntprizerequest  = null ;
	public static ShareFlauntPrizeRequest shareflauntprizerequest(){
		if(null == shareflauntprizerequest){
			shareflauntprizerequest = new ShareFlauntPrizeRequest() ;
		}
		return shareflauntprizerequest ;
	}
	
	private static DisplayMetrics displaymetrics = null ;
	/**
	 * The fourth shared DisplayMetrics, besides newDisplayMetrics(), displsy() and
	 * m_DisplayMetrics(). Filling one leaves the others at zero.
	 */
	public static DisplayMetrics displaymetrics(){
		if(null == displaymetrics ){
			displaymetrics = new DisplayMetrics() ;
		}
		return displaymetrics ;
	}

	private static ResultAccountIntegral resultaccountintegral = null ;
	public static ResultAccountIntegral resultaccountintegral(){
		if(null == resultaccountintegral){
			resultaccountintegral = new ResultAccountIntegral() ;
		}
		return resultaccountintegral ;
	}
	
	private static ResultAccountGold resultaccountgold = null ;
	public static ResultAccountGold resultaccountgold(){
		if(null == resultaccountgold){
			resultaccountgold = new ResultAccountGold() ;
		}
		return resultaccountgold ;
	}

	private static RequestCreateErnie requestcreateernie  = null ;
	public static RequestCreateErnie requestcreateernie(){
		if(null == requestcreateernie){
			requestcreateernie = new RequestCreateErnie() ;
		}
		return requestcreateernie ;
	}
	
	private static RequestRecordOpenUrl requestrecordopenurl = null ;
	public static RequestRecordOpenUrl requestrecordopenurl(){
		if(null == requestrecordopenurl){
			requestrecordopenurl = new RequestRecordOpenUrl() ;
		}
		return requestrecordopenurl ;
	}
	
	private static  ErniePrizeFragment ernieprizefragment = null ;
	/**
	 * The same fragment instance is returned each time. The framework does not let an instance
	 * that is already added be added to a second container, so a caller can reuse it only after it
	 * has been removed.
	 */
	public static ErniePrizeFragment ernieprizefragment(){
		if(null == ernieprizefragment ){
			ernieprizefragment = new ErniePrizeFragment() ;
		}
		return ernieprizefragment ;
	}
	private static ErnieCodeFragment erniecodefragment = null ;
	/**
	 * Like ernieprizefragment(), this gives every caller one instance, which must be removed from
	 * its container before it is added elsewhere.
	 */
	public static ErnieCodeFragment erniecodefragment(){
		if(null == erniecodefragment ){
			erniecodefragment = new ErnieCodeFragment() ;
		}
		return erniecodefragment ;
	}
	private static ErnieWheelFragment erniewheelfragment = null ;
	public static ErnieWheelFragment erniewheelfragment(){
		if(null == erniewheelfragment ){
			erniewheelfragment = new ErnieWheelFragment() ;
		}
		return erniewheelfragment ; 
	}
	
	private static RefreshPrizeDataRequest refreshprizedatarequest  = null ;
	public static RefreshPrizeDataRequest refreshprizedatarequest(){
		if(null == refreshprizedatarequest ){
			refreshprizedatarequest = new RefreshPrizeDataRequest() ;
		}
		return refreshprizedatarequest ;
	}
	
	private static RequestGoodsList requestgoodslist = null ;
	public static RequestGoodsList requestgoodslist(){
		if(null == requestgoodslist ){
			requestgoodslist = new RequestGoodsList() ;
		}
		return requestgoodslist  ;
	}
	
	private static ErnieRequest ernierequest = null ;
	public static ErnieRequest ernierequest(){
		if(null == ernierequest) {
			ernierequest = new ErnieRequest() ;
		}
		return ernierequest ;
	}


	private static FreeGoodRoomSign loPrizeFragment = null ;
	/**
	 * Backed by the loPrizeFragment field, so each call returns the same FreeGoodRoomSign
	 * fragment.
	 */
	public static FreeGoodRoomSign freegoodroomsign(){
		if(null == loPrizeFragment){
			loPrizeFragment = new FreeGoodRoomSign();
		}
		return loPrizeFragment ;

	}

	private static FreeGoodRoomErnie freegoodroomernie = null ;
	/**
	 * Like the other fragment accessors, this gives every caller one instance, so state kept in
	 * that fragment carries over between uses.
	 */
	public  static FreeGoodRoomErnie freegoodroomernie(){
		if(null == freegoodroomernie){
			freegoodroomernie = new FreeGoodRoomErnie() ;
		}
		return freegoodroomernie ;

	}
}
