// Stand-in for the app's DMS server, shop codes: 10021/10033 shop info as owner or visitor, 10022 create or edit my shop, 10023/10034 nearby shops, 10024 goods on the shelf.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.DmsAccount;
import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ShopHandlers {

	/** The shop as SmokeShop reads it; checked 1 is an open shop, 0 one still to be created. */
	static JsonObject shop(State aoState, JsonObject aoShop) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("id", aoShop.get("id").getAsInt());
		loRet.addProperty("smokeCode", aoShop.get("smokeCode").getAsString());
		loRet.addProperty("shopName", aoShop.get("shopName").getAsString());
		loRet.addProperty("shopimg", DiamondState.url(aoState, aoShop.get("shopimg").getAsString()));
		loRet.addProperty("shopdesc", aoShop.get("shopdesc").getAsString());
		loRet.addProperty("shopAddress", aoShop.get("shopAddress").getAsString());
		loRet.addProperty("contactName", aoShop.get("contactName").getAsString());
		loRet.addProperty("phone", aoShop.get("phone").getAsString());
		loRet.addProperty("waterName", aoShop.get("waterName").getAsString());
		loRet.addProperty("waterPhone", aoShop.get("waterPhone").getAsString());
		loRet.addProperty("goodids", aoShop.get("goodids").getAsString());
		loRet.addProperty("areacodeid", aoShop.get("areacodeid").getAsInt());
		loRet.addProperty("longitude", aoShop.get("longitude").getAsDouble());
		loRet.addProperty("latitude", aoShop.get("latitude").getAsDouble());
		loRet.addProperty("checked", aoShop.get("checked").getAsInt());
		return loRet;
	}

	/** CreateStoreResult.Create and ChangeGoodsResult.ShopInfo: all text, coordinate "longitude,latitude". */
	static JsonObject shopText(State aoState, JsonObject aoShop) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("coordinate", aoShop.get("longitude").getAsDouble() + "," + aoShop.get("latitude").getAsDouble());
		for (String lstr : new String[] { "smokeCode", "shopName", "contactName", "phone", "shopAddress",
				"waterName", "waterPhone", "shopdesc", "goodids" })
			loRet.addProperty(lstr, aoShop.get(lstr).getAsString());
		loRet.addProperty("shopimg", DiamondState.url(aoState, aoShop.get("shopimg").getAsString()));
		return loRet;
	}

	/** The goods as DiamondGoods reads them; price in fen as text. */
	static JsonObject goods(State aoState, JsonObject aoGoods) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("id", aoGoods.get("id").getAsInt());
		loRet.addProperty("createTime", aoGoods.get("createTime").getAsString());
		loRet.addProperty("mallName", aoGoods.get("mallName").getAsString());
		loRet.addProperty("mallType", aoGoods.get("mallType").getAsString());
		loRet.addProperty("mallSpecification", aoGoods.get("mallSpecification").getAsString());
		loRet.addProperty("price", aoGoods.get("price").getAsString());
		loRet.addProperty("mallShowsImg", DiamondState.url(aoState, aoGoods.get("mallShowsImg").getAsString()));
		loRet.addProperty("mallDetailsImg", DiamondState.url(aoState, aoGoods.get("mallDetailsImg").getAsString()));
		loRet.addProperty("mallDescribe", aoGoods.get("mallDescribe").getAsString());
		loRet.addProperty("state", aoGoods.get("state").getAsString());
		return loRet;
	}

	/** Adds the goods of the shop's shelf (goodids) to the map keyed by id text. */
	static void shelf(State aoState, JsonObject aoShop, JsonObject aoMap) {
		for (String lstrId : aoShop.get("goodids").getAsString().split(",")) {
			JsonObject loGoods = lstrId.isEmpty() ? null : aoState.moDiamond.goods(Integer.parseInt(lstrId));
			if (loGoods != null)
				aoMap.add(lstrId, goods(aoState, loGoods));
		}
	}

	static JsonObject failed(Packet aoReq, String astrMsg) {
		JsonObject loP = new JsonObject();
		loP.addProperty("isTrue", false);
		loP.addProperty("errorMsg", astrMsg);
		return Reply.ok(aoReq.mstrCode, loP);
	}

	/**
	 * 10021 GetStoreInfoRequest -> GetStoreInfoResult: the user's own shop with every goods of the
	 * catalogue (CigaretteslibActivity shelves the ones not in goodids). A user with no shop yet
	 * gets an unchecked one for the code sent, so DiamondHomeActivity opens CreateStore.
	 * 10033 (MyStoreHome as visitor, same request): the shop of the code sent, with its shelf.
	 */
	static class Info implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			JsonObject loGoods = new JsonObject();
			JsonObject loShop;
			if ("10033".equals(aoReq.mstrCode)) {
				loShop = loD.shopByCode(aoReq.str("smokeCode"));
				if (loShop == null || loShop.get("checked").getAsInt() != 1)
					return failed(aoReq, "没有找到该店铺");
				shelf(aoState, loShop, loGoods);
			} else {
				DmsAccount loAcc = aoState.dmsAccount(aoReq.integer("userId", 0));
				if (loAcc == null)
					return failed(aoReq, "用户不存在");
				loShop = loD.shopOfOwner(loAcc.id);
				if (loShop == null)
					loShop = blankShop(aoReq.str("smokeCode"), loAcc);
				for (JsonElement loE : loD.list("goods"))
					loGoods.add(loE.getAsJsonObject().get("id").getAsString(), goods(aoState, loE.getAsJsonObject()));
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("shopInfo", shop(aoState, loShop));
			loP.add("diamondGoods", loGoods);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	static JsonObject blankShop(String astrCode, DmsAccount aoAcc) {
		JsonObject loShop = new JsonObject();
		loShop.addProperty("id", 0);
		loShop.addProperty("ownerId", aoAcc.id);
		loShop.addProperty("smokeCode", astrCode);
		loShop.addProperty("shopName", aoAcc.username.isEmpty() ? aoAcc.legalName : aoAcc.username);
		loShop.addProperty("shopimg", "");
		loShop.addProperty("shopdesc", "");
		loShop.addProperty("shopAddress", "");
		loShop.addProperty("contactName", aoAcc.legalName);
		loShop.addProperty("phone", aoAcc.mobile);
		loShop.addProperty("waterName", "");
		loShop.addProperty("waterPhone", "");
		loShop.addProperty("goodids", "");
		loShop.addProperty("areacodeid", 0);
		loShop.addProperty("province", "");
		loShop.addProperty("city", "");
		loShop.addProperty("district", "");
		loShop.addProperty("longitude", 0.0);
		loShop.addProperty("latitude", 0.0);
		loShop.addProperty("checked", 0);
		return loShop;
	}

	/**
	 * 10022 CreateStoreRequest -> CreateStoreResult: opens the user's shop or edits it: code,
	 * description, Base64 photo, position. Name, contact and phone of a new shop come from the
	 * account; a code can belong to one shop only.
	 */
	static class Create implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			DmsAccount loAcc = aoState.dmsAccount(aoReq.integer("userId", 0));
			if (loAcc == null)
				return failed(aoReq, "用户不存在");
			String lstrCode = aoReq.str("smokeCode");
			JsonObject loShop = loD.shopOfOwner(loAcc.id);
			JsonObject loOther = loD.shopByCode(lstrCode);
			if (loOther != null && loOther != loShop)
				return failed(aoReq, "该店铺编号已被使用");
			if (loShop == null) {
				loShop = blankShop(lstrCode, loAcc);
				loShop.addProperty("id", loD.miNextShopId++);
				loD.moShops.add(loShop);
			}
			if (!lstrCode.isEmpty())
				loShop.addProperty("smokeCode", lstrCode);
			loShop.addProperty("shopdesc", aoReq.str("desc"));
			if (!aoReq.str("img").isEmpty())
				loShop.addProperty("shopimg", DiamondState.keepImage(aoState, aoReq.str("img"),
						"shop" + loShop.get("id").getAsInt() + ".png"));
			loShop.addProperty("longitude", aoReq.moP.has("longitude") ? aoReq.moP.get("longitude").getAsDouble() : 0.0);
			loShop.addProperty("latitude", aoReq.moP.has("latitude") ? aoReq.moP.get("latitude").getAsDouble() : 0.0);
			loShop.addProperty("checked", 1);
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("shopInfo", shopText(aoState, loShop));
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/** The open shops within the seed's nearbyRadius (metres) of the point, nearest first. */
	static List<JsonObject> nearby(Packet aoReq, State aoState) {
		final double ldLat = aoReq.moP.has("latitude") ? aoReq.moP.get("latitude").getAsDouble() : 0.0;
		final double ldLng = aoReq.moP.has("longitude") ? aoReq.moP.get("longitude").getAsDouble() : 0.0;
		double ldRadius = aoState.moDiamond.moSeed.get("nearbyRadius").getAsDouble();
		List<JsonObject> loRet = new ArrayList<JsonObject>();
		for (JsonObject loS : aoState.moDiamond.moShops) {
			if (loS.get("checked").getAsInt() == 1 && distance(loS, ldLat, ldLng) <= ldRadius)
				loRet.add(loS);
		}
		Collections.sort(loRet, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(distance(a, ldLat, ldLng), distance(b, ldLat, ldLng));
			}
		});
		return loRet;
	}

	static double distance(JsonObject aoShop, double adLat, double adLng) {
		return DiamondState.distance(adLat, adLng, aoShop.get("latitude").getAsDouble(), aoShop.get("longitude").getAsDouble());
	}

	/** 10023 GetNearbyStoreRequest -> GetNearbyStoreResult: the nearby shops and the goods on their shelves. */
	static class Nearby implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			JsonArray loShops = new JsonArray();
			JsonObject loGoods = new JsonObject();
			for (JsonObject loS : nearby(aoReq, aoState)) {
				loShops.add(shop(aoState, loS));
				shelf(aoState, loS, loGoods);
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("shops", loShops);
			loP.add("diamondGoods", loGoods);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10034 GetNearByLbs -> p.lbsInfo: the nearby shops as JSON text in the form of a Baidu
	 * geosearch answer (BaiduMapActivity.LBS_POI_SEARCH): location [longitude, latitude], shopId
	 * the shop's code (MyStoreHome's 10033), distance in metres.
	 */
	static class Lbs implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			double ldLat = aoReq.moP.has("latitude") ? aoReq.moP.get("latitude").getAsDouble() : 0.0;
			double ldLng = aoReq.moP.has("longitude") ? aoReq.moP.get("longitude").getAsDouble() : 0.0;
			JsonArray loContents = new JsonArray();
			for (JsonObject loS : nearby(aoReq, aoState)) {
				JsonObject loPoi = new JsonObject();
				loPoi.addProperty("uid", String.valueOf(loS.get("id").getAsInt()));
				loPoi.addProperty("title", loS.get("shopName").getAsString());
				loPoi.addProperty("address", loS.get("shopAddress").getAsString());
				loPoi.addProperty("province", loS.get("province").getAsString());
				loPoi.addProperty("city", loS.get("city").getAsString());
				loPoi.addProperty("district", loS.get("district").getAsString());
				JsonArray loLocation = new JsonArray();
				loLocation.add(loS.get("longitude").getAsDouble());
				loLocation.add(loS.get("latitude").getAsDouble());
				loPoi.add("location", loLocation);
				loPoi.addProperty("geotable_id", 1);
				loPoi.addProperty("shopId", loS.get("smokeCode").getAsString());
				loPoi.addProperty("shopName", loS.get("shopName").getAsString());
				loPoi.addProperty("distance", String.valueOf(Math.round(distance(loS, ldLat, ldLng))));
				loContents.add(loPoi);
			}
			JsonObject loLbs = new JsonObject();
			loLbs.addProperty("status", 0);
			loLbs.addProperty("size", loContents.size());
			loLbs.addProperty("total", loContents.size());
			loLbs.add("contents", loContents);
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.addProperty("lbsInfo", loLbs.toString());
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10024 ChangeGoodsRequest -> ChangeGoodsResult: the ids sent become the whole shelf of the
	 * user's shop (CigaretteslibActivity sends picks plus shelf, MyProductGallery the shelf left).
	 */
	static class ChangeGoods implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			JsonObject loShop = loD.shopOfOwner(aoReq.integer("userId", 0));
			if (loShop == null || loShop.get("checked").getAsInt() != 1)
				return failed(aoReq, "您还没有店铺");
			Set<Integer> loIds = new LinkedHashSet<Integer>();
			JsonArray loSent = aoReq.moP.has("mallId") && aoReq.moP.get("mallId").isJsonArray()
					? aoReq.moP.getAsJsonArray("mallId") : new JsonArray();
			for (JsonElement loE : loSent) {
				if (loD.goods(loE.getAsInt()) != null)
					loIds.add(loE.getAsInt());
			}
			StringBuilder loSb = new StringBuilder();
			for (Integer loId : loIds)
				loSb.append(loSb.length() == 0 ? "" : ",").append(loId);
			loShop.addProperty("goodids", loSb.toString());
			JsonObject loInfo = shopText(aoState, loShop);
			loInfo.addProperty("shoping", "");
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("shopInfo", loInfo);
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}
}
