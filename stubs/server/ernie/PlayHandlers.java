// Stand-in for the app's main server, taking part in draw rooms: 3003 join / enroll / exchange
// (paid from the balance in Account), 3010 the shake, 3017 making a room, 3018 starting or closing
// a custom room.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.State;

public class PlayHandlers {

	static Room.Entry entryOf(ErnieState aoErnie, Room aoRoom, Account aoAcc, int aiPrizeId) {
		Room.Entry loE = aoRoom.entry(aoAcc.id);
		if (loE == null) {
			loE = new Room.Entry();
			loE.id = aoErnie.nextId();
			loE.userId = aoAcc.id;
			aoRoom.entries.add(loE);
		}
		if (aoRoom.prize(aiPrizeId) != null)
			loE.prizeId = aiPrizeId;
		loE.joinTime = System.currentTimeMillis();
		return loE;
	}

	/**
	 * 3003 (AddErnieRequest -> AddErnieResult, success read as p.errorCode "0"). Official rooms: count
	 * draws at price each, drawn when all draws are sold. Exchange rooms: the prize for its goods'
	 * gold. Anytime rooms, and 到点 rooms from their time on: count (at least 1) shakes at price
	 * each. Custom, free and timed rooms: one entry each (34 when entered already); a free or pool
	 * room is drawn when full, a timed one at its time.
	 */
	static class AddErnie extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Room loRoom = aoErnie.room(aoReq.integer("ernieId", 0));
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			int liPrizeId = aoReq.integer("prizeId", 0);
			int liCount = aoReq.integer("count", 0);
			long llNow = System.currentTimeMillis();
			Room.Entry loEntry;
			if (loRoom.type == Room.TYPE_OFFICIAL) {
				if (loRoom.state != Room.STATE_OPEN)
					return Reply.error(aoReq.mstrCode, ErrorCodes.ROOM_NOT_OPEN);
				if (liCount < 1)
					return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_COUNT);
				if (liCount > loRoom.joinMaxNumber - loRoom.joinNumber())
					return Reply.error(aoReq.mstrCode, ErrorCodes.ROOM_FULL);
				if (!ErnieHandlers.pay(aoAcc, loRoom.paytype, loRoom.price * liCount))
					return Reply.error(aoReq.mstrCode, ErnieHandlers.shortOf(loRoom.paytype));
				loEntry = entryOf(aoErnie, loRoom, aoAcc, liPrizeId);
				for (int li = 0; li < liCount; li++)
					loEntry.codes.add(loRoom.newCode());
				loEntry.drawsLeft = loEntry.codes.size();
				if (loRoom.joinNumber() >= loRoom.joinMaxNumber)
					aoErnie.draw(loRoom, llNow);
			} else if (loRoom.type == Room.TYPE_EXCHANGE) {
				Room.Prize loPrize = loRoom.prize(liPrizeId) != null ? loRoom.prize(liPrizeId) : loRoom.first();
				if (loRoom.state == Room.STATE_OVER || loPrize == null || loPrize.left() <= 0)
					return Reply.error(aoReq.mstrCode, ErrorCodes.PRIZES_GONE);
				if (!ErnieHandlers.pay(aoAcc, "2", loPrize.goods == null ? 0 : loPrize.goods.procurePrice))
					return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
				loEntry = entryOf(aoErnie, loRoom, aoAcc, loPrize.id);
				String lstrCode = loRoom.newCode();
				loEntry.codes.add(lstrCode);
				aoErnie.addWin(aoAcc.id, loRoom, loPrize, lstrCode, false, llNow);
			} else if (loRoom.drawnByChance()) {
				if (loRoom.state != Room.STATE_DRAWING)
					return Reply.error(aoReq.mstrCode,
							loRoom.state == Room.STATE_OVER ? ErrorCodes.PRIZES_GONE : ErrorCodes.ROOM_NOT_OPEN);
				if (loRoom.joinMaxNumber > 0 && loRoom.entry(aoAcc.id) == null && loRoom.entries.size() >= loRoom.joinMaxNumber)
					return Reply.error(aoReq.mstrCode, ErrorCodes.ROOM_FULL);
				int liTimes = Math.max(1, liCount);
				if (!ErnieHandlers.pay(aoAcc, loRoom.paytype, loRoom.price * liTimes))
					return Reply.error(aoReq.mstrCode, ErnieHandlers.shortOf(loRoom.paytype));
				loEntry = entryOf(aoErnie, loRoom, aoAcc, liPrizeId);
				for (int li = 0; li < liTimes; li++)
					loEntry.codes.add(loRoom.newCode());
				loEntry.drawsLeft += liTimes;
			} else {
				if (loRoom.state != Room.STATE_OPEN)
					return Reply.error(aoReq.mstrCode, ErrorCodes.ROOM_NOT_OPEN);
				if (loRoom.entry(aoAcc.id) != null)
					return Reply.error(aoReq.mstrCode, ErrorCodes.ALREADY_ENROLLED);
				if (loRoom.joinMaxNumber > 0 && loRoom.entries.size() >= loRoom.joinMaxNumber)
					return Reply.error(aoReq.mstrCode, ErrorCodes.ROOM_FULL);
				if (!ErnieHandlers.pay(aoAcc, loRoom.paytype, loRoom.price))
					return Reply.error(aoReq.mstrCode, ErnieHandlers.shortOf(loRoom.paytype));
				loEntry = entryOf(aoErnie, loRoom, aoAcc, liPrizeId);
				loEntry.codes.add(loRoom.newCode());
				loEntry.drawsLeft = 1;
				if ((loRoom.type == Room.TYPE_FREE || loRoom.type == Room.TYPE_POOL)
						&& loRoom.entries.size() >= loRoom.joinMaxNumber)
					aoErnie.draw(loRoom, llNow);
			}
			// An invitation into the room is done with once the user is in.
			for (int li = aoErnie.moInvites.size() - 1; li >= 0; li--) {
				int[] loInvite = aoErnie.moInvites.get(li);
				if (loInvite[0] == aoAcc.id && loInvite[2] == loRoom.id)
					aoErnie.moInvites.remove(li);
			}
			return ErnieHandlers.okWithCode(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "lotteryCount",
					loEntry.drawsLeft, "ernieCode", ErnieHandlers.codes(loEntry.codes)));
		}
	}

	/**
	 * 3010 (ErnieRequest -> ErnieResult): one shake of a room that is drawing. Anytime and 到点
	 * rooms: wins with the room's chance while prizes are left. Rooms drawn in advance: shows the user what the
	 * draw gave. type 1 won, 2 not; lotteryNum the digits of the code shaken.
	 */
	static class Shake extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Room loRoom = aoErnie.room(aoReq.integer("ernieId", 0));
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			if (loRoom.state != Room.STATE_DRAWING || (!loRoom.drawnByChance() && !loRoom.revealedByShake()))
				return Reply.error(aoReq.mstrCode, ErrorCodes.NOT_DRAWING);
			Room.Entry loEntry = loRoom.entry(aoAcc.id);
			if (loEntry == null || loEntry.drawsLeft <= 0)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_DRAWS_LEFT);
			String lstrCode = loEntry.codes.get(Math.max(0, loEntry.codes.size() - loEntry.drawsLeft));
			boolean lbWon = false;
			if (loRoom.drawnByChance()) {
				loEntry.drawsLeft--;
				int liLeft = loRoom.prizesLeft();
				if (liLeft > 0 && aoErnie.moRandom.nextInt(100) < loRoom.odds) {
					int liPick = aoErnie.moRandom.nextInt(liLeft);
					for (Room.Prize loP : loRoom.prizes) {
						if (liPick < loP.left()) {
							aoErnie.addWin(aoAcc.id, loRoom, loP, lstrCode, false, System.currentTimeMillis());
							break;
						}
						liPick -= loP.left();
					}
					lbWon = true;
				}
			} else {
				loEntry.drawsLeft = 0;
				for (Win loWin : aoErnie.moWins) {
					if (loWin.room == loRoom && loWin.userId == aoAcc.id && loWin.hidden) {
						loWin.hidden = false;
						lstrCode = loWin.code;
						lbWon = true;
					}
				}
			}
			JsonArray loDigits = new JsonArray();
			for (char lc : lstrCode.toCharArray())
				loDigits.add(lc - '0');
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "type", lbWon ? 1 : 2, "lotteryNum", loDigits));
		}
	}

	/** The gold (hundredths) a custom room costs by its size, as Create_Room_Activity takes it off. */
	static int customRoomCost(int aiJoinMax) {
		return aiJoinMax <= 10 ? 0 : aiJoinMax <= 100 ? 200 : aiJoinMax <= 300 ? 500 : 1000;
	}

	/**
	 * 3017: RequestCreateErnie (has ernieType: 2 custom, 5 anytime, 7 free order ->
	 * ResultCreateCustomErnie) or the room wizard's CreateRoomRequest (-> CreateRoomResult).
	 */
	static class CreateRoom extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			if (!aoReq.moP.has("ernieType"))
				return MyRoomHandlers.saveUserRoom(aoReq, aoState, aoErnie, aoAcc);
			int liType = aoReq.integer("ernieType", 0);
			int liJoinMax = aoReq.integer("joinMaxNumber", 0);
			if ((liType != Room.TYPE_CUSTOM && liType != Room.TYPE_ANYTIME && liType != Room.TYPE_FREE) || liJoinMax < 1)
				return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_ROOM);
			Room loRoom = new Room();
			int liPlaces = 0;
			if (liType == Room.TYPE_CUSTOM) {
				for (JsonElement loE : aoReq.moP.getAsJsonArray("prizeList")) {
					JsonObject loP = loE.getAsJsonObject();
					Room.Prize loPrize = new Room.Prize();
					loPrize.grade = loP.get("prizeGrade").getAsInt();
					loPrize.name = loP.has("prizeName") && !loP.get("prizeName").getAsString().isEmpty()
							? loP.get("prizeName").getAsString() : "自建摇" + loPrize.grade + "等奖";
					loPrize.places = loP.get("num").getAsInt();
					loPrize.img = aoErnie.keepImage(aoState, loP.has("prizeImg") ? loP.get("prizeImg").getAsString() : "");
					loRoom.prizes.add(loPrize);
				}
			} else {
				for (JsonElement loE : aoReq.moP.getAsJsonArray("goodList")) {
					JsonObject loP = loE.getAsJsonObject();
					Room.Prize loPrize = new Room.Prize();
					loPrize.grade = loP.get("prizeGrade").getAsInt();
					loPrize.places = loP.get("num").getAsInt();
					loPrize.goods = aoErnie.moGoods.get(loP.get("goodsId").getAsInt());
					if (loPrize.goods == null)
						return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_PRIZE);
					loRoom.prizes.add(loPrize);
				}
			}
			for (Room.Prize loPrize : loRoom.prizes) {
				loPrize.id = aoErnie.nextPrizeId();
				liPlaces += loPrize.places;
			}
			if (loRoom.prizes.isEmpty() || liPlaces < 1)
				return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_ROOM);
			if (liType == Room.TYPE_CUSTOM && !ErnieHandlers.pay(aoAcc, "2", customRoomCost(liJoinMax)))
				return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
			long llNow = System.currentTimeMillis();
			loRoom.id = aoErnie.nextRoomId();
			loRoom.type = liType;
			loRoom.name = aoReq.str("ernieName").isEmpty() && liType == Room.TYPE_FREE ? "免单摇" : aoReq.str("ernieName");
			loRoom.description = aoReq.str("roomDescription");
			loRoom.logo = aoErnie.keepImage(aoState, aoReq.str("roomLogoImg"));
			loRoom.createPerson = aoAcc.id;
			loRoom.joinMaxNumber = liJoinMax;
			loRoom.createTime = llNow;
			loRoom.begin = llNow;
			if (liType == Room.TYPE_ANYTIME) {
				// Free to enter; the chance spreads the prizes over the room's size.
				loRoom.odds = Math.max(1, Math.min(100, 100 * liPlaces / liJoinMax));
				loRoom.state = Room.STATE_DRAWING;
			} else if (liType == Room.TYPE_FREE) {
				// Each entrant pays the goods' price (FreeGoodRoomSign shows it).
				loRoom.paytype = "2";
				loRoom.price = loRoom.first().goods.price;
			}
			aoErnie.moRooms.put(loRoom.id, loRoom);
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "type", liType, "ernieId",
					loRoom.id));
		}
	}

	/**
	 * 3018 (RequestErnieCustomChgState): the creator of a custom room starts it (type 1: the
	 * winners are drawn among the entrants, who then shake) or closes it (type 2).
	 */
	static class ChangeState extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Room loRoom = aoErnie.room(aoReq.integer("ernieId", 0));
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			if (loRoom.createPerson != aoAcc.id)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NOT_ROOM_OWNER);
			if (loRoom.state != Room.STATE_OPEN)
				return Reply.error(aoReq.mstrCode, ErrorCodes.ROOM_NOT_OPEN);
			long llNow = System.currentTimeMillis();
			if (aoReq.integer("type", 0) == 1) {
				aoErnie.draw(loRoom, llNow);
			} else {
				loRoom.state = Room.STATE_OVER;
				loRoom.end = llNow;
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "state", loRoom.state));
		}
	}
}
