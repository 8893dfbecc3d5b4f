// Stand-in for the app's main server, code 1040 (GoldLocksRequest -> GoldLocksResult): buys
// props locks with gold. lock 1 gold, 2 silver, 3 copper cost 5, 3 and 1 gold coins each, less
// the user's VIP discount (the level's "lock" percent, as ExchangeLocksActivity reckons it);
// refused when the gold is short.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldLocksHandler implements Handler {
	private static final int[] PRICES = { 0, 5, 3, 1 };

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		int liLock = aoReq.integer("lock", 0);
		int liNum = aoReq.integer("num", 0);
		if (liLock < 1 || liLock > 3)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_LOCK);
		if (liNum <= 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_AMOUNT);
		int liPercent = Integer.parseInt(loHome.vipPolicy(aoState, loAcc).get("lock").getAsString());
		// Price in hundredths: coins * 100 * percent / 100.
		long llCost = (long) PRICES[liLock] * liPercent * liNum;
		if (loAcc.diamondGold < llCost)
			return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
		loAcc.diamondGold -= llCost;
		if (liLock == 1)
			loAcc.goldLockNum += liNum;
		else if (liLock == 2)
			loAcc.silverLockNum += liNum;
		else
			loAcc.copperLockNum += liNum;
		loHome.goldRecord(loAcc.id, -llCost, "兑换道具锁");
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
