package com.eldalia.animephotowallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;

import standin.FlickrStandIn;

/** What the tests and the start do around the app in its Robolectric host. */
final class AppHost {
	private AppHost() {
	}

	/** Starts the Flickr stand-in on a free port and points FlickrHelper's links at it. */
	static FlickrStandIn startStandIn() throws Exception {
		FlickrStandIn flickr = new FlickrStandIn(0);
		FlickrHelper.ENDPOINT = flickr.url(FlickrStandIn.REST_PATH);
		FlickrHelper.LINKMOREAPP = flickr.url(FlickrStandIn.APPS_PATH);
		return flickr;
	}

	/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
	static void finishBackground() throws Exception {
		FutureTask<Void> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
