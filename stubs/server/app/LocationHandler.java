// Stand-in for the app's main server, code 9994 (SendLocationRequest): keeps where the user last
// was (province, city, area, latitude, coord, content). Nothing in the app reads the reply.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class LocationHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loWhere = aoReq.moP.deepCopy();
		loWhere.remove("tokenId");
		loWhere.addProperty("time", System.currentTimeMillis());
		aoState.moHome.setLocation(loAcc.id, loWhere);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
