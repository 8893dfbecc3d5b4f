// Stand-in for the app's DMS server, code 10011 (DiamondRegisterRequest -> DiamondRegisterResult):
// makes the DMS account; the app takes a reply without errorMsg as success.
package server.dms;

import com.google.gson.JsonObject;

import server.DmsAccount;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class DmsRegisterHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		String lstrMobile = aoReq.str("mobile");
		if (aoState.dmsAccount(lstrMobile) != null)
			return failed(aoReq, "手机号已注册!");
		String lstrCode = aoReq.str("mobileCode");
		if (!lstrCode.isEmpty() && !aoState.checkSmsCode(lstrMobile, lstrCode))
			return failed(aoReq, "验证码错误!");
		DmsAccount loAcc = aoState.addDmsAccount(lstrMobile, aoReq.str("pwd"));
		loAcc.type = aoReq.str("type");
		loAcc.idcard = aoReq.str("idcard");
		loAcc.legalName = aoReq.str("ownerName");
		loAcc.model = aoReq.str("model");
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	private static JsonObject failed(Packet aoReq, String astrMsg) {
		JsonObject loP = new JsonObject();
		loP.addProperty("errorMsg", astrMsg);
		loP.addProperty("isTrue", false);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
