/*
 * Sorts gallery items newest first by comparing their modification times with the two arguments
 * swapped.
 */
package com.km.bodypart;

import java.util.Comparator;

/**
 * Orders gallery items newest first.
 */
public class DateComparator implements Comparator<GalleryItem> {

	@Override
	public int compare(GalleryItem first, GalleryItem second) {
		return Long.compare(second.getLastModified(), first.getLastModified());
	}
}
