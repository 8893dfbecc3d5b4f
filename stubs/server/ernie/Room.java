// Stand-in for the app's main server: one draw room ("ernie") with its prizes and entrants.
package server.ernie;

import java.util.ArrayList;
import java.util.List;

public class Room {
	/** 平台奖池: drawn when full (FullPeopleErnie). */
	public static final int TYPE_POOL = 1;
	public static final int TYPE_CUSTOM = 2;
	public static final int TYPE_EXCHANGE = 3;
	public static final int TYPE_TIMING = 4;
	public static final int TYPE_ANYTIME = 5;
	public static final int TYPE_FREE = 7;
	public static final int TYPE_TIME_UP = 8;
	public static final int TYPE_ON_TIME = 9;
	public static final int TYPE_OFFICIAL = 10;

	/** 2 open for entries, 3 over, 4 drawing (entrants shake). */
	public static final int STATE_OPEN = 2;
	public static final int STATE_OVER = 3;
	public static final int STATE_DRAWING = 4;
	/** 3014's type for an over room below TYPE_FREE, as ErnieRoom's screens read it (the others read 3). */
	public static final int STATE_ROOM_OVER = 5;

	public int id;
	public int type;
	public String name = "";
	public String description = "";
	public String logo = "";
	/** The creator's user id, 0 for the official rooms. */
	public int createPerson;
	/** "0" free, "1" paid in 拍币 (diamondScore), "2" paid in gold (diamondGold, hundredths). */
	public String paytype = "0";
	/** The price of one entry (one draw in official rooms), in the unit of paytype. */
	public int price;
	/** Anytime rooms: the chance in percent that one shake wins. */
	public int odds;
	/** Official rooms: draws in all; other rooms: entrants in all (0 = no limit). */
	public int joinMaxNumber;
	public int state = STATE_OPEN;
	public long begin;
	public long end;
	public int periods = 1;
	public long createTime;
	public List<Prize> prizes = new ArrayList<Prize>();
	public List<Entry> entries = new ArrayList<Entry>();
	public int nextCode = 10000001;

	public static class Prize {
		public int id;
		public int grade;
		/** The goods the prize is, or null for a prize the creator describes himself. */
		public Goods goods;
		public String name = "";
		public String img = "";
		public String explain = "";
		/** How many such prizes the room gives, and how many are won so far. */
		public int places;
		public int won;
		public List<String> winCodes = new ArrayList<String>();

		public String name() {
			return goods != null ? goods.name : name;
		}

		public String img() {
			return goods != null && !goods.images.isEmpty() ? goods.images.get(0) : img;
		}

		public int left() {
			return places - won;
		}
	}

	/** One user's entry: the codes bought and the draws (shakes) still left. */
	public static class Entry {
		public int id;
		public int userId;
		public int prizeId;
		public int drawsLeft;
		public List<String> codes = new ArrayList<String>();
		public long joinTime;
	}

	/** Rooms whose winners are drawn at once when the rule says so; entrants then shake to see. */
	public boolean revealedByShake() {
		return type == TYPE_POOL || type == TYPE_CUSTOM || type == TYPE_FREE || type == TYPE_TIMING;
	}

	/**
	 * Rooms where each shake wins by the room's chance: anytime rooms, and 到点 rooms from their
	 * time on (TimeUpPrizesActivity enrols and shakes at once). 定点 rooms are drawn at their time
	 * and shown at once (OnTimeDetailActivity never shakes).
	 */
	public boolean drawnByChance() {
		return type == TYPE_ANYTIME || type == TYPE_TIME_UP;
	}

	public boolean timed() {
		return type == TYPE_TIMING || type == TYPE_TIME_UP || type == TYPE_ON_TIME;
	}

	public Entry entry(int aiUserId) {
		for (Entry loE : entries) {
			if (loE.userId == aiUserId)
				return loE;
		}
		return null;
	}

	public Prize prize(int aiPrizeId) {
		for (Prize loP : prizes) {
			if (loP.id == aiPrizeId)
				return loP;
		}
		return null;
	}

	/** Official rooms count draws (codes), the others entrants. */
	public int joinNumber() {
		if (type != TYPE_OFFICIAL)
			return entries.size();
		int liN = 0;
		for (Entry loE : entries)
			liN += loE.codes.size();
		return liN;
	}

	public int prizesLeft() {
		int liN = 0;
		for (Prize loP : prizes)
			liN += loP.left();
		return liN;
	}

	public Prize first() {
		return prizes.isEmpty() ? null : prizes.get(0);
	}

	/** The goods category of the room: that of its first prize's goods, 0 for none. */
	public int mallId() {
		Prize loP = first();
		return loP == null || loP.goods == null ? 0 : loP.goods.mallId;
	}

	public String newCode() {
		return String.valueOf(nextCode++);
	}
}
