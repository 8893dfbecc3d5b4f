/*
 * Keeps its own back stack of Robolectric ActivityControllers in three lists with the same index:
 * the controller, the screen that wants its result (or null), and the intent it was started with.
 * Starting a screen pauses the one below, sets up the new one and then stops the old one, the
 * order Android uses. deliverResults later destroys finished screens, passes their results to the
 * recorded parent and brings the screen below back. settle drives the main looper while network
 * threads run, and waitFor and follow repeat these steps until the app reaches the wanted screen.
 */
package com.sydevel.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.sydevel.takeadvantage.utils.HttpMessageTool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the app's own screens as the system would: starts each activity the app asks for, hands
 * results back to the screen that asked, and lets the main looper and the network threads run.
 */
public class AppDriver {
	private final List<ActivityController<? extends Activity>> moControllers = new ArrayList<>();
	private final List<Activity> moParents = new ArrayList<>();
	private final List<Intent> moIntents = new ArrayList<>();
	/**
	 * moGone holds screens already destroyed, so neither deliverResults nor closeAll handles a
	 * screen twice; moStopped holds screens stopped under another one until they are restarted.
	 */
	private final Set<Activity> moGone = new HashSet<>();
	private final Set<Activity> moStopped = new HashSet<>();

	/** Starts a screen directly, as if the system launched it. */
	public <T extends Activity> T start(Class<T> aoClass, Intent aoIntent) {
		ActivityController<? extends Activity> loBelow = pauseTop();
		ActivityController<T> loCtl = Robolectric.buildActivity(aoClass, aoIntent).setup();
		stop(loBelow);
		moControllers.add(loCtl);
		// A screen started this way has no parent, so its result is never delivered.
		moParents.add(null);
		moIntents.add(aoIntent);
		settle(200);
		return loCtl.get();
	}

	public <T extends Activity> T start(Class<T> aoClass) {
		return start(aoClass, new Intent(RuntimeEnvironment.getApplication(), aoClass));
	}

	/** Lets the app run for about ams milliseconds of real time (network replies), the clock along. */
	public void settle(long alMs) {
		long llEnd = System.currentTimeMillis() + alMs;
		do {
			// Each pass moves the looper's clock 50 ms ahead but sleeps only 10 ms of real time,
			// so network threads get real time while scheduled work comes due. settle(200)
			// therefore runs at most about 20 passes, or up to about a second of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < llEnd);
		shadowOf(Looper.getMainLooper()).idle();
		// a slow machine: the replies the app still waits for arrive before the test goes on (clock held)
		for (llEnd += 5000; httpBusy() && System.currentTimeMillis() < llEnd; shadowOf(Looper.getMainLooper()).idle()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Whether a request of the app's HttpMessageTool is still in flight. */
	private static boolean httpBusy() {
		try {
			Field loList = HttpMessageTool.class.getDeclaredField("moList");
			loList.setAccessible(true);
			// Reads the static request list of HttpMessageTool by reflection; a task counts as in
			// flight while its mbIsUsing is true, and a renamed field fails the test with an
			// AssertionError.
			for (Object loTask : (List<?>) loList.get(null)) {
				Field loUsing = loTask.getClass().getDeclaredField("mbIsUsing");
				loUsing.setAccessible(true);
				if (Boolean.TRUE.equals(loUsing.get(loTask)))
					return true;
			}
			return false;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the app starts a screen of the class (starting every screen it asks for on the way). */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> aoClass, long alMaxMs) {
		long llEnd = System.currentTimeMillis() + alMaxMs;
		while (System.currentTimeMillis() < llEnd) {
			Activity lo = follow();
			if (lo != null && aoClass.isInstance(lo))
				return (T) lo;
			// A different screen coming back means one more hop was started, so the loop goes on
			// at once; it waits 100 ms only when nothing new started.
			if (lo == null)
				settle(100);
		}
		throw new AssertionError("the app did not open " + aoClass.getSimpleName() + "; it has " + top());
	}

	/** Starts the next screen the app asked for, or hands a finished screen's result back; null if none. */
	public Activity follow() {
		deliverResults();
		// Robolectric keeps one list of started screens; the one asking for a result is the top one.
		if (moControllers.isEmpty()) {
			Intent loNext = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// With no screen yet, the next plain start recorded on the application is used, and it
			// gets no parent.
			return loNext == null ? null : launch(loNext, null);
		}
		ShadowActivity.IntentForResult loFor = shadowOf(moControllers.get(0).get()).getNextStartedActivityForResult();
		if (loFor == null)
			return null;
		// A plain startActivity is recorded with request code -1, so only a real request for a
		// result gets the asking screen as its parent.
		return launch(loFor.intent, loFor.requestCode >= 0 ? top() : null);
	}

	@SuppressWarnings("unchecked")
	private Activity launch(Intent aoIntent, Activity aoParent) {
		// An intent without a component (an implicit one) starts nothing and yields null.
		if (aoIntent.getComponent() == null)
			return null;
		try {
			Class<? extends Activity> loClass = (Class<? extends Activity>) Class.forName(aoIntent.getComponent().getClassName());
			ActivityController<? extends Activity> loBelow = pauseTop();
			ActivityController<? extends Activity> loCtl = Robolectric.buildActivity(loClass, aoIntent).setup();
			stop(loBelow);
			moControllers.add(loCtl);
			moParents.add(aoParent);
			moIntents.add(aoIntent);
			settle(100);
			return loCtl.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Finished screens go away, their results go back, and the screen below comes to the front again. */
	private void deliverResults() {
		boolean lbGone = false;
		for (int i = 0; i < moControllers.size(); i++) {
			Activity loAct = moControllers.get(i).get();
			if (!loAct.isFinishing() || moGone.contains(loAct))
				continue;
			moGone.add(loAct);
			lbGone = true;
			moControllers.get(i).pause().stop().destroy();
			Activity loParent = moParents.get(i);
			if (loParent != null) {
				ShadowActivity loShadow = shadowOf(loAct);
				// The result goes back with the intent the finished screen was started with, plus
				// the code and data it set before finishing.
				shadowOf(loParent).receiveResult(moIntents.get(i), loShadow.getResultCode(), loShadow.getResultIntent());
			}
		}
		ActivityController<? extends Activity> loTop = topController();
		// The screen below is restarted only when something went away and it had been stopped;
		// removing it from moStopped also marks it as running again.
		if (lbGone && loTop != null && moStopped.remove(loTop.get()))
			loTop.restart().start().resume();
	}

	private ActivityController<? extends Activity> topController() {
		for (int i = moControllers.size() - 1; i >= 0; i--) {
			if (!moControllers.get(i).get().isFinishing())
				return moControllers.get(i);
		}
		return null;
	}

	private ActivityController<? extends Activity> pauseTop() {
		// Results are delivered first so a screen that has just finished is not taken for the top
		// and paused again.
		deliverResults();
		ActivityController<? extends Activity> loTop = topController();
		if (loTop != null && !moStopped.contains(loTop.get()))
			loTop.pause();
		return loTop;
	}

	private void stop(ActivityController<? extends Activity> aoCtl) {
		// Finishing screens are skipped because deliverResults will take them through stop and
		// destroy.
		if (aoCtl != null && !moStopped.contains(aoCtl.get()) && !aoCtl.get().isFinishing()) {
			aoCtl.stop();
			moStopped.add(aoCtl.get());
		}
	}

	/** Ends every screen still open (newest first), as the system does when the app's task goes away. */
	public void closeAll() {
		for (int i = moControllers.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> loCtl = moControllers.get(i);
			// moGone.add is false for a screen already destroyed, which is then skipped; stopped
			// screens go straight to destroy.
			if (moGone.add(loCtl.get())) {
				try {
					if (!moStopped.contains(loCtl.get()))
						loCtl.pause().stop();
					loCtl.destroy();
				} catch (RuntimeException e) {
					// a screen that fails to close doesn't keep the others open
				}
			}
		}
		// Runs the work that the destroyed screens posted to the main looper before the next test
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest screen that is not finishing. */
	public Activity top() {
		for (int i = moControllers.size() - 1; i >= 0; i--) {
			Activity loAct = moControllers.get(i).get();
			if (!loAct.isFinishing())
				return loAct;
		}
		return null;
	}

	/** Draws the screen's window into a PNG file. */
	public static void snapshot(Activity aoAct, File aoFile) throws Exception {
		View loDecor = aoAct.getWindow().getDecorView();
		// Both sides are at least 1 px because Bitmap.createBitmap rejects a zero size, as for a
		// decor view not yet laid out.
		int liW = Math.max(loDecor.getWidth(), 1), liH = Math.max(loDecor.getHeight(), 1);
		Bitmap loBmp = Bitmap.createBitmap(liW, liH, Bitmap.Config.ARGB_8888);
		loDecor.draw(new Canvas(loBmp));
		aoFile.getParentFile().mkdirs();
		try (FileOutputStream loOut = new FileOutputStream(aoFile)) {
			loBmp.compress(Bitmap.CompressFormat.PNG, 100, loOut);
		}
	}
}
