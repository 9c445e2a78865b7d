/*
 * Runs FlickrHelper's network calls against the server that AppHost.startStandIn returns. A fresh
 * server starts before each test and stops after it. Paging and the page count are read directly.
 * check runs in the background, so its test waits on AppHost.finishBackground before reading the
 * favorites store.
 */
package com.eldalia.animephotowallpapers;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.FlickrStandIn;

/** The photo set and the favorites refresh, against the Flickr stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlickrHelperTest {
	private FlickrStandIn flickr;

	@Before
	public void startStandIn() throws Exception {
		flickr = AppHost.startStandIn();
	}

	@After
	public void stopStandIn() {
		flickr.stop();
	}

	@Test
	public void pagesHoldThePhotosOfTheSet() {
		ArrayList<ImageItem> first = FlickrHelper.getLinkOfPage(1);
		// Page 1 is full and page 2 holds a single photo, so the set has PER_PAGE + 1 photos.
		assertEquals(FlickrHelper.PER_PAGE, first.size());
		ImageItem photo = first.get(1);
		// The photo's url is its _o link and its detail link is its _b link.
		assertEquals("https://farm6.staticflickr.com/4801/5100000108_9536b3216f_o.jpg", photo.getUrl());
		assertEquals("https://farm6.staticflickr.com/4801/5100000108_1c17149d43_b.jpg", photo.getUrlDetail());
		assertEquals("Tsukiyo 02", photo.getTitle());
		assertEquals(1080, photo.getWidth());
		assertEquals(1920, photo.getHeight());

		ArrayList<ImageItem> last = FlickrHelper.getLinkOfPage(2);
		assertEquals(1, last.size());
		assertEquals("Umi 33", last.get(0).getTitle());
	}

	@Test
	public void numberPageIsOneForAnUnmatchedSetAndZeroWithNoServer() {
		// The app's set id stays encrypted and decodes to null, so no set of the list matches.
		assertEquals(0, FlickrHelper.getNumberPage());
		// getNumberPage also sets the static NUMBER_PAGE: 1 while the server answers, even with no
		// matching set, and 0 once it is unreachable.
		assertEquals(1, FlickrHelper.NUMBER_PAGE);

		flickr.stop();
		assertEquals(0, FlickrHelper.getNumberPage());
		assertEquals(0, FlickrHelper.NUMBER_PAGE);
	}

	@Test
	public void checkRefreshesTheDetailLinksOfUpToFiftyFavorites() throws Exception {
		ArrayList<ImageItem> favorites = new ArrayList<>();
		favorites.add(FavoritesStoreTest.photo("Tsukiyo 02", "https://farm6.staticflickr.com/4801/5100000108_9536b3216f_o.jpg",
				"https://old.example/108_b.jpg", 1080, 1920));
		// With this loop there are 51 favorites in total: one Tsukiyo and 50 Umi.
		for (int i = 0; i < 50; i++)
			favorites.add(FavoritesStoreTest.photo("Umi 33", "https://farm7.staticflickr.com/4802/5100000325_a1f8b46287_o.jpg",
					"https://old.example/325_b.jpg", 1920, 1080));

		FlickrHelper.check(favorites);
		// check does its work off the calling thread, so its results must be awaited before the
		// store is read.
		AppHost.finishBackground();

		ArrayList<ImageItem> stored = EldaLia.dbHelper.getLinkFavorite();
		// Of the 51 favorites only 50 are stored: the first one and 49 copies of Umi, each with
		// its _b link replaced by the server's.
		assertEquals(50, stored.size());
		assertEquals("https://farm6.staticflickr.com/4801/5100000108_1c17149d43_b.jpg", stored.get(0).getUrlDetail());
		assertEquals("https://farm7.staticflickr.com/4802/5100000325_b860dcd6c8_b.jpg", stored.get(49).getUrlDetail());
		assertEquals("Umi 33", stored.get(49).getTitle());
	}
}
