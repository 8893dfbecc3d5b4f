// Stand-in for the app's main server, code 1019 (GetVerificationCodeRequest(2) ->
// GetVerificationCodeResult): makes a 4-digit code for the mobile and keeps it in place of an SMS;
// StandInServer.smsCode(mobile) and GET /sms?mobile= tell it on this machine.
package server.app;

import com.google.gson.JsonObject;

import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class SmsCodeHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		String lstrMobile = aoReq.str("mobile");
		if (!isMobile(lstrMobile))
			return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_MOBILE);
		String lstrCode = aoState.makeSmsCode(lstrMobile);
		System.out.println("stand-in SMS to " + lstrMobile + ": " + lstrCode);
		JsonObject loP = new JsonObject();
		loP.addProperty("type", aoReq.integer("type", 0));
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	static boolean isMobile(String astrMobile) {
		return astrMobile.matches("1\\d{10}");
	}
}
