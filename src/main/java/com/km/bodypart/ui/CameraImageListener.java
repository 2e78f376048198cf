/*
 * Shows the camera screen's loading progress: the dialog opens when loading starts and closes on
 * every outcome. A loaded bitmap is cropped to the camera's frame rectangle for the overlay, and a
 * failed load shows the network toast and closes the camera activity.
 */
package com.km.bodypart.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CameraImageListener implements ImageLoadingListener
{
	final AndroidCamera	camera;

	CameraImageListener(AndroidCamera camera)
	{
		this.camera = camera;
	}

	public void onLoadingCancelled(String imageUri, View view)
	{
		camera.progressDialog.dismiss();
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		camera.progressDialog.dismiss();
		// The crop happens only when the whole frame fits inside the bitmap. For example, a frame
		// at x 250 with width 125 needs a bitmap at least 375 pixels wide; otherwise the overlay
		// keeps its current image.
		if (camera.frameX + camera.frameWidth <= bitmap.getWidth() && camera.frameY + camera.frameHeight <= bitmap.getHeight())
		{
			// Float frame values are truncated to whole pixels for createBitmap.
			bitmap = Bitmap.createBitmap(bitmap, (int) camera.frameX, (int) camera.frameY, (int) camera.frameWidth, (int) camera.frameHeight);
			camera.overlapSquare.setImageBitmap(bitmap);
		}
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		camera.progressDialog.dismiss();
		camera.networkToast.show();
		camera.finish();
	}

	public void onLoadingStarted(String imageUri, View view)
	{
		camera.progressDialog.show();
	}
}
