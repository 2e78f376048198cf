package com.km.bodypart;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final PartImageLoader owner;
	
	ImageLoadListener(PartImageLoader loader){
		owner=loader;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {

		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
			owner.resultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
			owner.loaded=true;

		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
