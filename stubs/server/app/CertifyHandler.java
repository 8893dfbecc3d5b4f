// Stand-in for the app's main server, code 9997 (RequestCertifiID -> ResultCertifiID): the
// real-name check. A name, both ID card pictures and an 18-character ID number whose check digit
// is right pass at once (there is no reviewer here); anything else is refused with errorMsg,
// which CertificattionActivity shows itself. The pictures are kept as uploads.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class CertifyHandler implements Handler {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKS = "10X98765432";

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		Account loAcc = aoState.moHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		String lstrName = aoReq.str("userName").trim();
		String lstrIdNo = aoReq.str("idNo").trim().toUpperCase();
		String lstrRefusal = null;
		if (loAcc.verifyStatus != null && loAcc.verifyStatus == 1)
			lstrRefusal = "您已通过实名认证";
		else if (lstrName.isEmpty())
			lstrRefusal = "请填写真实姓名";
		else if (!idNumber(lstrIdNo))
			lstrRefusal = "身份证号码不正确";
		byte[] loFront = HomeState.base64(aoReq.str("frontImg"));
		byte[] loBack = HomeState.base64(aoReq.str("backImg"));
		if (lstrRefusal == null && (loFront == null || loBack == null))
			lstrRefusal = "请上传身份证正反面照片";
		JsonObject loP = new JsonObject();
		if (lstrRefusal != null) {
			loP.addProperty("isSucce", false);
			loP.addProperty("errorMsg", lstrRefusal);
			return Reply.ok(aoReq.mstrCode, loP);
		}
		aoState.keepUpload("idcard_" + loAcc.id + "_front.png", loFront);
		aoState.keepUpload("idcard_" + loAcc.id + "_back.png", loBack);
		loAcc.verifyStatus = 1;
		loAcc.verifyName = lstrName;
		loAcc.idNo = lstrIdNo;
		loAcc.verifyError = "";
		loP.addProperty("isSucce", true);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/** 17 digits and the GB 11643 check character. */
	static boolean idNumber(String astrIdNo) {
		if (!astrIdNo.matches("\\d{17}[0-9X]"))
			return false;
		int liSum = 0;
		for (int i = 0; i < 17; i++)
			liSum += (astrIdNo.charAt(i) - '0') * WEIGHTS[i];
		return CHECKS.charAt(liSum % 11) == astrIdNo.charAt(17);
	}
}
