// Stand-in for the app's main server, code 9995 (BackstageFileRequest -> BackstageFileResult):
// type 2 asks for the addresses of the start-up files (error codes, regions, personal areas,
// professions), any other type for the start-up advert.
package server.app;

import com.google.gson.JsonObject;

import server.ConfigFiles;
import server.Handler;
import server.Packet;
import server.Reply;
import server.StandInServer;
import server.State;

public class BackstageFileHandler implements Handler {
	@Override
	public JsonObject handle(Packet aoReq, State aoState) {
		JsonObject loP = new JsonObject();
		if (aoReq.integer("type", 0) == 2) {
			String lstrFiles = aoState.mstrBaseUrl + StandInServer.FILES_PATH + "/";
			loP.addProperty("pdl_error", lstrFiles + ConfigFiles.ERROR_FILE);
			loP.addProperty("pdl_personalArea", lstrFiles + ConfigFiles.PERSONAL_AREA_FILE);
			loP.addProperty("pdl_position", lstrFiles + ConfigFiles.PROFESSION_FILE);
			loP.addProperty("pdl_region", lstrFiles + ConfigFiles.REGION_FILE);
		} else {
			JsonObject loAdvert = aoState.moSeed.getAsJsonObject("advert");
			loP.addProperty("companyLink", loAdvert.get("companyLink").getAsString());
			loP.addProperty("linkAddress", loAdvert.get("linkAddress").getAsString());
		}
		return Reply.ok(aoReq.mstrCode, loP);
	}
}
