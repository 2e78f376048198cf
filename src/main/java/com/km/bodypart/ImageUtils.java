package com.km.bodypart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * Decodes the image at path with the given options, or the defaults when they are null. A
	 * mutable bitmap can be drawn on.
	 */
	public static Bitmap loadBitmap(Context context, boolean mutable,
			BitmapFactory.Options options, String path) {
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inMutable = mutable;
		return BitmapFactory.decodeFile(path, options);
	}
}
