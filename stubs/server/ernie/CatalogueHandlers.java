// Stand-in for the app's main server, the prize mall: 2006 mall categories, 2007 the rooms of a
// category, 2008 a page opened, 2009 the hot rooms of a kind, 3013 a prize's details, 3032 the goods
// a room can be given.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.StandInServer;
import server.State;

public class CatalogueHandlers {

	/** 2006 (GoodsClassifyRequest -> ResultGoodsListNew / GoodsClassifyResult): every category under mallType. */
	static class MallTypes extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liRoot = aoReq.integer("mallType", 0);
			JsonArray loList = new JsonArray();
			for (JsonElement loE : aoErnie.moMallTypes) {
				JsonObject loT = loE.getAsJsonObject();
				int liId = loT.get("id").getAsInt();
				if (liId == liRoot || !aoErnie.inMallType(liId, liRoot))
					continue;
				String lstrImg = ErnieState.url(aoState, StandInServer.FILES_PATH + "/ernie/" + loT.get("img").getAsString());
				// The screens show typename as the category's picture and kindname as its name.
				loList.add(ErnieHandlers.o("id", liId, "fid", loT.get("fid").getAsInt(), "kindname",
						loT.get("kindname").getAsString(), "englishName", loT.get("englishName").getAsString(),
						"typename", lstrImg, "prizeImg", lstrImg, "displayType", loT.get("displayType").getAsInt(),
						"orderid", loT.get("orderid").getAsInt()));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "MallTypeList", loList, "bannerList",
					new JsonArray()));
		}
	}

	/** Rooms of the kind (0 = anytime and exchange rooms). */
	static List<Room> roomsOfType(ErnieState aoErnie, int aiType) {
		List<Room> loRet = new ArrayList<Room>();
		for (Room loRoom : aoErnie.rooms()) {
			if (aiType == 0 ? loRoom.type == Room.TYPE_ANYTIME || loRoom.type == Room.TYPE_EXCHANGE : loRoom.type == aiType)
				loRet.add(loRoom);
		}
		return loRet;
	}

	/** What one entry costs as the lists show it: the gold of an exchange, else the room's price. */
	static int enrollPrice(Room aoRoom) {
		Room.Prize loP = aoRoom.first();
		if (aoRoom.type == Room.TYPE_EXCHANGE && loP != null && loP.goods != null)
			return loP.goods.procurePrice;
		return aoRoom.price;
	}

	static boolean won(ErnieState aoErnie, Room aoRoom, int aiUserId) {
		for (Win loWin : aoErnie.winsIn(aoRoom.id)) {
			if (loWin.userId == aiUserId)
				return true;
		}
		return false;
	}

	/** 2007 (GoodsClassifyRequest2 -> GoodsClassifyResult2): the rooms of a kind whose goods sit in mallType. */
	static class MallRooms extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liRoot = aoReq.integer("mallType", 0);
			List<Room> loRooms = new ArrayList<Room>();
			for (Room loRoom : roomsOfType(aoErnie, aoReq.integer("ernieType", 0))) {
				if (loRoom.first() != null && aoErnie.inMallType(loRoom.mallId(), liRoot))
					loRooms.add(loRoom);
			}
			JsonArray loList = new JsonArray();
			for (Room loRoom : ErnieHandlers.page(loRooms, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				Room.Prize loP = loRoom.first();
				Goods loG = loP.goods;
				loList.add(ErnieHandlers.o("ernieId", String.valueOf(loRoom.id), "prizeId", loP.id, "mallId",
						loRoom.mallId(), "prizeName", loP.name(), "prizeImg", ErnieState.url(aoState, loP.img()),
						"prizeExplain", loG == null ? loP.explain : loG.details, "places", loP.left(), "prizeCount",
						String.valueOf(loP.won), "enrollPrice", enrollPrice(loRoom), "price", loG == null ? 0 : loG.price,
						"comparePrice", loG == null ? 0 : loG.comparePrice, "compareWhere", loG == null ? "" : loG.compareWhere,
						"rate", String.valueOf(loRoom.odds), "lucky", won(aoErnie, loRoom, aoAcc.id)));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "ernieList", loList));
		}
	}

	/** 2008 (RequestRecordOpenUrl): keeps the record of a prize, ad or banner page the user opened. */
	static class OpenRecord extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			JsonObject loRecord = aoReq.moP.deepCopy();
			loRecord.remove("tokenId");
			loRecord.addProperty("time", System.currentTimeMillis());
			aoErnie.moOpenRecords.add(loRecord);
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true));
		}
	}

	/**
	 * 2009 (AnytimeHotRequest -> AnytimeHotResult): the rooms of a kind, the most entered first.
	 * rate is the win chance of anytime rooms (0 for the others: ExchangeGiftActivity asks again
	 * while the first room has one); serialNumber is the room's period.
	 */
	static class HotRooms extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			List<Room> loRooms = new ArrayList<Room>();
			for (Room loRoom : roomsOfType(aoErnie, aoReq.integer("ernieType", 0))) {
				if (loRoom.first() != null)
					loRooms.add(loRoom);
			}
			Collections.sort(loRooms, new Comparator<Room>() {
				@Override
				public int compare(Room a, Room b) {
					if ((a.state == Room.STATE_OVER) != (b.state == Room.STATE_OVER))
						return a.state == Room.STATE_OVER ? 1 : -1;
					return b.joinNumber() - a.joinNumber();
				}
			});
			JsonArray loList = new JsonArray();
			for (Room loRoom : loRooms) {
				Room.Prize loP = loRoom.first();
				JsonArray loPrizes = new JsonArray();
				for (Room.Prize loPrize : loRoom.prizes)
					loPrizes.add(ErnieHandlers.o("prizeName", loPrize.name(), "prizeImgUrl", ErnieState.url(aoState, loPrize.img())));
				Goods loG = loP.goods;
				// Official rooms show price as the price of one draw, the others as the market price.
				int liPrice = loRoom.type == Room.TYPE_OFFICIAL || loG == null ? loRoom.price : loG.price;
				loList.add(ErnieHandlers.o("ernieId", loRoom.id, "serialNumber", loRoom.periods, "state", loRoom.state,
						"paytype", loRoom.paytype, "joinMaxNumber", loRoom.joinMaxNumber, "joinNumber", loRoom.joinNumber(),
						"rate", loRoom.type == Room.TYPE_ANYTIME ? loRoom.odds : 0, "prizeId", loP.id, "prizeName", loP.name(),
						"prizeImg", ErnieState.url(aoState, loP.img()), "onePrizeName", loP.name(), "prizeCount", loP.won,
						"places", loP.left(), "enrollPrice", enrollPrice(loRoom), "price", liPrice, "comparePrice",
						loG == null ? 0 : loG.comparePrice, "compareWhere", loG == null ? "" : loG.compareWhere, "lucky",
						won(aoErnie, loRoom, aoAcc.id), "prizeVOList", loPrizes));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "ernieSerialNumberList", loList));
		}
	}

	/** 3013 (PrizeDetailsRequest -> PrizeDetailsResult): a room's prize (or a goods item) by id. */
	static class PrizeDetails extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liId = aoReq.integer("prizeId", 0);
			Room.Prize loPrize = aoErnie.roomPrize(liId);
			Goods loG = loPrize != null ? loPrize.goods : aoErnie.moGoods.get(liId);
			if (loPrize == null && loG == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_PRIZE);
			JsonObject loP;
			if (loG != null) {
				loP = ErnieHandlers.o("goodsName", loG.name, "goodsBrand", loG.brand, "goodsDetails", loG.details,
						"goodsImgUrl1", ErnieHandlers.sharps(aoState, loG.images, true), "goodsImgUrl2",
						ErnieHandlers.sharps(aoState, loG.images, true), "goodsImgUrl4", ErnieState.url(aoState, loG.brandImg),
						"goodsLinkUrl", loG.linkUrl, "mallPromise", ErnieHandlers.sharps(aoState, loG.promise, false),
						"specification", loG.specification, "companyName", loG.companyName, "supportCompany", loG.companyName,
						"price", String.valueOf(loG.price), "procurePrice", loG.procurePrice, "name", loG.name, "prizeImg",
						ErnieState.url(aoState, loG.images.isEmpty() ? "" : loG.images.get(0)), "prizeExplain", loG.details,
						"prizeGrade", loPrize == null ? 1 : loPrize.grade);
			} else {
				// A prize the room's creator made: its picture stands for the goods pictures too.
				String lstrImg = ErnieState.url(aoState, loPrize.img);
				String lstrCompany = aoErnie.nick(roomOf(aoErnie, loPrize).createPerson);
				loP = ErnieHandlers.o("goodsName", loPrize.name, "goodsBrand", "", "goodsDetails", loPrize.explain,
						"goodsImgUrl1", lstrImg + "#", "goodsImgUrl2", lstrImg + "#", "goodsImgUrl4", "", "goodsLinkUrl", "",
						"mallPromise", "", "specification", "", "companyName", lstrCompany, "supportCompany", lstrCompany,
						"price", "0", "procurePrice", 0, "name", loPrize.name, "prizeImg", lstrImg, "prizeExplain",
						loPrize.explain, "prizeGrade", loPrize.grade);
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "Prize", loP));
		}
	}

	static Room roomOf(ErnieState aoErnie, Room.Prize aoPrize) {
		for (Room loRoom : aoErnie.moRooms.values()) {
			if (loRoom.prizes.contains(aoPrize))
				return loRoom;
		}
		return null;
	}

	/** 3032 (RequestGoodsList -> ResultGoodsList): the goods a room's prizes can be chosen from. */
	static class GoodsList extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			JsonArray loList = new JsonArray();
			for (Goods loG : aoErnie.moGoods.values()) {
				loList.add(ErnieHandlers.o("id", loG.id, "goodsName", loG.name, "itemUrl",
						ErnieState.url(aoState, loG.images.isEmpty() ? "" : loG.images.get(0)), "price", loG.price,
						"procurePrice", loG.procurePrice));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "mallList", loList));
		}
	}
}
