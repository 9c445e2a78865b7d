/*
 * Exercises DbHelper through the shared EldaLia.dbHelper, plus the page and image position that
 * FlickrHelper stores in the context. Each test expects an empty store at its start: one asserts a
 * sum of 0 before writing, another expects exactly the two rows it inserts. The photo builder is
 * shared with the other test classes.
 */
package com.eldalia.animephotowallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The favorites store as the application opens it, and the reading place. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {
	/**
	 * Leaves the id unset; the database assigns it, as checkLink and getId below show.
	 */
	static ImageItem photo(String title, String url, String urlDetail, int width, int height) {
		ImageItem item = new ImageItem();
		item.setTitle(title);
		item.setUrl(url);
		item.setUrlDetail(urlDetail);
		item.setWidth(width);
		item.setHeight(height);
		return item;
	}

	@Test
	public void favoritesGoInComeBackAndGo() {
		DbHelper db = EldaLia.dbHelper;
		db.insertLink(photo("Sakura", "https://farm5.staticflickr.com/1/11_aaaaaaaaaa_o.jpg",
				"https://farm5.staticflickr.com/1/11_bbbb_b.jpg", 1920, 1080));
		db.insertLink(photo("Yuki", "https://farm6.staticflickr.com/2/22_cccccccccc_o.jpg",
				"https://farm6.staticflickr.com/2/22_dddd_b.jpg", 1080, 1920));

		ArrayList<ImageItem> favorites = db.getLinkFavorite();
		assertEquals(2, favorites.size());
		// Favorites come back in insertion order, so index 1 is the second insert.
		ImageItem yuki = favorites.get(1);
		assertEquals("https://farm6.staticflickr.com/2/22_cccccccccc_o.jpg", yuki.getUrl());
		assertEquals("https://farm6.staticflickr.com/2/22_dddd_b.jpg", yuki.getUrlDetail());
		assertEquals(1080, yuki.getWidth());
		assertEquals(1920, yuki.getHeight());
		assertEquals("Yuki", yuki.getTitle());

		// The older read path returns url and title but never the detail link, hence the null
		// below.
		ImageItem old = db.getLinkFavoriteVersion0().get(0);
		assertEquals("https://farm5.staticflickr.com/1/11_aaaaaaaaaa_o.jpg", old.getUrl());
		assertEquals("Sakura", old.getTitle());
		assertNull(old.getUrlDetail());

		// checkLink finds a favorite by title and gives its id, or -1 when no title matches.
		assertEquals(favorites.get(0).getId(), db.checkLink("Sakura"));
		assertEquals(-1, db.checkLink("Hoshi"));

		// deleteLink works both by title and by id.
		db.deleteLink("Sakura");
		assertEquals(-1, db.checkLink("Sakura"));
		db.deleteLink(yuki.getId());
		assertEquals(0, db.getLinkFavorite().size());
	}

	@Test
	public void sumCountsTblLinkAndDeletedDatabaseComesBackEmpty() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DbHelper db = EldaLia.dbHelper;
		assertEquals(0, db.getSumLink());
		// getSumLink counts tblLink rows, which the app never writes here, so the row is inserted
		// straight into the data.db file.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("data.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		raw.execSQL("INSERT INTO tblLink (url, width, height, title, urlthumb) VALUES (?, ?, ?, ?, ?)",
				new Object[] { "u", 1, 1, "t", "v" });
		raw.close();
		// The count moves from 0 to 1 with no favorite involved, so it is separate from the
		// favorites list.
		assertEquals(1, db.getSumLink());

		db.insertLink(photo("Sakura", "https://a/1_aaaaaaaaaa_o.jpg", "https://a/1_b.jpg", 1, 1));
		// Close, delete, create and open must run in this order to leave a usable, empty database
		// behind.
		db.close();
		db.deleteDatabase();
		db.CreateDataBase();
		db.openDataBase();
		assertEquals(0, db.getLinkFavorite().size());
		assertEquals(0, db.getSumLink());
	}

	@Test
	public void readingPlaceDefaultsThenKeepsWhatIsSet() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing stored, the position defaults to page 1, image 0.
		assertEquals(1, FlickrHelper.getCurrentPage(context));
		assertEquals(0, FlickrHelper.getCurrentImage(context));
		FlickrHelper.setCurrentPage(context, 3);
		FlickrHelper.setCurrentImage(context, 17);
		assertEquals(3, FlickrHelper.getCurrentPage(context));
		assertEquals(17, FlickrHelper.getCurrentImage(context));
	}
}
