/*
 * Holds one photo's id, links, pixel size and title, filled through setters and read back through
 * getters by the database helper, FlickrHelper and the adapters.
 */
package com.eldalia.animephotowallpapers;

public class ImageItem {
	private int id;
	private String url;
	private String urlThumb;
	private String urlDetail;
	private int width;
	private int height;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlThumb(String urlThumb) {
		this.urlThumb = urlThumb;
	}

	public String getUrlDetail() {
		return urlDetail;
	}

	public void setUrlDetail(String urlDetail) {
		this.urlDetail = urlDetail;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The title as stored in tblfavorite. */
	public void setTitleDatabase(String title) {
		// Writes the same title field as setTitle, so whichever of the two runs last decides what
		// getTitle returns.
		this.title = title;
	}
}
