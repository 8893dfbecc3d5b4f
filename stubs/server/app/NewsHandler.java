// Stand-in for the app's main server, code 5001 (RequestNews -> ResultNews): the signed-in user's
// unread notices (MessageActivity keeps the read ones itself).
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Notice;
import server.Packet;
import server.Reply;
import server.State;

public class NewsHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.session(aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = new JsonArray();
		for (Notice loN : aoState.unreadNotices(loAcc.id)) {
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", loN.id);
			loItem.addProperty("userId", loN.userId);
			loItem.addProperty("content", loN.content);
			loItem.addProperty("title", loN.title);
			loItem.addProperty("state", loN.state);
			loItem.addProperty("contentId", loN.contentId);
			loItem.addProperty("sendTime", loN.sendTime);
			loList.add(loItem);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("userNoticeList", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
