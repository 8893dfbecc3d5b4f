// Stand-in for the app's main server, flaunts (晒单) of prizes won: 3001 post one, 3002 everyone's,
// 3026 mine by prize grade, 3027 one in detail, 3029 comment / praise / take a praise back.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.State;

public class FlauntHandlers {

	static Flaunt flaunt(ErnieState aoErnie, int aiId) {
		for (Flaunt loF : aoErnie.moFlaunts) {
			if (loF.id == aiId)
				return loF;
		}
		return null;
	}

	/** The first picture posted, else the prize's own. */
	static String picture(State aoState, Flaunt aoF) {
		return ErnieState.url(aoState, aoF.images.isEmpty() ? aoF.win.prize.img() : aoF.images.get(0));
	}

	static String headImg(ErnieState aoErnie, int aiUserId) {
		Account loUser = aoErnie.account(aiUserId);
		return loUser == null ? "" : loUser.headImgUrl;
	}

	static JsonArray comments(ErnieState aoErnie, Flaunt aoF) {
		JsonArray loList = new JsonArray();
		for (Flaunt.Comment loC : aoF.comments)
			loList.add(ErnieHandlers.o("nickname", aoErnie.nick(loC.userId), "userComment", loC.text));
		return loList;
	}

	/** 3001 (MyFlauntPrizeRequest -> MyFlauntPrizeResult): flaunts a prize the user won (winningId), with up to 3 pictures. */
	static class Post extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Win loWin = aoErnie.win(aoReq.integer("winningId", 0));
			if (loWin == null || loWin.hidden || loWin.userId != aoAcc.id)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_WIN);
			if (loWin.flaunted)
				return Reply.error(aoReq.mstrCode, ErrorCodes.ALREADY_FLAUNTED);
			Flaunt loF = new Flaunt();
			loF.id = aoErnie.nextId();
			loF.win = loWin;
			loF.comment = aoReq.str("comment");
			for (String lstrKey : new String[] { "showPrizeImg", "showPrizeImg1", "showPrizeImg2" }) {
				String lstrImg = aoErnie.keepImage(aoState, aoReq.str(lstrKey));
				if (!lstrImg.isEmpty())
					loF.images.add(lstrImg);
			}
			loF.logistics = aoReq.integer("logisticsDescription", 0);
			loF.mall = aoReq.integer("mallDescription", 0);
			loF.time = System.currentTimeMillis();
			loWin.flaunted = true;
			aoErnie.moFlaunts.add(loF);
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "baskAwardId", loF.id));
		}
	}

	/** 3002 (ShareFlauntPrizeRequest -> ShareFlauntPrizeResult): everyone's flaunts, newest first. */
	static class Feed extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			List<Flaunt> loAll = new ArrayList<Flaunt>();
			for (Flaunt loF : aoErnie.moFlaunts)
				loAll.add(0, loF);
			JsonArray loList = new JsonArray();
			for (Flaunt loF : ErnieHandlers.page(loAll, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				loList.add(ErnieHandlers.o("baskAwardId", loF.id, "nickname", aoErnie.nick(loF.win.userId), "headImgUrl",
						headImg(aoErnie, loF.win.userId), "type", 1, "isPraise", loF.praisedBy.contains(aoAcc.id) ? 1 : 0,
						"isTop", 0, "prizeName", loF.win.prize.name(), "periods", loF.win.room.periods, "comment", loF.comment,
						"praiseCount", loF.praisedBy.size(), "prizeImg", picture(aoState, loF), "mallDescription", loF.mall,
						"createTime", loF.time, "userCommentList", comments(aoErnie, loF)));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "showAwardList", loList));
		}
	}

	/** 3026 (MyFlauntPrizesRequest -> MyFlauntPrizeFResult): the user's flaunts of prizes of one grade, newest first. */
	static class Mine extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			int liGrade = aoReq.integer("grade", 0);
			List<Flaunt> loMine = new ArrayList<Flaunt>();
			for (Flaunt loF : aoErnie.moFlaunts) {
				if (loF.win.userId == aoAcc.id && loF.win.prize.grade == liGrade)
					loMine.add(0, loF);
			}
			JsonArray loList = new JsonArray();
			for (Flaunt loF : ErnieHandlers.page(loMine, aoReq.integer("page", 0), aoReq.integer("pageSize", 0))) {
				Goods loG = loF.win.prize.goods;
				loList.add(ErnieHandlers.o("baskAwardId", String.valueOf(loF.id), "prizeName", loF.win.prize.name(),
						"periods", String.valueOf(loF.win.room.periods), "price", String.valueOf(loG == null ? 0 : loG.price),
						"prizeImg", picture(aoState, loF), "createTime", String.valueOf(loF.time), "winTime",
						String.valueOf(loF.win.time), "winGrade", String.valueOf(loF.win.prize.grade), "virtualCode",
						loF.win.code, "type", "1"));
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "baskAwardList", loList));
		}
	}

	/** 3027 (FlauntPrizeDetailRequest -> FlauntPrizeDetailResult): one flaunt. */
	static class Detail extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Flaunt loF = flaunt(aoErnie, aoReq.integer("baskAwardId", 0));
			if (loF == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_FLAUNT);
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "bAwardDetails", ErnieHandlers.o("baskAwardId",
					loF.id, "type", 1, "nickname", aoErnie.nick(loF.win.userId), "headImgUrl", headImg(aoErnie, loF.win.userId),
					"comment", loF.comment, "winGrade", loF.win.prize.grade, "createTime", loF.time, "mallDescription", loF.mall,
					"periods", loF.win.room.periods, "prizeImg", picture(aoState, loF), "winTime", loF.win.time, "prizeName",
					loF.win.prize.name())));
		}
	}

	/** 3029 (ClickPraiseRequest -> ClickPraiseResult): type 1 comments (userComment), 2 praises, 3 takes the praise back. */
	static class Praise extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Flaunt loF = flaunt(aoErnie, aoReq.integer("baskAwardId", 0));
			if (loF == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_FLAUNT);
			int liType = aoReq.integer("type", 0);
			if (liType == 1) {
				Flaunt.Comment loC = new Flaunt.Comment();
				loC.userId = aoAcc.id;
				loC.text = aoReq.str("userComment");
				loF.comments.add(loC);
			} else if (liType == 2) {
				loF.praisedBy.add(aoAcc.id);
			} else if (liType == 3) {
				loF.praisedBy.remove(aoAcc.id);
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "praiseCount",
					loF.praisedBy.size(), "userCommentVOList", comments(aoErnie, loF)));
		}
	}
}
