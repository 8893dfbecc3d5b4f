// Stand-in for the app's main server, code 1014 (SignInRequest -> SignInResult): the daily
// sign-in. It earns the paibi of the user's VIP level (todayScore) plus one more for each day of
// an unbroken run after the first, up to MAX_RUN_BONUS (todayGrowth); HomePageActivity adds both
// to the score it shows. Signing twice in a day is refused.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class SignInHandler implements Handler {
	static final int MAX_RUN_BONUS = 6;

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		long llNow = System.currentTimeMillis();
		int liDaysSince = loAcc.signDate == 0 ? -1 : SignInInfoHandler.daysBetween(loAcc.signDate, llNow);
		if (liDaysSince == 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SIGNED_TODAY);
		loAcc.signDays = liDaysSince == 1 ? loAcc.signDays + 1 : 1;
		loAcc.signRecords++;
		loAcc.signDate = llNow;
		int liScore = Integer.parseInt(loHome.vipPolicy(aoState, loAcc).get("sign").getAsString());
		int liBonus = Math.min(loAcc.signDays - 1, MAX_RUN_BONUS);
		loAcc.diamondScore += liScore + liBonus;
		loHome.scoreRecord(loAcc.id, liScore + liBonus, "每日签到");
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		loP.addProperty("todayScore", liScore);
		loP.addProperty("todayGrowth", liBonus);
		loP.addProperty("userScore", loAcc.diamondScore);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
