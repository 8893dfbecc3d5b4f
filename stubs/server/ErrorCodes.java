// Stand-in for the app's own servers: the error codes its handlers answer with, and the error-code
// file (read by com.sydevel.takeadvantage.pullxml.PullErrorParser) made from them.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorCodes {
	/** 1001: the mobile already has an account (the app goes on to the DMS register, no dialog). */
	public static final int MOBILE_REGISTERED = 3;
	/** 1002: the password does not match the account. */
	public static final int WRONG_PASSWORD = 5;
	/** 1001/1002/1020: the SMS code is not the one sent to this mobile. */
	public static final int WRONG_SMS_CODE = 7;
	/** 1019: not an 11-digit mobile number. */
	public static final int BAD_MOBILE = 8;
	/** 1020: no account for this mobile (the app then registers it with 1001). */
	public static final int MOBILE_NOT_REGISTERED = 12;
	/** userId/tokenId of no current session. */
	public static final int SESSION_EXPIRED = 90;
	/** 1007/1009: no ad with this posterId. */
	public static final int NO_SUCH_AD = 200;
	/** 1009: the user answered this ad's quiz already. */
	public static final int AD_ANSWERED = 201;
	/** 1009: the ad's rewards are all given out. */
	public static final int AD_USED_UP = 202;
	/** 1009: not the ad's right answer; nothing is earned. */
	public static final int WRONG_ANSWER = 203;
	/** 1014: the user signed in today already. */
	public static final int SIGNED_TODAY = 204;
	/** 1025: no feedback text. */
	public static final int EMPTY_FEEDBACK = 205;
	/** 1026/1058: no address of the user's with this id. */
	public static final int NO_SUCH_ADDRESS = 206;
	/** 1026: name, telephone or detailed address missing. */
	public static final int ADDRESS_INCOMPLETE = 207;
	/** 1032/1033: no notice of the user's with this id. */
	public static final int NO_SUCH_NOTICE = 208;
	/** 1034/1039/1040/1054: the amount is not a positive whole number. */
	public static final int BAD_AMOUNT = 209;
	/** 1034/1040/1054: not enough gold. */
	public static final int GOLD_SHORT = 210;
	/** 1054: no Alipay account of the user's with this id. */
	public static final int NO_ALIPAY_ACCOUNT = 211;
	/** 1039: not enough invited friends. */
	public static final int INVITES_SHORT = 212;
	/** 1040: lock is not 1 (gold), 2 (silver) or 3 (copper). */
	public static final int NO_SUCH_LOCK = 213;
	/** 4021/4022: no gold task with this id. */
	public static final int NO_SUCH_TASK = 214;
	/** 4022: the user holds this task already. */
	public static final int TASK_HELD = 215;
	/** 4022: the task has ended. */
	public static final int TASK_ENDED = 216;
	/** 4022: the task is all taken. */
	public static final int TASK_USED_UP = 217;
	/** 4024: no claim of the user's in progress with this id. */
	public static final int TASK_NOT_OPEN = 218;
	/** 1003: the head image is not a Base64 picture. */
	public static final int BAD_PICTURE = 219;

	/** 3003: the user is in this room already (OnTimeDetailActivity shows 已报名). */
	public static final int ALREADY_ENROLLED = 34;
	/** 3003: the room's prizes are all given out (OnTimeDetailActivity shows 已摇空). */
	public static final int PRIZES_GONE = 36;
	/** 30xx: no room with this id. */
	public static final int NO_SUCH_ROOM = 300;
	/** 3003/3018: the room takes no entries now. */
	public static final int ROOM_NOT_OPEN = 301;
	/** 3003: fewer draws or places left than asked. */
	public static final int ROOM_FULL = 302;
	/** 3003: not enough 拍币 (diamondScore). */
	public static final int COINS_SHORT = 303;
	/** 3003: the number of draws is not a positive whole number. */
	public static final int BAD_COUNT = 304;
	/** 3010: the user has no shake left in this room. */
	public static final int NO_DRAWS_LEFT = 305;
	/** 3010: the room is not drawing now. */
	public static final int NOT_DRAWING = 306;
	/** 3018/304x: only the room's creator may do this. */
	public static final int NOT_ROOM_OWNER = 307;
	/** 3013/3017/3048: no prize or goods with this id. */
	public static final int NO_SUCH_PRIZE = 308;
	/** 3001/3006/3046/3048/3049: no prize won with this id. */
	public static final int NO_SUCH_WIN = 309;
	/** 3006: the prize is claimed already. */
	public static final int PRIZE_ACCEPTED = 310;
	/** 3027/3029: no flaunt with this id. */
	public static final int NO_SUCH_FLAUNT = 311;
	/** 3001: the prize is flaunted already. */
	public static final int ALREADY_FLAUNTED = 312;
	/** 3017: a room needs its kind, size, name and prizes. */
	public static final int BAD_ROOM = 313;
	/** 3005: the mobile searched for hosts no room going on. */
	public static final int NO_ROOM_FOR_PHONE = 314;

	private static final Map<Integer, String> goTexts = new LinkedHashMap<Integer, String>();
	static {
		goTexts.put(MOBILE_REGISTERED, "该手机号已注册");
		goTexts.put(WRONG_PASSWORD, "手机号或密码错误");
		goTexts.put(WRONG_SMS_CODE, "验证码错误");
		goTexts.put(BAD_MOBILE, "手机号格式不正确");
		goTexts.put(MOBILE_NOT_REGISTERED, "该手机号未注册");
		goTexts.put(SESSION_EXPIRED, "登录已过期，请重新登录");
		goTexts.put(NO_SUCH_AD, "广告不存在");
		goTexts.put(AD_ANSWERED, "本题已答过");
		goTexts.put(AD_USED_UP, "本广告奖励已领完");
		goTexts.put(WRONG_ANSWER, "回答错误，未获得奖励");
		goTexts.put(SIGNED_TODAY, "今天已签到");
		goTexts.put(EMPTY_FEEDBACK, "请填写反馈内容");
		goTexts.put(NO_SUCH_ADDRESS, "地址不存在");
		goTexts.put(ADDRESS_INCOMPLETE, "请填写完整的收货信息");
		goTexts.put(NO_SUCH_NOTICE, "消息不存在");
		goTexts.put(BAD_AMOUNT, "数量不正确");
		goTexts.put(GOLD_SHORT, "金币不足");
		goTexts.put(NO_ALIPAY_ACCOUNT, "请先添加支付宝账号");
		goTexts.put(INVITES_SHORT, "邀请人数不足");
		goTexts.put(NO_SUCH_LOCK, "道具锁不存在");
		goTexts.put(NO_SUCH_TASK, "任务不存在");
		goTexts.put(TASK_HELD, "已领取该任务");
		goTexts.put(TASK_ENDED, "任务已结束");
		goTexts.put(TASK_USED_UP, "任务已领完");
		goTexts.put(TASK_NOT_OPEN, "任务不在进行中");
		goTexts.put(BAD_PICTURE, "图片无法识别");
		goTexts.put(ALREADY_ENROLLED, "您已报名");
		goTexts.put(PRIZES_GONE, "奖品已摇空");
		goTexts.put(NO_SUCH_ROOM, "房间不存在");
		goTexts.put(ROOM_NOT_OPEN, "房间当前不能参加");
		goTexts.put(ROOM_FULL, "参与人次已满");
		goTexts.put(COINS_SHORT, "拍币不足");
		goTexts.put(BAD_COUNT, "请正确填写参与次数");
		goTexts.put(NO_DRAWS_LEFT, "您没有可用的摇奖次数");
		goTexts.put(NOT_DRAWING, "现在不能摇奖");
		goTexts.put(NOT_ROOM_OWNER, "只有房间创建者可以操作");
		goTexts.put(NO_SUCH_PRIZE, "奖品不存在");
		goTexts.put(NO_SUCH_WIN, "中奖记录不存在");
		goTexts.put(PRIZE_ACCEPTED, "奖品已领取");
		goTexts.put(NO_SUCH_FLAUNT, "晒单不存在");
		goTexts.put(ALREADY_FLAUNTED, "该奖品已晒过");
		goTexts.put(BAD_ROOM, "房间信息不完整");
		goTexts.put(NO_ROOM_FOR_PHONE, "该手机号没有进行中的房间");
	}

	public static String text(int aiCode) {
		String lstr = goTexts.get(aiCode);
		return lstr == null ? "" : lstr;
	}

	/** <error><errorCode><key>3</key><value>text</value></errorCode>...</error> */
	public static String xml() {
		StringBuilder loSb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error>\n");
		for (Map.Entry<Integer, String> loE : goTexts.entrySet()) {
			loSb.append("\t<errorCode><key>").append(loE.getKey()).append("</key><value>")
					.append(loE.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</value></errorCode>\n");
		}
		return loSb.append("</error>\n").toString();
	}
}
