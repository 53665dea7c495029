/*
 * Exercises MainActivity as the launcher starts it: the first-run import of data.json into a
 * one-page pager whose grid lists the photos in file order; the stored JSON version that decides
 * whether the store is cleared and filled again; rotation handled without recreating the activity;
 * the rate, more and share link buttons and their hiding through the hide_link_buttons string;
 * grid taps that open ImageViewPagerActivity, every eighth of which goes through the offer wall;
 * and the push handler registered with OneSignal. Two subclasses at the end provide an offer wall
 * that shows no ad and resources that hide the buttons.
 */
package com.melvolix.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.melsavex.PushNotification.ExampleNotificationOpenedHandler;
import com.melvolix.AppTestSupport;
import com.melvolix.ads.AdsOfferWallActionHelper;
import com.melvolix.data.PhotoData;
import com.melvolix.data.PhotoDataSource;
import com.melvolix.loadingdialog.LoadingDialog;
import com.melvolix.parse.AssetUtils;
import com.melvolix.picturelib.BaseActivity;
import com.melvolix.picturelib.ImageViewPagerActivity;
import com.melvolix.picturelib.R;
import com.onesignal.OneSignal;
import com.startapp.android.publish.AdDisplayListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchImportsDataJsonAndShowsOneGridCellPerPhotoInOrder() throws Exception {
		Activity activity = AppTestSupport.launch().get();
		GridView grid = AppTestSupport.waitForGrid(activity);

		// The expected ids and thumbs come from the asset itself, so the test keeps up with edits
		// to data.json.
		JSONArray expected = new JSONArray(AssetUtils.readFromAssetFile(activity, "data.json"));
		// All photos fit on a single pager page.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(expected.length(), grid.getAdapter().getCount());
		// A child count equal to the adapter count means every cell has been laid out.
		assertEquals(expected.length(), grid.getChildCount());
		for (int i = 0; i < expected.length(); i++) {
			PhotoData cell = (PhotoData) grid.getAdapter().getItem(i);
			assertEquals(expected.getJSONObject(i).getString("photoId"), cell.photoId);
			assertEquals(expected.getJSONObject(i).getString("thumb"), cell.thumbUrl);
		}
		// The import ran behind the loading dialog, and the cells get the 120 px thumbs, not the placeholder.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Polled because Picasso loads the thumbnail off the main thread.
		AppTestSupport.waitUntil(() -> ((ImageView) grid.getChildAt(4)).getDrawable().getIntrinsicWidth() == 120);
	}

	@Test
	public void raisedJsonVersionReimportsAndEqualVersionKeepsRows() throws Exception {
		// The first launch imports the 5 rows and stores the JSON version.
		AppTestSupport.launch();
		AppTestSupport.waitUntil(() -> AppTestSupport.countPhotos() == 5);
		PhotoDataSource source = new PhotoDataSource(RuntimeEnvironment.getApplication());
		source.open();
		// An extra row shows whether the next launch clears the store.
		source.createPhotoData("kept", "u", "t", "s");
		source.close();

		// The stored version is now 2, equal to MainActivity's: nothing is cleared.
		Activity equal = AppTestSupport.launch().get();
		// Checked right away: with equal versions no import runs, so the count stays 6.
		assertEquals(6, AppTestSupport.countPhotos());

		// A stored version of 1, below MainActivity's 2, forces a clear and a fresh import; commit
		// writes before the next launch reads it.
		equal.getPreferences(Context.MODE_PRIVATE).edit().putInt(BaseActivity.PREF_LAST_VERSION, 1).commit();
		Activity upgraded = AppTestSupport.launch().get();
		AppTestSupport.waitForGrid(upgraded);
		// Back to the 5 rows of data.json, so the extra row was removed.
		assertEquals(5, AppTestSupport.countPhotos());
		// The new version is written back once the import ends.
		assertEquals(2, upgraded.getPreferences(Context.MODE_PRIVATE).getInt(BaseActivity.PREF_LAST_VERSION, 0));
	}

	@Test
	public void rotationReachesTheGridWithoutRecreatingMainActivity() throws Exception {
		ActivityController<? extends Activity> controller = AppTestSupport.launch();
		Activity activity = controller.get();
		AppTestSupport.waitForGrid(activity);

		// The current configuration is copied and only the orientation is changed.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric recreates the activity unless the manifest declares it handles this change,
		// in which case onConfigurationChanged is called instead.
		controller.configurationChange(landscape);

		// The same instance shows the activity was not recreated.
		assertSame(activity, controller.get());
		// After the change the grid still holds all 5 photos.
		assertEquals(5, AppTestSupport.waitForGrid(activity).getAdapter().getCount());
	}

	@Test
	public void rateOpensTheStorePageAndToastsWhenNoStoreOpens() throws Exception {
		Activity activity = AppTestSupport.launch().get();
		activity.findViewById(R.id.buttonRate).performClick();

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is for the app's package id.
		assertEquals(Uri.parse("market://details?id=co.melvolix.rosewallpaperhd"), store.getData());
		assertEquals(activity.getString(R.string.msg_rate_5stars), ShadowToast.getTextOfLatestToast());

		// With this on, startActivity throws when nothing can handle the intent, as on a device
		// without a store app, so the click takes the fallback toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.buttonRate).performClick();
		assertEquals(activity.getString(R.string.msg_launch_market_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreSearchesTheStoreForTheDeveloper() throws Exception {
		Activity activity = AppTestSupport.launch().get();
		activity.findViewById(R.id.buttonMore).performClick();

		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// The developer name from resources sits in quotes after pub:.
		assertEquals("market://search?q=pub:\"" + activity.getString(R.string.developer_name) + "\"",
				search.getData().toString());
	}

	@Test
	public void shareAppStartsAChooserWithTheStoreLink() throws Exception {
		Activity activity = AppTestSupport.launch().get();
		activity.findViewById(R.id.buttonShare).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text only has to contain the store web link; other text may surround it.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=co.melvolix.rosewallpaperhd"));
	}

	@Test
	public void hideLinkButtonsOneHidesTheThreeButtons() {
		// LinkButtonsHidden forces hide_link_buttons to "1" through its own resources.
		Activity activity = Robolectric.buildActivity(LinkButtonsHidden.class).setup().get();
		for (int id : new int[] { R.id.buttonRate, R.id.buttonMore, R.id.buttonShare }) {
			// INVISIBLE, not GONE, so the buttons keep their space in the layout.
			assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void gridTapOpensThePagerThereAndEveryEighthGoesThroughTheOfferWall() throws Exception {
		Activity activity = AppTestSupport.launch().get();
		GridView grid = AppTestSupport.waitForGrid(activity);
		// Reset after launch so the eight taps below start the count from zero.
		AdsOfferWallActionHelper.instance().reset();

		for (int action = 1; action <= 8; action++) {
			// Cell 2 is tapped with position and id 2; every tap, the eighth included, must start
			// the pager at index 2.
			grid.performItemClick(grid.getChildAt(2), 2, 2);
			Intent pager = shadowOf(activity).getNextStartedActivity();
			assertEquals(ImageViewPagerActivity.class.getName(), pager.getComponent().getClassName());
			assertEquals(2, pager.getIntExtra(ImageViewPagerActivity.EXTRA_ITEM_SELECTED_INDEX, -1));
		}
		// The eighth went through the offer wall, so the count starts again.
		assertEquals(false, AdsOfferWallActionHelper.instance().action());

		// An offer wall that shows no ad still opens the photo.
		Activity noAd = Robolectric.buildActivity(OfferWallNotShown.class).setup().get();
		GridView noAdGrid = AppTestSupport.waitForGrid(noAd);
		// Seven actions leave the count one short, so the tap below is the eighth and goes through
		// the overridden offer wall.
		AdsOfferWallActionHelper.instance().reset();
		for (int action = 1; action < 8; action++) {
			AdsOfferWallActionHelper.instance().action();
		}
		noAdGrid.performItemClick(noAdGrid.getChildAt(2), 2, 2);
		// Even when no ad is displayed, the pager is still started.
		assertNotNull(shadowOf(noAd).getNextStartedActivity());
	}

	@Test
	public void openedPushNotificationReachesTheAppsHandler() throws Exception {
		AppTestSupport.launch();
		// launch ran OneSignal.init with the app's handler, and the stub now passes it an opened
		// notification.
		OneSignal.NotificationOpenedHandler handler =
				OneSignal.handleNotificationOpened("New roses", new JSONObject().put("page", 1));
		assertNotNull(handler);
		// Exact class equality, so a subclass of the handler would fail here.
		assertEquals(ExampleNotificationOpenedHandler.class, handler.getClass());
	}

	/** MainActivity whose offer wall shows no ad, as when none loads. */
	public static class OfferWallNotShown extends MainActivity {
		@Override
		public void showOfferWall(AdDisplayListener adDisplayListener) {
			// Reports at once that no ad was shown, passing null, so the no-ad path runs without
			// any ad network.
			adDisplayListener.adNotDisplayed(null);
		}
	}

	/** MainActivity built with hide_link_buttons set to "1". */
	public static class LinkButtonsHidden extends MainActivity {
		/**
		 * Built once and cached so every getResources call returns the same wrapper.
		 */
		private Resources mResources;

		@Override
		public Resources getResources() {
			if (mResources == null) {
				Resources base = super.getResources();
				// A Resources over the same assets, metrics and configuration that differs only in
				// getString.
				mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only getString(int) is overridden, so the flag reads as "1" only where
						// it is read through this method.
						return id == R.string.hide_link_buttons ? "1" : super.getString(id);
					}
				};
			}
			return mResources;
		}
	}
}
