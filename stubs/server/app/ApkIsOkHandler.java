// Stand-in for the app's main server, code 9996 (ApkIsOkRequest): the app reports that a new
// version installed; the report is kept. Nothing in the app reads the reply.
package server.app;

import com.google.gson.JsonObject;

import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ApkIsOkHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		JsonObject loReport = aoReq.moP.deepCopy();
		loReport.addProperty("time", System.currentTimeMillis());
		aoState.addInstall(loReport);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
