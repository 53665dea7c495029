/*
 * Shared helpers for the Robolectric tests. launch finds the launcher activity through the package
 * manager and builds it with the same intent; waitUntil pumps the main looper until a condition
 * holds; waitForGrid, countPhotos and importPhotos build on these to wait for the first page and
 * to read or fill the photo store. Each store helper opens its own PhotoDataSource and closes it
 * again.
 */
package com.melvolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;

import com.melvolix.data.PhotoDataSource;
import com.melvolix.parse.PhotoParser;
import com.melvolix.picturelib.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts screens as Android does and waits for the app's background work. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	/** The manifest's launcher activity, built with the launcher's intent and shown. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) throws when no activity declares MAIN with LAUNCHER; with several, the first one
		// returned is used.
		ActivityInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		// setup() runs create, start, postCreate, resume and makes the activity visible, so its
		// views are attached.
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
	}

	/** Runs the main looper, letting background threads work, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		// The ten-second limit is wall-clock time, not the looper's simulated clock.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor moves the paused main looper's clock on by 20 ms and runs what has come due,
			// such as results posted back by background threads; the short real sleep then gives
			// those threads time to progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the first-run import and returns the grid of the first page. */
	public static GridView waitForGrid(Activity activity) {
		waitUntil(() -> {
			GridView grid = activity.findViewById(R.id.gridView);
			// Children are checked as well as the adapter, because an adapter alone does not mean
			// the cells have been laid out.
			return grid != null && grid.getAdapter() != null && grid.getChildCount() > 0;
		});
		return activity.findViewById(R.id.gridView);
	}

	/** How many photos the store holds. */
	public static int countPhotos() {
		PhotoDataSource source = new PhotoDataSource(RuntimeEnvironment.getApplication());
		source.open();
		int count = source.getCountPhoto();
		source.close();
		return count;
	}

	/** Imports assets/data.json into the photo store, as the first run does. */
	public static void importPhotos() {
		PhotoParser parser = new PhotoParser(RuntimeEnvironment.getApplication(), "data.json");
		// True is the mode the tests use when the rows must already be stored on return;
		// commitInBackgroundModeStoresTheRows covers false, which has to be waited on.
		parser.commitListDataToDB(parser.parse(), true);
	}
}
