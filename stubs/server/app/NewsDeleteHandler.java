// Stand-in for the app's main server, code 1033 (RequestNewsDelete -> ResultNewsDelete): deletes
// one of the user's notices; MessageActivity drops the row on isTrue and isSucce.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Notice;
import server.Packet;
import server.Reply;
import server.State;

public class NewsDeleteHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		Notice loN = loHome.notice(aoState, loAcc.id, aoReq.integer("contentId", -1));
		if (loN == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_NOTICE);
		loHome.deleteNotice(loN);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
