// Stand-in for the app's main server, code 1046 (WXPayEntryRequest -> WXPayEntryResult, sent by
// WXPayEntryActivity after WeChat says "paid"): the order is confirmed, and its gold credited once,
// only when a test marked it paid for this user with StandInServer.markPaid; any other order
// answers unpaid (isSucce false). The gold bought also counts as VIP growth (1047).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class WxPayHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		HomeState.Order loOrder = loHome.order(aoReq.str("outTradeNo"));
		boolean lbPaid = loOrder != null && loOrder.userId == loAcc.id && !loOrder.credited;
		if (lbPaid) {
			loOrder.credited = true;
			loAcc.diamondGold += loOrder.gold;
			loHome.goldRecord(loAcc.id, loOrder.gold, "微信充值");
			loHome.addGrowth(loAcc.id, loOrder.gold);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", lbPaid);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
