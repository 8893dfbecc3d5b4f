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
		if (loAddr != null) {
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", String.valueOf(loAddr.id));
			loItem.addProperty("userId", String.valueOf(loAddr.userId));
			loItem.addProperty("name", loAddr.name);
			loItem.addProperty("telephone", loAddr.telephone);
			loItem.addProperty("detailedAddress", loAddr.detailedAddress);
			loItem.addProperty("postalCode", loAddr.postalCode);
			loItem.addProperty("province", loAddr.province);
			loItem.addProperty("city", loAddr.city);
			loItem.addProperty("area", loAddr.area);
			loItem.addProperty("type", loAddr.type);
			loP.add("receiveAddress", loItem);
		}
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
