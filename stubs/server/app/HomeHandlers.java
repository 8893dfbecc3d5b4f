// Stand-in for the app's main server: puts the handlers of the home, wallet, ad, task and profile
// codes into the /app handler map, the web pages (WebPages) under /app/page/ and /web/page/, and
// UnionPay's order numbers under /app/getacptn.
package server.app;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import server.Handler;
import server.StandInServer;
import server.State;

public class HomeHandlers {
	public static void register(Map<String, Handler> aoAppHandlers, HttpServer aoHttp, State aoState) {
		aoAppHandlers.put("1003", new ChangeMyInfoHandler());
		aoAppHandlers.put("1007", new AdvertisingDetailsHandler());
		aoAppHandlers.put("1009", new AnswerHandler());
		aoAppHandlers.put("1010", new AdvertisingListHandler());
		aoAppHandlers.put("1014", new SignInHandler());
		aoAppHandlers.put("1025", new FeedBackHandler());
		aoAppHandlers.put("1026", new ModifyAddressHandler());
		aoAppHandlers.put("1029", new ScoreRecordHandler());
		aoAppHandlers.put("1031", new DefaultAddressHandler());
		aoAppHandlers.put("1032", new NewsDesHandler());
		aoAppHandlers.put("1033", new NewsDeleteHandler());
		aoAppHandlers.put("1034", new ExchangeGoldHandler());
		aoAppHandlers.put("1036", new GoldRecordHandler());
		aoAppHandlers.put("1039", new InvitationLocksHandler());
		aoAppHandlers.put("1040", new GoldLocksHandler());
		aoAppHandlers.put("1045", new InviteAddressHandler());
		aoAppHandlers.put("1046", new WxPayHandler());
		aoAppHandlers.put("1047", new VipHandler());
		aoAppHandlers.put("1050", new AddAlipayAccountHandler());
		aoAppHandlers.put("1052", new NowAlipayAccountHandler());
		aoAppHandlers.put("1054", new WithdrawHandler());
		aoAppHandlers.put("1056", new FirstPageHandler());
		aoAppHandlers.put("1057", new AddressListHandler());
		aoAppHandlers.put("1058", new DeleteAddressHandler());
		aoAppHandlers.put("4020", new GoldTaskListHandler());
		aoAppHandlers.put("4021", new GoldTaskDetailsHandler());
		aoAppHandlers.put("4022", new GoldTaskReceiveHandler());
		aoAppHandlers.put("4023", new GoldTaskUserListHandler());
		aoAppHandlers.put("4024", new GoldTaskSubmitHandler());
		aoAppHandlers.put("5002", new ShareHandler());
		aoAppHandlers.put("6032", new InviteGridHandler());
		aoAppHandlers.put("9994", new LocationHandler());
		aoAppHandlers.put("9997", new CertifyHandler());
		WebPages loPages = new WebPages(aoState);
		aoHttp.createContext(StandInServer.APP_PATH + HomeState.PAGE_PATH, loPages);
		aoHttp.createContext(StandInServer.WEB_PATH + HomeState.PAGE_PATH, loPages);
		aoHttp.createContext(StandInServer.APP_PATH + "/getacptn", new UnionPayTnHandler(aoState));
	}
}
