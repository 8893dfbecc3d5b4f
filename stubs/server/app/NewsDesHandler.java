// Stand-in for the app's main server, code 1032 (RequestNewsDes, reply shaped as ResultNewsDes):
// one of the user's notices, opened: it is marked read, so 5001 no longer lists it
// (MessageActivity keeps the read ones itself). Nothing in the app reads the reply.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Notice;
import server.Packet;
import server.Reply;
import server.State;

public class NewsDesHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		Notice loN = loHome.notice(aoState, loAcc.id, aoReq.integer("contentId", -1));
		if (loN == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_NOTICE);
		loHome.openNotice(loN);
		JsonObject loContent = new JsonObject();
		loContent.addProperty("id", loN.id);
		loContent.addProperty("title", loN.title);
		loContent.addProperty("content", loN.content);
		loContent.addProperty("createTime", loN.sendTime);
		loContent.addProperty("state", loN.state);
		loContent.addProperty("isUrl", 0);
		loContent.addProperty("endTime", 0);
		loContent.addProperty("imgUrl", "");
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("content", loContent);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
