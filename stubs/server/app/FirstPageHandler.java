// Stand-in for the app's main server, code 1056 (FirstPageContentRequest ->
// FirstPageContentResult): the pictures of the "兑奖" home page, the user's name and head image,
// and the pinned ads as poster_image, a JSON text {"<id>":{"<title>":"<image>"}}. ernie and prize
// (an official timed draw) are left out: draws are not kept here, so the page shows "no draw".
package server.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class FirstPageHandler implements Handler {
	private static final String[] IMAGES = { "gold_image", "wallet_image", "score_image", "timer_image",
			"timing_image", "friends_image", "winning_image", "anytime_image", "sign_image" };

	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loPosters = new JsonObject();
		String lstrFirst = "";
		for (JsonElement loE : loHome.posters(aoState)) {
			JsonObject loPoster = loE.getAsJsonObject();
			if (!loPoster.get("top").getAsBoolean())
				continue;
			String lstrId = loPoster.get("id").getAsString();
			JsonObject loOne = new JsonObject();
			loOne.addProperty(HomeState.text(loPoster, "posterTitle"), HomeState.img(aoState, "poster" + lstrId));
			loPosters.add(lstrId, loOne);
			if (lstrFirst.isEmpty())
				lstrFirst = lstrId;
		}
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("isSucce", true);
		loP.addProperty("lottery_name", aoState.setting("homeLotteryName"));
		loP.addProperty("userName", loAcc.nickname);
		loP.addProperty("headImg", loAcc.headImgUrl);
		loP.addProperty("compere_image", "");
		for (String lstrName : IMAGES)
			loP.addProperty(lstrName, HomeState.img(aoState, lstrName));
		loP.addProperty("poster_image", loPosters.toString());
		loP.addProperty("poster_id", lstrFirst);
		loP.addProperty("nowTime", System.currentTimeMillis());
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
