/*
 * Cycles the camera's self-timer setting on each click and updates the on-screen label to match.
 */
package com.km.bodypart.ui;

import android.view.View;

import com.km.bodypart.R;

class TimerToggleListener implements View.OnClickListener
{
	final AndroidCamera	camera;

	TimerToggleListener(AndroidCamera camera)
	{
		this.camera = camera;
	}

	public void onClick(View view)
	{
		// The order is 0, 3, 5, 10 seconds, then back to 0. The label is visible for every
		// non-zero setting, and any unexpected value resets to 0 with the label hidden.
		switch (camera.timerSeconds)
		{
		case 0:
			camera.timerNotification.setVisibility(View.VISIBLE);
			camera.timerSeconds = 3;
			camera.timerNotification.setText(R.string.lbl_3s);
			break;
		case 3:
			camera.timerNotification.setVisibility(View.VISIBLE);
			camera.timerSeconds = 5;
			camera.timerNotification.setText(R.string.lbl_5s);
			break;
		case 5:
			camera.timerNotification.setVisibility(View.VISIBLE);
			camera.timerSeconds = 10;
			camera.timerNotification.setText(R.string.lbl_10s);
			break;
		case 10:
			camera.timerNotification.setVisibility(View.INVISIBLE);
			camera.timerSeconds = 0;
			camera.timerNotification.setText(R.string.lbl_0s);
			break;

		default:
			camera.timerNotification.setVisibility(View.INVISIBLE);
			camera.timerSeconds = 0;
			camera.timerNotification.setText(R.string.lbl_0s);
			break;
		}
	}
}
