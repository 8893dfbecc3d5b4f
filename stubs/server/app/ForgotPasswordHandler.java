// Stand-in for the app's main server, code 1020 (ForgotPasswordRequest -> ForgotPasswordResult):
// with the SMS code last made for the mobile, sets the account's password to newPwd. No account
// for the mobile answers 12, on which DiamondForgetPasActivity registers it.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ForgotPasswordHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		String lstrMobile = aoReq.str("mobile");
		if (!aoState.checkSmsCode(lstrMobile, aoReq.str("code")))
			return Reply.error(aoReq.mstrCode, ErrorCodes.WRONG_SMS_CODE);
		Account loAcc = aoState.account(lstrMobile);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.MOBILE_NOT_REGISTERED);
		loAcc.pwd = aoReq.str("newPwd");
		JsonObject loP = new JsonObject();
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
