/*
 * Handles loading of the shape image: a progress dialog shows while loading. A loaded bitmap
 * becomes the activity's own editable copy, shown at the square layout size, and a failure shows
 * the network toast and closes the screen.
 */
package com.km.bodypart.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShapeImageListener implements ImageLoadingListener
{

	final ShapesActivity			activity;
	final ViewGroup.LayoutParams	params;

	public void onLoadingCancelled(String imageUri, View view)
	{
		activity.progressDialog.dismiss();
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		activity.progressDialog.dismiss();
		// The loader's bitmap is copied into a mutable ARGB_8888 bitmap, and that copy is what the
		// activity keeps and displays.
		activity.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		activity.shapeView.setImageBitmap(activity.bitmap);
		activity.shapeView.setLayoutParams(params);
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		activity.progressDialog.dismiss();
		activity.toast.show();
		activity.finish();
	}

	public void onLoadingStarted(String imageUri, View view)
	{
		activity.progressDialog.show();
	}

	ShapeImageListener(ShapesActivity shapesActivity, ViewGroup.LayoutParams layoutParams)
	{
		activity = shapesActivity;
		params = layoutParams;
	}
}
