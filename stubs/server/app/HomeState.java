// Stand-in for the app's main server: what its home, wallet, ad, task and profile codes keep
// (records, addresses, answered ads, Alipay accounts, WeChat orders, claimed gold tasks...), in
// memory; reached from State.moHome, so each server start begins empty. Read-only data comes from
// the seed keys homePosters, homeGoldTasks, homeVipLevels, homeReferrals and homeLotteryName.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Account;
import server.Notice;
import server.Packet;
import server.StandInServer;
import server.State;

public class HomeState {
	/** Web pages and placeholder images, under both the /app and the /web base. */
	public static final String PAGE_PATH = "/page/";

	/** One line of a paibi (score) or gold statement; gold amounts in hundredths. */
	public static class Record {
		public int id;
		public long time;
		public long num;
		public String typeName;
	}

	/** One delivery address; type "2" is the default one, "1" an ordinary one. */
	public static class Address {
		public int id;
		public int userId;
		public String name = "";
		public String telephone = "";
		public String detailedAddress = "";
		public String postalCode = "";
		public String province = "";
		public String city = "";
		public String area = "";
		public String type = "1";
	}

	public static class AlipayAccount {
		public int id;
		public int userId;
		public String name;
		public String alipayAccount;
	}

	/** A WeChat order a test marked paid (StandInServer.markPaid); gold in hundredths. */
	public static class Order {
		public String orderNo;
		public int userId;
		public long gold;
		public boolean credited;
	}

	/**
	 * A gold task taken by a user. state: 0 in progress, 1 under review, 2 refused, 3 passed,
	 * 4 expired (the app's waterState).
	 */
	public static class Claim {
		public int id;
		public int userId;
		public int taskId;
		public long createTime;
		public int state;
		public long checkEndTime;
		public String content = "";
		public String refuseReason = "";
	}

	private int miNextId = 1;
	/** Accounts met through a session here, by id (State looks accounts up by mobile only). */
	private final Map<Integer, Account> moKnown = new HashMap<Integer, Account>();
	private final Map<Integer, List<Record>> moScore = new HashMap<Integer, List<Record>>();
	private final Map<Integer, List<Record>> moGold = new HashMap<Integer, List<Record>>();
	private final List<Address> moAddresses = new ArrayList<Address>();
	/** "userId:posterId" of the ads whose quiz was answered right. */
	private final Set<String> moAnswered = new HashSet<String>();
	/** posterId -> times its reward was paid. */
	private final Map<Integer, Integer> moPosterPaid = new HashMap<Integer, Integer>();
	/** Notices opened (1032) or deleted (1033): they are no longer among State's unread ones. */
	private final Map<Integer, Notice> moOpenedNotices = new HashMap<Integer, Notice>();
	private final Set<Integer> moDeletedNotices = new HashSet<Integer>();
	private final List<AlipayAccount> moAlipay = new ArrayList<AlipayAccount>();
	private final List<JsonObject> moWithdrawals = new ArrayList<JsonObject>();
	private final Map<String, Order> moOrders = new LinkedHashMap<String, Order>();
	/** userId -> VIP growth value (gold bought, in hundredths). */
	private final Map<Integer, Long> moGrowth = new HashMap<Integer, Long>();
	private final List<Claim> moClaims = new ArrayList<Claim>();
	private final List<JsonObject> moFeedback = new ArrayList<JsonObject>();
	private final Map<Integer, JsonObject> moLocations = new HashMap<Integer, JsonObject>();

	/** The account of the packet's session (State.session), remembered by id; null when none. */
	public synchronized Account session(State aoState, Packet aoReq) {
		Account loAcc = aoState.session(aoReq);
		if (loAcc != null)
			moKnown.put(loAcc.id, loAcc);
		return loAcc;
	}

	/** An account by id: one met through a session, or one of the seed accounts. */
	public synchronized Account account(State aoState, int aiId) {
		Account loAcc = moKnown.get(aiId);
		if (loAcc == null) {
			for (JsonElement loE : aoState.list("accounts")) {
				JsonObject loA = loE.getAsJsonObject();
				if (loA.get("id").getAsInt() == aiId)
					loAcc = aoState.account(loA.get("mobile").getAsString());
			}
		}
		return loAcc;
	}

	private synchronized int nextId() {
		return miNextId++;
	}

	// ---- statements ----

	/** Adds a paibi line for the user (num signed: negative for a spending). */
	public synchronized void scoreRecord(int aiUserId, long alNum, String astrTypeName) {
		add(moScore, aiUserId, alNum, astrTypeName);
	}

	/** Adds a gold line for the user, in hundredths (negative for a spending). */
	public synchronized void goldRecord(int aiUserId, long alNum, String astrTypeName) {
		add(moGold, aiUserId, alNum, astrTypeName);
	}

	private void add(Map<Integer, List<Record>> aoMap, int aiUserId, long alNum, String astrTypeName) {
		Record loR = new Record();
		loR.id = nextId();
		loR.time = System.currentTimeMillis();
		loR.num = alNum;
		loR.typeName = astrTypeName;
		List<Record> loList = aoMap.get(aiUserId);
		if (loList == null) {
			loList = new ArrayList<Record>();
			aoMap.put(aiUserId, loList);
		}
		loList.add(0, loR);
	}

	/** One page (0-based) of the user's lines, newest first. */
	public synchronized List<Record> records(boolean abGold, int aiUserId, int aiPage, int aiPageSize) {
		List<Record> loList = (abGold ? moGold : moScore).get(aiUserId);
		return page(loList == null ? Collections.<Record>emptyList() : loList, aiPage, aiPageSize);
	}

	public static <T> List<T> page(List<T> aoList, int aiPage, int aiPageSize) {
		int liSize = aiPageSize > 0 ? aiPageSize : 10;
		int liFrom = Math.max(aiPage, 0) * liSize;
		if (liFrom >= aoList.size())
			return new ArrayList<T>();
		return new ArrayList<T>(aoList.subList(liFrom, Math.min(liFrom + liSize, aoList.size())));
	}

	// ---- addresses ----

	public synchronized List<Address> addresses(int aiUserId) {
		List<Address> loRet = new ArrayList<Address>();
		for (Address loA : moAddresses) {
			if (loA.userId == aiUserId)
				loRet.add(loA);
		}
		return loRet;
	}

	public synchronized Address address(int aiUserId, int aiId) {
		for (Address loA : moAddresses) {
			if (loA.userId == aiUserId && loA.id == aiId)
				return loA;
		}
		return null;
	}

	public synchronized Address addAddress(int aiUserId) {
		Address loA = new Address();
		loA.id = nextId();
		loA.userId = aiUserId;
		moAddresses.add(loA);
		return loA;
	}

	public synchronized void removeAddress(Address aoAddress) {
		moAddresses.remove(aoAddress);
	}

	/** The user's default address, or null when there is none. */
	public synchronized Address defaultAddress(int aiUserId) {
		for (Address loA : addresses(aiUserId)) {
			if ("2".equals(loA.type))
				return loA;
		}
		return null;
	}

	/** Makes the address the user's only default one. */
	public synchronized void makeDefault(Address aoAddress) {
		for (Address loA : addresses(aoAddress.userId))
			loA.type = loA == aoAddress ? "2" : "1";
	}

	// ---- ads (posters) ----

	public JsonArray posters(State aoState) {
		return aoState.list("homePosters");
	}

	public JsonObject poster(State aoState, int aiId) {
		for (JsonElement loE : posters(aoState)) {
			if (loE.getAsJsonObject().get("id").getAsInt() == aiId)
				return loE.getAsJsonObject();
		}
		return null;
	}

	public synchronized boolean answered(int aiUserId, int aiPosterId) {
		return moAnswered.contains(aiUserId + ":" + aiPosterId);
	}

	/** Rewards left for the poster: its seed quota less the times it was paid. */
	public synchronized int remaining(JsonObject aoPoster) {
		Integer loPaid = moPosterPaid.get(aoPoster.get("id").getAsInt());
		return aoPoster.get("remainingNumber").getAsInt() - (loPaid == null ? 0 : loPaid);
	}

	public synchronized void markAnswered(int aiUserId, int aiPosterId) {
		moAnswered.add(aiUserId + ":" + aiPosterId);
		Integer loPaid = moPosterPaid.get(aiPosterId);
		moPosterPaid.put(aiPosterId, loPaid == null ? 1 : loPaid + 1);
	}

	// ---- notices ----

	/** The user's notice with the id: unread (from State) or opened here; null when deleted. */
	public synchronized Notice notice(State aoState, int aiUserId, int aiId) {
		if (moDeletedNotices.contains(aiId))
			return null;
		Notice loN = moOpenedNotices.get(aiId);
		if (loN == null) {
			for (Notice loU : aoState.unreadNotices(aiUserId)) {
				if (loU.id == aiId)
					loN = loU;
			}
		}
		return loN != null && loN.userId == aiUserId ? loN : null;
	}

	/** Marks the notice read: 5001 lists unread notices only, the app keeps the read ones. */
	public synchronized void openNotice(Notice aoNotice) {
		aoNotice.state = 1;
		moOpenedNotices.put(aoNotice.id, aoNotice);
	}

	public synchronized void deleteNotice(Notice aoNotice) {
		aoNotice.state = 1;
		moOpenedNotices.remove(aoNotice.id);
		moDeletedNotices.add(aoNotice.id);
	}

	// ---- Alipay accounts and withdrawals ----

	public synchronized List<AlipayAccount> alipayAccounts(int aiUserId) {
		List<AlipayAccount> loRet = new ArrayList<AlipayAccount>();
		for (AlipayAccount loA : moAlipay) {
			if (loA.userId == aiUserId)
				loRet.add(loA);
		}
		return loRet;
	}

	public synchronized AlipayAccount addAlipayAccount(int aiUserId, String astrName, String astrAccount) {
		for (AlipayAccount loA : alipayAccounts(aiUserId)) {
			if (loA.alipayAccount.equals(astrAccount)) {
				loA.name = astrName;
				return loA;
			}
		}
		AlipayAccount loA = new AlipayAccount();
		loA.id = nextId();
		loA.userId = aiUserId;
		loA.name = astrName;
		loA.alipayAccount = astrAccount;
		moAlipay.add(loA);
		return loA;
	}

	public synchronized void addWithdrawal(JsonObject aoWithdrawal) {
		moWithdrawals.add(aoWithdrawal);
	}

	// ---- WeChat orders and VIP growth ----

	public synchronized void markPaid(String astrOrderNo, int aiUserId, long alGold) {
		Order loO = new Order();
		loO.orderNo = astrOrderNo;
		loO.userId = aiUserId;
		loO.gold = alGold;
		moOrders.put(astrOrderNo, loO);
	}

	public synchronized Order order(String astrOrderNo) {
		return moOrders.get(astrOrderNo);
	}

	public synchronized long growth(int aiUserId) {
		Long loG = moGrowth.get(aiUserId);
		return loG == null ? 0 : loG;
	}

	public synchronized void addGrowth(int aiUserId, long alGold) {
		moGrowth.put(aiUserId, growth(aiUserId) + alGold);
	}

	/** The highest seed VIP level whose score (whole gold bought) the user's growth reaches. */
	public JsonObject vipPolicy(State aoState, Account aoAcc) {
		JsonObject loRet = null;
		long llGrowth = growth(aoAcc.id);
		for (JsonElement loE : aoState.list("homeVipLevels")) {
			JsonObject loLevel = loE.getAsJsonObject();
			if (loRet == null || Long.parseLong(loLevel.get("score").getAsString()) * 100 <= llGrowth)
				loRet = loLevel;
		}
		return loRet;
	}

	// ---- gold tasks ----

	public JsonObject goldTask(State aoState, int aiId) {
		for (JsonElement loE : aoState.list("homeGoldTasks")) {
			if (loE.getAsJsonObject().get("id").getAsInt() == aiId)
				return loE.getAsJsonObject();
		}
		return null;
	}

	/** The user's claims, newest first, brought up to date first (expiry, review end). */
	public synchronized List<Claim> claims(State aoState, Account aoAcc) {
		List<Claim> loRet = new ArrayList<Claim>();
		for (Claim loC : moClaims) {
			if (loC.userId == aoAcc.id) {
				update(aoState, aoAcc, loC);
				loRet.add(0, loC);
			}
		}
		return loRet;
	}

	public synchronized Claim claim(State aoState, Account aoAcc, int aiClaimId) {
		for (Claim loC : claims(aoState, aoAcc)) {
			if (loC.id == aiClaimId)
				return loC;
		}
		return null;
	}

	/** The user's claim of the task that is still in progress or under review, or null. */
	public synchronized Claim openClaim(State aoState, Account aoAcc, int aiTaskId) {
		for (Claim loC : claims(aoState, aoAcc)) {
			if (loC.taskId == aiTaskId && (loC.state == 0 || loC.state == 1))
				return loC;
		}
		return null;
	}

	public synchronized Claim addClaim(int aiUserId, int aiTaskId) {
		Claim loC = new Claim();
		loC.id = nextId();
		loC.userId = aiUserId;
		loC.taskId = aiTaskId;
		loC.createTime = System.currentTimeMillis();
		moClaims.add(loC);
		return loC;
	}

	/**
	 * The task's steps as the JSON text the app parses into GoldTaskSubmitStepResult: picture
	 * steps (type "1") get one sample picture in imgs.
	 */
	public static String steps(State aoState, JsonObject aoTask) {
		JsonArray loSteps = aoTask.getAsJsonArray("steps").deepCopy();
		for (int i = 0; i < loSteps.size(); i++) {
			JsonObject loStep = loSteps.get(i).getAsJsonObject();
			if ("1".equals(text(loStep, "type"))) {
				JsonArray loImgs = new JsonArray();
				loImgs.add(img(aoState, "task" + aoTask.get("id").getAsString() + "_step" + i));
				loStep.add("imgs", loImgs);
			}
		}
		return loSteps.toString();
	}

	/** Times the task was taken and not given back by expiring. */
	public synchronized int taken(int aiTaskId) {
		int liRet = 0;
		for (Claim loC : moClaims) {
			if (loC.taskId == aiTaskId && loC.state != 4)
				liRet++;
		}
		return liRet;
	}

	/** Rewards the task pays: salaryUnit less the cut, in hundredths of gold. */
	public static long salary(JsonObject aoTask) {
		return aoTask.get("salaryUnit").getAsLong() * aoTask.get("cutper").getAsLong() / 100;
	}

	/**
	 * Claims in progress past their finish hours expire; claims under review past their check
	 * end pass and pay the salary ("无反馈工资自动发放", as the app tells the user).
	 */
	private void update(State aoState, Account aoAcc, Claim aoClaim) {
		JsonObject loTask = goldTask(aoState, aoClaim.taskId);
		long llNow = System.currentTimeMillis();
		if (aoClaim.state == 0 && llNow > aoClaim.createTime + loTask.get("finishTime").getAsLong() * 3600000L) {
			aoClaim.state = 4;
		} else if (aoClaim.state == 1 && llNow >= aoClaim.checkEndTime) {
			aoClaim.state = 3;
			long llSalary = salary(loTask);
			aoAcc.diamondGold += llSalary;
			goldRecord(aoAcc.id, llSalary, "金币任务");
		}
	}

	// ---- feedback and location ----

	public synchronized void addFeedback(JsonObject aoFeedback) {
		moFeedback.add(aoFeedback);
	}

	public synchronized List<JsonObject> feedback() {
		return new ArrayList<JsonObject>(moFeedback);
	}

	public synchronized void setLocation(int aiUserId, JsonObject aoLocation) {
		moLocations.put(aiUserId, aoLocation);
	}

	// ---- helpers ----

	/** Address of a placeholder image the stand-in draws (a solid square, colour from the name). */
	public static String img(State aoState, String astrName) {
		return aoState.mstrBaseUrl + StandInServer.APP_PATH + PAGE_PATH + "img/" + astrName + ".png";
	}

	/**
	 * Decodes Base64 text as android.util.Base64.DEFAULT writes it (lines of 76); null when it
	 * holds no Base64 data.
	 */
	public static byte[] base64(String astrText) {
		try {
			byte[] loData = java.util.Base64.getMimeDecoder().decode(astrText);
			return loData.length == 0 ? null : loData;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static String text(JsonObject aoObj, String astrKey) {
		JsonElement loE = aoObj.get(astrKey);
		return loE == null || loE.isJsonNull() ? "" : loE.getAsString();
	}
}
