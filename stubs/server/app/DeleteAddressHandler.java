// Stand-in for the app's main server, code 1058 (DeleteAddressRequest -> DeleteAddressResult):
// removes one of the user's delivery addresses; when it was the default one, the first address
// left becomes the default (a user with addresses always has one).
package server.app;

import com.google.gson.JsonObject;

import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class DeleteAddressHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		HomeState.Address loAddr = loHome.address(loAcc.id, aoReq.integer("id", -1));
		if (loAddr == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ADDRESS);
		loHome.removeAddress(loAddr);
		List<HomeState.Address> loLeft = loHome.addresses(loAcc.id);
		if ("2".equals(loAddr.type) && !loLeft.isEmpty())
			loHome.makeDefault(loLeft.get(0));
		return ModifyAddressHandler.done(aoReq);
	}
}
