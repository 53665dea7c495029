/*
 * Checks the photo store's create, count, paging, update and delete on a fresh Robolectric
 * database in each test, PhotoParser's reading of data.json and its rule for entries, and the
 * import mode that stores rows in the background.
 */
package com.melvolix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvolix.AppTestSupport;
import com.melvolix.parse.PhotoParser;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoDataSourceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addsReadsUpdatesDeletesAndPagesPhotos() {
		PhotoDataSource source = new PhotoDataSource(context);
		source.open();
		// The four-string overload returns the stored PhotoData with its fields set.
		PhotoData first = source.createPhotoData("a", "url-a", "thumb-a", "1 x 1");
		assertEquals("a", first.photoId);
		assertEquals("thumb-a", first.thumbUrl);
		for (String id : new String[] { "b", "c", "d", "e" }) {
			PhotoData photo = new PhotoData();
			photo.photoId = id;
			// The object overload returns the new row id, which is larger than the first row's
			// because _id autoincrements; fields left null are still stored.
			assertTrue(source.createPhotoData(photo) > first.id);
		}
		// A null photo gives -1 and adds no row, so the count stays 5.
		assertEquals(-1, source.createPhotoData((PhotoData) null));
		assertEquals(5, source.getCountPhoto());

		// Read here as 2 rows per page with pages counted from 0: page 1 of a, b, c, d, e holds c
		// and d, and page 2 holds only e.
		List<PhotoData> page1 = source.getListPhotoDataWithPage(2, 1);
		assertEquals(2, page1.size());
		assertEquals("c", page1.get(0).photoId);
		assertEquals("d", page1.get(1).photoId);
		assertEquals(1, source.getListPhotoDataWithPage(2, 2).size());

		first.url = "url-new";
		source.updatePhotoData(first);
		// The list comes back in insertion order, so index 0 is the updated first row.
		assertEquals("url-new", source.getAllPhotoData().get(0).url);

		source.deletePhotoData(first);
		// With a deleted, b moves to the front.
		assertEquals("b", source.getAllPhotoData().get(0).photoId);
		source.deleteAllData();
		assertEquals(0, source.getCountPhoto());
		source.close();
	}

	@Test
	public void parserKeepsOnlyEntriesWithAllFourKeys() throws Exception {
		List<PhotoData> photos = new PhotoParser(context, "data.json").parse();
		assertEquals(5, photos.size());
		assertEquals("file:///android_asset/thumbs/rose_01.png", photos.get(0).thumbUrl);

		JSONObject entry = new JSONObject("{\"photoId\":\"x\",\"url\":\"u\",\"thumb\":\"t\",\"size\":\"s\"}");
		// The JSON key thumb fills thumbUrl; an entry parses only when photoId, url, thumb and
		// size are all present.
		assertTrue(new PhotoData().parse(entry));
		entry.remove("thumb");
		assertFalse(new PhotoData().parse(entry));
		// A missing asset gives an empty list instead of an exception.
		assertTrue(new PhotoParser(context, "missing.json").parse().isEmpty());
	}

	@Test
	public void commitInBackgroundModeStoresTheRows() {
		// As in the app, the store is opened on the main thread before the import.
		assertEquals(0, AppTestSupport.countPhotos());
		PhotoParser parser = new PhotoParser(context, "data.json");
		// With false the call can return before the rows are written, so the count is polled.
		parser.commitListDataToDB(parser.parse(), false);
		AppTestSupport.waitUntil(() -> AppTestSupport.countPhotos() == 5);
	}
}
