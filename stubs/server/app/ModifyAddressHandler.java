// Stand-in for the app's main server, code 1026 (ModifyAddressRequest -> ModifyAddressResult):
// saves a delivery address. No id adds one, an id of the user's edits it; type "2" makes it the
// default ("1" ordinary; a user with addresses always has one default, the first at the start).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ModifyAddressHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		String lstrType = aoReq.str("type");
		HomeState.Address loAddr = null;
		if (!aoReq.str("id").trim().isEmpty()) {
			loAddr = loHome.address(loAcc.id, aoReq.integer("id", -1));
			if (loAddr == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ADDRESS);
		}
		if (aoReq.str("name").trim().isEmpty() || aoReq.str("telephone").trim().isEmpty()
				|| aoReq.str("detailedAddress").trim().isEmpty())
			return Reply.error(aoReq.mstrCode, ErrorCodes.ADDRESS_INCOMPLETE);
		if (loAddr == null)
			loAddr = loHome.addAddress(loAcc.id);
		loAddr.name = aoReq.str("name");
		loAddr.telephone = aoReq.str("telephone");
		loAddr.detailedAddress = aoReq.str("detailedAddress");
		loAddr.postalCode = aoReq.str("postalCode");
		loAddr.province = aoReq.str("province");
		loAddr.city = aoReq.str("city");
		loAddr.area = aoReq.str("area");
		if ("2".equals(lstrType) || loHome.defaultAddress(loAcc.id) == null)
			loHome.makeDefault(loAddr);
		return done(aoReq);
	}

	/** The reply to a save (1026) or a removal (1058). */
	static JsonObject done(Packet aoReq) {
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
