/*
 * Picture callback that accepts image data from the camera and ignores it.
 */
package com.km.bodypart.ui;

import android.hardware.Camera;

class NoOpPictureCallback implements Camera.PictureCallback
{
	final AndroidCamera	camera;

	NoOpPictureCallback(AndroidCamera camera)
	{
		this.camera = camera;
	}

	public void onPictureTaken(byte[] data, Camera cam)
	{
	}
}
