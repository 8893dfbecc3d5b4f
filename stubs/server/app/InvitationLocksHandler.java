// Stand-in for the app's main server, code 1039 (InvitationLocksRequest -> InvitationLocksResult):
// trades invited friends for gold locks, INVITES_PER_LOCK a lock (the rule ExchangeLocksActivity
// applies); refused when the user has not invited enough.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class InvitationLocksHandler implements Handler {
	static final int INVITES_PER_LOCK = 10;

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		int liNum = aoReq.integer("num", 0);
		if (liNum <= 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_AMOUNT);
		if (loAcc.inviteUserNum < liNum * INVITES_PER_LOCK)
			return Reply.error(aoReq.mstrCode, ErrorCodes.INVITES_SHORT);
		loAcc.inviteUserNum -= liNum * INVITES_PER_LOCK;
		loAcc.goldLockNum += liNum;
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
