// Stand-in for the app's main server, code 4022 (GoldTaskReceiveRequest -> GoldTaskReceiveResult):
// the user takes a gold task; answer is the new claim's id, which SubmitActivity submits with
// 4024. Refused when the task has ended, none is left, or the user holds it already (a claim in
// progress, under review or passed; a refused or expired one may be taken again).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldTaskReceiveHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loTask = loHome.goldTask(aoState, aoReq.integer("goldTaskId", -1));
		if (loTask == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_TASK);
		int liTaskId = loTask.get("id").getAsInt();
		if (held(aoState, loAcc, liTaskId))
			return Reply.error(aoReq.mstrCode, ErrorCodes.TASK_HELD);
		if (System.currentTimeMillis() > loTask.get("endTime").getAsLong())
			return Reply.error(aoReq.mstrCode, ErrorCodes.TASK_ENDED);
		if (left(aoState, loTask) <= 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.TASK_USED_UP);
		HomeState.Claim loClaim = loHome.addClaim(loAcc.id, liTaskId);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("answer", String.valueOf(loClaim.id));
		loP.addProperty("residuenum", String.valueOf(left(aoState, loTask)));
		loP.addProperty("joinCount", String.valueOf(loHome.taken(liTaskId)));
		return Reply.ok(aoReq.mstrCode, loP);
	}

	static int left(State aoState, JsonObject aoTask) {
		return aoTask.get("totalNum").getAsInt() - aoState.moHome.taken(aoTask.get("id").getAsInt());
	}

	static boolean held(State aoState, Account aoAcc, int aiTaskId) {
		for (HomeState.Claim loC : aoState.moHome.claims(aoState, aoAcc)) {
			if (loC.taskId == aiTaskId && loC.state != 2 && loC.state != 4)
				return true;
		}
		return false;
	}

	/** Why the user may not take the task now (the 4021 button text), or null when they may. */
	static String refusal(State aoState, Account aoAcc, JsonObject aoTask) {
		if (held(aoState, aoAcc, aoTask.get("id").getAsInt()))
			return ErrorCodes.text(ErrorCodes.TASK_HELD);
		if (System.currentTimeMillis() > aoTask.get("endTime").getAsLong())
			return ErrorCodes.text(ErrorCodes.TASK_ENDED);
		if (left(aoState, aoTask) <= 0)
			return ErrorCodes.text(ErrorCodes.TASK_USED_UP);
		return null;
	}
}
