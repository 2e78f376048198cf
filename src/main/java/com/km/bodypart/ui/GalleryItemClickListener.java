/*
 * Opens a tapped gallery item in the full-image screen, passing its path and its list position.
 */
package com.km.bodypart.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final GalleryActivity	activity;

	GalleryItemClickListener(GalleryActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		intent.setClass(activity, FullImageActivity.class);
		intent.putExtra("url", (String) activity.adapter.getItem(position));
		intent.putExtra("position", position);
		// Request code 2 delivers the full-image screen's result back to the gallery activity.
		activity.startActivityForResult(intent, 2);
	}
}
