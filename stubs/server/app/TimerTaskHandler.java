// Stand-in for the app's main server, code 1028 (TimerTaskRequest): the home screens poll it every
// 5 s; it answers the signed-in user's task list like 1027 (nothing in the app reads the reply).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class TimerTaskHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.session(aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		return Reply.ok(aoReq.mstrCode, TaskListHandler.taskList(loAcc, aoState));
	}
}
