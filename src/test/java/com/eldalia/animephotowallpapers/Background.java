package com.eldalia.animephotowallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;

/** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
final class Background {
	private Background() {
	}

	static void finish() throws Exception {
		FutureTask<Void> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
