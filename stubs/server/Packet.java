// Stand-in for the app's own servers: one request packet {"c":"<code>","p":{...}} as the app posts it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Packet {
	public final String mstrCode;
	public final JsonObject moP;

	public Packet(String astrCode, JsonObject aoP) {
		mstrCode = astrCode;
		moP = aoP == null ? new JsonObject() : aoP;
	}

	public static Packet parse(String astrBody) {
		JsonObject loRoot = JsonParser.parseString(astrBody).getAsJsonObject();
		JsonElement loC = loRoot.get("c");
		JsonElement loP = loRoot.get("p");
		return new Packet(loC == null || loC.isJsonNull() ? "" : loC.getAsString(),
				loP != null && loP.isJsonObject() ? loP.getAsJsonObject() : null);
	}

	/** A field of p as text ("" when absent or null); numbers come back as their text. */
	public String str(String astrName) {
		JsonElement loE = moP.get(astrName);
		if (loE == null || loE.isJsonNull())
			return "";
		return loE.getAsString();
	}

	/** A field of p as a number; aiDefault when absent or not a number. */
	public int integer(String astrName, int aiDefault) {
		String lstr = str(astrName).trim();
		try {
			return Integer.parseInt(lstr);
		} catch (NumberFormatException e) {
			return aiDefault;
		}
	}
}
