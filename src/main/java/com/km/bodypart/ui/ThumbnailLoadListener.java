package com.km.bodypart.ui;

import android.graphics.Bitmap;
import android.view.View;

class ThumbnailLoadListener extends com.a.a.b.f.c
{
	final com.km.bodypart.ui.MessageCreationActivity.ThumbAdapter	holder;

	ThumbnailLoadListener(com.km.bodypart.ui.MessageCreationActivity.ThumbAdapter adapter)
	{
		holder = adapter;
	}

	/**
	 * Passes the call straight to the superclass.
	 */
	public void a(String imageUri, View view, Bitmap bitmap)
	{
		super.a(imageUri, view, bitmap);
	}
}
