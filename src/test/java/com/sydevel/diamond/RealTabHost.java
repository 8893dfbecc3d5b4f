package com.sydevel.diamond;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets TabActivity and TabHost run their own code under Robolectric (the default shadows keep tabs
 * out of the TabWidget); a tab's activity is made the way Robolectric makes any activity.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private final Map<String, Activity> moActivities = new HashMap<>();
		private Activity moCurrent;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Activity loAct = moActivities.get(id);
			if (loAct == null) {
				loAct = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null).resume().get();
				moActivities.put(id, loAct);
			}
			moCurrent = loAct;
			return loAct.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return moCurrent;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return moActivities.get(id);
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
