// Stand-in for the app's main server, code 1031 (DefultAddressRequest -> DefultAddressResult):
// the user's default delivery address; receiveAddress is left out when there is none.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class DefaultAddressHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		HomeState.Address loAddr = aoState.moHome.defaultAddress(loAcc.id);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		if (loAddr != null)
			loP.add("receiveAddress", item(loAddr));
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/** One address as the app reads it (also a row of 1057's addrList). */
	static JsonObject item(HomeState.Address aoAddr) {
		JsonObject loItem = new JsonObject();
		loItem.addProperty("id", String.valueOf(aoAddr.id));
		loItem.addProperty("userId", String.valueOf(aoAddr.userId));
		loItem.addProperty("name", aoAddr.name);
		loItem.addProperty("telephone", aoAddr.telephone);
		loItem.addProperty("detailedAddress", aoAddr.detailedAddress);
		loItem.addProperty("postalCode", aoAddr.postalCode);
		loItem.addProperty("province", aoAddr.province);
		loItem.addProperty("city", aoAddr.city);
		loItem.addProperty("area", aoAddr.area);
		loItem.addProperty("type", aoAddr.type);
		return loItem;
	}
}
