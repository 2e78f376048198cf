/*
 * Hands the picture bytes from the camera to a new save task on the camera activity.
 */
package com.km.bodypart.ui;

import android.hardware.Camera;

class SavePictureCallback implements Camera.PictureCallback
{
	final AndroidCamera	camera;

	SavePictureCallback(AndroidCamera camera)
	{
		this.camera = camera;
	}

	public void onPictureTaken(byte[] data, Camera cam)
	{
		camera.new SavePictureTask(data).execute();
	}
}
