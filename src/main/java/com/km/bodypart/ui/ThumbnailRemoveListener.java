package com.km.bodypart.ui;

import android.util.Log;
import android.view.View;

class ThumbnailRemoveListener implements android.view.View.OnClickListener
{
	/**
	 * Fixed when the listener is created. removeThumbAt receives the index as it was at that time.
	 */
	final int		position;
	final com.km.bodypart.ui.MessageCreationActivity.ThumbAdapter	holder;

	ThumbnailRemoveListener(com.km.bodypart.ui.MessageCreationActivity.ThumbAdapter adapter, int position)
	{
		holder = adapter;
		this.position = position;
	}

	public void onClick(View view)
	{
		holder.activity.removeThumbAt(position);
		Log.v("KM", holder.activity.thumbAdapter.paths.size() + "");
	}
}
