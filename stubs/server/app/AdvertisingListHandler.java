// Stand-in for the app's main server, code 1010 (AdvertisingList -> AdvertisingListResult): one
// page of the seed ads (homePosters) of the asked answerType (1 paibi, 0 gold; none asked: all),
// the pinned ones in posterTopList, each with the rewards left and whether the user answered it.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class AdvertisingListHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		String lstrType = aoReq.str("answerType");
		JsonArray loTop = new JsonArray();
		List<JsonObject> loLow = new ArrayList<JsonObject>();
		for (JsonElement loE : loHome.posters(aoState)) {
			JsonObject loPoster = loE.getAsJsonObject();
			if (!lstrType.isEmpty() && !lstrType.equals(HomeState.text(loPoster, "posterType")))
				continue;
			int liId = loPoster.get("id").getAsInt();
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", liId);
			loItem.addProperty("posterType", loPoster.get("posterType").getAsInt());
			loItem.addProperty("posterTitle", HomeState.text(loPoster, "posterTitle"));
			loItem.addProperty("posterPrice", loPoster.get("posterPrice").getAsDouble());
			loItem.addProperty("remainingNumber", loHome.remaining(loPoster));
			loItem.addProperty("homePageImg", HomeState.img(aoState, "poster" + liId));
			loItem.addProperty("hasReaded", loHome.answered(loAcc.id, liId));
			if (loPoster.get("top").getAsBoolean()) {
				loTop.add(loItem);
			} else {
				// EarnMoneyActivity parses answerStartTime with "HH:mm:ss".
				loItem.addProperty("answerStartTime", HomeState.text(loPoster, "answerStartTime"));
				loItem.addProperty("logoImg", HomeState.img(aoState, "logo" + liId));
				loLow.add(loItem);
			}
		}
		JsonArray loList = new JsonArray();
		for (JsonObject loItem : HomeState.page(loLow, aoReq.integer("page", 0), aoReq.integer("pageSize", 10)))
			loList.add(loItem);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("nowTime", System.currentTimeMillis());
		loP.add("posterList", loList);
		loP.add("posterTopList", loTop);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
