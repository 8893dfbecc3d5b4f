// Stand-in for the app's main server, code 1047 (Pdl_vip_Request -> Pdl_vip_Result): the user's
// VIP level, reached by growth (gold bought through WeChat, in hundredths: the app compares
// growthValue / 100 with the levels' scores), and the seed's levels (homeVipLevels).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class VipHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		loP.addProperty("gold", loAcc.diamondGold);
		loP.addProperty("growthValue", loHome.growth(loAcc.id));
		loP.addProperty("score", loAcc.diamondScore);
		loP.addProperty("level", Integer.parseInt(loHome.vipPolicy(aoState, loAcc).get("level").getAsString()));
		loP.add("growthPolicy", aoState.list("homeVipLevels").deepCopy());
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
