// Stand-in for the app's DMS server, code 10012 (DiamondLoginRequest -> DiamondLoginResult):
// checks mobile and password and answers with the account's role, or isSucce false and errorMsg.
package server.dms;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.DmsAccount;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class DmsLoginHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		DmsAccount loAcc = aoState.dmsAccount(aoReq.str("mobile"));
		JsonObject loP = new JsonObject();
		if (loAcc == null || !loAcc.pwd.equals(aoReq.str("pwd"))) {
			loP.addProperty("isSucce", false);
			loP.addProperty("errorMsg", loAcc == null ? "该手机号未注册!" : "密码错误!");
			return Reply.ok(aoReq.mstrCode, loP);
		}
		JsonObject loRole = new JsonObject();
		loRole.addProperty("id", loAcc.id);
		loRole.addProperty("type", loAcc.type);
		loRole.addProperty("idcard", loAcc.idcard);
		loRole.addProperty("legalName", loAcc.legalName);
		loRole.addProperty("username", loAcc.username);
		loRole.addProperty("smokeName", loAcc.smokeName);
		loRole.addProperty("smokePrice", loAcc.smokePrice);
		loRole.addProperty("smokeType", loAcc.smokeType);
		loRole.addProperty("headurl", loAcc.headurl);
		loRole.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(loAcc.createtime)));
		loP.addProperty("isSucce", true);
		loP.add("role", loRole);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
