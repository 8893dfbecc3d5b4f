// Stand-in for the app's DMS server, exposé codes: 10004 post or delete, 10005 the feed or my posts, 10007 comment, like, unlike.
package server.dms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.Handler;
import server.Packet;
import server.Reply;
import server.State;

public class ExposeHandlers {
	/** RevelationActivity has ten comment lines and takes one comment per user name. */
	static final int MAX_COMMENTS = 10;

	/**
	 * 10004 RevelationSendMsgRequest -> RevelationSendMsgResult. The app sends type 0 for a new
	 * post (up to three Base64 photos in showImg, showImg1, showImg2) and type 1 with the post's id
	 * to delete it (RevelationMineActivity). A new post passes review at once and answers its id,
	 * which the voice and video screens then upload their file against.
	 */
	static class Send implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState loD = aoState.moDiamond;
			JsonObject loP = new JsonObject();
			int liType = aoReq.integer("type", 0);
			if (liType == 0) {
				DiamondState.Expose loX = new DiamondState.Expose();
				loX.id = loD.miNextExposeId++;
				loX.userId = aoReq.integer("userId", 0);
				loX.createTime = System.currentTimeMillis();
				loX.description = aoReq.str("description");
				loX.headUrl = aoReq.str("headUrl");
				loX.userName = aoReq.str("userName");
				StringBuilder loImgs = new StringBuilder();
				String[] lstrFields = { "showImg", "showImg1", "showImg2" };
				for (int li = 0; li < lstrFields.length; li++) {
					String lstrUrl = DiamondState.keepImage(aoState, aoReq.str(lstrFields[li]),
							"disclose" + loX.id + "_" + li + ".png");
					if (!lstrUrl.isEmpty())
						loImgs.append(loImgs.length() == 0 ? "" : "#").append(lstrUrl);
				}
				loX.prizeImg = loImgs.toString();
				loD.moExposes.add(loX);
				loP.addProperty("isTrue", true);
				loP.addProperty("id", loX.id);
			} else if (liType == 1 && loD.expose(aoReq.integer("id", 0)) != null) {
				DiamondState.Expose loX = loD.expose(aoReq.integer("id", 0));
				loD.moExposes.remove(loX);
				loP.addProperty("isTrue", true);
				loP.addProperty("id", loX.id);
			} else {
				loP.addProperty("isTrue", false);
			}
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}

	/**
	 * 10005 RevelationListRequest -> RevelationListResult, newest first, page from 0. Type 0: every
	 * post that passed review; type 1: the user's own posts with their review state. A post with
	 * an uploaded video (/web/UploadVideo) is type 1, one with a voice (/web/UploadAudioFrequency)
	 * type 2, otherwise type 0 (text and photos).
	 */
	static class Feed implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			int liUserId = aoReq.integer("userId", 0);
			boolean lbMine = aoReq.integer("type", 0) == 1;
			int liPage = Math.max(aoReq.integer("page", 0), 0);
			int liSize = aoReq.integer("pageSize", 10);
			if (liSize <= 0)
				liSize = 10;
			List<DiamondState.Expose> loMatched = new ArrayList<DiamondState.Expose>();
			List<DiamondState.Expose> loAll = aoState.moDiamond.moExposes;
			for (int li = loAll.size() - 1; li >= 0; li--) {
				DiamondState.Expose loX = loAll.get(li);
				if (lbMine ? loX.userId == liUserId : loX.reviewState == 1)
					loMatched.add(loX);
			}
			JsonArray loList = new JsonArray();
			for (int li = liPage * liSize; li < loMatched.size() && li < (liPage + 1) * liSize; li++) {
				JsonObject loItem = item(loMatched.get(li), liUserId);
				if (lbMine) {
					loItem.addProperty("reviewState", loMatched.get(li).reviewState);
					loItem.addProperty("reviewContent", loMatched.get(li).reviewContent);
				}
				media(aoState, loMatched.get(li).id, loItem);
				loList.add(loItem);
			}
			JsonObject loP = new JsonObject();
			loP.addProperty("isTrue", true);
			loP.add("showDiscloseList", loList);
			return Reply.ok(aoReq.mstrCode, loP);
		}

		/** The files UploadFileUtil sent for the post, kept by Uploads as "<id>_<field>". */
		private static void media(State aoState, int aiId, JsonObject aoItem) {
			aoItem.addProperty("type", 0);
			aoItem.addProperty("mediaImgUrl", "");
			aoItem.addProperty("userMediaUrl", "");
			aoItem.addProperty("audioFrequencyUrl", "");
			aoItem.addProperty("voiceLength", 0);
			if (aoState.upload(aiId + "_video") != null) {
				aoItem.addProperty("type", 1);
				aoItem.addProperty("userMediaUrl", DiamondState.uploadUrl(aoState, aiId + "_video"));
				if (aoState.upload(aiId + "_picture") != null)
					aoItem.addProperty("mediaImgUrl", DiamondState.uploadUrl(aoState, aiId + "_picture"));
			} else if (aoState.upload(aiId + "_voice") != null) {
				aoItem.addProperty("type", 2);
				aoItem.addProperty("audioFrequencyUrl", DiamondState.uploadUrl(aoState, aiId + "_voice"));
				aoItem.addProperty("voiceLength", amrSeconds(aoState.upload(aiId + "_voice")));
			}
		}
	}

	/** The post as showDiscloseList and CommentResult.DiscloseInfo read it; like: the viewer liked it. */
	static JsonObject item(DiamondState.Expose aoX, int aiViewer) {
		JsonObject loRet = new JsonObject();
		loRet.addProperty("id", aoX.id);
		loRet.addProperty("userId", aoX.userId);
		loRet.addProperty("admireCount", aoX.likers.size());
		loRet.addProperty("createTime", aoX.createTime);
		loRet.addProperty("prizeImg", aoX.prizeImg);
		loRet.addProperty("description", aoX.description);
		loRet.addProperty("headUrl", aoX.headUrl);
		loRet.addProperty("userName", aoX.userName);
		StringBuilder loComment = new StringBuilder();
		JsonArray loNames = new JsonArray();
		for (String lstr : aoX.comments) {
			loComment.append(loComment.length() == 0 ? "" : "#").append(lstr);
			loNames.add(lstr.substring(0, lstr.lastIndexOf(':')));
		}
		loRet.addProperty("comment", loComment.toString());
		loRet.add("userCommentList", loNames);
		loRet.addProperty("like", aoX.likers.contains(aiViewer) ? 1 : 0);
		return loRet;
	}

	/**
	 * Seconds of an AMR-NB recording (RevelationAudioActivity's MySound.amr): its 20 ms frames
	 * counted from their headers; 0 for anything else.
	 */
	static int amrSeconds(byte[] aoData) {
		byte[] loMagic = "#!AMR\n".getBytes();
		if (aoData.length < loMagic.length)
			return 0;
		for (int li = 0; li < loMagic.length; li++) {
			if (aoData[li] != loMagic[li])
				return 0;
		}
		int[] liSizes = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		int liFrames = 0;
		for (int liPos = loMagic.length; liPos < aoData.length; liPos += 1 + liSizes[(aoData[liPos] >> 3) & 0x0F])
			liFrames++;
		return Math.round(liFrames * 20 / 1000f);
	}

	/**
	 * 10007 CommentRequest -> CommentResult. The app sends type "0" with a comment ("name:text",
	 * one per user name, at most ten), "1" to like and "2" to take the like back.
	 */
	static class Comment implements Handler {
		@Override
		public JsonObject handle(Packet aoReq, State aoState) {
			DiamondState.Expose loX = aoState.moDiamond.expose(aoReq.integer("id", 0));
			int liUserId = aoReq.integer("userId", 0);
			String lstrType = aoReq.str("type");
			JsonObject loP = new JsonObject();
			boolean lbDone = loX != null;
			if (lbDone && "0".equals(lstrType)) {
				String lstrName = aoReq.str("userName");
				for (String lstr : loX.comments) {
					if (lstr.substring(0, lstr.lastIndexOf(':')).equals(lstrName))
						lbDone = false;
				}
				if (lbDone && loX.comments.size() < MAX_COMMENTS && !aoReq.str("content").isEmpty())
					loX.comments.add(lstrName + ":" + aoReq.str("content"));
				else
					lbDone = false;
			} else if (lbDone && "1".equals(lstrType)) {
				loX.likers.add(liUserId);
			} else if (lbDone && "2".equals(lstrType)) {
				loX.likers.remove(liUserId);
			} else {
				lbDone = false;
			}
			loP.addProperty("isTrue", lbDone);
			if (loX != null)
				loP.add("discloseInfo", item(loX, liUserId));
			return Reply.ok(aoReq.mstrCode, loP);
		}
	}
}
