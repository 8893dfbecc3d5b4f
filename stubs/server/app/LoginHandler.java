// Stand-in for the app's main server, code 1002 (LoginUser -> LoginUserResult): checks mobile and
// password (and the SMS code when one is sent) and opens a session. A mobile with no account
// answers isSucce false without an error code: DiamondLoginActivity then registers it (1001).
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.StandInServer;
import server.State;

public class LoginHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		String lstrMobile = aoReq.str("mobile");
		Account loAcc = aoState.account(lstrMobile);
		if (loAcc == null) {
			JsonObject loP = new JsonObject();
			loP.addProperty("isSucce", false);
			loP.addProperty("errorMsg", ErrorCodes.text(ErrorCodes.MOBILE_NOT_REGISTERED));
			return Reply.ok(aoReq.mstrCode, loP);
		}
		String lstrCode = aoReq.str("mobileCode");
		if (!lstrCode.isEmpty() && !aoState.checkSmsCode(lstrMobile, lstrCode))
			return Reply.error(aoReq.mstrCode, ErrorCodes.WRONG_SMS_CODE);
		if (!loAcc.pwd.equals(aoReq.str("pwd")))
			return Reply.error(aoReq.mstrCode, ErrorCodes.WRONG_PASSWORD);

		JsonObject loUser = new JsonObject();
		loUser.addProperty("id", loAcc.id);
		loUser.addProperty("mobile", loAcc.mobile);
		// PersonalInfoActivity logs in again with user.mobile and user.password.
		loUser.addProperty("password", loAcc.pwd);
		loUser.addProperty("diamondGold", loAcc.diamondGold);
		loUser.addProperty("goldNum", loAcc.diamondGold);
		loUser.addProperty("diamondScore", loAcc.diamondScore);
		loUser.addProperty("goldLockNum", loAcc.goldLockNum);
		loUser.addProperty("silverLockNum", loAcc.silverLockNum);
		loUser.addProperty("copperLockNum", loAcc.copperLockNum);
		loUser.addProperty("inviteCode", loAcc.inviteCode);
		loUser.addProperty("inviteUserNum", loAcc.inviteUserNum);
		loUser.addProperty("shopId", loAcc.shopId);
		JsonObject loVerify = new JsonObject();
		if (loAcc.verifyStatus != null) {
			loVerify.addProperty("verifyStatus", loAcc.verifyStatus);
			loVerify.addProperty("idNo", loAcc.idNo);
			loVerify.addProperty("userName", loAcc.verifyName);
			loVerify.addProperty("errorMsg", loAcc.verifyError);
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isSucce", true);
		String lstrToken = aoState.newToken(loAcc);
		loP.addProperty("tokenId", lstrToken);
		loP.addProperty("nowTime", System.currentTimeMillis());
		loP.addProperty("enrollMaxScore", aoState.moSeed.get("enrollMaxScore").getAsInt());
		loP.addProperty("userUrl", aoState.mstrBaseUrl + StandInServer.WEB_PATH + "/invite?userId=" + loAcc.id
				+ "&code=" + loAcc.inviteCode);
		// The media upload token (WantuUtil), one per session.
		loP.addProperty("wantuToken", "wantu-" + lstrToken);
		loP.add("user", loUser);
		loP.add("idcardVerify", loVerify);
		loP.add("bannerList", aoState.list("banners").deepCopy());
		loP.add("linkList", aoState.list("links").deepCopy());
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
