// Stand-in for the app's main server, code 1050 (AddAlipayAccountRequest -> AddAlipayAccountResult):
// adds an Alipay account to the user's (an account already there only takes the new name).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class AddAlipayAccountHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		aoState.moHome.addAlipayAccount(loAcc.id, aoReq.str("name"), aoReq.str("alipayAccount").trim());
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
