// Stand-in for the app's main server, code 1054 (Alipay_WithDraw_Money_Request ->
// Alipay_WithDraw_Money_Result): withdraws whole gold coins (sent as dateNum) to one of the
// user's Alipay accounts; refused when the gold is short.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class WithdrawHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		HomeState.AlipayAccount loTo = null;
		for (HomeState.AlipayAccount loA : loHome.alipayAccounts(loAcc.id)) {
			if (loA.id == aoReq.integer("userAlipayId", -1))
				loTo = loA;
		}
		if (loTo == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_ALIPAY_ACCOUNT);
		int liCoins = aoReq.integer("dateNum", 0);
		if (liCoins <= 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_AMOUNT);
		long llGold = liCoins * 100L;
		if (loAcc.diamondGold < llGold)
			return Reply.error(aoReq.mstrCode, ErrorCodes.GOLD_SHORT);
		loAcc.diamondGold -= llGold;
		loHome.goldRecord(loAcc.id, -llGold, "提现");
		JsonObject loWithdrawal = new JsonObject();
		loWithdrawal.addProperty("userId", loAcc.id);
		loWithdrawal.addProperty("alipayAccount", loTo.alipayAccount);
		loWithdrawal.addProperty("gold", llGold);
		loWithdrawal.addProperty("time", System.currentTimeMillis());
		loHome.addWithdrawal(loWithdrawal);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
