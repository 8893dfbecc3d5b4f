// Stand-in for the app's DMS server, media codes: 10018 home news, 10027 home images, 10001 news lists, 10002 news media, 10003 click counts.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.ErrorCodes;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class NewsHandlers {
	/** The home banner has five dots (DiamondHomeActivity, InformationFragment). */
	static final int MAX_BANNERS = 5;

	/** One news item in the shape MoviesResult and DiamondHomeResult read (both lists). */
	static JsonObject item(State aoState, JsonObject aoNews) {
		JsonObject loRet = aoNews.deepCopy();
		loRet.addProperty("newsthumbnail", DiamondState.url(aoState, aoNews.get("newsthumbnail").getAsString()));
		loRet.addProperty("newsimgurl", DiamondState.url(aoState, aoNews.get("newsimgurl").getAsString()));
		loRet.addProperty("newsurl", DiamondState.url(aoState, aoNews.get("newsurl").getAsString()));
		// MoviesResult.newsList names the pin flag isstop, topList istop.
		loRet.addProperty("isstop", aoNews.get("istop").getAsInt());
		// The app reads createtime as epoch milliseconds in decimal (the news grids, favourites).
		try {
			loRet.addProperty("createtime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(aoNews.get("createtime").getAsString()).getTime()));
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
		return loRet;
	}

	/** 10018 DiamondHomeRequest -> DiamondHomeResult: news picked for the banner (1), ticker (2), tiles (3). */
	static class Home implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			// Guests send "" and get the page; a user id with a stale token has to log in again.
			if (!aoReq.str("userId").isEmpty() && aoState.session(aoReq) == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.SESSION_EXPIRED);
			DiamondState loD = aoState.moDiamond;
			List<JsonObject> loPicked = new ArrayList<JsonObject>();
			for (JsonObject loN : loD.moNews) {
				int liType = loN.get("recommendType").getAsInt();
				if (liType >= 1 && liType <= 3)
					loPicked.add(loN);
			}
			Collections.sort(loPicked, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return b.get("recommendNumber").getAsInt() - a.get("recommendNumber").getAsInt();
				}
			});
			JsonArray loList = new JsonArray();
			int liBanners = 0;
			for (JsonObject loN : loPicked) {
				if (loN.get("recommendType").getAsInt() == 1 && ++liBanners > MAX_BANNERS)
					continue;
				loList.add(item(aoState, loN));
			}
			// Each news kind and its sub kinds, in the seed's order.
			JsonArray loCategories = new JsonArray();
			int liOrder = 1;
			for (JsonElement loE : loD.list("newsKinds")) {
				JsonObject loKind = loE.getAsJsonObject();
				loCategories.add(category(loKind.get("kind").getAsInt(), 0, loKind.get("name").getAsString(),
						loKind.get("name").getAsString(), liOrder++));
				for (JsonElement loS : loKind.getAsJsonArray("subs")) {
					JsonObject loSub = loS.getAsJsonObject();
					loCategories.add(category(loSub.get("zkind").getAsInt(), loKind.get("kind").getAsInt(),
							loSub.get("name").getAsString(), loKind.get("name").getAsString(), liOrder++));
				}
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.addProperty("isSucce", true);
			loP.add("newsList", loList);
			loP.add("categoryList", loCategories);
			loP.addProperty("poster", DiamondState.url(aoState, loD.moSeed.get("poster").getAsString()));
			return Reply.ok(aoReq.mstrCode, loP);
		}

		private static JsonObject category(int aiId, int aiFid, String astrName, String astrType, int aiOrder) {
			JsonObject loRet = new JsonObject();
			loRet.addProperty("id", aiId);
			loRet.addProperty("fid", aiFid);
			loRet.addProperty("kindid", aiId);
			loRet.addProperty("kindname", astrName);
			loRet.addProperty("typename", astrType);
			loRet.addProperty("orderid", aiOrder);
			return loRet;
		}
	}

	/**
	 * 10027 HomePageImgRequest -> HomePageImgResult. The four news tiles (types 10-13) come first,
	 * each with dir {kind: name} and zdir {zkind: name} as JSON text, since DiamondHomeActivity
	 * reads dirTypes by tile position; then the other home images (2 map, 14 exposé, 3/4/6/7/8/9
	 * grid), which the app picks by role.
	 */
	static class HomeImages implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			JsonArray loImages = new JsonArray();
			for (JsonElement loE : loD.list("newsKinds")) {
				JsonObject loKind = loE.getAsJsonObject();
				JsonObject loDir = new JsonObject();
				loDir.addProperty(loKind.get("kind").getAsString(), loKind.get("name").getAsString());
				JsonObject loZdir = new JsonObject();
				for (JsonElement loS : loKind.getAsJsonArray("subs"))
					loZdir.addProperty(loS.getAsJsonObject().get("zkind").getAsString(),
							loS.getAsJsonObject().get("name").getAsString());
				JsonObject loImg = new JsonObject();
				loImg.addProperty("type", loKind.get("tile").getAsInt());
				loImg.addProperty("typeValue", loKind.get("kind").getAsInt());
				loImg.addProperty("imgurl", DiamondState.url(aoState, loKind.get("imgurl").getAsString()));
				loImg.addProperty("dir", loDir.toString());
				loImg.addProperty("zdir", loZdir.toString());
				loImages.add(loImg);
			}
			for (JsonElement loE : loD.list("homeImages")) {
				JsonObject loImg = loE.getAsJsonObject().deepCopy();
				loImg.addProperty("imgurl", DiamondState.url(aoState, loImg.get("imgurl").getAsString()));
				loImages.add(loImg);
			}
			JsonObject loP = new JsonObject();
			loP.add("images", loImages);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10001 MoviesRequest -> MoviesResult: the news of a kind (0 all) and sub kind (0 all), newest
	 * first; topList its pinned items, newsList page "page" (from 0) of "pagesize".
	 */
	static class Movies implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			int liKind = aoReq.integer("kind", 0);
			int liZkind = aoReq.integer("zkind", 0);
			int liPage = Math.max(aoReq.integer("page", 0), 0);
			int liSize = aoReq.integer("pagesize", 10);
			if (liSize <= 0)
				liSize = 10;
			List<JsonObject> loMatched = new ArrayList<JsonObject>();
			for (JsonObject loN : aoState.moDiamond.moNews) {
				if ((liKind == 0 || loN.get("kind").getAsInt() == liKind)
						&& (liZkind == 0 || loN.get("zkind").getAsInt() == liZkind))
					loMatched.add(loN);
			}
			Collections.sort(loMatched, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int liCmp = b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString());
					return liCmp != 0 ? liCmp : b.get("id").getAsInt() - a.get("id").getAsInt();
				}
			});
			JsonArray loTop = new JsonArray();
			for (JsonObject loN : loMatched) {
				if (loN.get("istop").getAsInt() == 1 && loTop.size() < MAX_BANNERS)
					loTop.add(item(aoState, loN));
			}
			JsonArray loList = new JsonArray();
			for (int li = liPage * liSize; li < loMatched.size() && li < (liPage + 1) * liSize; li++)
				loList.add(item(aoState, loMatched.get(li)));
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("topList", loTop);
			loP.add("newsList", loList);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10002 NewsDetailsRequest (id = the item's mediaid) -> NewsDetailsResult: the media's URL. */
	static class Details implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			int liId = aoReq.integer("id", 0);
			JsonObject loP = new JsonObject();
			for (JsonElement loE : aoState.moDiamond.list("media")) {
				JsonObject loM = loE.getAsJsonObject();
				if (loM.get("id").getAsInt() == liId) {
					loP.addProperty("isTrue", true);
					loP.addProperty("mediaUrl", DiamondState.url(aoState, loM.get("mediaUrl").getAsString()));
					return Reply.ok(aoReq.mstrCode, loP);
				}
			}
			loP.addProperty("isTrue", false);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10003 NewsClickRequest -> ClickCountResult: counts one click on the news item, answers its clicks. */
	static class Click implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			JsonObject loNews = aoState.moDiamond.news(aoReq.integer("id", 0));
			int liCount = 0;
			if (loNews != null) {
				liCount = loNews.get("clickcount").getAsInt() + 1;
				loNews.addProperty("clickcount", liCount);
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("count", liCount);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}
}
