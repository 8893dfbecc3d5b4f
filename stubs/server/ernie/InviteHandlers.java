// Stand-in for the app's main server, inviting contacts into a room: 3035 which phone numbers have
// accounts, 3036 invite them, 3037 the invitations waiting for me.
package server.ernie;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Account;
import server.ErrorCodes;
import server.Packet;
import server.Reply;
import server.State;

public class InviteHandlers {

	/** The account of a phone-book number ("138 0000 0001", "+8613800000001" and the like), or null. */
	static Account byPhone(State aoState, String astrPhone) {
		String lstrDigits = astrPhone.replaceAll("[^0-9]", "");
		if (lstrDigits.length() == 13 && lstrDigits.startsWith("86"))
			lstrDigits = lstrDigits.substring(2);
		return aoState.account(lstrDigits);
	}

	/** 3035 (RequestPhonenumberCheck -> ResultPhonenumberCheck): the numbers of phoneList that have an account, as sent. */
	static class PhoneCheck extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			JsonArray loList = new JsonArray();
			JsonElement loPhones = aoReq.moP.get("phoneList");
			if (loPhones != null && loPhones.isJsonArray()) {
				for (JsonElement loE : loPhones.getAsJsonArray()) {
					Account loUser = byPhone(aoState, loE.getAsString());
					if (loUser != null)
						loList.add(ErnieHandlers.o("id", loUser.id, "mobile", loE.getAsString()));
				}
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "userutilList", loList));
		}
	}

	/** 3036 (RequestInvitePhoneFriendErnie): invites the users in userutils into room ernieId. */
	static class Invite extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			Room loRoom = aoErnie.room(aoReq.integer("ernieId", 0));
			if (loRoom == null)
				return Reply.error(aoReq.mstrCode, ErrorCodes.NO_SUCH_ROOM);
			int liCount = 0;
			JsonElement loUsers = aoReq.moP.get("userutils");
			if (loUsers != null && loUsers.isJsonArray()) {
				for (JsonElement loE : loUsers.getAsJsonArray()) {
					JsonElement loMobile = loE.getAsJsonObject().get("mobile");
					Account loUser = loMobile == null || loMobile.isJsonNull() ? null : byPhone(aoState, loMobile.getAsString());
					if (loUser == null || loUser.id == aoAcc.id || loRoom.entry(loUser.id) != null)
						continue;
					boolean lbKnown = false;
					for (int[] loInvite : aoErnie.moInvites)
						lbKnown |= loInvite[0] == loUser.id && loInvite[2] == loRoom.id;
					if (!lbKnown) {
						aoErnie.moInvites.add(new int[] { loUser.id, aoAcc.id, loRoom.id });
						liCount++;
					}
				}
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "isSucce", true, "count", liCount));
		}
	}

	/** 3037 (RequestCheckMyInvite -> ResultCheckMyInvite): invitations into rooms still going on, newest first. */
	static class MyInvites extends ErnieHandlers.Base {
		@Override
		JsonObject answer(Packet aoReq, State aoState, ErnieState aoErnie, Account aoAcc) {
			JsonArray loList = new JsonArray();
			for (int li = aoErnie.moInvites.size() - 1; li >= 0; li--) {
				int[] loInvite = aoErnie.moInvites.get(li);
				Room loRoom = aoErnie.room(loInvite[2]);
				if (loInvite[0] == aoAcc.id && loRoom != null && loRoom.state != Room.STATE_OVER) {
					loList.add(ErnieHandlers.o("ernieId", loRoom.id, "invitationUserId", loInvite[1], "nickname",
							aoErnie.nick(loInvite[1]), "roomName", loRoom.name));
				}
			}
			return Reply.ok(aoReq.mstrCode, ErnieHandlers.o("isTrue", true, "InvitationVOList", loList));
		}
	}
}
