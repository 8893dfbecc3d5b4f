// Stand-in for the app's main server, code 1007 (AdvertisingDetails -> AdvertisingDetailsResult,
// also read as AdvertisingResult): one seed ad with its quiz (options and right answers joined by
// '#', which the quiz screens compare themselves) and whether the user answered it already.
package server.app;

import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class AdvertisingDetailsHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		HomeState loHome = aoState.moHome;
		Account loAcc = loHome.session(aoState, aoReq);
		if (loAcc == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
		JsonObject loPoster = loHome.poster(aoState, aoReq.integer("posterId", -1));
		if (loPoster == null)
			return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_AD);
		int liId = loPoster.get("id").getAsInt();
		JsonObject loItem = new JsonObject();
		loItem.addProperty("id", liId);
		loItem.addProperty("posterType", HomeState.text(loPoster, "posterType"));
		loItem.addProperty("posterPrice", loPoster.get("posterPrice").getAsDouble());
		loItem.addProperty("posterTitle", HomeState.text(loPoster, "posterTitle"));
		loItem.addProperty("posterDescribe", HomeState.text(loPoster, "posterDescribe"));
		loItem.addProperty("posterSign", HomeState.text(loPoster, "posterSign"));
		loItem.addProperty("companyName", HomeState.text(loPoster, "companyName"));
		// Empty: the screens open the stand-in's ADVERT_URL page for the ad instead.
		loItem.addProperty("spreadLink", "");
		loItem.addProperty("posterImgUrl", HomeState.img(aoState, "poster" + liId) + "#"
				+ HomeState.img(aoState, "poster" + liId + "b"));
		loItem.addProperty("homePageImg", HomeState.img(aoState, "poster" + liId));
		loItem.addProperty("logoName", HomeState.text(loPoster, "companyName"));
		loItem.addProperty("logoUrl", HomeState.img(aoState, "logo" + liId));
		loItem.addProperty("downName", "");
		loItem.addProperty("questionDescribe", HomeState.text(loPoster, "questionDescribe"));
		loItem.addProperty("questionOption", HomeState.text(loPoster, "questionOption"));
		loItem.addProperty("answer", HomeState.text(loPoster, "answer"));
		// After the quiz: extensionType 1 download, 2 share (seed; 0 none), rewarded with
		// extensionPrice paibi or costPrice gold hundredths.
		loItem.addProperty("extensionType", loPoster.has("extensionType") ? loPoster.get("extensionType").getAsInt() : 0);
		loItem.addProperty("extensionPrice", loPoster.has("extensionPrice") ? loPoster.get("extensionPrice").getAsInt() : 0);
		loItem.addProperty("costPrice", loPoster.has("costPrice") ? loPoster.get("costPrice").getAsInt() : 0);
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", true);
		loP.addProperty("hasReaded", loHome.answered(loAcc.id, liId));
		loP.addProperty("nowTime", System.currentTimeMillis());
		loP.add("poster", loItem);
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
