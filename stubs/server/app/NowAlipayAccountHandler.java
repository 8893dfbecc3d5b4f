// Stand-in for the app's main server, code 1052 (GetNowAlipayAccountRequest ->
// GetNowAlipayAccountResult): the user's Alipay accounts and real name, and in type where the
// identity check stands, which picks the next screen: 0 passed (withdraw), 1 none asked
// (certification), 2 being checked, 3 refused (identity check).
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class NowAlipayAccountHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = new JsonArray();
		for (HomeState.AlipayAccount loA : loHome.alipayAccounts(loAcc.id)) {
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", loA.id);
			loItem.addProperty("userId", loA.userId);
			loItem.addProperty("name", loA.name);
			loItem.addProperty("alipayAccount", loA.alipayAccount);
			loList.add(loItem);
		}
		int liType;
		if (loAcc.verifyStatus == null)
			liType = 1;
		else if (loAcc.verifyStatus == 1)
			liType = 0;
		else if (loAcc.verifyStatus == 0)
			liType = 2;
		else
			liType = 3;
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("type", liType);
		loP.addProperty("realName", loAcc.verifyName);
		loP.add("userAlipayList", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
