// Stand-in for the app's DMS server, goods codes: 10019 recommended goods of a category, 10030 the next batch of them, 10020 goods details, 10008 cigarette offers.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class GoodsHandlers {
	/** Goods in one 10030 batch. */
	static final int BATCH = 2;

	/** The recommended goods of the category (mallType; 0 all). */
	static List<JsonObject> recommended(State aoState, int aiCategory) {
		List<JsonObject> loRet = new ArrayList<JsonObject>();
		for (JsonElement loE : aoState.moDiamond.list("goods")) {
			JsonObject loG = loE.getAsJsonObject();
			if (loG.get("recommend").getAsBoolean()
					&& (aiCategory == 0 || loG.get("mallType").getAsString().equals(String.valueOf(aiCategory))))
				loRet.add(loG);
		}
		return loRet;
	}

	/** One entry of DiamondRecommendResult / DiamondRmdChgResult.mallList; price in fen. */
	static JsonObject mallItem(State aoState, JsonObject aoG) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("id", aoG.get("id").getAsInt());
		loRet.addProperty("mallName", aoG.get("mallName").getAsString());
		loRet.addProperty("price", aoG.get("price").getAsInt());
		loRet.addProperty("mallDescribe", aoG.get("mallDescribe").getAsString());
		loRet.addProperty("mallShowsImg", DiamondState.url(aoState, aoG.get("mallShowsImg").getAsString()));
		loRet.addProperty("mallSpecification", aoG.get("mallSpecification").getAsString());
		return loRet;
	}

	/** Guests send "" for userId; a user id with a stale token has to log in again (main server session). */
	static boolean staleSession(Packet aoReq, State aoState) {
		return !aoReq.str("userId").isEmpty() && aoState.session(aoReq) == null;
	}

	/** 10019 DiamondRecommendRequest -> DiamondRecommendResult. */
	static class Recommend implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			if (staleSession(aoReq, aoState))
				return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
			JsonArray loList = new JsonArray();
			for (JsonObject loG : recommended(aoState, aoReq.integer("categoryId", 0)))
				loList.add(mallItem(aoState, loG));
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.addProperty("isSucce", true);
			loP.add("mallList", loList);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10030 DiamondRmdChgRequest -> DiamondRmdChgResult: each call the user's next batch of recommended goods, round the list. */
	static class RecommendChange implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			List<JsonObject> loAll = recommended(aoState, 0);
			Integer loCursor = aoState.moDiamond.moRmdCursor.get(aoReq.str("userId"));
			int liStart = loCursor == null ? 0 : loCursor;
			JsonArray loList = new JsonArray();
			for (int li = 0; li < Math.min(BATCH, loAll.size()); li++)
				loList.add(mallItem(aoState, loAll.get((liStart + li) % loAll.size())));
			if (!loAll.isEmpty())
				aoState.moDiamond.moRmdCursor.put(aoReq.str("userId"), (liStart + BATCH) % loAll.size());
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.addProperty("isSucce", true);
			loP.add("mallList", loList);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10020 DiamondGoodsDetailsRequest -> DiamondGoodsDetailsResult. DiamondGoodsDetails shows the
	 * "#"-split images but the last part, so the seed's image lists end with "#".
	 */
	static class Details implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			if (staleSession(aoReq, aoState))
				return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
			JsonObject loG = aoState.moDiamond.goods(aoReq.integer("id", 0));
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", loG != null);
			loP.addProperty("isSucce", loG != null);
			if (loG != null) {
				JsonObject loMall = mallItem(aoState, loG);
				loMall.addProperty("salesArea", loG.get("salesArea").getAsString());
				loMall.addProperty("mallDetailsImg", DiamondState.url(aoState, loG.get("mallDetailsImg").getAsString()));
				loMall.addProperty("mallType", loG.get("mallType").getAsString());
				loMall.addProperty("state", loG.get("state").getAsInt());
				loP.add("mall", loMall);
			}
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10008 OfferCigaretteRequest -> OfferCigaretteResult: page "page" (from 0) of the offers, newest first. */
	static class Offers implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			List<JsonObject> loList = new ArrayList<JsonObject>();
			for (JsonElement loE : aoState.moDiamond.list("offers")) {
				JsonObject loO = loE.getAsJsonObject().deepCopy();
				loO.addProperty("posterImgUrl", DiamondState.url(aoState, loO.get("posterImgUrl").getAsString()));
				loO.addProperty("posterThumbnailUrl", DiamondState.url(aoState, loO.get("posterThumbnailUrl").getAsString()));
				loList.add(loO);
			}
			Collections.sort(loList, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
				}
			});
			JsonObject loP = new JsonObject();
			loP.add("showOfficialSpeakList", OfficialsayHandlers.page(aoReq, loList));
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}
}
