/*
 * Writes a bitmap as a PNG into the creations folder on a background thread, then passes the saved
 * file's absolute path to the listener on the main thread. A failed write returns null, so the
 * listener is not called.
 */
package com.km.bodypart;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a merged message as a new file in the creations folder, then tells the listener its path.
 */
public class MessageSaveTask extends AsyncTask<Void, Void, String> {

	private final Bitmap bitmap;
	private final OnFileChangedListener listener;

	public MessageSaveTask(Context context, Bitmap bitmap, OnFileChangedListener listener) {
		this.bitmap = bitmap;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		File folder = new File(AppConfig.creationsPath);
		folder.mkdirs();
		// Naming the file after the current millisecond gives each save a new name, unless two
		// saves land in the same millisecond.
		File file = new File(folder, System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null) {
			listener.onFileChanged(path);
		}
	}
}
