// Stand-in for the app's main server, code 4024 (GoldTaskUserSubmitRequest): the user submits a
// claim in progress, content being the JSON text [{"type":"0" text or "1" pictures, "content",
// "index": step}]. A step left empty gets the claim refused with the reason; otherwise it waits
// for review until the task's checkHours pass, then passes and pays its salary (HomeState). The
// app does not read the reply.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldTaskSubmitHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		HomeState.Claim loClaim = loHome.claim(aoState, loAcc, aoReq.integer("taskId", -1));
		if (loClaim == null || loClaim.state != 0)
			return Reply.error(aoReq.mstrCode, ErrorCodes.TASK_NOT_OPEN);
		JsonArray loContent;
		try {
			loContent = JsonParser.parseString(aoReq.str("content")).getAsJsonArray();
		} catch (RuntimeException e) {
			loContent = new JsonArray();
		}
		Set<String> loDone = new HashSet<String>();
		for (JsonElement loE : loContent) {
			JsonElement loValue = loE.getAsJsonObject().get("content");
			boolean lbFilled = loValue != null && (loValue.isJsonArray() ? loValue.getAsJsonArray().size() > 0
					: !loValue.isJsonNull() && !loValue.getAsString().trim().isEmpty());
			if (lbFilled)
				loDone.add(HomeState.text(loE.getAsJsonObject(), "index"));
		}
		JsonObject loTask = loHome.goldTask(aoState, loClaim.taskId);
		JsonArray loSteps = loTask.getAsJsonArray("steps");
		loClaim.content = loContent.toString();
		loClaim.state = 1;
		loClaim.checkEndTime = System.currentTimeMillis() + loTask.get("checkHours").getAsLong() * 3600000L;
		for (int i = 0; i < loSteps.size(); i++) {
			if (!loDone.contains(String.valueOf(i))) {
				loClaim.state = 2;
				loClaim.refuseReason = "第" + (i + 1) + "步未提交："
						+ HomeState.text(loSteps.get(i).getAsJsonObject(), "require");
				break;
			}
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
