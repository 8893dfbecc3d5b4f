// Stand-in for the app's main server, code 1029 (RequestAccountIntegral -> ResultAccountIntegral):
// one page (0-based) of the user's paibi statement, newest first; num is signed text.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ScoreRecordHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = new JsonArray();
		for (HomeState.Record loR : aoState.moHome.records(false, loAcc.id, aoReq.integer("page", 0),
				aoReq.integer("pageSize", 10))) {
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", String.valueOf(loR.id));
			loItem.addProperty("createTime", loR.time);
			loItem.addProperty("num", String.valueOf(loR.num));
			loItem.addProperty("typeName", loR.typeName);
			loList.add(loItem);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("scoreStatisticsRecord", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
