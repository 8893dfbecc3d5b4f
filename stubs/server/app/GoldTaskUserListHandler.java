// Stand-in for the app's main server, code 4023 (GoldTaskUserListRequest -> GoldTaskUserListResult):
// one page (0-based) of the gold tasks the user took, newest first. type 1 all, 2 in progress,
// 3 under review, 4 ended (refused, passed or expired); waterState is the claim's state.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldTaskUserListHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		int liType = aoReq.integer("type", 1);
		List<HomeState.Claim> loMine = new ArrayList<HomeState.Claim>();
		for (HomeState.Claim loC : loHome.claims(aoState, loAcc)) {
			if (liType == 1 || (liType == 2 && loC.state == 0) || (liType == 3 && loC.state == 1)
					|| (liType == 4 && loC.state >= 2))
				loMine.add(loC);
		}
		JsonArray loList = new JsonArray();
		for (HomeState.Claim loC : HomeState.page(loMine, aoReq.integer("page", 0), aoReq.integer("pageSize", 10))) {
			JsonObject loTask = loHome.goldTask(aoState, loC.taskId);
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", String.valueOf(loC.id));
			loItem.addProperty("goldTaskId", String.valueOf(loC.taskId));
			loItem.addProperty("name", HomeState.text(loTask, "name"));
			loItem.addProperty("img", HomeState.img(aoState, "task" + loC.taskId));
			loItem.addProperty("salaryUnit", loTask.get("salaryUnit").getAsInt());
			loItem.addProperty("cutper", loTask.get("cutper").getAsInt());
			loItem.addProperty("totalNum", loTask.get("totalNum").getAsInt());
			loItem.addProperty("residueNum", GoldTaskReceiveHandler.left(aoState, loTask));
			loItem.addProperty("endTime", loTask.get("endTime").getAsLong());
			loItem.addProperty("finishTime", loTask.get("finishTime").getAsLong());
			loItem.addProperty("createTime", loC.createTime);
			loItem.addProperty("checkEndTime", loC.checkEndTime);
			loItem.addProperty("waterState", String.valueOf(loC.state));
			loItem.addProperty("refuseReason", loC.refuseReason);
			loItem.addProperty("type", String.valueOf(liType));
			loList.add(loItem);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", "true");
		loP.addProperty("isSucce", "true");
		loP.addProperty("rate", 100);
		loP.addProperty("systime", System.currentTimeMillis());
		loP.add("list", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
