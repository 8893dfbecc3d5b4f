// Stand-in for the app's own servers: everything they know, in memory, seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.app.HomeState;
import server.dms.DiamondState;
import server.ernie.ErnieState;

public class State {
	/** The seed as read: settings, share words, tasks, areas, professions. */
	public final JsonObject moSeed;
	/** http://127.0.0.1:<port>, set when the server starts. */
	public String mstrBaseUrl = "";
	/** What the main server's home, wallet, ad, task and profile codes keep (server.app). */
	public final HomeState moHome = new HomeState();

	/** The DMS server's media, exposés, shops, goods and codes (server.dms). */
	public final DiamondState moDiamond;

	/** The prize mall, draw rooms, prizes won and flaunts (server.ernie). */
	public final ErnieState moErnie;

	private final Map<String, Account> moAccounts = new LinkedHashMap<String, Account>();
	private final Map<String, DmsAccount> moDmsAccounts = new LinkedHashMap<String, DmsAccount>();
	private final Map<String, Integer> moTokens = new HashMap<String, Integer>();
	private final Map<String, String> moSmsCodes = new HashMap<String, String>();
	private final List<Notice> moNotices = new ArrayList<Notice>();
	private final List<JsonObject> moInstalls = new ArrayList<JsonObject>();
	private final Map<String, byte[]> moUploads = new LinkedHashMap<String, byte[]>();
	private final Random moRandom = new Random();
	private int miNextId = 10001;
	private int miNextDmsId = 501;
	private int miNextNoticeId = 1;

	public State(JsonObject aoSeed) {
		moSeed = aoSeed;
		for (JsonElement loE : aoSeed.getAsJsonArray("accounts")) {
			JsonObject loA = loE.getAsJsonObject();
			Account loAcc = new Account();
			loAcc.id = loA.get("id").getAsInt();
			loAcc.mobile = loA.get("mobile").getAsString();
			loAcc.pwd = loA.get("pwd").getAsString();
			loAcc.nickname = loA.get("nickname").getAsString();
			loAcc.sex = loA.get("sex").getAsInt();
			loAcc.province = loA.get("province").getAsString();
			loAcc.city = loA.get("city").getAsString();
			loAcc.area = loA.get("area").getAsString();
			loAcc.job = loA.get("job").getAsString();
			loAcc.birthday = loA.get("birthday").getAsString();
			loAcc.diamondGold = loA.get("diamondGold").getAsDouble();
			loAcc.diamondScore = loA.get("diamondScore").getAsInt();
			loAcc.signDays = loA.get("signDays").getAsInt();
			loAcc.signRecords = loA.get("signRecords").getAsInt();
			loAcc.signDate = loA.get("signDate").getAsLong();
			if (loA.has("inviteUserNum"))
				loAcc.inviteUserNum = loA.get("inviteUserNum").getAsInt();
			loAcc.inviteCode = inviteCode(loAcc.id);
			moAccounts.put(loAcc.mobile, loAcc);
			miNextId = Math.max(miNextId, loAcc.id + 1);
		}
		for (JsonElement loE : aoSeed.getAsJsonArray("dmsAccounts")) {
			JsonObject loA = loE.getAsJsonObject();
			DmsAccount loAcc = new DmsAccount();
			loAcc.id = loA.get("id").getAsInt();
			loAcc.mobile = loA.get("mobile").getAsString();
			loAcc.pwd = loA.get("pwd").getAsString();
			loAcc.type = loA.get("type").getAsString();
			loAcc.idcard = loA.get("idcard").getAsString();
			loAcc.legalName = loA.get("legalName").getAsString();
			loAcc.username = loA.get("username").getAsString();
			loAcc.createtime = System.currentTimeMillis();
			moDmsAccounts.put(loAcc.mobile, loAcc);
			miNextDmsId = Math.max(miNextDmsId, loAcc.id + 1);
		}
		for (JsonElement loE : aoSeed.getAsJsonArray("notices")) {
			JsonObject loN = loE.getAsJsonObject();
			addNotice(loN.get("userId").getAsInt(), loN.get("title").getAsString(),
					loN.get("content").getAsString(), loN.get("sendTime").getAsLong());
		}
		moDiamond = new DiamondState(aoSeed.getAsJsonObject("diamond"));
		moErnie = new ErnieState(aoSeed);
	}

	public String setting(String astrKey) {
		return moSeed.get(astrKey).getAsString();
	}

	public JsonArray list(String astrKey) {
		return moSeed.getAsJsonArray(astrKey);
	}

	private static String inviteCode(int aiId) {
		return "LJ" + Integer.toString(aiId, 36).toUpperCase();
	}

	// ---- main server accounts and sessions ----

	public synchronized Account account(String astrMobile) {
		return moAccounts.get(astrMobile);
	}

	/** The account with the id, or null. */
	public synchronized Account account(int aiId) {
		for (Account loAcc : moAccounts.values()) {
			if (loAcc.id == aiId)
				return loAcc;
		}
		return null;
	}

	public synchronized Account addAccount(String astrMobile, String astrPwd, String astrModel) {
		Account loAcc = new Account();
		loAcc.id = miNextId++;
		loAcc.mobile = astrMobile;
		loAcc.pwd = astrPwd;
		loAcc.model = astrModel;
		loAcc.inviteCode = inviteCode(loAcc.id);
		moAccounts.put(astrMobile, loAcc);
		JsonObject loWelcome = moSeed.getAsJsonObject("welcomeNotice");
		addNotice(loAcc.id, loWelcome.get("title").getAsString(), loWelcome.get("content").getAsString(),
				System.currentTimeMillis());
		return loAcc;
	}

	/** A new session token for the account; earlier tokens stay valid. */
	public synchronized String newToken(Account aoAcc) {
		String lstrToken;
		do {
			lstrToken = Long.toHexString(moRandom.nextLong() & Long.MAX_VALUE);
		} while (moTokens.containsKey(lstrToken));
		moTokens.put(lstrToken, aoAcc.id);
		return lstrToken;
	}

	/** The account whose session the packet's userId and tokenId name, or null. */
	public synchronized Account session(Packet aoReq) {
		Integer loId = moTokens.get(aoReq.str("tokenId"));
		if (loId == null || !String.valueOf(loId).equals(aoReq.str("userId").trim()))
			return null;
		for (Account loAcc : moAccounts.values()) {
			if (loAcc.id == loId)
				return loAcc;
		}
		return null;
	}

	// ---- SMS codes ----

	/** Makes a new 4-digit code for the mobile, replacing the one it had. */
	public synchronized String makeSmsCode(String astrMobile) {
		String lstrCode = String.valueOf(1000 + moRandom.nextInt(9000));
		moSmsCodes.put(astrMobile, lstrCode);
		return lstrCode;
	}

	public synchronized String smsCode(String astrMobile) {
		return moSmsCodes.get(astrMobile);
	}

	public synchronized boolean checkSmsCode(String astrMobile, String astrCode) {
		String lstrCode = moSmsCodes.get(astrMobile);
		return lstrCode != null && lstrCode.equals(astrCode);
	}

	// ---- DMS accounts ----

	public synchronized DmsAccount dmsAccount(int aiId) {
		for (DmsAccount loAcc : moDmsAccounts.values()) {
			if (loAcc.id == aiId)
				return loAcc;
		}
		return null;
	}

	public synchronized DmsAccount dmsAccount(String astrMobile) {
		return moDmsAccounts.get(astrMobile);
	}

	public synchronized DmsAccount addDmsAccount(String astrMobile, String astrPwd) {
		DmsAccount loAcc = new DmsAccount();
		loAcc.id = miNextDmsId++;
		loAcc.mobile = astrMobile;
		loAcc.pwd = astrPwd;
		loAcc.createtime = System.currentTimeMillis();
		moDmsAccounts.put(astrMobile, loAcc);
		return loAcc;
	}

	// ---- notices ----

	public synchronized Notice addNotice(int aiUserId, String astrTitle, String astrContent, long alTime) {
		Notice loN = new Notice();
		loN.id = miNextNoticeId++;
		loN.userId = aiUserId;
		loN.title = astrTitle;
		loN.content = astrContent;
		loN.sendTime = alTime;
		moNotices.add(loN);
		return loN;
	}

	public synchronized List<Notice> unreadNotices(int aiUserId) {
		List<Notice> loRet = new ArrayList<Notice>();
		for (Notice loN : moNotices) {
			if (loN.userId == aiUserId && loN.state == 0)
				loRet.add(loN);
		}
		return loRet;
	}

	// ---- install reports and uploads ----

	public synchronized void addInstall(JsonObject aoReport) {
		moInstalls.add(aoReport);
	}

	public synchronized void keepUpload(String astrName, byte[] aoData) {
		moUploads.put(astrName, aoData);
	}

	public synchronized byte[] upload(String astrName) {
		return moUploads.get(astrName);
	}
}
