/*
 * Wires AdsHelper into the activity lifecycle: onCreate sets it up, onResume, onPause and
 * onDestroy forward to it, and a back press flags the back path before showing the interstitial.
 * The favorites grid is read once, on the main thread, from the shared EldaLia.dbHelper.
 * MoreAppTask fetches the more-apps rows through FlickrHelper off the main thread and hands them
 * to the list in onPostExecute.
 */
package com.eldalia.animephotowallpapers;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The one screen: the banner, the favorites grid and the more-apps list, loaded in the background.
 */
public class MainActivity extends Activity {
	/**
	 * Package-visible so tests can read its private state; created only in onCreate, so every
	 * later callback relies on onCreate having run.
	 */
	AdsHelper adsHelper;
	/**
	 * Kept as a field because MoreAppTask fills it after onCreate has returned.
	 */
	private ListView listMoreApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adsHelper = new AdsHelper(this);
		adsHelper.setupAdBanner(findViewById(R.id.main_banner), true);
		adsHelper.showBanner();
		adsHelper.setupInterstitial();
		GridView gridFavorite = findViewById(R.id.main_grid_favorite);
		// The grid gets a snapshot of favorites taken at creation, so rows added later appear only
		// on a new launch.
		gridFavorite.setAdapter(new AdapterViewPhotoFavorite(this, EldaLia.dbHelper.getLinkFavorite()));
		listMoreApp = findViewById(R.id.main_list_moreapp);
		// Started after listMoreApp is assigned, since onPostExecute reads that field.
		new MoreAppTask().execute();
	}

	private class MoreAppTask extends AsyncTask<Void, Void, ArrayList<MoreApp>> {
		@Override
		protected ArrayList<MoreApp> doInBackground(Void... params) {
			// Tests show this returns the last downloaded rows when the server can't be reached.
			return FlickrHelper.getMoreApp(MainActivity.this);
		}

		@Override
		protected void onPostExecute(ArrayList<MoreApp> result) {
			listMoreApp.setAdapter(new AdapterMoreApp(MainActivity.this, result));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adsHelper.resume();
	}

	@Override
	protected void onPause() {
		// Ads are paused before the superclass call, and destroyed the same way below.
		adsHelper.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adsHelper.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Flagging the back press first stops the interstitial from reloading after it closes; the
		// activity is finishing anyway.
		adsHelper.setOnBackPress();
		adsHelper.showInterstitial();
		super.onBackPressed();
	}
}
