/*
 * Launches MainActivity through Robolectric while a fresh server from AppHost runs for each test.
 * Ad answers arrive only after AdAnswer.DELAY, so tests idle the main looper in rounds of that
 * delay. Connectivity is switched through the ConnectivityManager shadow, and AdsHelper's private
 * fields are read by reflection to check load counts and the interstitial. Favorites must be
 * inserted before launch because the grid reads them once in onCreate.
 */
package com.eldalia.animephotowallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.AdAnswer;
import standin.FlickrStandIn;

/** MainActivity as the host builds it, with the Flickr stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private FlickrStandIn flickr;

	@Before
	public void startStandIn() throws Exception {
		flickr = AppHost.startStandIn();
	}

	@After
	public void stopStandIn() {
		flickr.stop();
	}

	private static MainActivity launch() {
		// setup runs the activity through create, start and resume, so both onCreate and
		// AdsHelper.resume have run.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets the ad servers' answers, due after rounds times their delay, arrive. */
	private static void adRounds(int rounds) {
		// Each round advances the main looper by one DELAY. The first ad network answers in one
		// round; the fallback needs a second.
		for (int i = 0; i < rounds; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdAnswer.DELAY));
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports being offline.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField only sees fields declared on the owner's own class, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static View heart(GridView grid, int position) {
		// Builds a fresh row for the position and returns its heart view, so the click goes
		// through the adapter's own binding.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.itemviewfavorite_imagefavorite);
	}

	@Test
	public void heartAsksBeforeRemovingAFavorite() {
		EldaLia.dbHelper.insertLink(FavoritesStoreTest.photo("Sakura", "https://a/11_aaaaaaaaaa_o.jpg", "https://a/11_b.jpg", 2, 1));
		EldaLia.dbHelper.insertLink(FavoritesStoreTest.photo("Yuki", "https://a/22_cccccccccc_o.jpg", "https://a/22_b.jpg", 1, 2));
		GridView grid = launch().findViewById(R.id.main_grid_favorite);
		assertEquals(2, grid.getChildCount());

		heart(grid, 0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog.findViewById(R.id.itemview_image));
		// Cancelling leaves both favorites; confirming below removes the first one, Sakura, from
		// both the grid and the database.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getChildCount());

		heart(grid, 0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getChildCount());
		assertEquals(1, EldaLia.dbHelper.getLinkFavorite().size());
		assertEquals("Yuki", EldaLia.dbHelper.getLinkFavorite().get(0).getTitle());
	}

	private static void assertMoreApps(MainActivity activity) {
		ListView list = activity.findViewById(R.id.main_list_moreapp);
		ListAdapter adapter = list.getAdapter();
		// The test installs com.eldalia.animequotes before launch, and only the second row is
		// expected to read OPEN APP in green; the others keep their description in gray.
		assertEquals(3, adapter.getCount());
		String[][] rows = { { "Anime Live Wallpapers", "Moving scenes for your home screen" },
				{ "Anime Quotes", "OPEN APP" }, { "More from Eldalia", "Every app we make" } };
		for (int i = 0; i < rows.length; i++) {
			View row = adapter.getView(i, null, list);
			TextView description = row.findViewById(R.id.item_moreapp_text_description);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.item_moreapp_text_title)).getText().toString());
			assertEquals(rows[i][1], description.getText().toString());
			assertEquals(i == 1 ? Color.GREEN : Color.GRAY, description.getCurrentTextColor());
		}
	}

	@Test
	public void moreAppsComeFromTheServerAndWithoutItFromTheLastDownload() throws Exception {
		PackageInfo quotes = new PackageInfo();
		quotes.packageName = "com.eldalia.animequotes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(quotes);
		MainActivity activity = launch();
		AppHost.finishBackground();
		assertMoreApps(activity);

		// With the server stopped, a second launch must still show the same three rows, taken from
		// the last download.
		flickr.stop();
		activity = launch();
		AppHost.finishBackground();
		assertMoreApps(activity);
	}

	@Test
	public void bannerShowsTheFirstNetworkOrFallsBackToTheSecond() {
		LinearLayout banner = launch().findViewById(R.id.main_banner);
		adRounds(1);
		// Online, the first network fills the banner after a single round.
		assertEquals(1, banner.getChildCount());
		assertEquals("AdMob", ((TextView) banner.getChildAt(0)).getText().toString());

		// The launch happens offline and the network returns before the rounds, so the first load
		// fails and the second network fills the banner within two rounds.
		setOnline(false);
		banner = launch().findViewById(R.id.main_banner);
		setOnline(true);
		adRounds(2);
		assertEquals(1, banner.getChildCount());
		assertEquals("Audience Network", ((TextView) banner.getChildAt(0)).getText().toString());
	}

	@Test
	public void withNoNetworkTheBackAndForthStopsAtMaxLoad() throws Exception {
		setOnline(false);
		MainActivity activity = launch();
		// Offline, loads keep failing and switching networks until COUNT_LOAD_FAILED reaches
		// MAXLOAD; ten more rounds leave the count unchanged, so retries have stopped.
		adRounds(100);
		int failed = (Integer) field(activity.adsHelper, "COUNT_LOAD_FAILED");
		assertTrue(failed >= (Integer) field(activity.adsHelper, "MAXLOAD"));
		adRounds(10);
		assertEquals(failed, field(activity.adsHelper, "COUNT_LOAD_FAILED"));
	}

	@Test
	public void interstitialReloadsAfterClosingButNotAfterBack() throws Exception {
		MainActivity activity = launch();
		adRounds(1);
		InterstitialAd interstitial = (InterstitialAd) field(activity.adsHelper, "mInterstitialAdAdmob");
		assertTrue(interstitial.isLoaded());
		activity.adsHelper.showInterstitial();
		assertFalse(interstitial.isLoaded());
		// After an ordinary show the interstitial is loaded again within two rounds.
		adRounds(2);
		assertTrue(interstitial.isLoaded());

		// After a back press it stays unloaded through the same two rounds, and the activity is
		// finishing.
		activity.onBackPressed();
		assertFalse(interstitial.isLoaded());
		adRounds(2);
		assertFalse(interstitial.isLoaded());
		assertTrue(activity.isFinishing());
	}
}
