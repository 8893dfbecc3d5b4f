// Stand-in for the app's main server, code 1027 (RequestTaskList -> TaskListResult): the tasks of
// the seed with how far the signed-in user has come in each (read by TaskMgr by taskId).
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class TaskListHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.session(aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		return Reply.ok(aoReq.mstrCode, taskList(loAcc, aoState));
	}

	static JsonObject taskList(Account aoAcc, State aoState) {
		JsonArray loList = new JsonArray();
		for (JsonElement loE : aoState.list("tasks")) {
			JsonObject loTask = loE.getAsJsonObject();
			int liId = loTask.get("taskId").getAsInt();
			Integer loDone = aoAcc.taskDone.get(liId);
			JsonObject loItem = new JsonObject();
			loItem.addProperty("taskId", liId);
			loItem.addProperty("targetNum", loTask.get("targetNum").getAsInt());
			loItem.addProperty("targetDoingNum", loDone == null ? 0 : loDone);
			loList.add(loItem);
		}
		JsonObject loP = new JsonObject();
		loP.add("taskList", loList);
		return loP;
	}
}
