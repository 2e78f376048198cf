/*
 * Starts merging the selected images into a message. If no images are selected yet, it shows a
 * toast asking the user to pick some first.
 */
package com.km.bodypart.ui;

import android.view.View;
import android.widget.Toast;

import com.km.bodypart.R;

class SendMessageClickListener implements android.view.View.OnClickListener
{
	final MessageCreationActivity	activity;

	SendMessageClickListener(MessageCreationActivity messageActivity)
	{
		activity = messageActivity;
	}

	public void onClick(View view)
	{
		if (activity.thumbAdapter.paths.isEmpty())
		{
			Toast.makeText(activity, R.string.msg_please_select_images, Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.new MergeTask().execute();
		}
	}
}
