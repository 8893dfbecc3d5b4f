// Stand-in for the app's main server: one prize won (a winning record) and what became of it.
package server.ernie;

public class Win {
	public int id;
	public int userId;
	public Room room;
	public Room.Prize prize;
	public String code = "";
	public long time;
	/** Drawn in advance but not yet seen by the winner's shake. */
	public boolean hidden;
	/** 2 waiting to be claimed, 1 claimed (an address given). */
	public int isAward = 2;
	/** The room owner's mark: 0 none, 2 handed over, 1 not; and whether the owner paid for the goods. */
	public int ownerMark;
	public int isPay;
	public boolean flaunted;
	public String name = "";
	public String telephone = "";
	public String address = "";
	public int freight;
}
