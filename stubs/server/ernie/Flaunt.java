// Stand-in for the app's main server: one flaunt (晒单) of a won prize, with praises and comments.
package server.ernie;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Flaunt {
	public int id;
	public Win win;
	public String comment = "";
	public List<String> images = new ArrayList<String>();
	/** The poster's ratings of the delivery and of the mall, 0 when not given. */
	public int logistics;
	public int mall;
	public long time;
	public Set<Integer> praisedBy = new LinkedHashSet<Integer>();
	public List<Comment> comments = new ArrayList<Comment>();

	public static class Comment {
		public int userId;
		public String text;
	}
}
