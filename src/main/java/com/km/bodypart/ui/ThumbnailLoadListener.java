/*
 * Loading listener for message thumbnails that holds the thumbnail adapter; on completion it runs
 * only the default behaviour.
 */
package com.km.bodypart.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ThumbnailLoadListener extends SimpleImageLoadingListener
{
	final MessageCreationActivity.ThumbAdapter	adapter;

	ThumbnailLoadListener(MessageCreationActivity.ThumbAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		super.onLoadingComplete(imageUri, view, bitmap);
	}
}
