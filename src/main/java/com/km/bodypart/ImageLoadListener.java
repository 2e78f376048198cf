/*
 * Image-loader callback for PartImageLoader.compose: on success it hands a mutable ARGB_8888 copy
 * of the loaded image to the owner, then raises the owner's loaded flag. The started, failed and
 * cancelled callbacks do nothing.
 */
package com.km.bodypart;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	final PartImageLoader owner;
	
	ImageLoadListener(PartImageLoader loader){
		owner=loader;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {

		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
			// The bitmap must be stored before loaded is set, because compose reads resultBitmap
			// as soon as it sees the volatile flag turn true.
			owner.resultBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
			owner.loaded=true;

		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
