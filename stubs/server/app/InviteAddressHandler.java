// Stand-in for the app's main server, code 1045 (InviteCodeAddressRequest ->
// InviteCodeAddressResult): the path of the invitation page, which the app joins to the server
// address and follows with ?userId=<id>&code=<invite code>; the stand-in serves that page.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class InviteAddressHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("invitationUrl", HomeState.PAGE_PATH + "invite");
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
