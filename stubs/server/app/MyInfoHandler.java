// Stand-in for the app's main server, code 1023 (MyInfoMationRequest -> MyInfoMationResult): the
// profile of the signed-in user.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class MyInfoHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.session(aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loUser = new JsonObject();
		loUser.addProperty("id", loAcc.id);
		loUser.addProperty("headImgUrl", loAcc.headImgUrl);
		loUser.addProperty("nickname", loAcc.nickname);
		loUser.addProperty("sex", loAcc.sex);
		loUser.addProperty("area", loAcc.area);
		loUser.addProperty("province", loAcc.province);
		loUser.addProperty("city", loAcc.city);
		loUser.addProperty("job", loAcc.job);
		loUser.addProperty("birthday", loAcc.birthday);
		loUser.addProperty("userId", loAcc.id);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.add("UserExtendUser", loUser);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
