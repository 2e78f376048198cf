package com.km.bodypart.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener
{
	final MessageCreationActivity	activity;

	MessageItemClickListener(MessageCreationActivity messageActivity)
	{
		activity = messageActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes galleryItems. The item's path is added as a thumbnail.
		String path = activity.galleryItems.get(position).getPath();
		activity.addThumb(path);
		Log.v("KM", activity.thumbAdapter.paths.size() + "");
	}
}
