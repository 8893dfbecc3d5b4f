// Stand-in for the app's main server, the prizes a user has won: 3024 the list, 3006 claiming one
// with an address (the freight paid in gold), 3039 the freight of a goods item.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.State;

public class PrizeHandlers {
	static final long EXPIRATION_MS = ErnieState.EXPIRATION_DAYS * 86400000L;

	/** The room kind as the prize lists label it: 1 official, 2 custom, 3 anytime, 4 timed, 5 a user's anytime, 7 free order. */
	static String kindLabel(Room aoRoom) {
		switch (aoRoom.type) {
		case Room.TYPE_OFFICIAL:
			return "1";
		case Room.TYPE_ANYTIME:
			return aoRoom.createPerson == 0 ? "3" : "5";
		case Room.TYPE_TIMING:
		case Room.TYPE_TIME_UP:
		case Room.TYPE_ON_TIME:
			return "4";
		default:
			return String.valueOf(aoRoom.type);
		}
	}

	/**
	 * 3024 (MyPrizeDatasRequest -> MyPrizeDatasResult): the user's prizes, newest first. type "1"
	 * the rooms entered and not drawn yet, "2" not claimed yet, "3" claimed, "4" claimed and not
	 * flaunted, "5" won in rooms users made, any other all.
	 */
	static class MyPrizes extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			String lstrType = aoReq.str("type").trim();
			List<Win> loWins = new ArrayList<Win>();
			for (Win loWin : aoErnie.winsOf(aoAcc.id)) {
				if (lstrType.equals("2") ? loWin.isAward == 2
						: lstrType.equals("3") ? loWin.isAward == 1
						: lstrType.equals("4") ? loWin.isAward == 1 && !loWin.flaunted
						: !lstrType.equals("1") && (!lstrType.equals("5") || loWin.room.createPerson != 0))
					loWins.add(loWin);
			}
			long llNow = System.currentTimeMillis();
			JsonArray loList = new JsonArray();
			List<Room> loWaiting = new ArrayList<Room>();
			for (Room loRoom : aoErnie.rooms()) {
				if (lstrType.equals("1") && loRoom.state == Room.STATE_OPEN && loRoom.entry(aoAcc.id) != null
						&& !loRoom.prizes.isEmpty())
					loWaiting.add(loRoom);
			}
			for (Room loRoom : ErnieHandlers.page(loWaiting, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				// the prize entered for, else the room's first
				Room.Prize loP = loRoom.prize(loRoom.entry(aoAcc.id).prizeId);
				loP = loP != null ? loP : loRoom.first();
				loList.add(ErnieHandlers.o("prizeName", loP.name(), "prizeImg", ErnieState.url(aoState, loP.img()), "price",
						String.valueOf(loP.goods == null ? 0 : loP.goods.price), "grade", String.valueOf(loP.grade), "periods",
						String.valueOf(loRoom.periods), "ernieType", kindLabel(loRoom), "roomName", loRoom.name, "winTime", ""));
			}
			for (Win loWin : ErnieHandlers.page(loWins, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				Goods loG = loWin.prize.goods;
				loList.add(ErnieHandlers.o("winningRecordId", String.valueOf(loWin.id), "prizeName", loWin.prize.name(),
						"prizeImg", ErnieState.url(aoState, loWin.prize.img()), "price", String.valueOf(loG == null ? 0 : loG.price),
						"grade", String.valueOf(loWin.prize.grade), "periods", String.valueOf(loWin.room.periods), "ernieType",
						kindLabel(loWin.room), "roomName", loWin.room.name, "roomDescription", loWin.room.description,
						"isAward", String.valueOf(loWin.isAward), "isShow", loWin.flaunted ? "1" : "0", "freight",
						String.valueOf(loWin.freight), "prizeNum", "1", "winTime", String.valueOf(loWin.time), "remainTime",
						Math.max(0, loWin.time + EXPIRATION_MS - llNow), "orderState",
						loWin.isAward == 2 ? 0 : loWin.ownerMark == 2 ? 2 : 1, "isOrder", loWin.isAward == 1 ? 1 : 0, "orderId",
						loWin.isAward == 1 ? "O" + loWin.id : "", "mallId", loG == null ? 0 : loG.id, "kind", loG == null ? 2 : 1,
						"virtual_code", loWin.code));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "expiration", ErnieState.EXPIRATION_DAYS,
					"timerExpiration", EXPIRATION_MS, "nowTime", llNow, "winPrizeList", loList));
		}
	}

	/** 3006 (AcceptPrizeRequest -> AcceptPrizeResult): claims a prize won (id), to the address given; the freight is paid in gold. */
	static class Accept extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Win loWin = aoErnie.win(aoReq.integer("id", 0));
			if (loWin == null || loWin.hidden || loWin.userId != aoAcc.id)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_WIN);
			if (loWin.isAward == 1)
				return Reply.error(aoReq.mstrCode, ErrorCodes.PRIZE_ACCEPTED);
			if (!ErnieHandlers.pay(aoAcc, "2", loWin.freight))
				return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
			loWin.isAward = 1;
			loWin.name = aoReq.str("name");
			loWin.telephone = aoReq.str("telephone");
			loWin.address = aoReq.str("province") + aoReq.str("city") + aoReq.str("area") + aoReq.str("detailedAddress");
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true));
		}
	}

	/** 3039 (RequestFreightCharges -> ResultFreightCharges): the freight (hundredths) of the goods id (0 for own prizes). */
	static class Freight extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Goods loG = aoErnie.moGoods.get(aoReq.integer("id", 0));
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "freight", loG == null ? 0 : loG.freight));
		}
	}
}
