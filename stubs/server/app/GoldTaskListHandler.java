// Stand-in for the app's main server, code 4020 (GoldTaskListRequest -> GoldTaskListResult): one
// page (0-based) of the seed gold tasks (homeGoldTasks) with the times each can still be taken,
// and in joinCount how many times tasks were taken in all.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldTaskListHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		List<JsonObject> loAll = new ArrayList<JsonObject>();
		int liJoined = 0;
		for (JsonElement loE : aoState.list("homeGoldTasks")) {
			JsonObject loTask = loE.getAsJsonObject();
			int liId = loTask.get("id").getAsInt();
			liJoined += loHome.taken(liId);
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", liId);
			loItem.addProperty("name", HomeState.text(loTask, "name"));
			loItem.addProperty("img", HomeState.img(aoState, "task" + liId));
			loItem.addProperty("salaryUnit", loTask.get("salaryUnit").getAsInt());
			loItem.addProperty("cutper", loTask.get("cutper").getAsInt());
			loItem.addProperty("residuenum", loTask.get("totalNum").getAsInt() - loHome.taken(liId));
			loItem.addProperty("endTime", loTask.get("endTime").getAsLong());
			loItem.addProperty("submitStep", HomeState.steps(aoState, loTask));
			loAll.add(loItem);
		}
		JsonArray loList = new JsonArray();
		for (JsonObject loItem : HomeState.page(loAll, aoReq.integer("page", 0), aoReq.integer("pageSize", 10)))
			loList.add(loItem);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("rate", 100);
		loP.addProperty("joinCount", String.valueOf(liJoined));
		loP.add("goldTaskList", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
