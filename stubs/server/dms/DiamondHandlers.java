// Stand-in for the app's DMS server: puts the handlers of the media, exposé, smoke-circle, shop, goods and user codes on the /dms map.
package server.dms;

import com.google.gson.JsonObject;

import java.util.Map;

import server.Handler;
import server.Packet;
import server.State;

public class DiamondHandlers {

	public static void register(Map<String, Handler> aoDms) {
		put(aoDms, "10001", new NewsHandlers.Movies());
		put(aoDms, "10002", new NewsHandlers.Details());
		put(aoDms, "10003", new NewsHandlers.Click());
		put(aoDms, "10018", new NewsHandlers.Home());
		put(aoDms, "10027", new NewsHandlers.HomeImages());
		put(aoDms, "10004", new ExposeHandlers.Send());
		put(aoDms, "10005", new ExposeHandlers.Feed());
		put(aoDms, "10007", new ExposeHandlers.Comment());
		put(aoDms, "10006", new OfficialsayHandlers.Official());
		put(aoDms, "10009", new OfficialsayHandlers.Smoke());
		put(aoDms, "10010", new OfficialsayHandlers.SendSmoke());
		put(aoDms, "10021", new ShopHandlers.Info());
		put(aoDms, "10033", new ShopHandlers.Info());
		put(aoDms, "10022", new ShopHandlers.Create());
		put(aoDms, "10023", new ShopHandlers.Nearby());
		put(aoDms, "10034", new ShopHandlers.Lbs());
		put(aoDms, "10024", new ShopHandlers.ChangeGoods());
		put(aoDms, "10019", new GoodsHandlers.Recommend());
		put(aoDms, "10030", new GoodsHandlers.RecommendChange());
		put(aoDms, "10020", new GoodsHandlers.Details());
		put(aoDms, "10008", new GoodsHandlers.Offers());
		put(aoDms, "10013", new DmsUserHandlers.UserChange());
		put(aoDms, "10029", new DmsUserHandlers.Scan());
		put(aoDms, "10016", new DmsUserHandlers.SendLocation());
		put(aoDms, "10017", new DmsUserHandlers.Locations());
		put(aoDms, "10025", new DmsUserHandlers.Community());
		put(aoDms, "10026", new DmsUserHandlers.Events());
	}

	/** One request at a time on the diamond state. */
	private static void put(Map<String, Handler> aoDms, String astrCode, final Handler aoHandler) {
		aoDms.put(astrCode, new Handler() {
			@Override
			public JsonObject handle(Packet aoReq, State aoState) {
				synchronized (aoState.moDiamond) {
					return aoHandler.handle(aoReq, aoState);
				}
			}
		});
	}
}
