/*
 * Drives ImageViewPagerActivity over the five imported photos: paging with the buttons and with a
 * fake swipe, closing when there are no photos, and the save, wallpaper and share actions. Those
 * actions work in the background, so each test waits through AppTestSupport.waitUntil and then
 * checks the file, broadcast, toast, wallpaper or started intent that is left behind.
 */
package com.melvolix.picturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melvolix.AppTestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerActivityTest {

	/**
	 * Imports data.json first so the pager has five photos, then opens it at the given index,
	 * counted from 0.
	 */
	private static Activity openPagerAt(int index) {
		AppTestSupport.importPhotos();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class)
				.putExtra(ImageViewPagerActivity.EXTRA_ITEM_SELECTED_INDEX, index);
		return Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
	}

	@Test
	public void nextPreviousAndSwipeMoveThroughThePhotosAndHideAtTheEnds() {
		Activity activity = openPagerAt(1);
		ViewPager pager = activity.findViewById(R.id.pager);
		TextView label = activity.findViewById(R.id.txtImagePage);
		View next = activity.findViewById(R.id.btnNext);
		View previous = activity.findViewById(R.id.btnPrevious);
		assertEquals(1, pager.getCurrentItem());
		// The label counts from 1 and has two spaces after Photo: index 1 shows 2/5.
		assertEquals("Photo  2/5", label.getText().toString());

		previous.performClick();
		assertEquals("Photo  1/5", label.getText().toString());
		// On the first photo, previous is INVISIBLE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, previous.getVisibility());

		// Four clicks take index 0 to 4, the last photo, where next hides and previous shows
		// again.
		for (int i = 0; i < 4; i++) {
			next.performClick();
		}
		assertEquals(4, pager.getCurrentItem());
		assertEquals("Photo  5/5", label.getText().toString());
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, previous.getVisibility());

		pager.beginFakeDrag();
		// A drag to the right of 60% of the width, past half a page, settles on the previous page,
		// index 3.
		pager.fakeDragBy(pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		assertEquals(3, pager.getCurrentItem());
		assertEquals("Photo  4/5", label.getText().toString());
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void noPhotosClosesThePager() {
		// No index extra and no import, so the store is empty and the activity finishes during
		// setup.
		Activity activity = Robolectric.buildActivity(ImageViewPagerActivity.class).setup().get();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWritesTheJpegToPicturesAndAsksForAMediaScan() {
		Activity activity = openPagerAt(1);
		// The file is named after photo rose_02, at index 1, and is written to the public Pictures
		// folder.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "rose_02.jpg");
		activity.findViewById(R.id.btSave).performClick();
		// The length stays 0 until the background write creates the file.
		AppTestSupport.waitUntil(() -> saved.length() > 0);

		// The media-scan request is the first broadcast, and its file URI path is the saved file.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
		assertEquals(activity.getString(R.string.msg_photo_saved, saved.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperHandsThePhotoToWallpaperManager() {
		Activity activity = openPagerAt(0);
		activity.findViewById(R.id.btSetWallpaper).performClick();
		// The toast appears only once the background work ends; Robolectric clears toasts between
		// tests, so null means not yet.
		AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(activity.getString(R.string.set_wallpaper_succesful), ShadowToast.getTextOfLatestToast());
		// The shadow records the bitmap set as the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void shareWritesTheJpegAndStartsAChooserForIt() {
		Activity activity = openPagerAt(2);
		activity.findViewById(R.id.btShare).performClick();
		// Share first writes rose_03.jpg, the photo at index 2, to the root of external storage,
		// then starts a chooser.
		AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		File shared = new File(Environment.getExternalStorageDirectory(), "rose_03.jpg");
		assertTrue(shared.length() > 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT, and its stream is the written file
		// as a file URI.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
