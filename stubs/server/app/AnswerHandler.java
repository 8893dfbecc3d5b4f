// Stand-in for the app's main server, code 1009 (RequestAnswerToIntegral -> ConfirmReceivingResult):
// the user's answer to an ad's quiz ("A" or "A#C"). A right first answer earns the ad's price,
// in paibi (posterType 1) or in gold hundredths (posterType 0); a wrong one earns nothing.
package server.app;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class AnswerHandler implements Handler {
	/** TaskMgr's "点击活动" task (1027). */
	static final int AD_TASK = 2;

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loPoster = loHome.poster(aoState, aoReq.integer("posterId", -1));
		if (loPoster == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_AD);
		int liId = loPoster.get("id").getAsInt();
		if (loHome.answered(loAcc.id, liId))
			return Reply.error(aoReq.mstrCode, ErrorCodes.AD_ANSWERED);
		if (loHome.remaining(loPoster) <= 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.AD_USED_UP);
		if (!options(aoReq.str("answer")).equals(options(HomeState.text(loPoster, "answer"))))
			return Reply.error(aoReq.mstrCode, ErrorCodes.WRONG_ANSWER);

		long llPrice = loPoster.get("posterPrice").getAsLong();
		if (loPoster.get("posterType").getAsInt() == 1) {
			loAcc.diamondScore += llPrice;
			loHome.scoreRecord(loAcc.id, llPrice, "答题奖励");
		} else {
			loAcc.diamondGold += llPrice;
			loHome.goldRecord(loAcc.id, llPrice, "答题奖励");
		}
		loHome.markAnswered(loAcc.id, liId);
		Integer loDone = loAcc.taskDone.get(AD_TASK);
		loAcc.taskDone.put(AD_TASK, loDone == null ? 1 : loDone + 1);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/** The options of an answer, sorted: "C#A#" and "A#C" are the same answer. */
	static List<String> options(String astrAnswer) {
		List<String> loRet = new ArrayList<String>();
		for (String lstr : astrAnswer.split("#")) {
			if (!lstr.trim().isEmpty())
				loRet.add(lstr.trim());
		}
		Collections.sort(loRet);
		return loRet;
	}
}
