// Stand-in for the app's own servers: one message to a user (UserNotice in the app).
package server;

public class Notice {
	public int id;
	public int userId;
	public String title;
	public String content;
	/** 0 unread, 1 read. */
	public int state;
	/** The prize the notice is about, 0 for none. */
	public int contentId;
	public long sendTime;
}
