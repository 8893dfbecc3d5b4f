// Stand-in for the app's DMS server: what its media, exposé, smoke-circle, shop, goods and scan codes know, in memory, seeded from the "diamond" key of seed.json.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StandInServer;
import server.State;

public class DiamondState {
	/** One exposé (RevelationListResult.showDiscloseList). */
	public static class Expose {
		public int id;
		public int userId;
		public long createTime;
		public String description = "";
		public String headUrl = "";
		public String userName = "";
		/** Image URLs joined by "#". */
		public String prizeImg = "";
		/** "name:text" entries, shown joined by "#". */
		public List<String> comments = new ArrayList<String>();
		public Set<Integer> likers = new LinkedHashSet<Integer>();
		/** As RevelationMineActivity shows it: 0 waiting, 1 passed, 2 refused. */
		public int reviewState = 1;
		public String reviewContent = "";
	}

	/** The "diamond" object of the seed: news, home images, goods, offers, codes, events, tribes. */
	public final JsonObject moSeed;
	/** News items (copies of the seed's), with their click counts. */
	public final List<JsonObject> moNews = new ArrayList<JsonObject>();
	/** Shops (copies of the seed's plus the ones made with 10022). */
	public final List<JsonObject> moShops = new ArrayList<JsonObject>();
	public final List<Expose> moExposes = new ArrayList<Expose>();
	public final List<JsonObject> moSmokePosts = new ArrayList<JsonObject>();
	/** IM location messages (10016). */
	public final List<JsonObject> moLocations = new ArrayList<JsonObject>();
	/** Pack codes already scanned. */
	public final Set<String> moUsedCodes = new HashSet<String>();
	/** userId -> how many recommended goods 10030 has handed out to it. */
	public final Map<String, Integer> moRmdCursor = new HashMap<String, Integer>();
	public int miNextExposeId = 1;
	public int miNextSmokeId = 1;
	public int miNextShopId = 1;

	public DiamondState(JsonObject aoSeed) {
		moSeed = aoSeed;
		for (JsonElement loE : aoSeed.getAsJsonArray("news"))
			moNews.add(loE.getAsJsonObject().deepCopy());
		for (JsonElement loE : aoSeed.getAsJsonArray("shops")) {
			JsonObject loShop = loE.getAsJsonObject().deepCopy();
			moShops.add(loShop);
			miNextShopId = Math.max(miNextShopId, loShop.get("id").getAsInt() + 1);
		}
	}

	public JsonArray list(String astrKey) {
		return moSeed.getAsJsonArray(astrKey);
	}

	public JsonObject news(int aiId) {
		for (JsonObject loN : moNews) {
			if (loN.get("id").getAsInt() == aiId)
				return loN;
		}
		return null;
	}

	public JsonObject goods(int aiId) {
		for (JsonElement loE : list("goods")) {
			if (loE.getAsJsonObject().get("id").getAsInt() == aiId)
				return loE.getAsJsonObject();
		}
		return null;
	}

	public Expose expose(int aiId) {
		for (Expose loX : moExposes) {
			if (loX.id == aiId)
				return loX;
		}
		return null;
	}

	public JsonObject shopOfOwner(int aiOwnerId) {
		for (JsonObject loS : moShops) {
			if (loS.get("ownerId").getAsInt() == aiOwnerId)
				return loS;
		}
		return null;
	}

	public JsonObject shopByCode(String astrCode) {
		for (JsonObject loS : moShops) {
			if (loS.get("smokeCode").getAsString().equals(astrCode))
				return loS;
		}
		return null;
	}

	/** The seed's "/path" URLs are on this stand-in; each "#"-joined part is made absolute. */
	public static String url(State aoState, String astrUrls) {
		if (astrUrls == null)
			return "";
		String[] lstrParts = astrUrls.split("#", -1);
		StringBuilder loSb = new StringBuilder();
		for (int li = 0; li < lstrParts.length; li++) {
			if (li > 0)
				loSb.append('#');
			loSb.append(lstrParts[li].startsWith("/") ? aoState.mstrBaseUrl + lstrParts[li] : lstrParts[li]);
		}
		return loSb.toString();
	}

	/**
	 * An image the app sends as Base64 PNG text (convertIconToString): kept with the uploads under
	 * the name and answered with its URL; "" for no image, a URL as it came.
	 */
	public static String keepImage(State aoState, String astrImg, String astrName) {
		if (astrImg == null || astrImg.trim().isEmpty())
			return "";
		if (astrImg.startsWith("http://") || astrImg.startsWith("https://"))
			return astrImg;
		aoState.keepUpload(astrName, Base64.getMimeDecoder().decode(astrImg));
		return uploadUrl(aoState, astrName);
	}

	public static String uploadUrl(State aoState, String astrName) {
		return aoState.mstrBaseUrl + StandInServer.WEB_PATH + "/uploads/" + astrName;
	}

	/** Metres between two points on the earth (haversine). */
	public static double distance(double adLat1, double adLng1, double adLat2, double adLng2) {
		double ldLat = Math.toRadians(adLat2 - adLat1);
		double ldLng = Math.toRadians(adLng2 - adLng1);
		double ldA = Math.sin(ldLat / 2) * Math.sin(ldLat / 2) + Math.cos(Math.toRadians(adLat1))
				* Math.cos(Math.toRadians(adLat2)) * Math.sin(ldLng / 2) * Math.sin(ldLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(ldA), Math.sqrt(1 - ldA));
	}
}
