// Stand-in for the app's main server, code 1015 (SignInInfoRequest -> SignInInfoResult): whether
// the signed-in user may sign in today, and the record of past sign-ins.
package server.app;

import com.google.gson.JsonObject;

import java.util.Calendar;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class SignInInfoHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.session(aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		long llNow = System.currentTimeMillis();
		int liDaysSince = loAcc.signDate == 0 ? -1 : daysBetween(loAcc.signDate, llNow);
		JsonObject loSign = new JsonObject();
		loSign.addProperty("records", loAcc.signRecords);
		loSign.addProperty("id", loAcc.id);
		loSign.addProperty("userId", loAcc.id);
		// The run of days only holds while the last sign-in was today or yesterday.
		loSign.addProperty("days", liDaysSince == 0 || liDaysSince == 1 ? loAcc.signDays : 0);
		loSign.addProperty("lastDay", liDaysSince < 0 ? 0 : dayOfMonth(loAcc.signDate));
		loSign.addProperty("signDate", loAcc.signDate);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("canSign", liDaysSince != 0);
		loP.addProperty("userScore", loAcc.diamondScore);
		loP.add("sign", loSign);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/** Calendar days from the day of alFrom to the day of alTo, in this machine's time zone. */
	static int daysBetween(long alFrom, long alTo) {
		return (int) (localDay(alTo) - localDay(alFrom));
	}

	/** Days since 1970-01-01 in local time. */
	private static long localDay(long alTime) {
		Calendar loCal = Calendar.getInstance();
		loCal.setTimeInMillis(alTime);
		return (alTime + loCal.get(Calendar.ZONE_OFFSET) + loCal.get(Calendar.DST_OFFSET)) / 86400000L;
	}

	private static int dayOfMonth(long alTime) {
		Calendar loCal = Calendar.getInstance();
		loCal.setTimeInMillis(alTime);
		return loCal.get(Calendar.DAY_OF_MONTH);
	}
}
