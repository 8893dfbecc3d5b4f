// Stand-in for the app's own servers: one account of the main server (codes up to 10000).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Account {
	public int id;
	public String mobile;
	public String pwd;
	public String model = "";
	public String nickname = "";
	public String headImgUrl = "";
	public int sex;
	public String province = "";
	public String city = "";
	public String area = "";
	public String job = "";
	public String birthday = "";
	/** Gold in fen (the app shows diamondGold / 100). */
	public double diamondGold;
	public int diamondScore;
	public int goldLockNum;
	public int silverLockNum;
	public int copperLockNum;
	public String inviteCode = "";
	public int inviteUserNum;
	public String shopId = "";
	/** Identity check: null none asked, 0 checking, 1 passed, 2 failed. */
	public Integer verifyStatus;
	public String idNo = "";
	public String verifyName = "";
	public String verifyError = "";
	/** Days signed in a row, times signed in all, the last sign-in time (ms, 0 = never). */
	public int signDays;
	public int signRecords;
	public long signDate;
	/** taskId -> times done. */
	public Map<Integer, Integer> taskDone = new LinkedHashMap<Integer, Integer>();
}
