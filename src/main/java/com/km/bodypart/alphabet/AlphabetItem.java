package com.km.bodypart.alphabet;

import java.io.Serializable;

/**
 * One letter of the alphabet chooser; its image is shipped in the app's assets.
 */
public class AlphabetItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public AlphabetItem(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return "assets://alphabet/" + name + ".png";
	}

	@Override
	public String toString() {
		return name;
	}
}
