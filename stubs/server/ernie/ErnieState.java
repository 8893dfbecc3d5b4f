// Stand-in for the app's main server: what it knows about prizes and rooms (mall categories, goods,
// draw rooms, merchant rooms, prizes won, flaunts, invitations), in memory, seeded from seed.json
// (keys ernieMallTypes, ernieGoods, ernieRooms, ernieNotice).
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.Account;
import server.StandInServer;
import server.State;

public class ErnieState {
	/** How long the shaking lasts once the winners of a custom or free room are drawn. */
	public static final long DRAW_WINDOW = 10 * 60 * 1000L;
	/** Days a winner has to claim a prize (MyPrizeDatasResult.expiration). */
	public static final int EXPIRATION_DAYS = 15;

	public final JsonArray moMallTypes;
	public final String mstrNotice;
	public final Map<Integer, Goods> moGoods = new LinkedHashMap<Integer, Goods>();
	public final Map<Integer, Room> moRooms = new LinkedHashMap<Integer, Room>();
	public final Map<Integer, UserRoom> moUserRooms = new LinkedHashMap<Integer, UserRoom>();
	public final List<Win> moWins = new ArrayList<Win>();
	public final List<Flaunt> moFlaunts = new ArrayList<Flaunt>();
	/** Invitations into rooms (3036): invited user id, inviter id, room id; oldest first. */
	public final List<int[]> moInvites = new ArrayList<int[]>();
	/** Opened prize and ad pages (2008). */
	public final List<JsonObject> moOpenRecords = new ArrayList<JsonObject>();
	public final Random moRandom = new Random();

	private final Map<Integer, Account> moAccounts = new HashMap<Integer, Account>();
	private int miNextRoomId = 1001;
	private int miNextPrizeId = 100001;
	private int miNextId = 1;

	public ErnieState(JsonObject aoSeed) {
		moMallTypes = aoSeed.getAsJsonArray("ernieMallTypes");
		mstrNotice = aoSeed.get("ernieNotice").getAsString();
		for (JsonElement loE : aoSeed.getAsJsonArray("ernieGoods")) {
			JsonObject loG = loE.getAsJsonObject();
			Goods loGoods = new Goods();
			loGoods.id = loG.get("id").getAsInt();
			loGoods.mallId = loG.get("mallId").getAsInt();
			loGoods.name = loG.get("goodsName").getAsString();
			loGoods.brand = loG.get("goodsBrand").getAsString();
			loGoods.details = loG.get("goodsDetails").getAsString();
			for (JsonElement loI : loG.getAsJsonArray("images"))
				loGoods.images.add(seedImage(loI.getAsString()));
			loGoods.brandImg = seedImage(loG.get("brandImg").getAsString());
			for (JsonElement loI : loG.getAsJsonArray("mallPromise"))
				loGoods.promise.add(loI.getAsString());
			loGoods.specification = loG.get("specification").getAsString();
			loGoods.companyName = loG.get("companyName").getAsString();
			loGoods.price = loG.get("price").getAsInt();
			loGoods.procurePrice = loG.get("procurePrice").getAsInt();
			loGoods.comparePrice = loG.get("comparePrice").getAsInt();
			loGoods.compareWhere = loG.get("compareWhere").getAsString();
			loGoods.freight = loG.get("freight").getAsInt();
			if (loG.has("goodsLinkUrl"))
				loGoods.linkUrl = loG.get("goodsLinkUrl").getAsString();
			moGoods.put(loGoods.id, loGoods);
		}
		long llNow = System.currentTimeMillis();
		for (JsonElement loE : aoSeed.getAsJsonArray("ernieRooms")) {
			JsonObject loR = loE.getAsJsonObject();
			Room loRoom = new Room();
			loRoom.id = loR.get("id").getAsInt();
			loRoom.type = loR.get("type").getAsInt();
			loRoom.name = loR.get("name").getAsString();
			loRoom.description = loR.get("description").getAsString();
			loRoom.logo = seedImage(loR.get("logo").getAsString());
			loRoom.paytype = loR.get("paytype").getAsString();
			loRoom.price = loR.get("price").getAsInt();
			loRoom.odds = loR.get("odds").getAsInt();
			loRoom.joinMaxNumber = loR.get("joinMaxNumber").getAsInt();
			loRoom.periods = loR.get("periods").getAsInt();
			loRoom.createTime = llNow;
			loRoom.begin = llNow + loR.get("beginMinutes").getAsLong() * 60000L;
			loRoom.end = loR.get("endMinutes").getAsLong() == 0 ? 0 : llNow + loR.get("endMinutes").getAsLong() * 60000L;
			loRoom.state = loRoom.type == Room.TYPE_ANYTIME || loRoom.type == Room.TYPE_EXCHANGE ? Room.STATE_DRAWING
					: Room.STATE_OPEN;
			int li = 1;
			for (JsonElement loP : loR.getAsJsonArray("prizes")) {
				JsonObject loPrize = loP.getAsJsonObject();
				Room.Prize loNew = new Room.Prize();
				loNew.id = loRoom.id * 10 + li++;
				loNew.grade = loPrize.get("grade").getAsInt();
				loNew.goods = moGoods.get(loPrize.get("goodsId").getAsInt());
				loNew.places = loPrize.get("places").getAsInt();
				loRoom.prizes.add(loNew);
			}
			moRooms.put(loRoom.id, loRoom);
		}
	}

	/** Seed pictures are served under /files/ernie/ of this server (Pictures). */
	private static String seedImage(String astrName) {
		return astrName.isEmpty() ? "" : StandInServer.FILES_PATH + "/ernie/" + astrName;
	}

	/** A picture path as the app gets it: paths on this server become full URLs. */
	public static String url(State aoState, String astrPath) {
		return astrPath != null && astrPath.startsWith("/") ? aoState.mstrBaseUrl + astrPath : astrPath == null ? "" : astrPath;
	}

	/**
	 * A picture the app sent: an http URL is kept, Base64 data is kept as an upload of this server
	 * (served at /web/uploads/), anything else gives no picture.
	 */
	public synchronized String keepImage(State aoState, String astrData) {
		if (astrData == null || astrData.isEmpty() || astrData.startsWith("http"))
			return astrData == null ? "" : astrData;
		try {
			byte[] loData = Base64.getMimeDecoder().decode(astrData.substring(astrData.indexOf(',') + 1));
			String lstrName = "ernie_" + nextId() + ".png";
			aoState.keepUpload(lstrName, loData);
			return StandInServer.WEB_PATH + "/uploads/" + lstrName;
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	public synchronized int nextId() {
		return miNextId++;
	}

	public synchronized int nextRoomId() {
		return miNextRoomId++;
	}

	public synchronized int nextPrizeId() {
		return miNextPrizeId++;
	}

	// ---- users ----

	/** Keeps the account that made a request, so its name can be shown to others. */
	public synchronized void remember(Account aoAcc) {
		moAccounts.put(aoAcc.id, aoAcc);
	}

	public synchronized Account account(int aiUserId) {
		return moAccounts.get(aiUserId);
	}

	/** The name shown for a user: the nickname, or the mobile with its middle hidden. */
	public synchronized String nick(int aiUserId) {
		Account loAcc = moAccounts.get(aiUserId);
		if (loAcc == null)
			return "";
		if (!loAcc.nickname.isEmpty())
			return loAcc.nickname;
		return maskedMobile(loAcc.mobile);
	}

	public static String maskedMobile(String astrMobile) {
		return astrMobile.length() == 11 ? astrMobile.substring(0, 3) + "****" + astrMobile.substring(7) : astrMobile;
	}

	// ---- rooms ----

	/** The room, brought up to date with the clock; null when there is none. */
	public synchronized Room room(int aiId) {
		Room loRoom = moRooms.get(aiId);
		if (loRoom != null)
			touch(loRoom, System.currentTimeMillis());
		return loRoom;
	}

	/** Every room, brought up to date, newest first. */
	public synchronized List<Room> rooms() {
		List<Room> loRet = new ArrayList<Room>(moRooms.values());
		long llNow = System.currentTimeMillis();
		for (Room loRoom : loRet)
			touch(loRoom, llNow);
		Collections.reverse(loRet);
		return loRet;
	}

	/** The room's rules that go by the clock and by what is left. */
	private void touch(Room aoRoom, long alNow) {
		if (aoRoom.timed() && aoRoom.state == Room.STATE_OPEN && alNow >= aoRoom.begin) {
			if (aoRoom.drawnByChance())
				aoRoom.state = Room.STATE_DRAWING;
			else
				draw(aoRoom, alNow);
		}
		if (aoRoom.state != Room.STATE_DRAWING)
			return;
		if (aoRoom.revealedByShake()) {
			boolean lbAllShaken = true;
			for (Room.Entry loE : aoRoom.entries)
				lbAllShaken &= loE.drawsLeft == 0;
			if (lbAllShaken || (aoRoom.end > 0 && alNow >= aoRoom.end))
				aoRoom.state = Room.STATE_OVER;
		} else if (aoRoom.prizesLeft() == 0 || (aoRoom.end > 0 && alNow >= aoRoom.end)) {
			aoRoom.state = Room.STATE_OVER;
		}
	}

	/**
	 * Draws the room's winners among its entrants' codes, grade by grade, as many as each prize
	 * has places. Official rooms are then over; in the others the entrants shake to see.
	 */
	public synchronized void draw(Room aoRoom, long alNow) {
		List<Object[]> loCodes = new ArrayList<Object[]>();
		for (Room.Entry loE : aoRoom.entries) {
			for (String lstrCode : loE.codes)
				loCodes.add(new Object[] { loE, lstrCode });
		}
		Collections.shuffle(loCodes, moRandom);
		List<Room.Prize> loPrizes = new ArrayList<Room.Prize>(aoRoom.prizes);
		Collections.sort(loPrizes, new java.util.Comparator<Room.Prize>() {
			@Override
			public int compare(Room.Prize a, Room.Prize b) {
				return a.grade - b.grade;
			}
		});
		int liNext = 0;
		for (Room.Prize loPrize : loPrizes) {
			while (loPrize.left() > 0 && liNext < loCodes.size()) {
				Object[] loCode = loCodes.get(liNext++);
				addWin(((Room.Entry) loCode[0]).userId, aoRoom, loPrize, (String) loCode[1], aoRoom.revealedByShake(), alNow);
			}
		}
		if (aoRoom.revealedByShake() && !aoRoom.entries.isEmpty()) {
			aoRoom.state = Room.STATE_DRAWING;
			if (!aoRoom.timed()) {
				aoRoom.begin = alNow;
				aoRoom.end = alNow + DRAW_WINDOW;
			}
		} else {
			aoRoom.state = Room.STATE_OVER;
			aoRoom.end = alNow;
		}
	}

	public synchronized Win addWin(int aiUserId, Room aoRoom, Room.Prize aoPrize, String astrCode, boolean abHidden,
			long alNow) {
		Win loWin = new Win();
		loWin.id = nextId();
		loWin.userId = aiUserId;
		loWin.room = aoRoom;
		loWin.prize = aoPrize;
		loWin.code = astrCode;
		loWin.time = alNow;
		loWin.hidden = abHidden;
		loWin.freight = aoPrize.goods == null ? 0 : aoPrize.goods.freight;
		aoPrize.won++;
		aoPrize.winCodes.add(astrCode);
		moWins.add(loWin);
		return loWin;
	}

	/** The prizes the user has won and seen, newest first. */
	public synchronized List<Win> winsOf(int aiUserId) {
		List<Win> loRet = new ArrayList<Win>();
		for (int li = moWins.size() - 1; li >= 0; li--) {
			if (moWins.get(li).userId == aiUserId && !moWins.get(li).hidden)
				loRet.add(moWins.get(li));
		}
		return loRet;
	}

	/** The seen prizes won in a room (or a merchant room), oldest first. */
	public synchronized List<Win> winsIn(int aiRoomId) {
		List<Win> loRet = new ArrayList<Win>();
		for (Win loWin : moWins) {
			if (loWin.room.id == aiRoomId && !loWin.hidden)
				loRet.add(loWin);
		}
		return loRet;
	}

	public synchronized Win win(int aiId) {
		for (Win loWin : moWins) {
			if (loWin.id == aiId)
				return loWin;
		}
		return null;
	}

	/** A prize of a room by its id, or null. */
	public synchronized Room.Prize roomPrize(int aiPrizeId) {
		for (Room loRoom : moRooms.values()) {
			Room.Prize loP = loRoom.prize(aiPrizeId);
			if (loP != null)
				return loP;
		}
		return null;
	}

	/** The category and every category under it. */
	public boolean inMallType(int aiMallId, int aiRoot) {
		int liId = aiMallId;
		for (int liDepth = 0; liDepth < 10 && liId != 0; liDepth++) {
			if (liId == aiRoot)
				return true;
			liId = parentOf(liId);
		}
		return false;
	}

	private int parentOf(int aiId) {
		for (JsonElement loE : moMallTypes) {
			if (loE.getAsJsonObject().get("id").getAsInt() == aiId)
				return loE.getAsJsonObject().get("fid").getAsInt();
		}
		return 0;
	}
}
