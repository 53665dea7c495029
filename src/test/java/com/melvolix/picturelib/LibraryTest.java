/*
 * Tests library helpers on their own: Cache keeps bitmaps by URL or by id, BitmapHelper fetches
 * one over HTTP from a local server, ImageActionHelper sets a wallpaper sized for the screen,
 * LoadingDialog shows and survives repeated dismissal, and AdsOfferWallActionHelper counts actions
 * up to the offer wall.
 */
package com.melvolix.picturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.melvolix.AppTestSupport;
import com.melvolix.ads.AdsOfferWallActionHelper;
import com.melvolix.loadingdialog.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void cacheGivesBackBitmapsStoredByUrlAndById() {
		// The cache is set up with the application context before any lookup.
		Cache.initCache(RuntimeEnvironment.getApplication());
		// A URL with a space and a query string, to show such URLs are still found again.
		String url = "http://example.com/photos/rose 1.png?size=big";
		assertFalse(Cache.isCachedMedia(url));

		Cache.cacheMediaWithUrl(url, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), true);
		assertTrue(Cache.isCachedMedia(url));
		assertEquals(30, Cache.getBitmapFromCacheWithUrl(url).getWidth());

		// The id-keyed store returns a non-null result and reads back by id alone, here a 12 x 8
		// bitmap.
		assertNotNull(Cache.cacheMediaWithVideoId("rose_01", Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888), false));
		assertEquals(8, Cache.getBitmapFromCacheWithVideoId("rose_01").getHeight());
	}

	@Test
	public void loadBitmapOnlineDecodesA200AnswerAndGivesNullOtherwise() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("thumbs/rose_01.png")) {
			in.transferTo(png);
		}
		// Port 0 takes any free local port; the handler sends the PNG with 200 only for /rose.png
		// and answers 404 with no body, the -1 length, for anything else.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/rose.png");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found) {
				exchange.getResponseBody().write(png.toByteArray());
			}
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// A 200 answer is decoded into a bitmap; its asserted width of 60 depends on the
			// second argument and on the asset's size.
			Bitmap bitmap = BitmapHelper.loadBitmapOnline(base + "/rose.png", 2);
			assertEquals(60, bitmap.getWidth());
			// A 404 gives null rather than an exception.
			assertNull(BitmapHelper.loadBitmapOnline(base + "/gone.png", 1));
		} finally {
			// stop(0) in finally shuts the server even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void setMyWallpaperSetsTheBitmapSizedForTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The wallpaper is set in the background, so the success toast marks the end.
		ImageActionHelper.SetMyWallpaperMELSAVEX(activity, Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888));
		AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(activity.getString(R.string.set_wallpaper_succesful), ShadowToast.getTextOfLatestToast());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The result is twice the screen width and the full screen height whatever the 50 x 40
		// source is; on a 320 x 480 screen that is 640 x 480.
		assertEquals(metrics.widthPixels * 2, wallpaper.getWidth());
		assertEquals(metrics.heightPixels, wallpaper.getHeight());
	}

	@Test
	public void loadingDialogShowsAtOnceAndALateDismissIsHarmless() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// createAndShow shows the dialog at once, without a separate show call.
		LoadingDialog dialog = LoadingDialog.createAndShow(activity);
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		// A second dismiss of a dismissed dialog must not throw.
		dialog.dismiss();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void offerWallComesOnEveryEighthActionOnly() {
		AdsOfferWallActionHelper helper = AdsOfferWallActionHelper.instance();
		// Reset first so counts left by earlier actions do not shift the cycle.
		helper.reset();
		for (int round = 0; round < 2; round++) {
			// Actions 1 to MAX - 1 return false and action MAX returns true, after which the count
			// starts again; with 8, the 8th and 16th calls are true over the two rounds.
			for (int action = 1; action < Common.MAX_ACTION_SHOW_OFFER_WALL; action++) {
				assertFalse(helper.action());
			}
			assertTrue(helper.action());
		}
	}
}
