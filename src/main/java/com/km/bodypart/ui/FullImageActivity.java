/*
 * Shows one image file full screen and lets the user share it or delete it after a confirmation
 * dialog. onCreate reads the "url" and "position" extras and measures the display. It then starts
 * LoadImageTask, which decodes the file off the main thread through PartImageLoader, bounded by
 * the screen size, and on the main thread hands the bitmap to the zoomable view and hides the
 * progress layout. Share and delete taps arrive through onClick. An ad is shown on entry and on
 * back when AdManager reports one ready, and refreshGallery asks the media scanner to rescan a
 * path.
 */
package com.km.bodypart.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.km.bodypart.PartImageLoader;
import com.km.bodypart.R;
import com.km.bodypart.ZoomableImageView;

import java.io.File;

public class FullImageActivity extends Activity implements View.OnClickListener {
	private ZoomableImageView fullImageView;
	/**
	 * Absolute file path taken from the "url" extra; both the loader and the share action read it.
	 */
	String imageUrl;
	private PartImageLoader bitmapLoader;
	private Point screenSize;
	private LinearLayout progressBar;
	/**
	 * Stays -1 when the launching intent carries no "position" extra.
	 */
	private int position = 0;

	/**
	 * Returns the size of the given {@link Display}.
	 * 
	 * @param display
	 */
	@SuppressLint("NewApi")
	@Deprecated
	private static Point getScreenSize(Display display) {
		Point point = new Point();
		try {
			// getSize fills the point in place; where the method is missing the call throws
			// NoSuchMethodError and the older width and height getters are used instead.
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}

		return point;
	}

	/*
	 * This method will show a confirm dialog before the selected image is deleted. 
	 */
	private void confirmDelete() {
		// Only the positive button acts, through a DeleteConfirmListener bound to this activity;
		// the negative button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.title_confirm_delete)
				.setMessage(R.string.msg_confirm_delete)
				.setPositiveButton(R.string.lbl_yes, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.lbl_no, null).show();
	}

	/*
	 * This method will refresh gallery when changes will occure.
	 */
	void refreshGallery(String mediaPath) {
		File photoDir;

		// A null path falls back to the external storage root, so the scan request covers that
		// whole tree rather than one file.
		if (mediaPath == null) {

			photoDir = Environment.getExternalStorageDirectory();
		} else {
			photoDir = new File(mediaPath);
		}
		Log.e("tag", "*******refresh gallery*******");
		Log.i("tag", "" + photoDir.getAbsolutePath());
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoDir));
		sendBroadcast(scanFileIntent);

	}
	
	@Override
	public void onBackPressed() {
		
		// The ad is shown when ready, but back navigation goes ahead either way.
		if(AdManager.isAdReady(getApplication())){
			AdManager.showAd();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ButtonDelete:
			confirmDelete();
			break;

		case R.id.ButtonShare:

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// A null imageUrl would make the File constructor throw here.
			Uri uriToImage = Uri.fromFile(new File(imageUrl));
			shareIntent.setData(uriToImage);
			// setType clears the data URI set just above, so the image reaches the receiver only
			// through EXTRA_STREAM.
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
			startActivity(Intent.createChooser(shareIntent,
					getString(R.string.lbl_share_img_using)));
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		 // Window features must be requested before setContentView, so this order is required.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_fillimage);

		fullImageView = (ZoomableImageView) findViewById(R.id.imageview_full);
		progressBar = (LinearLayout) findViewById(R.id.progressbar);

		screenSize = getScreenSize(((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay());

		bitmapLoader = new PartImageLoader(this);

		imageUrl = getIntent().getStringExtra("url");
		position = getIntent().getIntExtra("position", -1);

		// An AsyncTask instance can run only once, so a fresh one is created for each launch.
		LoadImageTask loadImageTask = new LoadImageTask();
		loadImageTask.execute();
		
			if(AdManager.isAdReady(getApplication())){
				AdManager.showAd();
			}
		
	}

	private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		/**
		 * The params are ignored and the path comes from imageUrl; an empty or null path returns
		 * null, which leaves the view blank.
		 */
		protected Bitmap loadBitmap(String... params) {
			if (!TextUtils.isEmpty(imageUrl)) {
				return bitmapLoader.loadBitmapFromPath(null, screenSize.x, screenSize.y,
						imageUrl);
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			updateProgress(values);
		}

		protected void updateProgress(Void... values) {

		}

		@Override
		protected void onPostExecute(Bitmap result) {

			showBitmap(result);
		}

		/**
		 * Runs on the main thread after decoding; the progress layout is hidden whether or not a
		 * bitmap came back.
		 */
		protected void showBitmap(Bitmap result) {
			if (result != null) {
				fullImageView.setImageBitmap(result);

			}

			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
