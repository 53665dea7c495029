/*
 * Prints what the launcher screen shows instead of asserting it. After the first-run import fills
 * the grid, it lists the activity class, the title text, each link button's content description
 * with its visibility, the pager's page count, and one line per grid item with its photo id and
 * thumbnail URL.
 */
package com.melvolix;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvolix.data.PhotoData;
import com.melvolix.picturelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches it as Android's launcher would and prints what the screen shows.
 * Run it by name: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Activity activity = AppTestSupport.launch().get();
		GridView grid = AppTestSupport.waitForGrid(activity);

		StringBuilder out = new StringBuilder("\n== " + activity.getClass().getName() + " ==\n");
		out.append("title: ").append(((TextView) activity.findViewById(R.id.title)).getText()).append('\n');
		out.append("link buttons:");
		// INVISIBLE and GONE buttons both print as hidden.
		for (int id : new int[] { R.id.buttonRate, R.id.buttonMore, R.id.buttonShare }) {
			View button = activity.findViewById(id);
			out.append(' ').append(button.getContentDescription())
					.append(button.getVisibility() == View.VISIBLE ? " (visible)" : " (hidden)");
		}
		ViewPager pager = activity.findViewById(R.id.pager);
		out.append("\npager pages: ").append(pager.getAdapter().getCount()).append('\n');
		// Items are read from the adapter, so cells that were not laid out are listed too.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			PhotoData photo = (PhotoData) grid.getAdapter().getItem(i);
			out.append("cell ").append(i).append(": ").append(photo.photoId).append("  ").append(photo.thumbUrl).append('\n');
		}
		System.out.println(out);
	}
}
