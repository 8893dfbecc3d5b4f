// Stand-in for the app's main server, code 1003 (ChangeMyInfomationRequest ->
// ChangeMyInfomationResult): changes the profile fields that updateFlag names, one bit each as
// PersonalInfoActivity sends them: 1 nickname, 2 region, 4 sex, 8 birthday, 16 head image (a
// Base64 picture kept as an upload, or an address), 32 job.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.StandInServer;
import server.State;

public class ChangeMyInfoHandler implements Handler {
	/** TaskMgr's "完善资料" task (1027). */
	static final int PROFILE_TASK = 3;

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		int liFlag = aoReq.integer("updateFlag", 0);
		if ((liFlag & 1) != 0)
			loAcc.nickname = aoReq.str("nickname");
		if ((liFlag & 2) != 0) {
			loAcc.province = aoReq.str("province");
			loAcc.city = aoReq.str("city");
			loAcc.area = aoReq.str("area");
		}
		if ((liFlag & 4) != 0)
			loAcc.sex = aoReq.integer("sex", loAcc.sex);
		if ((liFlag & 8) != 0)
			loAcc.birthday = aoReq.str("birthday");
		if ((liFlag & 16) != 0) {
			String lstrHead = headImage(aoState, loAcc, aoReq.str("headImg"));
			if (lstrHead == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.BAD_PICTURE);
			loAcc.headImgUrl = lstrHead;
		}
		if ((liFlag & 32) != 0)
			loAcc.job = aoReq.str("job");
		if (!loAcc.nickname.isEmpty() && !loAcc.province.isEmpty() && !loAcc.birthday.isEmpty()
				&& !loAcc.job.isEmpty())
			loAcc.taskDone.put(PROFILE_TASK, 1);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		loP.addProperty("headImageUrl", loAcc.headImgUrl);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/**
	 * The head image address: "" for the default head, the address sent, or the kept upload; null
	 * when the picture is not Base64.
	 */
	private static String headImage(State aoState, Account aoAcc, String astrImg) {
		if (astrImg.isEmpty() || astrImg.startsWith("http"))
			return astrImg;
		byte[] loData = HomeState.base64(astrImg);
		if (loData == null)
			return null;
		String lstrName = "head_" + aoAcc.id + "_" + System.currentTimeMillis() + ".png";
		aoState.keepUpload(lstrName, loData);
		return aoState.mstrBaseUrl + StandInServer.WEB_PATH + "/uploads/" + lstrName;
	}
}
