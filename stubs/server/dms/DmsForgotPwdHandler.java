// Stand-in for the app's DMS server, code 10015 (DiamondForgotPWDRequest -> DiamondForgotPWDResult):
// sets the DMS account's password (the app sends it after 1020 has checked the SMS code); no
// account answers isSucce false, on which DiamondForgetPasActivity registers one with 10011.
package server.dms;

import com.google.gson.JsonObject;

import server.DmsAccount;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class DmsForgotPwdHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		DmsAccount loAcc = aoState.dmsAccount(aoReq.str("mobile"));
		JsonObject loP = new JsonObject();
		if (loAcc == null) {
			loP.addProperty("errorMsg", "该手机号未注册!");
			loP.addProperty("isSucce", false);
		} else {
			loAcc.pwd = aoReq.str("pwd");
			loP.addProperty("isSucce", true);
		}
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
