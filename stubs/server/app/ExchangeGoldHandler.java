// Stand-in for the app's main server, code 1034 (ExchangeGoldRequest -> ExchangeGoldResult): buys
// paibi with gold, 100 paibi a gold coin. goldNum carries the paibi wanted, which is also the gold
// it costs in hundredths; refused when the gold is short.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ExchangeGoldHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		int liScore = aoReq.integer("goldNum", 0);
		if (liScore <= 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_AMOUNT);
		if (loAcc.diamondGold < liScore)
			return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
		loAcc.diamondGold -= liScore;
		loAcc.diamondScore += liScore;
		loHome.goldRecord(loAcc.id, -liScore, "兑换拍币");
		loHome.scoreRecord(loAcc.id, liScore, "金币兑换");
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
