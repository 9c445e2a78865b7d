/*
 * Immutable entry for the more-apps list, all five values fixed by the constructor; these are the
 * items of the ArrayList that FlickrHelper.getMoreApp returns and MainActivity hands to
 * AdapterMoreApp.
 */
package com.eldalia.animephotowallpapers;

public class MoreApp {
	private final String title;
	private final String description;
	private final String icon;
	private final boolean installed;
	private final boolean moreApp;

	public MoreApp(String title, String description, String icon, boolean installed, boolean moreApp) {
		this.title = title;
		this.description = description;
		this.icon = icon;
		this.installed = installed;
		this.moreApp = moreApp;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public boolean getInstalled() {
		return installed;
	}

	public boolean getMoreApp() {
		return moreApp;
	}
}
