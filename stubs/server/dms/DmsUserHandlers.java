// Stand-in for the app's DMS server, user codes: 10013 user change, 10029 pack-code scan, 10016/10017 IM locations, 10025 community, 10026 events centre.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import server.Account;
import server.DmsAccount;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class DmsUserHandlers {

	/**
	 * 10013 DiamondUserChangeRequest -> DiamondUserChangeResult: sets the fields sent on the DMS
	 * account (the next 10012 answers them too). PersonalInfoActivity takes any errorMsg as failure,
	 * so success carries none.
	 */
	static class UserChange implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DmsAccount loAcc = aoState.dmsAccount(aoReq.integer("userId", 0));
			JsonObject loP = new JsonObject();
			if (loAcc == null) {
				loP.addProperty("isSucce", false);
				loP.addProperty("errorMsg", "用户不存在");
				return Reply.ok(aoReq.mstrCode, loP);
			}
			if (aoReq.moP.has("type"))
				loAcc.type = aoReq.str("type");
			if (aoReq.moP.has("legalName"))
				loAcc.legalName = aoReq.str("legalName");
			if (aoReq.moP.has("nickName"))
				loAcc.username = aoReq.str("nickName");
			if (aoReq.moP.has("idCard"))
				loAcc.idcard = aoReq.str("idCard");
			if (aoReq.moP.has("smokeName"))
				loAcc.smokeName = aoReq.str("smokeName");
			if (aoReq.moP.has("smokeType"))
				loAcc.smokeType = aoReq.str("smokeType");
			if (aoReq.moP.has("smokePrice"))
				loAcc.smokePrice = aoReq.str("smokePrice");
			if (aoReq.moP.has("headUrl"))
				loAcc.headurl = aoReq.str("headUrl");
			JsonObject loRole = new JsonObject();
			loRole.addProperty("id", loAcc.id);
			loRole.addProperty("type", loAcc.type);
			loRole.addProperty("idcard", loAcc.idcard);
			loRole.addProperty("legalName", loAcc.legalName);
			loRole.addProperty("username", loAcc.username);
			loRole.addProperty("smokeName", loAcc.smokeName);
			loRole.addProperty("smokePrice", loAcc.smokePrice);
			loRole.addProperty("smokeType", loAcc.smokeType);
			loRole.addProperty("headurl", loAcc.headurl);
			loP.addProperty("isSucce", true);
			loP.add("role", loRole);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10029 ScanningRequest -> ScanningResult: a pack code (vryCode) of the seed's packCodes earns
	 * its coins once, to the main account of the user's mobile (cointype 1 score, 2 gold in fen);
	 * a used or unknown code is refused with errorMsg, which the scan screens show.
	 */
	static class Scan implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			JsonObject loP = new JsonObject();
			DmsAccount loAcc = aoState.dmsAccount(aoReq.integer("userId", 0));
			String lstrCode = aoReq.str("vryCode").trim();
			JsonObject loPack = null;
			for (JsonElement loE : loD.list("packCodes")) {
				if (loE.getAsJsonObject().get("vryCode").getAsString().equals(lstrCode))
					loPack = loE.getAsJsonObject();
			}
			String lstrError = null;
			if (loAcc == null)
				lstrError = "请先登录";
			else if (loPack == null)
				lstrError = "无效的钻石码，请核对后重新输入";
			else if (loD.moUsedCodes.contains(lstrCode))
				lstrError = "该钻石码已被扫描过";
			if (lstrError != null) {
				loP.addProperty("isTrue", false);
				loP.addProperty("errorMsg", lstrError);
				return Reply.ok(aoReq.mstrCode, loP);
			}
			loD.moUsedCodes.add(lstrCode);
			int liCoin = loPack.get("coin").getAsInt();
			int liType = loPack.get("cointype").getAsInt();
			Account loMain = aoState.account(loAcc.mobile);
			if (loMain != null) {
				if (liType == 1)
					loMain.diamondScore += liCoin;
				else if (liType == 2)
					loMain.diamondGold += liCoin;
			}
			loP.addProperty("isTrue", true);
			loP.addProperty("coin", String.valueOf(liCoin));
			loP.addProperty("cointype", liType);
			loP.addProperty("img", DiamondState.url(aoState, loPack.get("img").getAsString()));
			loP.addProperty("tips", loPack.get("tips").getAsString());
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10016 BaiduMapSendLocationRequest: keeps the user's location message (coord "latitude#longitude"). */
	static class SendLocation implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			JsonObject loMsg = new JsonObject();
			for (String lstr : new String[] { "userId", "content", "coord", "province", "city", "area" })
				loMsg.addProperty(lstr, aoReq.str(lstr));
			aoState.moDiamond.moLocations.add(loMsg);
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** 10017 BaiduMapDownLoadSendLocationRequest -> BaiduMapDownLoadSendLocationResult: the location messages of that district. */
	static class Locations implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			JsonArray loContents = new JsonArray();
			JsonArray loCoords = new JsonArray();
			for (JsonObject loMsg : aoState.moDiamond.moLocations) {
				if (loMsg.get("province").getAsString().equals(aoReq.str("province"))
						&& loMsg.get("city").getAsString().equals(aoReq.str("city"))
						&& loMsg.get("area").getAsString().equals(aoReq.str("area"))) {
					loContents.add(loMsg.get("content").getAsString());
					loCoords.add(loMsg.get("coord").getAsString());
				}
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("contentList", loContents);
			loP.add("coordList", loCoords);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10025 CommunityRequest -> CommunityResult: the tribes of the user's district (the county of
	 * the main account's region, and of the user's shop); none is an empty list.
	 */
	static class Community implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DmsAccount loAcc = aoState.dmsAccount(aoReq.integer("userId", 0));
			JsonObject loP = new JsonObject();
			if (loAcc == null) {
				loP.addProperty("isSuccess", false);
				loP.addProperty("errorMsg", "用户不存在");
				return Reply.ok(aoReq.mstrCode, loP);
			}
			Set<Integer> loCodes = new HashSet<Integer>();
			Account loMain = aoState.account(loAcc.mobile);
			if (loMain != null) {
				for (JsonElement loProv : aoState.list("areas")) {
					if (!loProv.getAsJsonObject().get("name").getAsString().equals(loMain.province))
						continue;
					for (JsonElement loCity : loProv.getAsJsonObject().getAsJsonArray("cities")) {
						if (!loCity.getAsJsonObject().get("name").getAsString().equals(loMain.city))
							continue;
						for (JsonElement loCounty : loCity.getAsJsonObject().getAsJsonArray("counties")) {
							if (loCounty.getAsJsonObject().get("name").getAsString().equals(loMain.area))
								loCodes.add(loCounty.getAsJsonObject().get("id").getAsInt());
						}
					}
				}
			}
			JsonObject loShop = aoState.moDiamond.shopOfOwner(loAcc.id);
			if (loShop != null)
				loCodes.add(loShop.get("areacodeid").getAsInt());
			JsonArray loTribes = new JsonArray();
			for (JsonElement loE : aoState.moDiamond.list("tribes")) {
				if (loCodes.contains(loE.getAsJsonObject().get("areacode").getAsInt())) {
					JsonObject loTribe = loE.getAsJsonObject().deepCopy();
					loTribe.addProperty("areatribeicon", DiamondState.url(aoState, loTribe.get("areatribeicon").getAsString()));
					loTribes.add(loTribe);
				}
			}
			loP.addProperty("isSuccess", true);
			loP.add("tribeinfos", loTribes);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10026 CenterListRequest -> CenterListResult: the events (Diamondactivity) of the seed, for a
	 * known diamond user; ActionCenterActivity shows the errorMsg of a refusal.
	 */
	static class Events implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			if (aoState.dmsAccount(aoReq.integer("userId", 0)) == null) {
				JsonObject loP = new JsonObject();
				loP.addProperty("isTrue", false);
				loP.addProperty("errorMsg", "用户不存在");
				return Reply.ok(aoReq.mstrCode, loP);
			}
			JsonArray loList = new JsonArray();
			for (JsonElement loE : aoState.moDiamond.list("events")) {
				JsonObject loEvent = loE.getAsJsonObject().deepCopy();
				loEvent.addProperty("image", DiamondState.url(aoState, loEvent.get("image").getAsString()));
				loEvent.addProperty("url", DiamondState.url(aoState, loEvent.get("url").getAsString()));
				loList.add(loEvent);
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("activitys", loList);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}
}
