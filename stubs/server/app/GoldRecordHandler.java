// Stand-in for the app's main server, code 1036 (RequestAccountGold -> ResultAccountGold): one
// page (0-based) of the user's gold statement, newest first; num in signed hundredths, createTime
// as text of epoch milliseconds.
package server.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoldRecordHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonArray loList = new JsonArray();
		for (HomeState.Record loR : aoState.moHome.records(true, loAcc.id, aoReq.integer("page", 0),
				aoReq.integer("pageSize", 10))) {
			JsonObject loItem = new JsonObject();
			loItem.addProperty("id", String.valueOf(loR.id));
			loItem.addProperty("createTime", String.valueOf(loR.time));
			loItem.addProperty("num", loR.num);
			loItem.addProperty("typeName", loR.typeName);
			loList.add(loItem);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("goldStatisticsRecordList", loList);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
