package com.km.bodypart;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.a.a.b.f.a {
	final PartImageLoader owner;
	
	ImageLoadListener(PartImageLoader loader){
		owner=loader;
	}
	
	@Override
	public void a(String imageUri, View view) {

		
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
			owner.resultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
			owner.loaded=true;

		
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
		
	}

	@Override
	public void b(String imageUri, View view) {
		
	}

}
