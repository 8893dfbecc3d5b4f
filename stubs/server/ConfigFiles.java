// Stand-in for the app's own servers: the files they hand out by URL — the server list that
// SplashActivity.ReadServerFile reads, and the files the 9995 reply names (error codes, regions,
// personal areas, professions).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ConfigFiles {
	public static final String ERROR_FILE = "pdl_error.xml";
	public static final String REGION_FILE = "pdl_region.json";
	public static final String PERSONAL_AREA_FILE = "pdl_personal_area.json";
	public static final String PROFESSION_FILE = "pdl_position.json";

	/**
	 * Every key holds an object: the app reads serverList, postersUrl, dmShareWords and shareWords
	 * as {id: value} lists and each other key as the value of its first entry. APKUpData compares
	 * androidVersion as a number with the app's versionCode: not greater lets the splash screen go on.
	 */
	public static String serverList(String astrBase, State aoState) {
		JsonObject loRet = new JsonObject();
		loRet.add("serverList", one(astrBase + StandInServer.APP_PATH));
		loRet.add("dmserverList", one(astrBase + StandInServer.DMS_PATH));
		loRet.add("dmpostersUrl", one(astrBase + StandInServer.WEB_PATH));
		loRet.add("apkdownloadUrl", one(astrBase + StandInServer.FILES_PATH + "/diamond.apk"));
		loRet.add("androidVersion", one(aoState.setting("androidVersion")));
		loRet.add("androidVersionTip", one(aoState.setting("androidVersionTip")));
		loRet.add("postersTime", one(aoState.setting("postersTime")));
		loRet.add("stopServerNotice", one(aoState.setting("stopServerNotice")));
		loRet.add("postersUrl", new JsonObject());
		loRet.add("dmShareWords", numbered(aoState.list("dmShareWords")));
		loRet.add("shareWords", numbered(aoState.list("shareWords")));
		return loRet.toString();
	}

	private static JsonObject one(String astrValue) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("1", astrValue);
		return loRet;
	}

	private static JsonObject numbered(JsonArray aoList) {
		JsonObject loRet = new JsonObject();
		int li = 1;
		for (JsonElement loE : aoList)
			loRet.addProperty(String.valueOf(li++), loE.getAsString());
		return loRet;
	}

	/**
	 * Region and personal-area file, read with CityPickerMsg.JSONParser under the keys area0
	 * (provinces), area1 (cities by province id) and area2 (counties by city id):
	 * {"area0":{"110000":"北京市"},"area1":{"110000":{"110100":"北京市"}},"area2":{"110100":{"110101":"东城区"}}}
	 */
	public static String areas(State aoState) {
		JsonObject loArea0 = new JsonObject();
		JsonObject loArea1 = new JsonObject();
		JsonObject loArea2 = new JsonObject();
		for (JsonElement loP : aoState.list("areas")) {
			JsonObject loProv = loP.getAsJsonObject();
			loArea0.addProperty(loProv.get("id").getAsString(), loProv.get("name").getAsString());
			JsonObject loCities = new JsonObject();
			for (JsonElement loC : loProv.getAsJsonArray("cities")) {
				JsonObject loCity = loC.getAsJsonObject();
				loCities.addProperty(loCity.get("id").getAsString(), loCity.get("name").getAsString());
				JsonObject loCounties = new JsonObject();
				for (JsonElement loK : loCity.getAsJsonArray("counties")) {
					JsonObject loCounty = loK.getAsJsonObject();
					loCounties.addProperty(loCounty.get("id").getAsString(), loCounty.get("name").getAsString());
				}
				loArea2.add(loCity.get("id").getAsString(), loCounties);
			}
			loArea1.add(loProv.get("id").getAsString(), loCities);
		}
		JsonObject loRet = new JsonObject();
		loRet.add("area0", loArea0);
		loRet.add("area1", loArea1);
		loRet.add("area2", loArea2);
		return loRet.toString();
	}

	/**
	 * Profession file, in the same layout: profession0 (trades) and profession1 (jobs by trade id).
	 */
	public static String professions(State aoState) {
		JsonObject loTrades = new JsonObject();
		JsonObject loJobs = new JsonObject();
		for (JsonElement loT : aoState.list("professions")) {
			JsonObject loTrade = loT.getAsJsonObject();
			loTrades.addProperty(loTrade.get("id").getAsString(), loTrade.get("name").getAsString());
			JsonObject loList = new JsonObject();
			for (JsonElement loJ : loTrade.getAsJsonArray("jobs")) {
				JsonObject loJob = loJ.getAsJsonObject();
				loList.addProperty(loJob.get("id").getAsString(), loJob.get("name").getAsString());
			}
			loJobs.add(loTrade.get("id").getAsString(), loList);
		}
		JsonObject loRet = new JsonObject();
		loRet.add("profession0", loTrades);
		loRet.add("profession1", loJobs);
		return loRet.toString();
	}

	/** The content of one of the files above by name, or null. */
	public static String file(String astrName, State aoState) {
		if (ERROR_FILE.equals(astrName))
			return ErrorCodes.xml();
		if (REGION_FILE.equals(astrName) || PERSONAL_AREA_FILE.equals(astrName))
			return areas(aoState);
		if (PROFESSION_FILE.equals(astrName))
			return professions(aoState);
		return null;
	}
}
