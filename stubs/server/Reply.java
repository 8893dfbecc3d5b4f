// Stand-in for the app's own servers: builds reply packets in the forms the app reads.
package server;

import com.google.gson.JsonObject;

public class Reply {

	public static JsonObject ok(String astrCode, JsonObject aoP) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("c", astrCode);
		loRet.add("p", aoP);
		return loRet;
	}

	/**
	 * The app's error form. HttpMessageTool.CheckError takes the characters after "errorCode":
	 * up to the next comma, so errorCode is a bare number and comes first in p, followed by the
	 * text of the code.
	 */
	public static JsonObject error(String astrCode, int aiErrorCode) {
		JsonObject loP = new JsonObject();
		loP.addProperty("errorCode", aiErrorCode);
		loP.addProperty("errorMsg", ErrorCodes.text(aiErrorCode));
		loP.addProperty("isTrue", false);
		loP.addProperty("isSucce", false);
		return ok(astrCode, loP);
	}
}
