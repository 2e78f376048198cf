/*
 * Closes the message creation screen when the attached view is clicked.
 */
package com.km.bodypart.ui;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener
{
	final MessageCreationActivity	activity;

	FinishClickListener(MessageCreationActivity messageActivity)
	{
		activity = messageActivity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
