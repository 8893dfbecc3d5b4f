// Stand-in for the app's main server, code 1001 (RegisterRequest -> RegisterResult). A mobileCode,
// when sent, must be the SMS code last made for the mobile; the login and forgot-password screens
// register without one after the DMS server or 1020 has checked the user.
package server.app;

import com.google.gson.JsonObject;

import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class RegisterHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		String lstrMobile = aoReq.str("mobile");
		if (!SmsCodeHandler.isMobile(lstrMobile))
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_MOBILE);
		if (aoState.account(lstrMobile) != null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.MOBILE_REGISTERED);
		String lstrCode = aoReq.str("mobileCode");
		if (!lstrCode.isEmpty() && !aoState.checkSmsCode(lstrMobile, lstrCode))
			return Reply.error(aoReq.mstrCode, ErrorCodes.WRONG_SMS_CODE);
		aoState.addAccount(lstrMobile, aoReq.str("pwd"), aoReq.str("model"));
		JsonObject loP = new JsonObject();
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
