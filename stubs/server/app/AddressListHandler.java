// Stand-in for the app's main server, code 1057 (RequestAddress -> ResultAddress): every delivery
// address of the user, in the order they were added; type "2" marks the default one.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class AddressListHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = new JsonArray();
		for (HomeState.Address loAddr : aoState.moHome.addresses(loAcc.id))
			loList.add(DefaultAddressHandler.item(loAddr));
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("addrList", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
