/*
 * Runnable that, when run, sets the carried bitmap as the carried view's image.
 */
package com.km.bodypart;

import android.graphics.Bitmap;

class BitmapSetter implements Runnable{
	final ZoomableImageView view;
	final Bitmap bitmap;
	
	BitmapSetter(ZoomableImageView view, Bitmap bitmap) {
		this.view=view;
		this.bitmap=bitmap;
	}
	@Override
	public void run() {
		view.setImageBitmap(bitmap);
		
	}

}
