/*
 * Routes a server reply to its parser by message ID string: GetInst lazily builds one factory and
 * registers seventeen handlers keyed by ID, and HandlerMessage looks up the handler for an ID and
 * passes it the JSON text. Each handler except the one for "3019" turns the text into its result
 * class with Gson and stores the object through a static UserDataMgr setter, so parsed data
 * reaches the rest of the app through UserDataMgr rather than through the return value. The
 * boolean only tells whether an ID had a handler, since every registered handler returns true.
 */
package com.sydevel.takeadvantage.httpHandler;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingResult;
import com.sydevel.takeadvantage.entity.result.ConfirmReceivingResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.ForgotPasswordResult;
import com.sydevel.takeadvantage.entity.result.GetVerificationCodeResult;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.InviteGridResult;
import com.sydevel.takeadvantage.entity.result.LockCodeResult;
import com.sydevel.takeadvantage.entity.result.LoginUserResult;
import com.sydevel.takeadvantage.entity.result.RefreshJoinCountResult;
import com.sydevel.takeadvantage.entity.result.RefreshPrizeDataResult;
import com.sydevel.takeadvantage.entity.result.ResultCreateCustomErnie;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.entity.result.WinningPriceResult;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Title:消息处理器的工厂
 */
public class HttpMessageFactory {

	/**
	 * Single shared instance, created on the first GetInst call and kept for the life of the
	 * class.
	 */
	private static HttpMessageFactory goInst = null;
	/**
	 * Maps each message ID string to one handler instance; empty until Init runs, so a factory
	 * made with new and never initialised finds no handler for any ID.
	 */
	private Map<String, HttpHandlerBase> moMessageHandler = new HashMap<String, HttpHandlerBase>();

	/**
	 * Must run before HandlerMessage can find anything; GetInst calls it once, right after
	 * construction.
	 */
	public void Init() {
		RegMessageHandler();
	}
	
	/**
	 * Clears first, so calling Init again rebuilds the same seventeen entries; each key appears
	 * once, so no registration is overwritten by a later one.
	 */
	private void RegMessageHandler(){
		moMessageHandler.clear();
		// The handlers are inner classes, so each one is bound to this factory instance when
		// created here.
		moMessageHandler.put("3004", new HttpMessage_WinningPriceRequest_Handler());
		moMessageHandler.put("1027", new HttpMessage_TaskTaskListRequest_Handler());
		moMessageHandler.put("3005", new HttpMessage_ShowPriceResult_Handler());
		moMessageHandler.put("3015", new HttpMessage_RefreshJoinCountResult_Handler());
		moMessageHandler.put("3014", new HttpMessage_RefreshPrizeDataResult_Handler());
		moMessageHandler.put("3010", new HttpMessage_ErnieResult_Handler());
		moMessageHandler.put("3011", new HttpMessage_LockCodeResult_Handler());
		moMessageHandler.put("3017", new HttpMessage_ResultCreateCustomErnie_Handler());
		moMessageHandler.put("1002", new HttpMessage_UserLoginRequest_Handler());
		moMessageHandler.put("1019", new HttpMessage_Get_Verification_Code_Request_Handler());
		moMessageHandler.put("1020", new HttpMessage_Forgotpassword_Request_Code_Request_Handler());
		// Registered so that "3019" counts as handled even though its handler parses nothing.
		moMessageHandler.put("3019", new HttpMessage_ResultRoomList_Handler());
		moMessageHandler.put("1010", new HttpMessage_AdvertisingListResult_Handler());
		moMessageHandler.put("1045", new HttpMessage_InviteCodeAddressResult_Handler());
		moMessageHandler.put("6032", new HttpMessage_InviteGridResult_Handler());
		moMessageHandler.put("1007", new HttpMessage_AdvertisingResult_Handler());
		moMessageHandler.put("1009", new HttpMessage_ConfirmReceivingResult_Handler());
	}

	/**
	 * The first call creates the factory and registers the handlers; later calls return the same
	 * object without registering again.
	 */
	public static HttpMessageFactory GetInst() {
		if (goInst == null) {
			goInst = new HttpMessageFactory();
			goInst.Init();// 注册所有的消息关系
		}
		return goInst;
	}

	/**
	 * Example: HandlerMessage("1002", json) finds the login handler, which stores the parsed
	 * LoginUserResult and returns true; an ID such as "9999" with no entry is logged and gives
	 * false.
	 */
	public boolean HandlerMessage(String astrMessageID, String astrJson) {
		HttpHandlerBase loHandler = moMessageHandler.get(astrMessageID);
		// A null ID also lands here, since HashMap allows a lookup with a null key and no null key
		// is registered.
		if (loHandler == null) {
			LogUtil.e("message: " + astrMessageID + " is not found !!!");
			return false;
		}
		// Malformed JSON makes Gson throw from inside the handler, so the exception reaches the
		// caller instead of a false result.
		return loHandler.onMessageHanler(astrJson);
	}

	/**
	 * 
	 * 中奖记录消息
	 * 
	 */
	class HttpMessage_WinningPriceRequest_Handler extends HttpHandlerBase {
		/**
		 * Uses NewOnce.gson(); the handlers for 1027, 3005, 3015, 3014, 3010, 3011 and 3017 use
		 * NewOnce.newGson() instead.
		 */
		public boolean onMessageHanler(String astrJson) {
			WinningPriceResult jsonobj = NewOnce.gson().fromJson(astrJson,
					WinningPriceResult.class);
			// Stored as parsed with no check of its fields, and the handler reports true whatever
			// the reply contains.
			UserDataMgr.SetWinningPriceRequest(jsonobj);
			return true;
		}
	}

	/**
	 * 任务列表消息
	 * 
	 */
	class HttpMessage_TaskTaskListRequest_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			TaskListResult loJsonObj = NewOnce.newGson().fromJson(astrJson,
					TaskListResult.class);
			// Same pattern as every parsing handler: one fromJson call, one UserDataMgr setter,
			// then true.
			UserDataMgr.SetTaskListResultData(loJsonObj);
			return true;
		}
	}

	/**
	 * 页面状态 1,2,3
	 * 
	 */
	class HttpMessage_ShowPriceResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			ShowPriceResult loJsonObj = NewOnce.newGson().fromJson(astrJson,
					ShowPriceResult.class);
			UserDataMgr.SetShowPriceResult(loJsonObj);
			return true;
		}
	}

	/**
	 * 刷新已经参与的人次
	 * 
	 */
	class HttpMessage_RefreshJoinCountResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			RefreshJoinCountResult loJsonObj = NewOnce.newGson().fromJson(
					astrJson, RefreshJoinCountResult.class);
			UserDataMgr.SetRefreshJoinCountResult(loJsonObj);
			return true;
		}
	}

	/**
	 * 刷新中奖状态 (非首次夺宝)
	 * 
	 */
	class HttpMessage_RefreshPrizeDataResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			RefreshPrizeDataResult loJsonObj = NewOnce.newGson().fromJson(
					astrJson, RefreshPrizeDataResult.class);
			UserDataMgr.SetRefresPrizeData(loJsonObj);
			return true;
		}
	}

	/**
	 * 抽奖结果返回
	 * 
	 */
	class HttpMessage_ErnieResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			ErnieResult loJsonObj = NewOnce.newGson().fromJson(astrJson,
					ErnieResult.class);
			UserDataMgr.SetErnieResultData(loJsonObj);
			return true;
		}
	}

	/**
	 * 锁码消息
	 * 
	 */
	class HttpMessage_LockCodeResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			LockCodeResult loJsonObj = NewOnce.newGson().fromJson(astrJson,
					LockCodeResult.class);
			UserDataMgr.SetLockCodeResult(loJsonObj);
			return true;
		}
	}

	/**
	 * 创建自定义房间
	 * 
	 */
	class HttpMessage_ResultCreateCustomErnie_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			ResultCreateCustomErnie loJsonObj = NewOnce.newGson().fromJson(
					astrJson, ResultCreateCustomErnie.class);
			UserDataMgr.setResultCreateCustomErnie(loJsonObj);
			return true;
		}
	}

	/**
	 * 房间列表消息，不做处理
	 * 
	 */
	class HttpMessage_ResultRoomList_Handler extends HttpHandlerBase {
		/**
		 * Ignores the JSON entirely: nothing is parsed or stored, yet true is returned.
		 */
		public boolean onMessageHanler(String astrJson) {
			return true;
		}
	}

	/**
	 * 注册登陆的消息
	 * 
	 */
	class HttpMessage_UserLoginRequest_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			// The login reply is stored through setGoUserInfo, so callers of
			// HandlerMessage("1002", ...) must read it back from UserDataMgr.
			LoginUserResult jsonobj = NewOnce.gson().fromJson(astrJson, LoginUserResult.class);
			UserDataMgr.setGoUserInfo(jsonobj);
			return true;
		}
	}
	/**
	 * 获取验证码
	 * 
	 */
	class HttpMessage_Get_Verification_Code_Request_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			GetVerificationCodeResult jsonobj = NewOnce.gson().fromJson(astrJson, GetVerificationCodeResult.class);
			UserDataMgr.setGetVerificationCodeResult(jsonobj);
			return true;
		}
	}
	/**
	 * 忘记密码
	 * 
	 */
	class HttpMessage_Forgotpassword_Request_Code_Request_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			ForgotPasswordResult jsonobj = NewOnce.gson().fromJson(astrJson, ForgotPasswordResult.class);
			UserDataMgr.setGetForgotPasswordResult(jsonobj);
			return true;
		}
	}
	/**
	 * 广告列表返回
	 */
	class HttpMessage_AdvertisingListResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			// fromJson on a null string returns null, which would be passed to the setter
			// unchanged.
			AdvertisingListResult loJsonObj = NewOnce.gson().fromJson(astrJson,
					AdvertisingListResult.class);
			UserDataMgr.setGoAdvertisingListResult(loJsonObj);
			return true;
		}
	}
	/**
	 * 邀请码返回请求结果
	 */
	class HttpMessage_InviteCodeAddressResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			InviteCodeAddressResult loJsonObj = NewOnce.gson().fromJson(astrJson,
					InviteCodeAddressResult.class);
			UserDataMgr.setGoInviteCodeAddressResult(loJsonObj);
			return true;
		}
	}
	/*
	 *  邀请成功返回结果
	 */
	class HttpMessage_InviteGridResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			InviteGridResult loJsonObj = NewOnce.gson().fromJson(astrJson,
					InviteGridResult.class);
			UserDataMgr.setGoInviteGridResult(loJsonObj);
			return true;
		}
	}
	/*
	 *  广告结果返回
	 */
	class HttpMessage_AdvertisingResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			AdvertisingResult loJsonObj = NewOnce.gson().fromJson(astrJson,
					AdvertisingResult.class);
			UserDataMgr.setGoAdvertisingResult(loJsonObj);
			return true;
		}
	}
	/*
	 *  确认领取返回结果
	 */
	class HttpMessage_ConfirmReceivingResult_Handler extends HttpHandlerBase {
		public boolean onMessageHanler(String astrJson) {
			// Last registered handler, for "1009"; adding a new ID means writing a handler like
			// this one and adding a put in RegMessageHandler.
			ConfirmReceivingResult loJsonObj = NewOnce.gson().fromJson(astrJson,
					ConfirmReceivingResult.class);
			UserDataMgr.setGoConfirmReceivingResult(loJsonObj);
			return true;
		}
	}
}
