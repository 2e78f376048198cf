package com.km.bodypart;

import android.os.Environment;

import com.km.bodypart.alphabet.AlphabetItem;

/**
 * The app's folders on external storage and the letter picked in the alphabet chooser.
 */
public class AppConfig {

	public static String appPath = Environment.getExternalStorageDirectory() + "/BodyPart";

	/** Listed by "Your creations" and "Create messages"; finished creations are saved here. */
	public static String creationsPath = appPath + "/Your Creations";
	public static String savePath = creationsPath;

	/** Where PartImageLoader keeps each shape's composite (circle.jpeg, ...). */
	public static String cachePath = appPath + "/.cache";
	public static String imageDir = cachePath;

	/** Set by the alphabet chooser's result; shown by ShapesActivity for screen 5. */
	public static AlphabetItem selectedAlphabet;
}
