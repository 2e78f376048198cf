/*
 * Handles the delete confirmation on the full-image screen: deletes the shown file, then closes
 * the screen and refreshes the gallery for the file's folder.
 */
package com.km.bodypart.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.km.bodypart.R;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final FullImageActivity	activity;

	DeleteConfirmListener(FullImageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		File file = new File(activity.imageUrl);
		if (file.delete())
		{
			Toast.makeText(activity, R.string.msg_pic_deleted, Toast.LENGTH_SHORT).show();
		}
		// Runs whether or not the delete succeeded; the toast appears only on success.
		activity.finish();
		activity.refreshGallery(file.getParent());
	}
}
