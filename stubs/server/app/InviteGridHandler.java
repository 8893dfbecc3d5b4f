// Stand-in for the app's main server, code 6032 (InviteGridRequest -> InviteGridResult): the
// friends the user invited (seed homeReferrals) with the paibi each brought and their count.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class InviteGridHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = referrals(aoState, loAcc.id);
		for (JsonElement loE : loList)
			loE.getAsJsonObject().addProperty("recomCount", loList.size());
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("recomScoreList", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/** [{recomName, recomScore, allScore}] of the friends the user invited (a row shows allScore). */
	static JsonArray referrals(State aoState, int aiUserId) {
		JsonArray loRet = new JsonArray();
		for (JsonElement loE : aoState.list("homeReferrals")) {
			JsonObject loR = loE.getAsJsonObject();
			if (loR.get("inviter").getAsInt() != aiUserId)
				continue;
			Account loFriend = aoState.moHome.account(aoState, loR.get("invitee").getAsInt());
			JsonObject loItem = new JsonObject();
			loItem.addProperty("recomName", loFriend == null ? loR.get("invitee").getAsString() : loFriend.nickname);
			loItem.addProperty("recomScore", loR.get("score").getAsInt());
			loItem.addProperty("allScore", loR.get("score").getAsInt());
			loRet.add(loItem);
		}
		return loRet;
	}
}
