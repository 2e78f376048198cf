/*
 * Shutter callback that does nothing when the camera shutter fires.
 */
package com.km.bodypart.ui;

import android.hardware.Camera;

class NoOpShutterCallback implements Camera.ShutterCallback
{
	final AndroidCamera	camera;

	NoOpShutterCallback(AndroidCamera camera)
	{
		this.camera = camera;
	}

	public void onShutter()
	{
	}
}
