/*
 * Stand-in for JPush's TagAliasCallback: the answer to setTags (0 = set), with the alias and tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int aiCode, String astrAlias, Set<String> aoTags);
}
