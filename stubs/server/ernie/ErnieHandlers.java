// Stand-in for the app's main server: registers the prize and room codes (2006-2009, 3001-3049)
// and holds what their handlers share.
package server.ernie;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ErnieHandlers {

	public static void register(Map<String, Handler> aoHandlers) {
		aoHandlers.put("2006", new CatalogueHandlers.MallTypes());
		aoHandlers.put("2007", new CatalogueHandlers.MallRooms());
		aoHandlers.put("2008", new CatalogueHandlers.OpenRecord());
		aoHandlers.put("2009", new CatalogueHandlers.HotRooms());
		aoHandlers.put("3013", new CatalogueHandlers.PrizeDetails());
		aoHandlers.put("3032", new CatalogueHandlers.GoodsList());
		aoHandlers.put("3005", new RoomHandlers.ShowPrice());
		aoHandlers.put("3007", new RoomHandlers.Lucky());
		aoHandlers.put("3014", new RoomHandlers.RefreshPrizeData());
		aoHandlers.put("3019", new RoomHandlers.RoomList());
		aoHandlers.put("3020", new RoomHandlers.Notice());
		aoHandlers.put("3022", new RoomHandlers.JoinedRooms());
		aoHandlers.put("3047", new RoomHandlers.JoinList());
		aoHandlers.put("3003", new PlayHandlers.AddErnie());
		aoHandlers.put("3010", new PlayHandlers.Shake());
		aoHandlers.put("3017", new PlayHandlers.CreateRoom());
		aoHandlers.put("3018", new PlayHandlers.ChangeState());
		aoHandlers.put("3031", new MyRoomHandlers.CustomList());
		aoHandlers.put("3040", new MyRoomHandlers.Detail());
		aoHandlers.put("3041", new MyRoomHandlers.Delete());
		aoHandlers.put("3042", new MyRoomHandlers.Promote());
		aoHandlers.put("3043", new MyRoomHandlers.Winners());
		aoHandlers.put("3044", new MyRoomHandlers.HasRoom());
		aoHandlers.put("3046", new MyRoomHandlers.MarkSent());
		aoHandlers.put("3048", new MyRoomHandlers.PayAll());
		aoHandlers.put("3049", new MyRoomHandlers.ChangeWinner());
		aoHandlers.put("3006", new PrizeHandlers.Accept());
		aoHandlers.put("3024", new PrizeHandlers.MyPrizes());
		aoHandlers.put("3039", new PrizeHandlers.Freight());
		aoHandlers.put("3001", new FlauntHandlers.Post());
		aoHandlers.put("3002", new FlauntHandlers.Feed());
		aoHandlers.put("3026", new FlauntHandlers.Mine());
		aoHandlers.put("3027", new FlauntHandlers.Detail());
		aoHandlers.put("3029", new FlauntHandlers.Praise());
		aoHandlers.put("3035", new InviteHandlers.PhoneCheck());
		aoHandlers.put("3036", new InviteHandlers.Invite());
		aoHandlers.put("3037", new InviteHandlers.MyInvites());
	}

	/** A handler for a signed-in user: no session answers 90; one request at a time. */
	abstract static class Base implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			Account loAcc = aoState.session(aoReq);
			if (loAcc == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
			ErnieState loErnie = aoState.moErnie;
			synchronized (loErnie) {
				loErnie.remember(loAcc);
				return answer(aoReq, aoState, loErnie, loAcc);
			}
		}

		abstract JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc);
	}

	/** {"k1": v1, "k2": v2, ...}; a null value leaves its key out. */
	static JsonObject o(Object... aoPairs) {
		JsonObject loRet = new JsonObject();
		for (int li = 0; li + 1 < aoPairs.length; li += 2) {
			Object loV = aoPairs[li + 1];
			if (loV == null)
				continue;
			if (loV instanceof JsonElement)
				loRet.add((String) aoPairs[li], (JsonElement) loV);
			else if (loV instanceof Number)
				loRet.add((String) aoPairs[li], new JsonPrimitive((Number) loV));
			else if (loV instanceof Boolean)
				loRet.add((String) aoPairs[li], new JsonPrimitive((Boolean) loV));
			else
				loRet.add((String) aoPairs[li], new JsonPrimitive(loV.toString()));
		}
		return loRet;
	}

	/** The answer of a request whose success the app reads from p.errorCode "0". */
	static JsonObject okWithCode(String astrCode, JsonObject aoP) {
		JsonObject loP = o("errorCode", 0);
		for (Map.Entry<String, JsonElement> loE : aoP.entrySet())
			loP.add(loE.getKey(), loE.getValue());
		return Reply.ok(astrCode, loP);
	}

	/** Page aiPage (from 0) of aiSize items; a size of 0 or less gives all. */
	static <T> List<T> page(List<T> aoList, int aiPage, int aiSize) {
		if (aiSize <= 0)
			return aoList;
		int liFrom = Math.max(0, aiPage) * aiSize;
		if (liFrom >= aoList.size())
			return aoList.subList(0, 0);
		return aoList.subList(liFrom, Math.min(aoList.size(), liFrom + aiSize));
	}

	/** Codes joined the way the app splits them: "*c1*c2*". */
	static String codes(List<String> aoCodes) {
		StringBuilder loSb = new StringBuilder("*");
		for (String lstr : aoCodes)
			loSb.append(lstr).append('*');
		return loSb.toString();
	}

	/** Pictures or words joined the way the app splits them: "a#b#". */
	static String sharps(State aoState, List<String> aoItems, boolean abUrls) {
		StringBuilder loSb = new StringBuilder();
		for (String lstr : aoItems)
			loSb.append(abUrls ? ErnieState.url(aoState, lstr) : lstr).append('#');
		return loSb.toString();
	}

	/** The user pays the price in the room's unit; false (nothing taken) when the balance is short. */
	static boolean pay(Account aoAcc, String astrPaytype, int aiCost) {
		if ("2".equals(astrPaytype)) {
			if (aoAcc.diamondGold < aiCost)
				return false;
			aoAcc.diamondGold -= aiCost;
		} else if ("1".equals(astrPaytype)) {
			if (aoAcc.diamondScore < aiCost)
				return false;
			aoAcc.diamondScore -= aiCost;
		}
		return true;
	}

	static int shortOf(String astrPaytype) {
		return "2".equals(astrPaytype) ? ErrorCodes.GOLD_SHORT : ErrorCodes.COINS_SHORT;
	}
}
