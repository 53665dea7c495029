/*
 * Covers PhotoGalleryActivity opened at an index, which shows that photo with its size and opens
 * PhotoFullScreenActivity when tapped, and PhotoFullScreenActivity itself, which enables its save
 * and wallpaper buttons only after the photo loads and closes when given no photo.
 */
package com.melvolix.picturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.melvolix.AppTestSupport;
import com.melvolix.ads.AdsOfferWallActionHelper;
import com.melvolix.data.PhotoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

	@Test
	public void galleryShowsTheSelectedPhotoAndItsSizeAndAClickOpensItFullScreen() {
		AppTestSupport.importPhotos();
		// Starts the shared action count from zero before the tap below.
		AdsOfferWallActionHelper.instance().reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
				.putExtra(PhotoGalleryActivity.EXTRA_ITEM_SELECTED_INDEX, 2);
		Activity activity = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
		View image = activity.findViewById(R.id.image);
		TextView size = activity.findViewById(R.id.txtSize);
		// The image becomes VISIBLE only after it loads, and by then the progress bar is GONE.
		AppTestSupport.waitUntil(() -> image.getVisibility() == View.VISIBLE);

		assertEquals(2, ((Gallery) activity.findViewById(R.id.gallery)).getSelectedItemPosition());
		assertEquals(View.VISIBLE, size.getVisibility());
		// The size text is the size field of the data.json entry at index 2, rose_03.
		assertEquals("480 x 800", size.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		image.performClick();
		// The whole PhotoData travels to the full-screen activity as a Serializable extra.
		Intent fullScreen = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoFullScreenActivity.class.getName(), fullScreen.getComponent().getClassName());
		assertEquals("rose_03", ((PhotoData) fullScreen.getSerializableExtra(PhotoFullScreenActivity.EXTRA_PHOTO_DATA)).photoId);
	}

	@Test
	public void fullScreenEnablesSaveAndWallpaperOnceThePhotoLoads() {
		PhotoData photo = new PhotoData();
		photo.photoId = "rose_01";
		// An asset URL lets the photo load without any network.
		photo.url = "file:///android_asset/photos/rose_01.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFullScreenActivity.class)
				.putExtra(PhotoFullScreenActivity.EXTRA_PHOTO_DATA, photo);
		Activity activity = Robolectric.buildActivity(PhotoFullScreenActivity.class, intent).setup().get();
		View save = activity.findViewById(R.id.btnSave);
		View wallpaper = activity.findViewById(R.id.btnSetWallpaper);
		// The buttons are disabled right after setup, before the photo has loaded.
		assertFalse(save.isEnabled());

		AppTestSupport.waitUntil(save::isEnabled);
		assertTrue(wallpaper.isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void fullScreenWithoutAPhotoCloses() {
		// With no EXTRA_PHOTO_DATA the activity finishes during setup.
		assertTrue(Robolectric.buildActivity(PhotoFullScreenActivity.class).setup().get().isFinishing());
	}
}
