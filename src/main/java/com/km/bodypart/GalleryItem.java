package com.km.bodypart;

/**
 * One file of the creations folder, as the gallery grids show it.
 */
public class GalleryItem {

	public String path;
	private long lastModified;
	private String dateText;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}
}
