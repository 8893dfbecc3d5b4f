/*
 * Replaces Robolectric's shadows of TabHost, TabActivity, TabSpec and LocalActivityManager so that
 * the framework's own tab code runs, and re-implements only the activity manager. Each tab id maps
 * to one ActivityController, which is built on the tab's first start and reused after that. The
 * manager remembers which controller is shown, so switching tabs resumes the new one and pauses
 * the old one, and the host's pause, stop, resume and destroy are passed on to the tabs.
 */
package com.sydevel.diamond;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

	/**
	 * Declares no methods of its own, so TabActivity runs its own code on top of
	 * ShadowActivityGroup.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/**
	 * Declares nothing, so TabSpec's real methods run.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		/**
		 * One controller per tab id, kept until dispatchDestroy; the activity of each entry is
		 * what getActivity returns.
		 */
		private final Map<String, ActivityController<? extends Activity>> moActivities = new HashMap<>();
		private ActivityController<? extends Activity> moCurrent;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> loCtl = moActivities.get(id);
			if (loCtl == null) {
				// The first start of an id builds the activity from the intent's component class
				// and takes it through create, start, postCreate and resume.
				loCtl = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null).resume();
				moActivities.put(id, loCtl);
			} else if (loCtl != moCurrent) {
				loCtl.resume();
			}
			// The new tab is resumed before the previous one is paused.
			if (moCurrent != null && moCurrent != loCtl)
				moCurrent.pause();
			moCurrent = loCtl;
			return loCtl.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return moCurrent == null ? null : moCurrent.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return moActivities.containsKey(id) ? moActivities.get(id).get() : null;
		}

		/** The host's pause and resume reach the shown tab, as the platform's manager does. */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (moCurrent != null)
				moCurrent.pause();
		}

		@Implementation
		protected void dispatchStop() {
			if (moCurrent != null)
				moCurrent.stop();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> loCtl : moActivities.values()) {
				// Tabs that are not shown were left paused; resuming them first lets every tab go
				// through the same pause, stop and destroy sequence.
				if (loCtl != moCurrent)
					loCtl.resume();
				loCtl.pause().stop().destroy();
			}
			// From here on getCurrentActivity and getActivity return null until startActivity runs
			// again.
			moActivities.clear();
			moCurrent = null;
		}

		@Implementation
		protected void dispatchResume() {
			if (moCurrent != null)
				moCurrent.resume();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				// Needs an explicit intent; a class that cannot be found becomes an
				// IllegalStateException.
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
