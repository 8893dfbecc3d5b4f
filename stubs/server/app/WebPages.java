// Stand-in for the app's web pages: the paths of the R.string page resources (strings_server.xml)
// under the main server's address (/app, Constant.CFG_VERSION_CONECTURL) and the DMS web base
// (/web, Constant.DMS_URL). Each is a small plain HTML page: its title and what the query names,
// filled from the stand-in's state where it keeps it (ads, gold tasks, invitations, rules, winners).
// <base>/page/img/<name>.png is a placeholder picture: a solid square coloured from the name.
package server.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import server.Account;
import server.DmsAccount;
import server.State;
import server.ernie.Win;

public class WebPages implements HttpHandler {
	private static final String[] ABOUT = { "", "产品功能介绍", "关于公司", "用户协议", "自建摇奖规则", "随时摇奖规则",
			"到点摇奖规则", "道具锁规则", "帮助", "产品功能介绍", "提现规则", "创建自建摇奖说明", "创建随时摇奖说明",
			"创建免单摇奖说明", "", "", "", "兑换锁", "", "赚钱规则", "免单摇奖规则", "", "实名认证规则" };

	private final State moState;

	public WebPages(State aoState) {
		moState = aoState;
	}

	@Override
	public void handle(HttpExchange aoEx) throws IOException {
		String lstrPath = aoEx.getRequestURI().getPath();
		if (lstrPath.contains(HomeState.PAGE_PATH + "img/")) {
			String lstrName = lstrPath.substring(lstrPath.lastIndexOf('/') + 1);
			send(aoEx, 200, "image/png", png(lstrName.hashCode()));
			return;
		}
		// The last segment names the page.
		String lstrName = lstrPath.substring(lstrPath.lastIndexOf('/') + 1);
		Map<String, String> loQuery = query(aoEx.getRequestURI().getRawQuery());
		List<String> loLines = new ArrayList<String>();
		String lstrTitle = page(lstrName, loQuery, loLines);
		if (lstrTitle == null) {
			send(aoEx, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder loSb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(html(lstrTitle)).append("</title></head><body><h1>").append(html(lstrTitle)).append("</h1>\n");
		for (String lstrLine : loLines)
			loSb.append(lstrLine).append('\n');
		if (!loQuery.isEmpty()) {
			loSb.append("<ul>");
			for (Map.Entry<String, String> loE : loQuery.entrySet()) {
				if (!loE.getKey().equals("tokenId"))
					loSb.append("<li>").append(html(loE.getKey())).append(": ").append(html(loE.getValue())).append("</li>");
			}
			loSb.append("</ul>\n");
		}
		loSb.append("</body></html>\n");
		send(aoEx, 200, "text/html", loSb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Fills the lines of the page and returns its title; null for no such page. */
	private String page(String astrName, Map<String, String> aoQuery, List<String> aoLines) {
		HomeState loHome = moState.moHome;
		if (astrName.equals("advert")) {
			JsonObject loPoster = loHome.poster(moState, number(aoQuery.get("id")));
			if (loPoster == null)
				return "广告不存在";
			String lstrId = loPoster.get("id").getAsString();
			aoLines.add(p(HomeState.text(loPoster, "companyName")));
			aoLines.add("<img src=\"" + HomeState.img(moState, "poster" + lstrId) + "\" width=\"200\">");
			aoLines.add(p(HomeState.text(loPoster, "posterDescribe")));
			aoLines.add(p("答题奖励：" + reward(loPoster)));
			aoLines.add(p("问题：" + HomeState.text(loPoster, "questionDescribe")));
			aoLines.add(p(HomeState.text(loPoster, "questionOption").replace("#", "　")));
			return HomeState.text(loPoster, "posterTitle");
		}
		if (astrName.equals("task")) {
			JsonObject loTask = loHome.goldTask(moState, number(aoQuery.get("goldTaskId")));
			if (loTask == null)
				return "任务不存在";
			aoLines.add(p("奖励：" + HomeState.salary(loTask) / 100.0 + " 金币"));
			aoLines.add(p("剩余：" + GoldTaskReceiveHandler.left(moState, loTask) + " 次"));
			aoLines.add(p("截止：" + date(loTask.get("endTime").getAsLong())));
			aoLines.add(p("领取后请在 " + loTask.get("finishTime").getAsLong() + " 小时内提交"));
			int li = 1;
			for (JsonElement loE : loTask.getAsJsonArray("steps")) {
				JsonObject loStep = loE.getAsJsonObject();
				aoLines.add(p("第" + li++ + "步：" + HomeState.text(loStep, "tips") + "（" + HomeState.text(loStep, "require") + "）"));
			}
			return HomeState.text(loTask, "name");
		}
		if (astrName.equals("invite") || astrName.equals("ontimeShare") || astrName.equals("diamond")) {
			Account loAcc = loHome.account(moState, number(aoQuery.get("userId")));
			if (loAcc != null)
				aoLines.add(p(loAcc.nickname + " 邀请你加入，注册时填写邀请码 " + loAcc.inviteCode));
			for (JsonElement loE : moState.list(astrName.equals("diamond") ? "dmShareWords" : "shareWords"))
				aoLines.add(p(loE.getAsString()));
			return astrName.equals("ontimeShare") ? "到点摇奖" : astrName.equals("diamond") ? "钻石传媒" : "邀请好友";
		}
		if (astrName.equals("discover")) {
			for (JsonElement loE : loHome.posters(moState)) {
				JsonObject loPoster = loE.getAsJsonObject();
				aoLines.add(p("<a href=\"advert?id=" + loPoster.get("id").getAsString() + "\">"
						+ html(HomeState.text(loPoster, "posterTitle")) + "</a>　" + reward(loPoster)));
			}
			return "发现";
		}
		if (astrName.equals("inviteRule")) {
			aoLines.add(p("每邀请 " + InvitationLocksHandler.INVITES_PER_LOCK + " 位好友可兑换一把金锁。"));
			return "荐赏好友";
		}
		if (astrName.equals("faq")) {
			aoLines.add(p("问：怎样获得拍币？答：每日签到、回答广告问题都可获得拍币，" + signRule()));
			aoLines.add(p("问：金币怎样兑换拍币？答：1 金币兑换 100 拍币。"));
			aoLines.add(p("问：怎样提现？答：通过实名认证并添加支付宝账号后，可提取整数金币。"));
			return "常见问题";
		}
		if (astrName.equals("about")) {
			int liId = number(aoQuery.get("id"));
			String lstrTitle = liId > 0 && liId < ABOUT.length && !ABOUT[liId].isEmpty() ? ABOUT[liId] : "关于";
			if (liId == 7 || liId == 17)
				aoLines.add(p("金锁 5 金币、银锁 3 金币、铜锁 1 金币；VIP 等级折扣：" + vipLocks() + "；每邀请 "
						+ InvitationLocksHandler.INVITES_PER_LOCK + " 位好友可兑换一把金锁。"));
			else if (liId == 10)
				aoLines.add(p("提现以整数金币计，不能超过金币余额；1 金币兑换 100 拍币。"));
			else if (liId == 19)
				aoLines.add(p(signRule() + " 金币任务按任务要求提交，审核通过后发放金币。"));
			else if (liId == 22)
				aoLines.add(p("请填写真实姓名和 18 位身份证号码，并上传身份证正反面照片。"));
			return lstrTitle;
		}
		if (astrName.equals("feedback")) {
			// FeelbcakActivity names the DMS role; its mobile names the main server account.
			DmsAccount loRole = moState.dmsAccount(number(aoQuery.get("roleId")));
			Account loAcc = loRole == null ? null : moState.account(loRole.mobile);
			for (JsonObject loF : loHome.feedback()) {
				if (loAcc != null && loF.get("userId").getAsInt() == loAcc.id)
					aoLines.add(p(date(loF.get("time").getAsLong()) + "　" + loF.get("contents").getAsString()));
			}
			if (aoLines.isEmpty())
				aoLines.add(p("暂无反馈"));
			return "意见反馈";
		}
		if (astrName.equals("news")) {
			// The DMS server's news (server.dms.DiamondState); share=1 is the page shared outside.
			JsonObject loNews = moState.moDiamond.news(number(aoQuery.get("id")));
			if (loNews == null)
				return "资讯不存在";
			aoLines.add(p(HomeState.text(loNews, "subTitle")));
			aoLines.add(p(HomeState.text(loNews, "createtime")));
			String lstrImg = HomeState.text(loNews, "newsimgurl");
			if ("1".equals(aoQuery.get("img")) && !lstrImg.isEmpty())
				aoLines.add("<img src=\"" + html(lstrImg.startsWith("/") ? moState.mstrBaseUrl + lstrImg : lstrImg) + "\" width=\"200\">");
			return HomeState.text(loNews, "newstitle");
		}
		if (astrName.equals("diamondDeal"))
			return "1".equals(aoQuery.get("type")) ? "关于钻石传媒" : "钻石传媒用户协议";
		if (astrName.equals("goods")) {
			String lstrImage = aoQuery.get("image");
			if (lstrImage != null && !lstrImage.isEmpty())
				aoLines.add("<img src=\"" + html(lstrImage) + "\" width=\"200\">");
			return "商品详情";
		}
		if (astrName.equals("ernieLuck") || astrName.equals("ernieAnalysis")) {
			for (Win loWin : moState.moErnie.winsIn(number(aoQuery.get("ernieId"))))
				aoLines.add(p(moState.moErnie.nick(loWin.userId) + "　" + loWin.prize.grade + "等奖　" + loWin.prize.name()));
			if (aoLines.isEmpty())
				aoLines.add(p("暂无中奖名单"));
			return astrName.equals("ernieLuck") ? "中奖记录" : "大神自建摇奖解析";
		}
		Map<String, String> loTitles = new LinkedHashMap<String, String>();
		loTitles.put("prize", "奖品详情");
		loTitles.put("ernieDetail", "摇奖详情");
		loTitles.put("ernieRecord", "往期揭晓");
		loTitles.put("ernieRule", "玩家说明");
		loTitles.put("myRoom", "查找自己房间");
		loTitles.put("order", "我的物流");
		loTitles.put("payBack", "商品详情");
		loTitles.put("happy", "欢乐中心");
		loTitles.put("freeShare", "免单分享");
		loTitles.put("fingertip", "指尖画报");
		loTitles.put("help", "帮助");
		loTitles.put("modelHelp", "创建协议");
		loTitles.put("protocol", "免责声明");
		loTitles.put("ruleDeclare", "规则说明");
		loTitles.put("becomeBusiness", "我要成为商家");
		return loTitles.get(astrName);
	}

	private static String reward(JsonObject aoPoster) {
		double ldPrice = aoPoster.get("posterPrice").getAsDouble();
		return aoPoster.get("posterType").getAsInt() == 1 ? (long) ldPrice + " 拍币" : ldPrice / 100 + " 金币";
	}

	private String signRule() {
		StringBuilder loSb = new StringBuilder("每日签到按 VIP 等级得");
		for (JsonElement loE : moState.list("homeVipLevels")) {
			JsonObject loLevel = loE.getAsJsonObject();
			loSb.append(" ").append(HomeState.text(loLevel, "level")).append(" 级 ").append(HomeState.text(loLevel, "sign"))
					.append(" 拍币");
		}
		return loSb.append("，连续签到每天多得 1 拍币，最多多得 ").append(SignInHandler.MAX_RUN_BONUS).append(" 拍币。").toString();
	}

	private String vipLocks() {
		StringBuilder loSb = new StringBuilder();
		for (JsonElement loE : moState.list("homeVipLevels")) {
			JsonObject loLevel = loE.getAsJsonObject();
			loSb.append(loSb.length() == 0 ? "" : "，").append(HomeState.text(loLevel, "level")).append(" 级 ")
					.append(HomeState.text(loLevel, "lock")).append("%");
		}
		return loSb.toString();
	}

	private static String p(String astrText) {
		return "<p>" + (astrText.startsWith("<a ") ? astrText : html(astrText)) + "</p>";
	}

	private static String html(String astrText) {
		return astrText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String date(long alTime) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alTime));
	}

	private static int number(String astrText) {
		try {
			return Integer.parseInt(astrText == null ? "" : astrText.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Map<String, String> query(String astrRaw) throws IOException {
		Map<String, String> loRet = new LinkedHashMap<String, String>();
		if (astrRaw == null)
			return loRet;
		for (String lstrPair : astrRaw.split("&")) {
			int liEq = lstrPair.indexOf('=');
			if (liEq > 0)
				loRet.put(URLDecoder.decode(lstrPair.substring(0, liEq), "UTF-8"),
						URLDecoder.decode(lstrPair.substring(liEq + 1), "UTF-8"));
		}
		return loRet;
	}

	private static void send(HttpExchange aoEx, int aiStatus, String astrType, byte[] aoBody) throws IOException {
		aoEx.getResponseHeaders().set("Content-Type", astrType.startsWith("text/") ? astrType + "; charset=utf-8" : astrType);
		aoEx.sendResponseHeaders(aiStatus, aoBody.length);
		OutputStream loOut = aoEx.getResponseBody();
		loOut.write(aoBody);
		loOut.close();
	}

	/** A 48x48 PNG of one colour (RGB from the seed's low 24 bits, kept light enough). */
	static byte[] png(int aiSeed) {
		int liSize = 48;
		int liRgb = (aiSeed & 0xffffff) | 0x404040;
		byte[] loRaw = new byte[liSize * (1 + liSize * 3)];
		for (int y = 0, i = 0; y < liSize; y++) {
			loRaw[i++] = 0;
			for (int x = 0; x < liSize; x++) {
				loRaw[i++] = (byte) (liRgb >> 16);
				loRaw[i++] = (byte) (liRgb >> 8);
				loRaw[i++] = (byte) liRgb;
			}
		}
		Deflater loDeflater = new Deflater();
		loDeflater.setInput(loRaw);
		loDeflater.finish();
		ByteArrayOutputStream loZ = new ByteArrayOutputStream();
		byte[] loBuf = new byte[4096];
		while (!loDeflater.finished())
			loZ.write(loBuf, 0, loDeflater.deflate(loBuf));
		ByteArrayOutputStream loOut = new ByteArrayOutputStream();
		loOut.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(loOut, "IHDR", new byte[] { 0, 0, 0, (byte) liSize, 0, 0, 0, (byte) liSize, 8, 2, 0, 0, 0 });
		chunk(loOut, "IDAT", loZ.toByteArray());
		chunk(loOut, "IEND", new byte[0]);
		return loOut.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream aoOut, String astrType, byte[] aoData) {
		byte[] loType = astrType.getBytes(StandardCharsets.US_ASCII);
		CRC32 loCrc = new CRC32();
		loCrc.update(loType);
		loCrc.update(aoData);
		int liLen = aoData.length;
		long llCrc = loCrc.getValue();
		aoOut.write(new byte[] { (byte) (liLen >> 24), (byte) (liLen >> 16), (byte) (liLen >> 8), (byte) liLen }, 0, 4);
		aoOut.write(loType, 0, 4);
		aoOut.write(aoData, 0, aoData.length);
		aoOut.write(new byte[] { (byte) (llCrc >> 24), (byte) (llCrc >> 16), (byte) (llCrc >> 8), (byte) llCrc }, 0, 4);
	}
}
