// Stand-in for the app's main server, code 4021 (GoldTaskDetailsRequest -> GoldTaskDetailsResult):
// one gold task with what the user may do on it: action "1" take it, "2" submit the claim named
// in taskid; type "1" lets the button be pressed, "0" greys it (ended, none left, under review,
// done), content is the button's text. task.submitStep is the steps as JSON text. id is the
// user's claim when the app opens it from its claimed list, "0" from the task list.
package server.app;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldTaskDetailsHandler implements Handler {
	private static final String[] STATES = { "提交任务", "审核中", "已拒绝", "已通过", "已过期" };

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
		int liClaimId = aoReq.integer("id", 0);
		HomeState.Claim loClaim = liClaimId != 0 ? loHome.claim(aoState, loAcc, liClaimId)
				: loHome.openClaim(aoState, loAcc, liTaskId);
		if (loClaim != null && loClaim.taskId != liTaskId)
			loClaim = null;
		String lstrRefusal = GoldTaskReceiveHandler.refusal(aoState, loAcc, loTask);

		String lstrAction = "1";
		boolean lbCan;
		String lstrContent;
		if (loClaim != null) {
			lstrAction = "2";
			lbCan = loClaim.state == 0;
			lstrContent = STATES[loClaim.state];
		} else {
			lbCan = lstrRefusal == null;
			lstrContent = lbCan ? "领取任务" : lstrRefusal;
		}
		String lstrEnd = "截止时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(loTask.get("endTime").getAsLong()));
		JsonObject loSteps = new JsonObject();
		loSteps.addProperty("submitStep", HomeState.steps(aoState, loTask));
		loSteps.addProperty("endTime", lstrEnd);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", "true");
		loP.addProperty("isSucce", "true");
		loP.addProperty("action", lstrAction);
		loP.addProperty("type", lbCan ? "1" : "0");
		loP.addProperty("content", lstrContent);
		loP.addProperty("taskid", loClaim == null ? "" : String.valueOf(loClaim.id));
		loP.addProperty("state", loClaim == null ? "" : String.valueOf(loClaim.state));
		loP.addProperty("joinCount", String.valueOf(loHome.taken(liTaskId)));
		loP.addProperty("endTime", lstrEnd);
		loP.addProperty("systime", String.valueOf(System.currentTimeMillis()));
		loP.addProperty("rate", loTask.get("cutper").getAsInt());
		loP.add("task", loSteps);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
