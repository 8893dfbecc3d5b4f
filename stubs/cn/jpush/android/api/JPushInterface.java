/*
 * Stand-in for JPush's JPushInterface. No push server here: setTags keeps the tags (the set replaces
 * the previous one) and answers the callback on the main thread with code 0, no alias and the tags
 * kept; onResume/onPause note which screen is in front (written to the device log, tag "JPush").
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPush";
	private static final Handler goHandler = new Handler(Looper.getMainLooper());
	private static Set<String> goTags = Collections.emptySet();

	public static void setTags(Context aoContext, Set<String> aoTags, final TagAliasCallback aoCallback) {
		final Set<String> loTags = Collections.unmodifiableSet(
				aoTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(aoTags));
		goTags = loTags;
		if (aoCallback == null) {
			return;
		}
		goHandler.post(new Runnable() {
			@Override
			public void run() {
				// The code is always 0 here, whereas real JPush passes on the result from its
				// server, which can be a nonzero error code.
				aoCallback.gotResult(0, null, loTags);
			}
		});
	}

	public static void onResume(Context aoContext) {
		Log.d(TAG, "resume " + aoContext.getClass().getName() + " tags " + goTags);
	}

	public static void onPause(Context aoContext) {
		Log.d(TAG, "pause " + aoContext.getClass().getName());
	}
}
