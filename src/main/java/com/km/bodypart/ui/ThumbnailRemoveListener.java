/*
 * Removes the thumbnail at the position fixed when this listener was created, then logs how many
 * selected paths remain.
 */
package com.km.bodypart.ui;

import android.util.Log;
import android.view.View;

class ThumbnailRemoveListener implements android.view.View.OnClickListener
{
	final int		position;
	final MessageCreationActivity.ThumbAdapter	adapter;

	ThumbnailRemoveListener(MessageCreationActivity.ThumbAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view)
	{
		adapter.activity.removeThumbAt(position);
		Log.v("KM", adapter.activity.thumbAdapter.paths.size() + "");
	}
}
