package com.eldalia.util;

import android.os.Environment;

import java.util.Random;

public class Utils {
	/** The project's own 16-character AES key for FlickrHelper.Encode and Decode. */
	public static final String KEY = "eldaLiaFav2Store";
	public static final String FOLDER_MAIN = Environment.getExternalStorageDirectory()
			+ "/AnimePhotoWallpapers";
	public static int WIDTH_SCREEN = 0;
	private static final Random RANDOM = new Random();

	/** A random number from min to max, both ends included. */
	public static int randInt(int min, int max) {
		return RANDOM.nextInt(max - min + 1) + min;
	}
}
