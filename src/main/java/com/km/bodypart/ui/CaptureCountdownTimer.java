/*
 * Runs the camera screen's self-timer, showing the seconds left on each tick. When time runs out
 * it takes a picture through the activity's shutter, raw and JPEG callbacks.
 */
package com.km.bodypart.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.km.bodypart.R;

class CaptureCountdownTimer extends CountDownTimer
{
	final AndroidCamera	camera;

	CaptureCountdownTimer(AndroidCamera camera, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.camera = camera;
	}

	public void onFinish()
	{
		camera.timerText.setVisibility(View.INVISIBLE);
		camera.timerText.setText("0" + camera.getString(R.string.lbl_sec));
		if (camera.camera != null)
		{
			camera.camera.takePicture(camera.shutterCallback, camera.rawCallback, camera.jpegCallback);
		}
	}

	public void onTick(long millisUntilFinished)
	{
		// Integer division truncates, so 2999 ms left shows as 2.
		camera.timerText.setText(millisUntilFinished / 1000L + camera.getString(R.string.lbl_sec));
	}
}
