package com.km.bodypart;

/**
 * Told when a new file has been written to the creations folder.
 */
public interface OnFileChangedListener {

	void onFileChanged(String path);
}
