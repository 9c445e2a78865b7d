/*
 * main runs this class's single test through JUnitCore, prints each failure's trace to stderr and
 * exits 0 on success or 1 otherwise. The test seeds favorites from the photo set and launches the
 * screen. It then waits for background work and one ad delay, and prints the banner, the favorites
 * and the more-apps rows.
 */
package com.eldalia.animephotowallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AdAnswer;
import standin.FlickrStandIn;

/**
 * README's start command: launches MainActivity in Robolectric, its host here, against the Flickr
 * stand-in on a free port of 127.0.0.1, and prints what the screen holds. The system property
 * favorites lists photo numbers of the set (1, 2, ...) kept as favorites before the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		FlickrStandIn flickr = AppHost.startStandIn();
		// Numbers may be separated by spaces or commas. An unset property splits into one empty
		// string, and that string, like any leading empty piece, is skipped.
		for (String number : System.getProperty("favorites", "").split("[ ,]+")) {
			if (number.isEmpty())
				continue;
			// Turns a 1-based position in the whole set into a page and an offset. Number 1 gives
			// index 0, page 1, offset 0. Number PER_PAGE + 1 gives page 2, offset 0. A number past
			// the set's end makes get throw, and the run fails.
			int index = Integer.parseInt(number) - 1;
			// Favorites must be stored before the activity is built, because onCreate reads the
			// table only once; each number fetches its page again.
			EldaLia.dbHelper.insertLink(FlickrHelper.getLinkOfPage(index / FlickrHelper.PER_PAGE + 1)
					.get(index % FlickrHelper.PER_PAGE));
		}

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for MoreAppTask, then lets one ad delay pass so the banner's first answer has
		// landed.
		AppHost.finishBackground();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdAnswer.DELAY));

		LinearLayout banner = activity.findViewById(R.id.main_banner);
		// A banner with no child, or one whose text is empty, prints as none shown.
		CharSequence ad = banner.getChildCount() == 0 ? "" : ((TextView) banner.getChildAt(0)).getText();
		System.out.println("Banner: " + (ad.length() == 0 ? "none shown" : ad + " shown"));
		ListAdapter favorites = ((GridView) activity.findViewById(R.id.main_grid_favorite)).getAdapter();
		System.out.println("Favorites: " + favorites.getCount());
		for (int i = 0; i < favorites.getCount(); i++)
			System.out.println("  " + ((ImageItem) favorites.getItem(i)).getTitle());
		ListView list = activity.findViewById(R.id.main_list_moreapp);
		ListAdapter apps = list.getAdapter();
		System.out.println("More apps: " + apps.getCount());
		for (int i = 0; i < apps.getCount(); i++) {
			View row = apps.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.item_moreapp_text_title)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.item_moreapp_text_description)).getText());
		}
		flickr.stop();
	}
}
