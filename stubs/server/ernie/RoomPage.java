// Stand-in for the app's main server: a merchant room's web page (MyRoomHandlers.roomUrl), where
// users enter the room and play its 大转盘. GET ?userLotteryErnieId=<room>&uteUserPdlId=<user> shows
// the room; with &draw=1 the user plays once (the page's "抽奖" link).
package server.ernie;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Account;
import server.State;

public class RoomPage implements HttpHandler {
	private final State moState;

	public RoomPage(State aoState) {
		moState = aoState;
	}

	@Override
	public void handle(HttpExchange aoEx) throws IOException {
		Map<String, String> loQuery = new HashMap<String, String>();
		String lstrQuery = aoEx.getRequestURI().getRawQuery();
		if (lstrQuery != null) {
			for (String lstrPair : lstrQuery.split("&")) {
				int liEq = lstrPair.indexOf('=');
				if (liEq > 0)
					loQuery.put(lstrPair.substring(0, liEq), URLDecoder.decode(lstrPair.substring(liEq + 1), "UTF-8"));
			}
		}
		String lstrBody;
		ErnieState loErnie = moState.moErnie;
		synchronized (loErnie) {
			lstrBody = page(moState, loErnie, number(loQuery.get("userLotteryErnieId")), number(loQuery.get("uteUserPdlId")),
					"1".equals(loQuery.get("draw")), aoEx.getRequestURI().toString());
		}
		byte[] loBytes = ("<html><body>" + lstrBody + "</body></html>").getBytes(StandardCharsets.UTF_8);
		aoEx.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		aoEx.sendResponseHeaders(200, loBytes.length);
		OutputStream loOut = aoEx.getResponseBody();
		loOut.write(loBytes);
		loOut.close();
	}

	static int number(String astr) {
		try {
			return Integer.parseInt(astr.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The page: the room and its prizes, or (abDraw) what one play gave. */
	static String page(State aoState, ErnieState aoErnie, int aiRoomId, int aiUserId, boolean abDraw, String astrUri) {
		UserRoom loRoom = aoErnie.moUserRooms.get(aiRoomId);
		if (loRoom == null)
			return "房间不存在";
		long llNow = System.currentTimeMillis();
		if (!abDraw) {
			loRoom.lookNum++;
			StringBuilder loSb = new StringBuilder("<h1>" + loRoom.roomName + "</h1><p>" + loRoom.companyName + "</p><ul>");
			for (UserRoom.Prize loP : loRoom.prizes)
				loSb.append("<li>").append(loP.grade).append("等奖 ").append(name(loP)).append(" ×").append(loP.num).append("</li>");
			return loSb.append("</ul><a href=\"").append(astrUri).append("&amp;draw=1\">抽奖</a>").toString();
		}
		int liState = loRoom.state(llNow);
		if (liState != 1)
			return liState == 0 ? "活动未开始" : "活动已结束";
		Account loUser = aoState.account(aiUserId);
		if (loUser == null)
			return "请先登录";
		aoErnie.remember(loUser);
		// roomRule "times#way": times per user, over the whole event (way 1) or per day (way 2).
		String[] larrRule = loRoom.roomRule.split("#");
		int liTimes = number(larrRule[0]);
		long llFrom = larrRule.length > 1 && "2".equals(larrRule[1].trim()) ? RoomHandlers.dayStart(llNow, 0) : 0;
		int liPlayed = 0;
		for (long[] loPlay : loRoom.plays) {
			if (loPlay[0] == aiUserId && loPlay[1] >= llFrom)
				liPlayed++;
		}
		if (liTimes > 0 && liPlayed >= liTimes)
			return "抽奖次数已用完";
		loRoom.plays.add(new long[] { aiUserId, llNow });
		Room loDraws = draws(loRoom);
		Room.Prize loWon = pick(aoErnie, loRoom, loDraws);
		if (loWon == null)
			return "谢谢参与";
		aoErnie.addWin(aiUserId, loDraws, loWon, String.valueOf(loRoom.plays.size()), false, llNow);
		return "恭喜获得" + loWon.grade + "等奖 " + loWon.name();
	}

	static String name(UserRoom.Prize aoPrize) {
		return aoPrize.goods != null ? aoPrize.goods.name : aoPrize.name;
	}

	/** The room's prizes as prizes of its draws (same ids), with what the room says of them now. */
	static Room draws(UserRoom aoRoom) {
		if (aoRoom.draws == null) {
			aoRoom.draws = new Room();
			aoRoom.draws.id = aoRoom.id;
			aoRoom.draws.createPerson = aoRoom.userId;
			aoRoom.draws.state = Room.STATE_DRAWING;
		}
		aoRoom.draws.name = aoRoom.roomName;
		aoRoom.draws.logo = aoRoom.roomLogoImg;
		aoRoom.draws.begin = aoRoom.beginTime;
		aoRoom.draws.end = aoRoom.endTime;
		for (UserRoom.Prize loP : aoRoom.prizes) {
			Room.Prize loDraw = aoRoom.draws.prize(loP.id);
			if (loDraw == null) {
				loDraw = new Room.Prize();
				loDraw.id = loP.id;
				aoRoom.draws.prizes.add(loDraw);
			}
			loDraw.grade = loP.grade;
			loDraw.goods = loP.goods;
			loDraw.name = loP.name;
			loDraw.img = loP.img;
			loDraw.explain = loP.explain;
			loDraw.places = loP.num;
		}
		return aoRoom.draws;
	}

	/**
	 * The prize one play wins among those left: by the prizes' win rates (percent) when the room
	 * sets them, else (no rates) one of the prizes left, each piece as likely; null for none.
	 */
	static Room.Prize pick(ErnieState aoErnie, UserRoom aoRoom, Room aoDraws) {
		List<Room.Prize> loLeft = new ArrayList<Room.Prize>();
		List<Integer> loRates = new ArrayList<Integer>();
		int liRates = 0;
		int liPieces = 0;
		for (UserRoom.Prize loP : aoRoom.prizes) {
			Room.Prize loDraw = aoDraws.prize(loP.id);
			if (loDraw.left() > 0) {
				loLeft.add(loDraw);
				loRates.add(loP.rate);
				liRates += loP.rate;
				liPieces += loDraw.left();
			}
		}
		if (loLeft.isEmpty())
			return null;
		if (liRates > 0) {
			int liRoll = aoErnie.moRandom.nextInt(100);
			for (int li = 0; li < loLeft.size(); li++) {
				if (liRoll < loRates.get(li))
					return loLeft.get(li);
				liRoll -= loRates.get(li);
			}
			return null;
		}
		int liPick = aoErnie.moRandom.nextInt(liPieces);
		for (Room.Prize loP : loLeft) {
			if (liPick < loP.left())
				return loP;
			liPick -= loP.left();
		}
		return null;
	}

	/** 3043's roomStatistics: plays (次) and players (人) today and in all. */
	static Object[] statistics(UserRoom aoRoom, long alNow) {
		long llToday = RoomHandlers.dayStart(alNow, 0);
		Set<Long> loAll = new HashSet<Long>();
		Set<Long> loToday = new HashSet<Long>();
		int liToday = 0;
		for (long[] loPlay : aoRoom.plays) {
			loAll.add(loPlay[0]);
			if (loPlay[1] >= llToday) {
				loToday.add(loPlay[0]);
				liToday++;
			}
		}
		return new Object[] { "dayCount", liToday, "dayNum", loToday.size(), "totalCount", aoRoom.plays.size(),
				"totalNum", loAll.size() };
	}
}
