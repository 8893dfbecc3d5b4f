// Stand-in for the app's main server, code 1025 (FeedBack): keeps the user's feedback text; the
// app only waits for the reply to show "提交成功".
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class FeedBackHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		String lstrText = aoReq.str("contents").trim();
		if (lstrText.isEmpty())
			return Reply.error(aoReq.mstrCode, ErrorCodes.EMPTY_FEEDBACK);
		JsonObject loFeedback = new JsonObject();
		loFeedback.addProperty("userId", loAcc.id);
		loFeedback.addProperty("contents", lstrText);
		loFeedback.addProperty("time", System.currentTimeMillis());
		aoState.moHome.addFeedback(loFeedback);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
