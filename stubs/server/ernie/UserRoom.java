// Stand-in for the app's main server: one merchant room made with the room wizard
// (CreateRoomRequest, "userLotteryErnie"); users enter it through its web page.
package server.ernie;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class UserRoom {
	public int id;
	public int userId;
	public String roomName = "";
	public String companyName = "";
	public String roomLogoImg = "";
	public String roomRule = "";
	public String roomExplain = "";
	public String awardAddress = "";
	public int winningWays;
	public int roomDisplayWays;
	public long beginTime;
	public long endTime;
	public long createTime;
	public int lookNum;
	/** The promotion entries (ConfigProBean) last set with 3042. */
	public JsonArray extensions = new JsonArray();
	public List<Prize> prizes = new ArrayList<Prize>();
	/** The plays on the room's page, oldest first: user id and time. */
	public List<long[]> plays = new ArrayList<long[]>();
	/**
	 * The room as its wins see it (Win.room, its prizes with the ids of these): made on the first
	 * play, kept in step with the prizes; not one of the draw rooms.
	 */
	public Room draws;

	public static class Prize {
		public int id;
		public int grade;
		public String name = "";
		public String img = "";
		public String explain = "";
		public int num;
		public int rate;
		/** The store goods, or null for the merchant's own prize. */
		public Goods goods;
		/** 0 a store prize not paid for yet, 1 paid. */
		public int awardWay;
		public long createTime;
	}

	/** 0 not started, 1 going on, 2 over. */
	public int state(long alNow) {
		if (alNow < beginTime)
			return 0;
		return alNow < endTime ? 1 : 2;
	}
}
