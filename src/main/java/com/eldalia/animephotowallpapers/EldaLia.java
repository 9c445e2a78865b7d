/*
 * Builds the app-wide DbHelper when the process starts and creates then opens its database; an
 * IOException is only logged, and dbHelper stays assigned.
 */
package com.eldalia.animephotowallpapers;

import android.app.Application;
import android.util.Log;

import java.io.IOException;

public class EldaLia extends Application {
	public static DbHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = new DbHelper(this);
		try {
			dbHelper.CreateDataBase();
			dbHelper.openDataBase();
		} catch (IOException e) {
			Log.d("TAG", "openDataBase = " + e.getMessage());
		}
	}
}
