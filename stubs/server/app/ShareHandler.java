// Stand-in for the app's main server, code 5002 (ShareRequest -> ShareResult): the texts the app
// picks from when the user shares an invitation (the seed's shareWords).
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

public class ShareHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = new JsonArray();
		int liId = 1;
		for (JsonElement loE : aoState.list("shareWords")) {
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", liId++);
			loItem.addProperty("content", loE.getAsString());
			loList.add(loItem);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("extendInfo", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
