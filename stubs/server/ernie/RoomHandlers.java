// Stand-in for the app's main server, looking at draw rooms: 3005 a room's state, 3007 its winners,
// 3014 its live counts, 3019 the rooms of a kind, 3020 the latest win, 3022 the rooms I entered,
// 3047 a room's entrants.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.State;

public class RoomHandlers {

	/**
	 * The room as ShowPriceResult reads it. Ernie.rate is the win chance of anytime rooms and the
	 * price of one entry elsewhere; ernieStatus is the state as text. isOldMall 0 sends anytime
	 * rooms to PrizeDetailsActivity, 1 the others to TimeUpPrizesActivity.
	 */
	static JsonObject showPrice(State aoState, ErnieState aoErnie, Room aoRoom, Account aoAcc) {
		JsonObject loErnie = ErnieHandlers.o("id", aoRoom.id, "type", aoRoom.type, "ernieStatus",
				String.valueOf(aoRoom.state), "roomname", aoRoom.name, "roomDescription", aoRoom.description,
				"createPerson", aoRoom.createPerson, "rate", aoRoom.type == Room.TYPE_ANYTIME ? aoRoom.odds : aoRoom.price,
				"paytype", aoRoom.paytype, "joinMaxNumber", aoRoom.joinMaxNumber, "joinNumber", aoRoom.joinNumber(),
				"ernieBegintime", aoRoom.begin, "ernieEndtime", aoRoom.end);
		JsonArray loPrizes = new JsonArray();
		for (Room.Prize loP : aoRoom.prizes) {
			Goods loG = loP.goods;
			loPrizes.add(ErnieHandlers.o("id", String.valueOf(loP.id), "ernieId", String.valueOf(aoRoom.id), "name",
					loP.name(), "prizeImg", ErnieState.url(aoState, loP.img()), "prizeGrade", String.valueOf(loP.grade),
					"prizeExplain", loG == null ? loP.explain : loG.details, "companyName",
					loG == null ? aoErnie.nick(aoRoom.createPerson) : loG.companyName, "goodsLinkUrl",
					loG == null ? "" : loG.linkUrl, "places", loP.left(), "odds", aoRoom.odds, "price",
					loG == null ? 0 : loG.price, "needScore", "1".equals(aoRoom.paytype) ? aoRoom.price : 0,
					"winNumber", loP.winCodes.isEmpty() ? null : String.join(",", loP.winCodes)));
		}
		Room.Entry loEntry = aoRoom.entry(aoAcc.id);
		Room.Prize loFirst = aoRoom.first();
		return ErnieHandlers.o("isTrue", true, "Ernie", loErnie, "prizeList", loPrizes, "enroll",
				loEntry == null ? null : ErnieHandlers.o("lotteryCount", loEntry.drawsLeft, "prizeId", loEntry.prizeId,
						"ernieCode", ErnieHandlers.codes(loEntry.codes)),
				"goodsLinkUrl", loFirst == null || loFirst.goods == null ? "" : loFirst.goods.linkUrl, "isOldMall",
				aoRoom.type == Room.TYPE_ANYTIME ? 0 : 1, "isLuck", CatalogueHandlers.won(aoErnie, aoRoom, aoAcc.id),
				"nowTime", System.currentTimeMillis());
	}

	/** 3005 (ShowPriceRequest -> ShowPriceResult): a room by id, or (id 0) the open room of the host with PhoneNumber. */
	static class ShowPrice extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liId = aoReq.integer("ernieId", 0);
			Room loRoom = null;
			if (liId != 0) {
				loRoom = aoErnie.room(liId);
				if (loRoom == null)
					return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			} else {
				Account loHost = aoState.account(aoReq.str("PhoneNumber").trim());
				for (Room loR : aoErnie.rooms()) {
					if (loHost != null && loR.createPerson == loHost.id && loR.state != Room.STATE_OVER) {
						loRoom = loR;
						break;
					}
				}
				if (loRoom == null)
					return Reply.error(aoReq.mstrCode, ErrorCodes.NO_ROOM_FOR_PHONE);
			}
			return Reply.ok(aoReq.mstrCode, showPrice(aoState, aoErnie, loRoom, aoAcc));
		}
	}

	/** 3007 (ErnieLuckyRequest -> ErnieLuckyResult): who has won what in a room. */
	static class Lucky extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Room loRoom = aoErnie.room(aoReq.integer("ernieId", 0));
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			JsonArray loList = new JsonArray();
			for (Win loWin : aoErnie.winsIn(loRoom.id))
				loList.add(ErnieHandlers.o("ernieId", loRoom.id, "awardLv", loWin.prize.grade, "userName", aoErnie.nick(loWin.userId)));
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "luckList", loList));
		}
	}

	/**
	 * 3014 (RefreshPrizeDataRequest -> RefreshPrizeDataResult): a room's state (type), times,
	 * entrants and, prize by prize, the places and how many are won.
	 */
	static class RefreshPrizeData extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Room loRoom = aoErnie.room(aoReq.integer("ernieId", 0));
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			JsonArray loNames = new JsonArray();
			JsonArray loLogos = new JsonArray();
			for (Room.Entry loE : loRoom.entries) {
				Account loUser = aoErnie.account(loE.userId);
				loNames.add(aoErnie.nick(loE.userId));
				loLogos.add(loUser == null ? "" : loUser.headImgUrl);
			}
			JsonArray loWon = new JsonArray();
			JsonArray loPlaces = new JsonArray();
			for (Room.Prize loP : loRoom.prizes) {
				loWon.add(loP.won);
				loPlaces.add(loP.places);
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "nowTime", System.currentTimeMillis(),
					"type", loRoom.state == Room.STATE_OVER && loRoom.type < Room.TYPE_FREE ? Room.STATE_ROOM_OVER : loRoom.state,
					"joinNumber", loRoom.joinNumber(), "ernieBegintime", loRoom.begin,
					"ernieEndtime", loRoom.end, "userName", loNames, "userLogo", loLogos, "awardCount", loWon,
					"awardMaxCount", loPlaces));
		}
	}

	/** The first moment of the day of alTime plus aiDays days. */
	static long dayStart(long alTime, int aiDays) {
		Calendar loCal = Calendar.getInstance();
		loCal.setTimeInMillis(alTime);
		loCal.set(Calendar.HOUR_OF_DAY, 0);
		loCal.set(Calendar.MINUTE, 0);
		loCal.set(Calendar.SECOND, 0);
		loCal.set(Calendar.MILLISECOND, 0);
		loCal.add(Calendar.DAY_OF_MONTH, aiDays);
		return loCal.getTimeInMillis();
	}

	/**
	 * 3019 (RequestRoomList -> ResultRoomList): the rooms of a kind (10 official, 9 定点, 8 到点,
	 * ...); date "yyyy-MM-dd" keeps those beginning that day, "day"/"week"/"month" those beginning
	 * from today on within 1, 7 or 30 days.
	 */
	static class RoomList extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liType = aoReq.integer("type", 0);
			String lstrDate = aoReq.str("date").trim();
			long llNow = System.currentTimeMillis();
			long llFrom = Long.MIN_VALUE;
			long llTo = Long.MAX_VALUE;
			if (lstrDate.equals("day") || lstrDate.equals("week") || lstrDate.equals("month")) {
				llFrom = dayStart(llNow, 0);
				llTo = dayStart(llNow, lstrDate.equals("day") ? 1 : lstrDate.equals("week") ? 7 : 30);
			} else if (!lstrDate.isEmpty()) {
				try {
					llFrom = new SimpleDateFormat("yyyy-MM-dd").parse(lstrDate).getTime();
					llTo = dayStart(llFrom, 1);
				} catch (java.text.ParseException e) {
					// Not a date: no filter.
				}
			}
			List<Room> loRooms = new ArrayList<Room>();
			for (Room loRoom : aoErnie.rooms()) {
				if (loRoom.type == liType && loRoom.begin >= llFrom && loRoom.begin < llTo)
					loRooms.add(loRoom);
			}
			JsonArray loList = new JsonArray();
			for (Room loRoom : ErnieHandlers.page(loRooms, aoReq.integer("page", 0), aoReq.integer("pageSize", 0)))
				loList.add(roomInfo(aoState, aoErnie, loRoom, aoAcc, llNow));
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "nowDate", llNow, "roomList", loList));
		}
	}

	static JsonObject roomInfo(State aoState, ErnieState aoErnie, Room aoRoom, Account aoAcc, long alNow) {
		JsonArray loPrizes = new JsonArray();
		int[] loByGrade = new int[5];
		for (Room.Prize loP : aoRoom.prizes) {
			loPrizes.add(ErnieHandlers.o("grade", loP.grade, "prizeName", loP.name(), "prizeId", loP.id, "prizeImgUrl",
					ErnieState.url(aoState, loP.img()), "prizeExplain", loP.goods == null ? loP.explain : loP.goods.details));
			if (loP.grade >= 1 && loP.grade <= 4)
				loByGrade[loP.grade] += loP.places;
		}
		Room.Prize loFirst = aoRoom.first();
		String lstrHost = aoRoom.createPerson == 0 ? "官方" : aoErnie.nick(aoRoom.createPerson);
		return ErnieHandlers.o("ernieId", aoRoom.id, "type", aoRoom.type, "state", aoRoom.state, "roomName", aoRoom.name,
				"roomLogo", ErnieState.url(aoState, aoRoom.logo), "shopName", lstrHost, "nickname", lstrHost, "nowDate",
				alNow, "isEnroll", aoRoom.entry(aoAcc.id) == null ? 0 : 1, "paytype", aoRoom.paytype, "joinNumber",
				aoRoom.joinNumber(), "joinMaxNumber", aoRoom.joinMaxNumber, "price", aoRoom.price, "procurePrice",
				loFirst == null || loFirst.goods == null ? 0 : loFirst.goods.procurePrice, "onePrizeImg",
				loFirst == null ? "" : ErnieState.url(aoState, loFirst.img()), "onePrizeName",
				loFirst == null ? "" : loFirst.name(), "ernieBegintime", aoRoom.begin, "ernieEndtime", aoRoom.end,
				"periods", aoRoom.periods, "firstNum", loByGrade[1], "twoNum", loByGrade[2], "threeNum", loByGrade[3],
				"fourNum", loByGrade[4], "prizeVOList", loPrizes);
	}

	/** 3020 (RequestErnieNotice -> ResultErnieNotice): the latest win, as "who won|what", for the ticker. */
	static class Notice extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			for (int li = aoErnie.moWins.size() - 1; li >= 0; li--) {
				Win loWin = aoErnie.moWins.get(li);
				if (!loWin.hidden) {
					return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "type", 1, "info",
							"恭喜" + aoErnie.nick(loWin.userId) + "在" + loWin.room.name + "摇中|" + loWin.prize.name()));
				}
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "type", 0, "info", aoErnie.mstrNotice));
		}
	}

	/** 3022 (JoinedRoomListRequest -> JoinedRoomListResult): the rooms the user has entered, last entered first. */
	static class JoinedRooms extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			final List<Room> loRooms = new ArrayList<Room>();
			final List<Room.Entry> loEntries = new ArrayList<Room.Entry>();
			for (Room loRoom : aoErnie.rooms()) {
				Room.Entry loE = loRoom.entry(aoAcc.id);
				if (loE != null) {
					loRooms.add(loRoom);
					loEntries.add(loE);
				}
			}
			List<Integer> loOrder = new ArrayList<Integer>();
			for (int li = 0; li < loRooms.size(); li++)
				loOrder.add(li);
			Collections.sort(loOrder, new java.util.Comparator<Integer>() {
				@Override
				public int compare(Integer a, Integer b) {
					return Long.compare(loEntries.get(b).joinTime, loEntries.get(a).joinTime);
				}
			});
			JsonArray loList = new JsonArray();
			for (int li : ErnieHandlers.page(loOrder, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				Room loRoom = loRooms.get(li);
				Room.Prize loP = loRoom.first();
				loList.add(ErnieHandlers.o("id", loRoom.id, "type", loRoom.type, "roomName", loRoom.name,
						"roomDescription", loRoom.description, "logoImg", ErnieState.url(aoState, loRoom.logo), "prizeName",
						loP == null ? "" : loP.name(), "prizeImg", loP == null ? "" : ErnieState.url(aoState, loP.img()),
						"prizeExplan", loP == null ? "" : loP.goods == null ? loP.explain : loP.goods.details, "ernieCode",
						ErnieHandlers.codes(loEntries.get(li).codes), "rate", loRoom.odds, "enrollPrice",
						CatalogueHandlers.enrollPrice(loRoom), "price",
						String.valueOf(loP == null || loP.goods == null ? 0 : loP.goods.price), "joinNumber",
						loRoom.joinNumber(), "joinMaxNumber", loRoom.joinMaxNumber, "joinBeginTime", loEntries.get(li).joinTime,
						"ernieBegintime", loRoom.begin, "ernieEndTime", loRoom.end));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "nowDate", System.currentTimeMillis(),
					"userRoomList", loList));
		}
	}

	/**
	 * 3047 (JoinListRequest -> JoinListResult): type 0 the entrants of a draw room; type 1 those of
	 * a merchant room, who play on its web page (RoomPage), last comer first.
	 */
	static class JoinList extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liId = aoReq.integer("ernieId", 0);
			JsonArray loList = new JsonArray();
			if (aoReq.integer("type", 0) == 1) {
				UserRoom loUserRoom = aoErnie.moUserRooms.get(liId);
				if (loUserRoom == null)
					return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
				// each player once, with the number of plays and the first
				java.util.Map<Long, long[]> loPlayers = new java.util.LinkedHashMap<Long, long[]>();
				for (long[] loPlay : loUserRoom.plays) {
					long[] loSeen = loPlayers.get(loPlay[0]);
					if (loSeen == null)
						loPlayers.put(loPlay[0], new long[] { loPlay[1], 1 });
					else
						loSeen[1]++;
				}
				List<Long> loIds = new ArrayList<Long>(loPlayers.keySet());
				Collections.reverse(loIds);
				for (long llId : ErnieHandlers.page(loIds, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
					int liUser = (int) llId;
					Account loUser = aoState.account(liUser);
					long[] loSeen = loPlayers.get(llId);
					loList.add(ErnieHandlers.o("id", liUser, "userId", liUser, "userName", aoErnie.nick(liUser), "nickName",
							aoErnie.nick(liUser), "headImg", loUser == null ? "" : loUser.headImgUrl, "mobile",
							loUser == null ? "" : ErnieState.maskedMobile(loUser.mobile), "lotteryCount", (int) loSeen[1],
							"userLotteryErnieId", String.valueOf(liId), "joinBeginTime", loSeen[0], "createTime", loSeen[0]));
				}
				return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "enrollCount",
						String.valueOf(loPlayers.size()), "enrollList", loList));
			}
			Room loRoom = aoErnie.room(liId);
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			List<Room.Entry> loEntries = new ArrayList<Room.Entry>(loRoom.entries);
			Collections.reverse(loEntries);
			for (Room.Entry loE : ErnieHandlers.page(loEntries, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				Account loUser = aoErnie.account(loE.userId);
				loList.add(ErnieHandlers.o("id", loE.id, "userId", loE.userId, "userName", aoErnie.nick(loE.userId),
						"nickName", aoErnie.nick(loE.userId), "headImg", loUser == null ? "" : loUser.headImgUrl, "mobile",
						loUser == null ? "" : ErnieState.maskedMobile(loUser.mobile), "lotteryCount", loE.codes.size(),
						"prizeId", loE.prizeId, "userLotteryErnieId", String.valueOf(loRoom.id), "joinBeginTime",
						loE.joinTime, "createTime", loE.joinTime, "ernieCode", ErnieHandlers.codes(loE.codes)));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "enrollCount",
					String.valueOf(loRoom.entries.size()), "enrollList", loList));
		}
	}
}
