/*
 * Holds the app's session state in static fields, so every screen reads and writes one shared copy
 * of server results, user details and UI flags for as long as the process lives. Most members are
 * plain accessors that replace a whole reference. A few add logic: LoadCache restores task and
 * winning-price data from SPUtils into NewOnce, and the matching setters write those values back
 * as JSON. The user setters keep the login result and its preference entries in step. Lookups such
 * as IsAnyTimeWinPrize combine a map with a cached prize list. LoadCache must run before any
 * setter that persists, because it alone sets the Context they write through.
 */
package com.sydevel.takeadvantage.UserData;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.diamond.utils.CommunityResult;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.diamond.utils.DiamondUserChangeResult;
import com.sydevel.diamond.utils.GetStoreInfoResult;
import com.sydevel.takeadvantage.activity.ernie.ConfigProBean;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingResult;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.entity.result.BeforeWinRecordResult;
import com.sydevel.takeadvantage.entity.result.ChangeMyInfomationResult;
import com.sydevel.takeadvantage.entity.result.ChoiceModelResult;
import com.sydevel.takeadvantage.entity.result.ConfirmReceivingResult;
import com.sydevel.takeadvantage.entity.result.CreateRoomResult;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.entity.result.ErnieLuckyResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.FeedBackResult;
import com.sydevel.takeadvantage.entity.result.FirstPageContentResult;
import com.sydevel.takeadvantage.entity.result.ForgotPasswordResult;
import com.sydevel.takeadvantage.entity.result.GetVerificationCodeResult;
import com.sydevel.takeadvantage.entity.result.GoldTaskSubmitStepResult;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.InviteGridResult;
import com.sydevel.takeadvantage.entity.result.JoinListResult;
import com.sydevel.takeadvantage.entity.result.JoinedRoomListResult;
import com.sydevel.takeadvantage.entity.result.LockCodeResult;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.RefreshJoinCountResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ResultCreateCustomErnie;
import com.sydevel.takeadvantage.entity.result.ResultGoodsList;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ShareFlauntPrizeResult;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.entity.result.WinningPriceResult;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no per-instance state, so callers use it through the
 * class name and never construct it.
 */
public class UserDataMgr {
	/**
	 * Assigned only in LoadCache and read by the setters that call SPUtils.put; it stays null
	 * until LoadCache has run.
	 */
	static Context goContext  = null;
	static boolean msg_aaCloseNow;
	/**
	 * Always the latest value given to SetShowPriceResult, even one that goHashMap skipped because
	 * its Ernie was null.
	 */
	static ShowPriceResult showPriceResult = null;
	
	/**
	 * Starts null, unlike the other maps here, and stays null until setClose is called.
	 */
	static Map<String,String> close;
	/**
	 * Keyed by the decimal text of the Ernie id, so id 42 is stored under "42"; a second result
	 * for the same id replaces the first.
	 */
	static Map<String,ShowPriceResult> goHashMap = new HashMap<String,ShowPriceResult>();
	static RefreshJoinCountResult goRefreshJoinRet = null;//房间人数。
	static String loginTime;
	static String prizeid;
	static RefreshPrizeDataResult goRefresPrizeData = null;//自由赛详情。
	static ErnieResult goErnieResultData  = null;//转动转盘的返回值
	static LockCodeResult goLockCodeRetData = null;//锁码返回值。
	static LoginUserResult goUserInfo = null;//当前登陆用户信息
	static String gPhoneNumber = "";//当前用户手机号码
	static String gEnterCode = "";//当前输入的邀请码
	static ForgotPasswordResult getForgotPasswordResult = null;//忘记密码返回值
	static GetVerificationCodeResult getVerificationCodeResult = null;//获取验证码返回值
	static ResultRoomList goResultRoomList = null;//房间列表值
	/**
	 * One room list per list type, filled by setGoResultRoomList and read by getGoResultRoomList;
	 * an unknown type gives null.
	 */
	static Map<Integer,ResultRoomList>goMapResultRoomList = new HashMap<Integer,ResultRoomList>();
	static MyInfoMationResult goMyInfoMationResult = null;//获取我的信息
	static ChangeMyInfomationResult goChangeMyInfomationResult = null;//修改我的信息
	static AdvertisingListResult goAdvertisingListResult = null;//获取广告列表
	static InviteCodeAddressResult goInviteCodeAddressResult = null;//邀请码
	static InviteGridResult goInviteGridResult = null;//输入邀请码
	static AdvertisingResult goAdvertisingResult = null;//获取广告列表
	static AdvertisingDetailsResult goAdvertisingDetailsResult = null;//获取广告详情
	static ConfirmReceivingResult goConfirmReceivingResult = null;//提交订单
	static BeforeWinRecordResult goBeforeWinRecord = null;//获取历史中奖信息
	static FeedBackResult gofeedBackResult = null;//提交意见反馈
	static JoinedRoomListResult goJoinedRoomListResult = null;//显示已参加的房间列表
	static ErnieLuckyResult goErnieLuckyResult = null;//游戏记录
	static MyPrizeDatasResult goMyPrizeDatasResult = null;//我的奖品
	static PrizeDetailsResult goPrizeDetailsResult = null;//奖品详情
	static ShareFlauntPrizeResult goShareFlauntPrizeResult = null;//分享和晒单
	static ResultGoodsList goGoodsList = null;//商城
	static GoodsClassifyResult2 goodsClassifyResult2 =null;
	static DefultAddressResult defultAddressResult = null;//个人中心默认地址
	static Pdl_vip_Result goPdl_vip_Result = null;
	
	/**
	 * Used as a set of period ids: values are only ever put as true, and IsAnyTimeWinPrize checks
	 * containsKey, not the value.
	 */
	static Map<Integer,Boolean> goAnyTime = new HashMap<Integer,Boolean>();
	static boolean UpdateTip = false;
	
	
	/**
	 * Fallback source for IsAnyTimeWinPrize, which matches each entry's periods text against the
	 * id being asked about.
	 */
	static List<MyPrizeDatasResult.MyPrizeList> goTmpWinPrizeList = new ArrayList<MyPrizeDatasResult.MyPrizeList>();;

	
	
	static MoviesResult goMoviesResult = null;//头条新闻列表
	/**
	 * newlist and toplist only grow through setnewList and settopList; nothing in this class
	 * empties them.
	 */
	static List<MoviesResult.newsList> newlist = new ArrayList<MoviesResult.newsList>();
	static List<MoviesResult.topList> toplist = new ArrayList<MoviesResult.topList>();
	
	static boolean isLogin = false;
	static boolean isChangeUser = false;
	//DiamondUser相关字段。
	static DiamondLoginResult goDiamondLoginResult = null;//登陆回调返回值
	static boolean isInitialize = false;
	
	/**
	 * Holds Fragment references in a static list, so they stay reachable for as long as this list
	 * keeps them.
	 */
	static ArrayList<Fragment> mFragment = new ArrayList<Fragment>();
	
	//身份证后四位
	static String idCard = "0";
	
	static DiamondUserChangeResult goChangeResult = null;//切换帐号
	
	static List<ShareResult.extendInfo>goExtendInfos = new ArrayList<ShareResult.extendInfo>();
	
	
	
	//后台文件
	static BackstageFileResult goBackstageFileResult = null;
	//奖品数量
	static int prizeNum1 = 0;//最高奖数量
	static int prizeNum2 = 0;//二等奖数量
	static int prizeNum3 = 0;//三等奖数量
	
	static ResultGoodsListNew goResultGoodsListNew = null;//商城
	
	static int mallType = 0;//商场类型
	
	static boolean isFirstCreat = false;
	
	static String shopname = null;
	
	static boolean isToday = true;
	/**
	 * Reads isDown, which is declared further down the class; Java allows a method to use a field
	 * declared later in the same class.
	 */
	public static boolean isDown() {
		return isDown;
	}
	public static void setDown(boolean isDown) {
		UserDataMgr.isDown = isDown;
	}
	static boolean isShareSuccess = false;
	
	static String tmpErnieId; // 当前发起人发起的夺宝id
	static ResultNews goResultNews = null;
	static SignInInfoResult goSignInInfoResult = null;
	static FirstPageContentResult goFirstPageContentResult = null;
	static ResultCreateCustomErnie goCreateCustomErnieRet = null;
	static List<AdvertisingListResult.PosterTopList> goPosterTopList = new ArrayList<AdvertisingListResult.PosterTopList>();
	static List<String>goServerList = new ArrayList<String>();
	static List<String>goPostersList = new ArrayList<String>();
	static List<String>goDmShare = new ArrayList<String>();
	
	static boolean isChanged = false;
	static CommunityResult goCommunityResult = null;
	static boolean isChangedUserHead = false;
	static boolean onTimeIsEnroll = false;
	static boolean hasCommunity =false;
	
	static GetStoreInfoResult goGetStoreInfoResult = null;
	
	static int tagNum = 0;
	static List<String>shareErnieId = new ArrayList<String>();
	static boolean isFirstShare = false;
	static boolean isOnTimeShare = false;
	static boolean isDown = false;
	
	static List<String>goShareWords = new ArrayList<String>();
	
	static int configPosition = 0;
	
	static String diamondHeadUrl = "";
 
	/* 任务系统*/
	static List<GoldTaskSubmitStepResult>goldTaskSubmitStepResultList = new ArrayList<GoldTaskSubmitStepResult>();
	/**
	 * Starts as true, so isTaskReturn() reports true until setIsTaskReturn changes it.
	 */
	static boolean isTaskReturn = true;
	static boolean hasShareTask = false;
	public static boolean isHasShareTask() {
		return hasShareTask;
	}
	public static void setHasShareTask(boolean hasShareTask) {
		UserDataMgr.hasShareTask = hasShareTask;
	}
	public static boolean isTaskReturn() {
		return isTaskReturn;
	}
	public static void setIsTaskReturn(boolean isTaskReturn) {
		UserDataMgr.isTaskReturn = isTaskReturn;
	}
	
	static MyRoomDetailResult myRoomDetailResult = null;
	static CreateRoomResult createRoomResult = null;
	static ChoiceModelResult cModelResult = null;
	
	static SaveRoomInfo mSaveRoomInfo = null;
	
	static List<ConfigProBean>list = new ArrayList<ConfigProBean>();
	
	static JoinListResult joinListResult = null;
	
	static List<SaveRoomInfo.prizeList>myRoomPrizeLists = new ArrayList<SaveRoomInfo.prizeList>();
	static boolean isCreateRoom = false;
	
	/**
	 * Starts null rather than as an empty list, so callers of getPrizeGrade must handle null until
	 * setPrizeGrade runs.
	 */
	static List<String>prizeGrade = null;
	public static void setIdCard(String id){
		idCard = id;
	}
	public static String getIdCard(){
		return idCard;
	}
	public static String getTmpErnieId() {
		return tmpErnieId;
	}


	public static void setTmpErnieId(String tmpErnieId) {
		UserDataMgr.tmpErnieId = tmpErnieId;
	}
	

	/**
	 * Returns the shared list itself, so additions or removals by the caller change what every
	 * later caller sees.
	 */
	public static List<MoviesResult.newsList> getnewList(){

		return newlist;
	}
	
	
	
	/**
	 * Appends to newlist without clearing it first, so a second call with the same result adds
	 * every news item again. It needs goMoviesResult, its p and p.newsList to be non-null, because
	 * addAll is handed that list directly.
	 */
	public static void setnewList(){
		newlist.addAll(getGoMoviesResult().p.newsList);
	
	}

	
	public static List<MoviesResult.topList> gettopList(){
		
		return toplist;
	}
	/**
	 * Guards a null result and a null topList, but still reads p, so p must be non-null. Like
	 * setnewList it appends, so repeated calls duplicate entries.
	 */
	public static void settopList(){
		if(getGoMoviesResult()!=null&&getGoMoviesResult().p.topList!=null){
			toplist.addAll(getGoMoviesResult().p.topList);
		}
	}
	
	
	/**
	 * Preference keys under which LoadCache reads, and the two persisting setters write, the JSON
	 * of the task list and the winning-price data.
	 */
	static final String gTaskData = "TaskData";
	static final String gWinningPriceData = "WinningPriceData";
	
	
	public static boolean isMsg_aaCloseNow() {
		return msg_aaCloseNow;
	}
	public static void setMsg_aaCloseNow(boolean msg_aaCloseNow) {
		UserDataMgr.msg_aaCloseNow = msg_aaCloseNow;
	}
	public static Map<String, String> getClose() {
		return close;
	}
	public static void setClose(Map<String, String> close) {
		UserDataMgr.close = close;
	}
	public static String getLoginTime() {
		return loginTime;
	}
	public static void setLoginTime(String loginTime) {
		UserDataMgr.loginTime = loginTime;
	}
	public static String getPrizeid() {
		return prizeid;
	}
	public static void setPrizeid(String prizeid) {
		UserDataMgr.prizeid = prizeid;
	}
	

	
	public static PrizeDetailsResult getGoPrizeDetailsResult() {
		return goPrizeDetailsResult;
	}

	public static void setGoPrizeDetailsResult(
			PrizeDetailsResult goPrizeDetailsResult) {
		UserDataMgr.goPrizeDetailsResult = goPrizeDetailsResult;
	}

	public static ShareFlauntPrizeResult getGoShareFlauntPrizeResult() {
		return goShareFlauntPrizeResult;
	}

	public static void setGoShareFlauntPrizeResult(
			ShareFlauntPrizeResult goShareFlauntPrizeResult) {
		UserDataMgr.goShareFlauntPrizeResult = goShareFlauntPrizeResult;
	}

	public static MyPrizeDatasResult getGoMyPrizeDatasResult() {
		return goMyPrizeDatasResult;
	}

	public static void setGoMyPrizeDatasResult(
			MyPrizeDatasResult goMyPrizeDatasResult) {
		UserDataMgr.goMyPrizeDatasResult = goMyPrizeDatasResult;
	}

	public static FeedBackResult getGofeedBackResult() {
		return gofeedBackResult;
	}

	public static void setGofeedBackResult(FeedBackResult gofeedBackResult) {
		UserDataMgr.gofeedBackResult = gofeedBackResult;
	}

	public static BeforeWinRecordResult getGoBeforeWinRecord() {
		return goBeforeWinRecord;
	}

	public static void setGoBeforeWinRecord(
			BeforeWinRecordResult goBeforeWinRecord) {
		UserDataMgr.goBeforeWinRecord = goBeforeWinRecord;
	}

	public static AdvertisingResult getGoAdvertisingResult() {
		return goAdvertisingResult;
	}

	public static void setGoAdvertisingResult(
			AdvertisingResult goAdvertisingResult) {
		UserDataMgr.goAdvertisingResult = goAdvertisingResult;
	}

	public static AdvertisingDetailsResult getGoAdvertisingDetailsResult() {
		return goAdvertisingDetailsResult;
	}

	public static void setGoAdvertisingDetailsResult(
			AdvertisingDetailsResult goAdvertisingDetailsResult) {
		UserDataMgr.goAdvertisingDetailsResult = goAdvertisingDetailsResult;
	}

	public static ConfirmReceivingResult getGoConfirmReceivingResult() {
		return goConfirmReceivingResult;
	}

	public static void setGoConfirmReceivingResult(
			ConfirmReceivingResult goConfirmReceivingResult) {
		UserDataMgr.goConfirmReceivingResult = goConfirmReceivingResult;
	}

	/**
	 * Restores the two cached objects and records the Context that later writes use. Each key is
	 * read with "" as the default, and only a non-empty string is parsed, so a fresh install
	 * leaves NewOnce untouched.
	 */
	public static boolean LoadCache(Context aoContext)
	{
		goContext = aoContext;
    	// The cast assumes the stored value under this key is a String; SetTaskListResultData only
    	// ever stores JSON text here.
    	String lstrCache = (String)SPUtils.get(aoContext, gTaskData, "" );
    	// An empty string means nothing was saved yet, so parsing is skipped instead of handing
    	// Gson empty input.
    	if( !lstrCache.isEmpty() )
    	{
    		NewOnce.SetTaskListResultData(NewOnce.newGson().fromJson(lstrCache,TaskListResult.class));
    	}
    	
    	lstrCache = (String)SPUtils.get(aoContext, gWinningPriceData, "" );
    	if( !lstrCache.isEmpty() )
    	{
    		NewOnce.SetWinningPriceRequest(NewOnce.newGson().fromJson(lstrCache,WinningPriceResult.class));
    	}
    	
    	// No path in this method returns false, so callers cannot use the result to tell whether
    	// any cache was found.
    	return true;
	}
	
	/**
	 * NewOnce holds the value in memory; this class only adds persistence on the set side.
	 */
	public static WinningPriceResult GetWinningPriceData()
	{
		return NewOnce.GetWinningPriceData();
	}
	
	/**
	 * Updates NewOnce first, then saves the JSON under gWinningPriceData, so a later LoadCache
	 * restores the same object. goContext must already be set by LoadCache.
	 */
	public static void SetWinningPriceRequest(WinningPriceResult aoObj)
	{
		NewOnce.SetWinningPriceRequest(aoObj);
		SPUtils.put(goContext, gWinningPriceData, NewOnce.newGson().toJson(aoObj));
	}

	/**
	 * Reads the task list back from NewOnce, where SetTaskListResultData or LoadCache put it.
	 */
	public static TaskListResult GetTaskListResult()
    {
    	return NewOnce.newTaskListResult();
    }
    
    /**
     * Same two steps as SetWinningPriceRequest: store in NewOnce, then save the JSON under
     * gTaskData through goContext.
     */
    public static void SetTaskListResultData(TaskListResult aoData)
    {
    	NewOnce.SetTaskListResultData(aoData);
    	SPUtils.put(goContext, gTaskData, NewOnce.newGson().toJson(aoData));
    }

	public static void SetShowPriceResult(ShowPriceResult aoData) {
		// Only a result whose Ernie is present is indexed by id, and aoData.p must be non-null
		// whenever aoData is. A null aoData skips the map but still clears showPriceResult below.
		if (aoData != null && aoData.p.Ernie != null)
			goHashMap.put(aoData.p.Ernie.id + "", aoData);

		showPriceResult = aoData;
	}

	public static ShowPriceResult GetShowPriceResult() {
		return showPriceResult;
	}

	/**
	 * Looks up by id text, so callers pass the same form as the key, such as "42" for Ernie id 42;
	 * an id never stored gives null.
	 */
	public static ShowPriceResult GetShowPriceResult(String astrId) {
		return goHashMap.get(astrId);
	}
	

	public static void SetRefreshJoinCountResult(RefreshJoinCountResult aoData)
	{
		goRefreshJoinRet = aoData;
	}
	
	public static RefreshJoinCountResult GetRefreshJoinResult()
	{
		return goRefreshJoinRet;
	}
	
	public static RefreshPrizeDataResult GetRefreshPrizeData()
	{
		return goRefresPrizeData;
	}
	
	public static void SetRefresPrizeData(RefreshPrizeDataResult aoData)
	{
		goRefresPrizeData = aoData;
	}
	
	public static ErnieResult GetErnieResultData()
	{
		return goErnieResultData;
	}
	
	public static void SetErnieResultData(ErnieResult aoData)
	{
		goErnieResultData = aoData;
	}
	
	public static LockCodeResult GetLockCodeResult()
	{
		return goLockCodeRetData;
	}
	
	public static void  SetLockCodeResult(LockCodeResult aoData)
	{
		goLockCodeRetData = aoData;
	}
	
	public static ResultCreateCustomErnie getResultCreateCustomErnie(){
		return goCreateCustomErnieRet;
	}
	
	public static void  setResultCreateCustomErnie(ResultCreateCustomErnie aoData){
		goCreateCustomErnieRet = aoData;
	}
	
	public static void  setEnterCode(String astrValue){
		gEnterCode = astrValue;
	}
	public static String  getEnterCode(){
		return gEnterCode;
	}
	
	public static LoginUserResult getGoUserInfo() {
		return goUserInfo;
	}
	/**
	 * goUserInfo, its p and p.user must be non-null, or this throws after the field is already
	 * set. It also keeps the login day (server clock, yyyy-MM-dd) that MyFootprintActivity compares
	 * footprints with, copies the wantu token into Constant and saves the id, mobile and token with
	 * SPUtils, so LoadCache must have run first.
	 */
	public static void setGoUserInfo(LoginUserResult goUserInfo) {
		UserDataMgr.goUserInfo = goUserInfo;
		loginTime = TimerUtil.parseDateToString(goUserInfo.p.nowTime, "yyyy-MM-dd");
		Constant.WANTU_TOKEN = goUserInfo.p.wantuToken;
		
		SPUtils.put(goContext, "userinfo_id",goUserInfo.p.user.id);
		SPUtils.put(goContext, "userinfo_phonenumber",goUserInfo.p.user.mobile);
		SPUtils.put(goContext, "userinfo_token",goUserInfo.p.tokenId);
	}
	public static ForgotPasswordResult getGetForgotPasswordResult() {
		return getForgotPasswordResult;
	}
	public static void setGetForgotPasswordResult(
			ForgotPasswordResult getForgotPasswordResult) {
		UserDataMgr.getForgotPasswordResult = getForgotPasswordResult;
	}
	
	public static GetVerificationCodeResult getGetVerificationCodeResult() {
		return getVerificationCodeResult;
	}
	public static void setGetVerificationCodeResult(
			GetVerificationCodeResult getVerificationCodeResult) {
		UserDataMgr.getVerificationCodeResult = getVerificationCodeResult;
	}
	/**
	 * Returns 0 when no user is logged in; otherwise p and p.user must be non-null.
	 */
	public static int getUserScore() {
		return goUserInfo==null?0:goUserInfo.p.user.diamondScore;
	}
	
	/**
	 * These setters edit the cached login result in place and do nothing when goUserInfo is null,
	 * so a value set before login is dropped.
	 */
	public static void setUserInfo_Score(int aiValue){
		if (goUserInfo != null)
			goUserInfo.p.user.diamondScore = aiValue;
	}
	
	
	
	/**
	 * Gives 0.0 when no user is set, which makes CheckGold false for any positive amount.
	 */
	public static double getUserGold() {
		return goUserInfo==null?0.0:goUserInfo.p.user.diamondGold;
	}
	
	/**
	 * Writes the same diamondGold field as setUserInfo_GoldNum, so both setters change the single
	 * gold balance.
	 */
	public static void setUserInfo_Gold(double aiValue){
		if (goUserInfo != null)
			goUserInfo.p.user.diamondGold = aiValue;
	}
	
	
	
	/**
	 * The lock counts, invite count and gold sit on p.user, so p and p.user must be non-null once
	 * goUserInfo is set.
	 */
	public static void setUserInfo_GoldLockNum(int aiValue){
		if (goUserInfo != null)
			goUserInfo.p.user.goldLockNum = aiValue;
	}
	
	public static void setUserInfo_InvitePersonNum(int invitePeopleNum){
		if (goUserInfo != null)
			goUserInfo.p.user.inviteUserNum = invitePeopleNum;
	}
	
	
	
	public static void setUserInfo_GoldNum(double goldNum){
		if (goUserInfo != null)
			goUserInfo.p.user.diamondGold = goldNum;
	}
	
	
	
	public static void setUserInfo_SilverLockNum(int aiValue){
		if (goUserInfo != null)
			goUserInfo.p.user.silverLockNum = aiValue;
	}
	
	
	
	public static void setUserInfo_CopperLockNum(int aiValue){
		if (goUserInfo != null)
			goUserInfo.p.user.copperLockNum = aiValue;
	}
	
	
	
	/**
	 * These three write into p.idcardVerify, which must be non-null for a logged-in user, or the
	 * call throws.
	 */
	public static void setUserInfo_verifyStatus(int aiValue){
		if (goUserInfo != null)
			goUserInfo.p.idcardVerify.verifyStatus = aiValue;
	}
	
	public static void setUserInfo_idNo(String aiValue){
		if (goUserInfo != null)
			goUserInfo.p.idcardVerify.idNo = aiValue;
	}
	
	public static void setUserInfo_userName(String aiValue){
		if (goUserInfo != null)
			goUserInfo.p.idcardVerify.userName = aiValue;
	}
	

	
	
	
    public static void SetPhoneNumber(String astr){
    	gPhoneNumber = astr;
    }
    public static String getPhoneNumber(){
    	return gPhoneNumber;
    }
    
	/**
	 * Compares the double balance with an int amount, so a balance of 9.5 fails a check for 10,
	 * while 10.0 passes.
	 */
	public static boolean CheckGold(int aiValue){
		return getUserGold()>=aiValue;
	}
	/**
	 * Reads only the per-type map; the single goResultRoomList field is not consulted here.
	 */
	public static ResultRoomList getGoResultRoomList(int aiType) {
		return goMapResultRoomList.get(aiType);
	}
	/**
	 * Sets both the last-set field and the per-type map entry, so the map keeps one list per type
	 * while the field tracks the latest of any type.
	 */
	public static void setGoResultRoomList(int aiType,ResultRoomList goResultRoomList) {
		UserDataMgr.goResultRoomList = goResultRoomList;
		UserDataMgr.goMapResultRoomList.put(aiType, goResultRoomList);
	}
	public static MyInfoMationResult getMyInfoMationResult() {
		return goMyInfoMationResult;
	}
	public static void setMyInfoMationResult(
			MyInfoMationResult goMyInfoMationResult) {
		UserDataMgr.goMyInfoMationResult = goMyInfoMationResult;
	}
	public static ChangeMyInfomationResult getChangeMyInfoResult() {
		return goChangeMyInfomationResult;
	}
	public static void setChangeMyInfoResult(
			ChangeMyInfomationResult goChangeMyInfomationResult) {
		UserDataMgr.goChangeMyInfomationResult = goChangeMyInfomationResult;
	}
	public static AdvertisingListResult getGoAdvertisingListResult() {
		return goAdvertisingListResult;
	}
	public static void setGoAdvertisingListResult(
			AdvertisingListResult goAdvertisingListResult) {
		UserDataMgr.goAdvertisingListResult = goAdvertisingListResult;
	}
	public static InviteCodeAddressResult getGoInviteCodeAddressResult() {
		return goInviteCodeAddressResult;
	}
	public static void setGoInviteCodeAddressResult(
			InviteCodeAddressResult goInviteCodeAddressResult) {
		UserDataMgr.goInviteCodeAddressResult = goInviteCodeAddressResult;
	}
	public static InviteGridResult getGoInviteGridResult() {
		return goInviteGridResult;
	}
	public static void setGoInviteGridResult(
			InviteGridResult goInviteGridResult) {
		UserDataMgr.goInviteGridResult = goInviteGridResult;
	}
	
	
	
	
	public static JoinedRoomListResult getGoJoinedRoomListResult() {
		return goJoinedRoomListResult;
	}
	public static void setGoJoinedRoomListResult(
			JoinedRoomListResult goJoinedRoomListResult) {
		UserDataMgr.goJoinedRoomListResult = goJoinedRoomListResult;
	}
	public static ErnieLuckyResult getGoErnieLuckyResult() {
		return goErnieLuckyResult;
	}
	public static void setGoErnieLuckyResult(
			ErnieLuckyResult goErnieLuckyResult) {
		UserDataMgr.goErnieLuckyResult = goErnieLuckyResult;
	}
	
	public static void setGoodList(ResultGoodsList aoData)
	{
		goGoodsList = aoData;
	}
	
	public static ResultGoodsList getGoodList(){
		return goGoodsList;
	}
	
	
	public static GoodsClassifyResult2 getGoodsClassifyResult2() {
		return goodsClassifyResult2;
	}
	public static void setGoodsClassifyResult2(GoodsClassifyResult2 goodsClassifyResult2) {
		UserDataMgr.goodsClassifyResult2 = goodsClassifyResult2;
	}
	public static DefultAddressResult getDefultAddressResult() {
		return defultAddressResult;
	}
	public static void setDefultAddressResult(DefultAddressResult defultAddressResult) {
		UserDataMgr.defultAddressResult = defultAddressResult;
	}

	public static Pdl_vip_Result getGoPdl_vip_Result() {
		return goPdl_vip_Result;
	}
	public static void setGoPdl_vip_Result(Pdl_vip_Result goPdl_vip_Result) {
		UserDataMgr.goPdl_vip_Result = goPdl_vip_Result;
	}
	
	
	
	/**
	 * Marks the period as won by storing true under its id; repeating the call for the same id
	 * changes nothing.
	 */
	public static void RecordAnyTimeWinPrize(int aiId)
	{
		goAnyTime.put(aiId,true);
	}
	
	
	/**
	 * Answers true if the id was recorded here, or else if any entry in goTmpWinPrizeList has a
	 * periods value equal to the id's decimal text. For example, 1203 first checks the map, then
	 * compares each entry with "1203".
	 */
	public static boolean IsAnyTimeWinPrize(int aiId)
	{
		// Checked first so ids recorded this session answer without scanning the list.
		if(goAnyTime.containsKey(aiId))
		{
			return true;
		}
		
		else
		{
			// The list must be non-null; setGoTmpWinPrizeList accepts any reference, and null here
			// makes the size call throw.
			List<MyPrizeDatasResult.MyPrizeList>laList = getGoTmpWinPrizeList();
			// Integer.toString gives plain decimal text with no padding, so a stored "01203" would
			// not match 1203.
			String periodId = Integer.toString(aiId);
			for( int index = 0; index < laList.size(); index++ )
			{
				MyPrizeDatasResult.MyPrizeList lpdl = laList.get(index);
				// Calls equals on the entry's periods, so an entry whose periods is null throws
				// instead of being skipped.
				if( lpdl.periods.equals(periodId) )
				{
					return true;
				}
			}
			return false;
		}
	}
	/**
	 * Empties only the map; entries in goTmpWinPrizeList still make IsAnyTimeWinPrize return true.
	 */
	public static void ClearAnyTimeWinPrize()
	{
		goAnyTime.clear();
	}
	public static boolean isUpdateTip() {
		return UpdateTip;
	}
	public static void setUpdateTip(boolean updateTip) {
		UpdateTip = updateTip;
	}
	/**
	 * Returns the live list, so changes made by the caller are seen by IsAnyTimeWinPrize.
	 */
	public static List<MyPrizeDatasResult.MyPrizeList> getGoTmpWinPrizeList() {
		return goTmpWinPrizeList;
	}
	/**
	 * Replaces the reference rather than copying entries; the caller's list becomes the shared
	 * state.
	 */
	public static void setGoTmpWinPrizeList(
			List<MyPrizeDatasResult.MyPrizeList> goTmpWinPrizeList) {
		UserDataMgr.goTmpWinPrizeList = goTmpWinPrizeList;
	}
	
	public static MoviesResult getGoMoviesResult() {
		return goMoviesResult;
	}
	public static void setGoMoviesResult(MoviesResult goMoviesResult) {
		UserDataMgr.goMoviesResult = goMoviesResult;
	}
	
	
	
	public static BackstageFileResult getGoBackstageFileResult() {
		return goBackstageFileResult;
	}
	public static void setGoBackstageFileResult(
			BackstageFileResult goBackstageFileResult) {
		UserDataMgr.goBackstageFileResult = goBackstageFileResult;
	}
	public static int getPrizeNum1() {
		return prizeNum1;
	}
	public static void setPrizeNum1(int prizeNum1) {
		UserDataMgr.prizeNum1 = prizeNum1;
	}
	public static int getPrizeNum2() {
		return prizeNum2;
	}
	public static void setPrizeNum2(int prizeNum2) {
		UserDataMgr.prizeNum2 = prizeNum2;
	}
	public static int getPrizeNum3() {
		return prizeNum3;
	}
	public static void setPrizeNum3(int prizeNum3) {
		UserDataMgr.prizeNum3 = prizeNum3;
	}
	public static ResultGoodsListNew getGoResultGoodsListNew() {
		return goResultGoodsListNew;
	}
	public static void setGoResultGoodsListNew(
			ResultGoodsListNew goResultGoodsListNew) {
		UserDataMgr.goResultGoodsListNew = goResultGoodsListNew;
	}
	public static int getMallType() {
		return mallType;
	}
	public static void setMallType(int mallType) {
		UserDataMgr.mallType = mallType;
	}
	public static boolean isFirstCreat() {
		return isFirstCreat;
	}
	public static void setFirstCreat(boolean isFirstCreat) {
		UserDataMgr.isFirstCreat = isFirstCreat;
	}
	public static String getShopname() {
		return shopname;
	}
	public static void setShopname(String shopname) {
		UserDataMgr.shopname = shopname;
	}
	public static boolean isToday() {
		return isToday;
	}
	public static void setToday(boolean isToday) {
		UserDataMgr.isToday = isToday;
	}
	public static boolean isShareSuccess() {
		return isShareSuccess;
	}
	public static void setShareSuccess(boolean isShareSuccess) {
		UserDataMgr.isShareSuccess = isShareSuccess;
	}
	public static ResultNews getGoResultNews() {
		return goResultNews;
	}
	public static void setGoResultNews(ResultNews goResultNews) {
		UserDataMgr.goResultNews = goResultNews;
	}
	public static SignInInfoResult getGoSignInInfoResult() {
		return goSignInInfoResult;
	}
	public static void setGoSignInInfoResult(SignInInfoResult goSignInInfoResult) {
		UserDataMgr.goSignInInfoResult = goSignInInfoResult;
	}
	public static FirstPageContentResult getGoFirstPageContentResult() {
		return goFirstPageContentResult;
	}
	public static void setGoFirstPageContentResult(
			FirstPageContentResult goFirstPageContentResult) {
		UserDataMgr.goFirstPageContentResult = goFirstPageContentResult;
	}
	/**
	 * These list getters hand out the shared list and the setters swap in the caller's list, so
	 * later edits to either show up for all users of this class.
	 */
	public static List<AdvertisingListResult.PosterTopList> getGoPosterTopList() {
		return goPosterTopList;
	}
	public static void setGoPosterTopList(List<AdvertisingListResult.PosterTopList> goPosterTopList) {
		UserDataMgr.goPosterTopList = goPosterTopList;
	}
	public static List<String> getGoServerList() {
		return goServerList;
	}
	public static void setGoServerList(List<String> goServerList) {
		UserDataMgr.goServerList = goServerList;
	}
	public static List<String> getGoPostersList() {
		return goPostersList;
	}
	public static void setGoPostersList(List<String> goPostersList) {
		UserDataMgr.goPostersList = goPostersList;
	}
	/**
	 * This flag is set separately from goUserInfo; setGoUserInfo does not change it, so callers
	 * keep the two in step themselves.
	 */
	public static boolean isLogin() {
		return isLogin;
	}
	public static void setLogin(boolean isLogin) {
		UserDataMgr.isLogin = isLogin;
	}
	public static boolean isChangeUser() {
		return isChangeUser;
	}
	public static void setChangeUser(boolean isChangeUser) {
		UserDataMgr.isChangeUser = isChangeUser;
	}
	public static DiamondLoginResult getGoDiamondLoginResult() {
		return goDiamondLoginResult;
	}
	public static void setGoDiamondLoginResult(
			DiamondLoginResult goDiamondLoginResult) {
		UserDataMgr.goDiamondLoginResult = goDiamondLoginResult;
	}
	public static boolean isInitialize() {
		return isInitialize;
	}
	public static void setInitialize(boolean isInitialize) {
		UserDataMgr.isInitialize = isInitialize;
	}
	/**
	 * Returns the same static list that every caller shares, not a copy.
	 */
	public static ArrayList<Fragment> getmFragment() {
		return mFragment;
	}
	public static void setmFragment(ArrayList<Fragment> mFragment) {
		UserDataMgr.mFragment = mFragment;
	}
	public static DiamondUserChangeResult getGoChangeResult() {
		return goChangeResult;
	}
	public static void setGoChangeResult(DiamondUserChangeResult goChangeResult) {
		UserDataMgr.goChangeResult = goChangeResult;
	}
	public static List<ShareResult.extendInfo> getGoExtendInfos() {
		return goExtendInfos;
	}
	public static void setGoExtendInfos(List<ShareResult.extendInfo> goExtendInfos) {
		UserDataMgr.goExtendInfos = goExtendInfos;
	}
	public static List<String> getGoDmShare() {
		return goDmShare;
	}
	public static void setGoDmShare(List<String> goDmShare) {
		UserDataMgr.goDmShare = goDmShare;
	}
	public static boolean isChanged() {
		return isChanged;
	}
	public static void setChanged(boolean isChanged) {
		UserDataMgr.isChanged = isChanged;
	}
	public static CommunityResult getGoCommunityResult() {
		return goCommunityResult;
	}
	public static void setGoCommunityResult(CommunityResult goCommunityResult) {
		UserDataMgr.goCommunityResult = goCommunityResult;
	}
	public static boolean isChangedUserHead() {
		return isChangedUserHead;
	}
	public static void setIsChangedUserHead(boolean isChangedUserHead) {
		UserDataMgr.isChangedUserHead = isChangedUserHead;
	}
	
	
	public static boolean isHasCommunity() {
		return hasCommunity;
	}
	public static void setHasCommunity(boolean hasCommunity) {
		UserDataMgr.hasCommunity = hasCommunity;
	}
	public static GetStoreInfoResult getGoGetStoreInfoResult() {
		return goGetStoreInfoResult;
	}
	public static void setGoGetStoreInfoResult(
			GetStoreInfoResult goGetStoreInfoResult) {
		UserDataMgr.goGetStoreInfoResult = goGetStoreInfoResult;
	}
	public static int getTagNum() {
		return tagNum;
	}
	public static void setTagNum(int tagNum) {
		UserDataMgr.tagNum = tagNum;
	}
	public static boolean isOnTimeIsEnroll() {
		return onTimeIsEnroll;
	}
	public static void setOnTimeIsEnroll(boolean onTimeIsEnroll) {
		UserDataMgr.onTimeIsEnroll = onTimeIsEnroll;
	}
	public static boolean isFirstShare() {
		return isFirstShare;
	}
	public static void setFirstShare(boolean isFirstShare) {
		UserDataMgr.isFirstShare = isFirstShare;
	}
	public static boolean isOnTimeShare() {
		return isOnTimeShare;
	}
	public static void setOnTimeShare(boolean isOnTimeShare) {
		UserDataMgr.isOnTimeShare = isOnTimeShare;
	}
	public static List<String> getShareErnieId() {
		return shareErnieId;
	}
	public static void setShareErnieId(List<String> shareErnieId) {
		UserDataMgr.shareErnieId = shareErnieId;
	}
	public static String getDiamondHeadUrl() {
		return diamondHeadUrl;
	}
	public static void setDiamondHeadUrl(String diamondHeadUrl) {
		UserDataMgr.diamondHeadUrl = diamondHeadUrl;
	}
	public static MyRoomDetailResult getMyRoomDetailResult() {
		return myRoomDetailResult;
	}
	public static void setMyRoomDetailResult(MyRoomDetailResult myRoomDetailResult) {
		UserDataMgr.myRoomDetailResult = myRoomDetailResult;
	}
	public static CreateRoomResult getCreateRoomResult() {
		return createRoomResult;
	}
	public static void setCreateRoomResult(CreateRoomResult createRoomResult) {
		UserDataMgr.createRoomResult = createRoomResult;
	}
	public static ChoiceModelResult getcModelResult() {
		return cModelResult;
	}
	public static void setcModelResult(ChoiceModelResult cModelResult) {
		UserDataMgr.cModelResult = cModelResult;
	}
	public static List<String> getGoShareWords() {
		return goShareWords;
	}
	public static void setGoShareWords(List<String> goShareWords) {
		UserDataMgr.goShareWords = goShareWords;
	}
	public static int getConfigPosition() {
		return configPosition;
	}
	public static void setConfigPosition(int configPosition) {
		UserDataMgr.configPosition = configPosition;
	}
	public static SaveRoomInfo getmSaveRoomInfo() {
		return mSaveRoomInfo;
	}
	public static void setmSaveRoomInfo(SaveRoomInfo mSaveRoomInfo) {
		UserDataMgr.mSaveRoomInfo = mSaveRoomInfo;
	}
	public static List<ConfigProBean> getList() {
		return list;
	}
	public static void setList(List<ConfigProBean> list) {
		UserDataMgr.list = list;
	}
	public static JoinListResult getJoinListResult() {
		return joinListResult;
	}
	public static void setJoinListResult(JoinListResult joinListResult) {
		UserDataMgr.joinListResult = joinListResult;
	}
	public static List<SaveRoomInfo.prizeList> getMyRoomPrizeLists() {
		return myRoomPrizeLists;
	}
	public static void setMyRoomPrizeLists(List<SaveRoomInfo.prizeList> myRoomPrizeLists) {
		UserDataMgr.myRoomPrizeLists = myRoomPrizeLists;
	}
	public static boolean isCreateRoom() {
		return isCreateRoom;
	}
	public static void setIsCreateRoom(boolean isCreateRoom) {
		UserDataMgr.isCreateRoom = isCreateRoom;
	}
	/**
	 * May return null, since prizeGrade starts null and the setter accepts null.
	 */
	public static List<String> getPrizeGrade() {
		return prizeGrade;
	}
	public static void setPrizeGrade(List<String> prizeGrade) {
		UserDataMgr.prizeGrade = prizeGrade;
	}
	/**
	 * Returns the shared task-step list; setGoldTaskSubmitStepResultList replaces it outright
	 * instead of merging.
	 */
	public static List<GoldTaskSubmitStepResult> getGoldTaskSubmitStepResultList() {
		return goldTaskSubmitStepResultList;
	}
	public static void setGoldTaskSubmitStepResultList(
			List<GoldTaskSubmitStepResult> goldTaskSubmitStepResultList) {
		UserDataMgr.goldTaskSubmitStepResultList = goldTaskSubmitStepResultList;
	}
	
	
	
	
	
}
