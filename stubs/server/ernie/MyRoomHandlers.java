// Stand-in for the app's main server, rooms users make: 3017 (room wizard) saving a merchant room,
// 3031 room lists, 3040 a merchant room's detail, 3041 delete, 3042 promotion, 3043 winners,
// 3044 has-a-room, 3046 mark a prize sent, 3048 pay for prizes, 3049 a winner's address.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.StandInServer;
import server.State;

public class MyRoomHandlers {

	/** "yyyy-MM-dd HH:mm" as the room wizard sends it; alDefault when it is not such a time. */
	static long time(String astrTime, long alDefault) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(astrTime.trim()).getTime();
		} catch (ParseException e) {
			return alDefault;
		}
	}

	/** The room's web page, where users enter it and play (RoomPage). */
	static String roomUrl(State aoState, UserRoom aoRoom) {
		return aoState.mstrBaseUrl + StandInServer.FILES_PATH + "/lottery.html?userLotteryErnieId=" + aoRoom.id;
	}

	static String str(JsonObject aoObj, String astrKey) {
		JsonElement loE = aoObj.get(astrKey);
		return loE == null || loE.isJsonNull() ? "" : loE.getAsString();
	}

	static int num(JsonObject aoObj, String astrKey) {
		try {
			return Integer.parseInt(str(aoObj, astrKey).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A store item named by the wizard: a room prize's goods or goods by id; null for an own prize. */
	static Goods goods(ErnieState aoErnie, String astrId) {
		int liId;
		try {
			liId = Integer.parseInt(astrId.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		Room.Prize loPrize = aoErnie.roomPrize(liId);
		return loPrize != null ? loPrize.goods : aoErnie.moGoods.get(liId);
	}

	/** 3017 from the room wizard (CreateRoomRequest -> CreateRoomResult): a new merchant room, or an edit of one. */
	static JsonObject saveUserRoom(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
		int liId = aoReq.integer("userLotteryErnieId", 0);
		UserRoom loRoom;
		long llNow = System.currentTimeMillis();
		if (liId == 0) {
			loRoom = new UserRoom();
			loRoom.userId = aoAcc.id;
			loRoom.createTime = llNow;
		} else {
			loRoom = aoErnie.moUserRooms.get(liId);
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			if (loRoom.userId != aoAcc.id)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NOT_ROOM_OWNER);
		}
		List<UserRoom.Prize> loPrizes = new ArrayList<UserRoom.Prize>();
		JsonElement loList = aoReq.moP.get("prizeList");
		if (loList != null && loList.isJsonArray()) {
			for (JsonElement loE : loList.getAsJsonArray()) {
				JsonObject loP = loE.getAsJsonObject();
				UserRoom.Prize loPrize = new UserRoom.Prize();
				loPrize.id = aoErnie.nextPrizeId();
				loPrize.grade = num(loP, "prizeGrade");
				loPrize.name = str(loP, "prizeName");
				loPrize.explain = str(loP, "prizeExplain");
				loPrize.num = num(loP, "num");
				loPrize.rate = num(loP, "rate");
				loPrize.goods = goods(aoErnie, str(loP, "prizeId"));
				loPrize.img = aoErnie.keepImage(aoState, str(loP, "prizeImg"));
				if (loPrize.img.isEmpty() && loPrize.goods != null && !loPrize.goods.images.isEmpty())
					loPrize.img = loPrize.goods.images.get(0);
				loPrize.awardWay = num(loP, "awardWay");
				loPrize.createTime = llNow;
				loPrizes.add(loPrize);
			}
		}
		if (aoReq.str("roomName").trim().isEmpty() || loPrizes.isEmpty())
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_ROOM);
		if (liId == 0) {
			loRoom.id = aoErnie.nextRoomId();
			aoErnie.moUserRooms.put(loRoom.id, loRoom);
		}
		loRoom.roomName = aoReq.str("roomName");
		loRoom.companyName = aoReq.str("companyName");
		loRoom.beginTime = time(aoReq.str("strTime"), llNow);
		loRoom.endTime = time(aoReq.str("endTime"), loRoom.beginTime + 86400000L);
		loRoom.winningWays = aoReq.integer("winningWays", 0);
		loRoom.roomDisplayWays = aoReq.integer("roomDisplayWays", 0);
		String lstrLogo = aoErnie.keepImage(aoState, aoReq.str("roomLogoImg"));
		if (!lstrLogo.isEmpty() || liId == 0)
			loRoom.roomLogoImg = lstrLogo;
		loRoom.roomRule = aoReq.str("roomRule");
		loRoom.roomExplain = aoReq.str("roomExplain");
		// the older wizard (CreateShakeRoom) sends no 领奖地址: an edit through it keeps the room's
		if (aoReq.moP.has("awardAddress"))
			loRoom.awardAddress = aoReq.str("awardAddress");
		loRoom.prizes = loPrizes;
		return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "userLotteryErnieId", loRoom.id,
				"userLotteryErnieUrl", roomUrl(aoState, loRoom)));
	}

	static String extension(UserRoom aoRoom, String astrKey) {
		return aoRoom.extensions.size() == 0 ? "" : str(aoRoom.extensions.get(0).getAsJsonObject(), astrKey);
	}

	/** Whether a store prize of the room has been paid for ("ispay" 1: the room can no longer be edited). */
	static boolean paid(UserRoom aoRoom) {
		for (UserRoom.Prize loP : aoRoom.prizes) {
			if (loP.goods != null && loP.awardWay == 1)
				return true;
		}
		return false;
	}

	static String modeName(int aiWinningWays) {
		return aiWinningWays == 1 ? "大转盘" : "";
	}

	/**
	 * 3031 (RequestCustomList -> ResultCustomList). Without versionLottery: userErnieList, the
	 * custom, anytime and free rooms the user made. With it: ernieUserRoomList, merchant rooms:
	 * roomType "1" the user's own, any other those not over yet.
	 */
	static class CustomList extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liPage = aoReq.integer("page", 0);
			int liSize = aoReq.integer("pageSize", 0);
			JsonArray loRooms = new JsonArray();
			JsonArray loUserRooms = new JsonArray();
			long llNow = System.currentTimeMillis();
			if (aoReq.str("versionLottery").isEmpty()) {
				List<Room> loMine = new ArrayList<Room>();
				for (Room loRoom : aoErnie.rooms()) {
					if (loRoom.createPerson == aoAcc.id)
						loMine.add(loRoom);
				}
				for (Room loRoom : ErnieHandlers.page(loMine, liPage, liSize)) {
					Room.Prize loP = loRoom.first();
					loRooms.add(ErnieHandlers.o("ernieId", loRoom.id, "ernieType", loRoom.type, "ernieState", loRoom.state,
							"roomname", loRoom.name, "roomDescription", loRoom.description, "roomLogo",
							ErnieState.url(aoState, loRoom.logo), "prizeImg", loP == null ? "" : ErnieState.url(aoState, loP.img()),
							"joinNumber", loRoom.joinNumber(), "joinMaxNumber", loRoom.joinMaxNumber, "ernieBegintime",
							loRoom.begin, "ernieEndtime", loRoom.end));
				}
			} else {
				boolean lbMine = "1".equals(aoReq.str("roomType").trim());
				List<UserRoom> loList = new ArrayList<UserRoom>();
				for (UserRoom loRoom : aoErnie.moUserRooms.values()) {
					if (lbMine ? loRoom.userId == aoAcc.id : loRoom.state(llNow) != 2)
						loList.add(0, loRoom);
				}
				for (UserRoom loRoom : ErnieHandlers.page(loList, liPage, liSize)) {
					String lstrUrl = roomUrl(aoState, loRoom);
					loUserRooms.add(ErnieHandlers.o("id", loRoom.id, "userLotteryErnieId", loRoom.id, "userId",
							String.valueOf(loRoom.userId), "roomName", loRoom.roomName, "companyName", loRoom.companyName,
							"roomLogoImg", ErnieState.url(aoState, loRoom.roomLogoImg), "beginTime", loRoom.beginTime,
							"endTime", loRoom.endTime, "createTime", loRoom.createTime, "state", loRoom.state(llNow),
							"winningWays", String.valueOf(loRoom.winningWays), "roomDisplayWays",
							String.valueOf(loRoom.roomDisplayWays), "templateName", modeName(loRoom.winningWays), "lookNum",
							String.valueOf(loRoom.lookNum), "lotteryNum", String.valueOf(loRoom.plays.size()), "lotteryWinCount",
							String.valueOf(aoErnie.winsIn(loRoom.id).size()), "urlJump", lstrUrl, "userLotteryErnieUrl", lstrUrl,
							"awardAddress", loRoom.awardAddress, "extensionTitle", extension(loRoom, "extensionTitle"),
							"extensionContent", extension(loRoom, "extensionContent"), "extensionImg",
							ErnieState.url(aoState, extension(loRoom, "extensionImg")), "ispay", paid(loRoom) ? 1 : 0));
				}
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "userErnieList", loRooms, "ernieUserRoomList",
					loUserRooms));
		}
	}

	/** The user's own merchant room, or an error reply. */
	static Object ownRoom(Packet aoReq, ErnieState aoErnie, Account aoAcc) {
		UserRoom loRoom = aoErnie.moUserRooms.get(aoReq.integer("userLotteryErnieId", 0));
		if (loRoom == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
		if (loRoom.userId != aoAcc.id)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NOT_ROOM_OWNER);
		return loRoom;
	}

	/** 3040 (MyRoomDetailRequest -> MyRoomDetailResult): one of the user's merchant rooms, with its prizes. */
	static class Detail extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Object loFound = ownRoom(aoReq, aoErnie, aoAcc);
			if (loFound instanceof JsonObject)
				return (JsonObject) loFound;
			UserRoom loRoom = (UserRoom) loFound;
			long llNow = System.currentTimeMillis();
			int liWins = aoErnie.winsIn(loRoom.id).size();
			JsonArray loPrizes = new JsonArray();
			for (UserRoom.Prize loP : loRoom.prizes) {
				loPrizes.add(ErnieHandlers.o("id", String.valueOf(loP.id), "mallId",
						loP.goods == null ? null : String.valueOf(loP.goods.id), "prizeName", loP.name, "prizeImg",
						ErnieState.url(aoState, loP.img), "prizeExplain", loP.explain, "prizeGrade", loP.grade, "prizeRate",
						loP.rate, "prizeNum", loP.num, "price", loP.goods == null ? 0 : loP.goods.procurePrice,
						"prizeWinningNum", 0, "userLotteryId", loRoom.id, "awardWay", loP.awardWay, "createTime", loP.createTime));
			}
			JsonArray loModes = entryModes();
			JsonObject loTemplate = ErnieHandlers.o("id", loRoom.winningWays, "templateName", modeName(loRoom.winningWays),
					"templateImg", "", "templateDescribe", "", "formalUrl", roomUrl(aoState, loRoom), "demonstrationUrl", "",
					"createTime", loRoom.createTime, "state", 1, "activityJurisdiction", 1, "extensionUrisdiction", 1,
					"prizeUrisdiction", 1, "prizeMaxGrade", 5, "prizeMaxNum", 100);
			JsonObject loInfo = ErnieHandlers.o("id", loRoom.id, "userId", loRoom.userId, "roomName", loRoom.roomName,
					"companyName", loRoom.companyName, "roomLogoImg", ErnieState.url(aoState, loRoom.roomLogoImg), "roomRule",
					loRoom.roomRule, "roomExplain", loRoom.roomExplain, "awardAddress", loRoom.awardAddress, "winningWays",
					loRoom.winningWays, "roomDisplayWays", loRoom.roomDisplayWays, "beginTime", loRoom.beginTime, "endTime",
					loRoom.endTime, "createTime", loRoom.createTime, "state", loRoom.state(llNow), "lookNum", loRoom.lookNum,
					"lotteryNum", loRoom.plays.size(), "lotteryWinCount", liWins, "shieldState", "0", "extensionTitle",
					extension(loRoom, "extensionTitle"), "extensionContent", extension(loRoom, "extensionContent"),
					"extensionImg", ErnieState.url(aoState, extension(loRoom, "extensionImg")), "extensionCodeImg",
					ErnieState.url(aoState, extension(loRoom, "extensionCodeImg")));
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "legiList", loModes, "ernieTemplate", loTemplate,
					"prizeList", loPrizes, "userErnieInfo", loInfo, "modeName", modeName(loRoom.winningWays)));
		}
	}

	/** 3041 (DeleteMyRoomRequest): deletes one of the user's merchant rooms. */
	static class Delete extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Object loFound = ownRoom(aoReq, aoErnie, aoAcc);
			if (loFound instanceof JsonObject)
				return (JsonObject) loFound;
			aoErnie.moUserRooms.remove(((UserRoom) loFound).id);
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true));
		}
	}

	/** 3042 (ConfigPromotedRequest -> ConfigPromoteResult): the promotion entries of a merchant room. */
	static class Promote extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Object loFound = ownRoom(aoReq, aoErnie, aoAcc);
			if (loFound instanceof JsonObject)
				return (JsonObject) loFound;
			JsonArray loList = new JsonArray();
			JsonElement loSent = aoReq.moP.get("extensionList");
			if (loSent != null && loSent.isJsonArray()) {
				for (JsonElement loE : loSent.getAsJsonArray()) {
					JsonObject loEntry = loE.getAsJsonObject().deepCopy();
					for (String lstrKey : new String[] { "extensionImg", "extensionCodeImg" }) {
						if (loEntry.has(lstrKey))
							loEntry.addProperty(lstrKey, aoErnie.keepImage(aoState, str(loEntry, lstrKey)));
					}
					loList.add(loEntry);
				}
			}
			((UserRoom) loFound).extensions = loList;
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true));
		}
	}

	/** The prize's hand-over state as the room owner's screen reads it: his mark, else 1 (未派奖). */
	static int award(Win aoWin) {
		return aoWin.ownerMark != 0 ? aoWin.ownerMark : 1;
	}

	/**
	 * 3043 (MyRoomLuckyRequest -> MyRoomLuckyResutl): the winners of one of the user's merchant
	 * rooms (isAward 0 all, else only that state), the room's state (0 not started, 1 on, 2 over)
	 * and its entry counts (plays on the room's web page, RoomPage).
	 */
	static class Winners extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Object loFound = ownRoom(aoReq, aoErnie, aoAcc);
			if (loFound instanceof JsonObject)
				return (JsonObject) loFound;
			UserRoom loRoom = (UserRoom) loFound;
			int liFilter = aoReq.integer("isAward", 0);
			List<Win> loWins = new ArrayList<Win>();
			for (Win loWin : aoErnie.winsIn(loRoom.id)) {
				if (liFilter == 0 || award(loWin) == liFilter)
					loWins.add(loWin);
			}
			JsonArray loList = new JsonArray();
			for (Win loWin : ErnieHandlers.page(loWins, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				Account loUser = aoErnie.account(loWin.userId);
				Goods loG = loWin.prize.goods;
				loList.add(ErnieHandlers.o("id", loWin.id, "userName", loWin.name.isEmpty() ? aoErnie.nick(loWin.userId) : loWin.name,
						"mobile", loUser == null ? "" : loUser.mobile, "address", loWin.address, "prizeName", loWin.prize.name(),
						"prizePrice", loG == null ? 0 : loG.procurePrice, "isPay", loWin.isPay, "grade", loWin.prize.grade,
						"isAward", award(loWin), "prizeId", loG == null ? null : String.valueOf(loG.id), "createTime",
						loWin.time));
			}
			JsonObject loStats = ErnieHandlers.o(RoomPage.statistics(loRoom, System.currentTimeMillis()));
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "state", loRoom.state(System.currentTimeMillis()),
					"buttonUrl", roomUrl(aoState, loRoom), "buttonDisplay", "进入房间", "winningListCount", loWins.size(),
					"winningList", loList, "roomStatistics", loStats));
		}
	}

	/** The ways into a merchant room (legiList): by scanning its QR code. */
	static JsonArray entryModes() {
		JsonArray loModes = new JsonArray();
		loModes.add(ErnieHandlers.o("getInfovalue", 1, "getInfoName", "通过扫一扫进入房间"));
		return loModes;
	}

	/** The picture of the 大转盘 model: a plain one made once and served as an upload. */
	static String modelPicture(State aoState) {
		String lstrName = "model_1.png";
		if (aoState.upload(lstrName) == null) {
			java.awt.image.BufferedImage loImg = new java.awt.image.BufferedImage(300, 160,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int liX = 0; liX < 300; liX++) {
				for (int liY = 0; liY < 160; liY++)
					loImg.setRGB(liX, liY, 0xE53C3C);
			}
			java.io.ByteArrayOutputStream loOut = new java.io.ByteArrayOutputStream();
			try {
				javax.imageio.ImageIO.write(loImg, "png", loOut);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			aoState.keepUpload(lstrName, loOut.toByteArray());
		}
		return aoState.mstrBaseUrl + StandInServer.WEB_PATH + "/uploads/" + lstrName;
	}

	/**
	 * 3044 (HasRoomRequest -> ChoiceModelResult): whether the user has made a merchant room, and the
	 * room models to build one from (templateList, the one model 大转盘, winningWays 1) with the ways in.
	 */
	static class HasRoom extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liCount = 0;
			for (UserRoom loRoom : aoErnie.moUserRooms.values()) {
				if (loRoom.userId == aoAcc.id)
					liCount++;
			}
			JsonArray loModels = new JsonArray();
			loModels.add(ErnieHandlers.o("id", 1, "templateName", modeName(1), "templateImg", modelPicture(aoState)));
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "hasRoom", liCount > 0, "roomCount", liCount,
					"legiList", entryModes(), "templateList", loModels));
		}
	}

	/** A prize won in a room the user made, or an error reply. */
	static Object ownersWin(Packet aoReq, ErnieState aoErnie, Account aoAcc, String astrKey) {
		Win loWin = aoErnie.win(aoReq.integer(astrKey, 0));
		if (loWin == null || loWin.hidden)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_WIN);
		if (loWin.room.createPerson != aoAcc.id)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NOT_ROOM_OWNER);
		return loWin;
	}

	/** 3046 (DisplayModelRequest): the room owner marks a winner's prize handed over (isAward 2) or not (1). */
	static class MarkSent extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Object loFound = ownersWin(aoReq, aoErnie, aoAcc, "winningId");
			if (loFound instanceof JsonObject)
				return (JsonObject) loFound;
			((Win) loFound).ownerMark = aoReq.integer("isAward", 0);
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true));
		}
	}

	/**
	 * 3048 (PayAllRequest): the room owner pays in gold for store prizes: type 1 the room's prizes
	 * named in priserIdList (sent to the address given), type 2 the winners' prizes named there.
	 */
	static class PayAll extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			List<Integer> loIds = new ArrayList<Integer>();
			JsonElement loSent = aoReq.moP.get("priserIdList");
			if (loSent != null && loSent.isJsonArray()) {
				for (JsonElement loE : loSent.getAsJsonArray()) {
					try {
						loIds.add(Integer.parseInt(loE.getAsString().trim()));
					} catch (NumberFormatException e) {
						// not an id
					}
				}
			}
			int liCost = 0;
			List<UserRoom.Prize> loPrizes = new ArrayList<UserRoom.Prize>();
			List<Win> loWins = new ArrayList<Win>();
			if (aoReq.integer("type", 0) == 1) {
				for (UserRoom loRoom : aoErnie.moUserRooms.values()) {
					for (UserRoom.Prize loP : loRoom.prizes) {
						if (loRoom.userId == aoAcc.id && loIds.contains(loP.id) && loP.goods != null && loP.awardWay == 0) {
							loPrizes.add(loP);
							liCost += loP.goods.procurePrice * loP.num;
						}
					}
				}
				if (loPrizes.isEmpty())
					return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_PRIZE);
				if (!ErnieHandlers.pay(aoAcc, "2", liCost))
					return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
				for (UserRoom.Prize loP : loPrizes)
					loP.awardWay = 1;
			} else {
				for (int liId : loIds) {
					Win loWin = aoErnie.win(liId);
					if (loWin != null && !loWin.hidden && loWin.room.createPerson == aoAcc.id && loWin.isPay == 0
							&& loWin.prize.goods != null) {
						loWins.add(loWin);
						liCost += loWin.prize.goods.procurePrice;
					}
				}
				if (loWins.isEmpty())
					return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_WIN);
				if (!ErnieHandlers.pay(aoAcc, "2", liCost))
					return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
				for (Win loWin : loWins)
					loWin.isPay = 1;
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "cost", liCost));
		}
	}

	/** 3049 (ChangeUserInfoRequest): the room owner corrects a winner's name and address. */
	static class ChangeWinner extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Object loFound = ownersWin(aoReq, aoErnie, aoAcc, "winId");
			if (loFound instanceof JsonObject)
				return (JsonObject) loFound;
			Win loWin = (Win) loFound;
			loWin.name = aoReq.str("name");
			loWin.address = aoReq.str("address");
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true));
		}
	}
}
