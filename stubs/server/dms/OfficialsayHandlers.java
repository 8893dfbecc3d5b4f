// Stand-in for the app's DMS server, OfficialsayActivity's codes: 10006 official announcements, 10009 the smoke circle, 10010 a smoke-circle post.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class OfficialsayHandlers {

	/** Page "page" (from 0) of "pageSize" (10 when not given) of the list. */
	static JsonArray page(Packet aoReq, List<JsonObject> aoList) {
		int liPage = Math.max(aoReq.integer("page", 0), 0);
		int liSize = aoReq.integer("pageSize", 10);
		if (liSize <= 0)
			liSize = 10;
		JsonArray loRet = new JsonArray();
		for (int li = liPage * liSize; li < aoList.size() && li < (liPage + 1) * liSize; li++)
			loRet.add(aoList.get(li));
		return loRet;
	}

	/** 10006 OfficialsayRequest -> OfficialsayResult: the announcements, newest first; createTime in ms as text. */
	static class Official implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			JsonObject loSeed = aoState.moDiamond.moSeed.getAsJsonObject("official");
			List<JsonObject> loList = new ArrayList<JsonObject>();
			for (JsonElement loE : loSeed.getAsJsonArray("posts")) {
				JsonObject loItem = loE.getAsJsonObject().deepCopy();
				loItem.addProperty("imgurl", DiamondState.url(aoState, loItem.get("imgurl").getAsString()));
				loList.add(loItem);
			}
			Collections.sort(loList, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
				}
			});
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.addProperty("officialImg", DiamondState.url(aoState, loSeed.get("officialImg").getAsString()));
			loP.add("showOfficialSpeakList", page(aoReq, loList));
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10009 SmogCoilRequest -> SmogCoilResult: the smoke-circle posts, newest first. */
	static class Smoke implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			List<JsonObject> loList = new ArrayList<JsonObject>(loD.moSmokePosts);
			Collections.reverse(loList);
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.addProperty("smokeImg", DiamondState.url(aoState, loD.moSeed.get("smokeImg").getAsString()));
			loP.add("showSmokeList", page(aoReq, loList));
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10010 SendSmogCoilRequest -> SendSmogCoilResult: keeps the post, its Base64 photo as an upload. */
	static class SendSmoke implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			int liId = loD.miNextSmokeId++;
			JsonObject loPost = new JsonObject();
			loPost.addProperty("id", String.valueOf(liId));
			loPost.addProperty("userId", aoReq.str("userId"));
			loPost.addProperty("userName", aoReq.str("userName"));
			loPost.addProperty("description", aoReq.str("description"));
			loPost.addProperty("smokeImg", DiamondState.keepImage(aoState, aoReq.str("smokeImg"), "smoke" + liId + ".png"));
			loPost.addProperty("headUrl", aoReq.str("headUrl"));
			loPost.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			loD.moSmokePosts.add(loPost);
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}
}
