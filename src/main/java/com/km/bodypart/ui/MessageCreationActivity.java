/*
 * Builds a message image: the user picks saved creations from a grid into a horizontal strip, and
 * the strip's images are joined side by side. loadImages fills the grid from the creations folder
 * the same way the gallery screen does. addThumb and removeThumbAt change thumbAdapter's path
 * list, whose order is the left-to-right order of the merged image. MergeTask merges those paths
 * off the main thread and passes a non-null result to MessageSaveTask, and onFileChanged reloads
 * the grid. onResume rescans media and reloads, and onStop clears the loader's memory cache.
 */
package com.km.bodypart.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dexati.adclient.AdManager;
import com.km.bodypart.GalleryItem;
import com.km.bodypart.ImageUtils;
import com.km.bodypart.MessageSaveTask;
import com.km.bodypart.OnFileChangedListener;
import com.km.bodypart.AppConfig;
import com.km.bodypart.DateComparator;
import com.km.bodypart.R;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class MessageCreationActivity extends BaseActivity implements
		OnFileChangedListener {

	private RelativeLayout doneButton;
	private HListView hListView;

	private MessageImageAdapter adapter;
	/**
	 * Holds the picked paths in order; created once in onCreate with an empty list, and MergeTask
	 * reads its list directly.
	 */
	ThumbAdapter thumbAdapter;

	private GridView gridView;
	private ImageView backButton;

	private DisplayImageOptions displayOptions;

	/**
	 * Keeps its previous value, null at first, when a reload finds no files.
	 */
	ArrayList<GalleryItem> galleryItems;

	/**
	 * This is the method for refresh gallery while folder contents is changes.
	 */
	private void refreshGallery() {
		File photoDir;
		photoDir = Environment.getExternalStorageDirectory();

		Log.e("tag", "*******refresh gallery*******");
		Log.i("tag", "" + photoDir.getAbsolutePath());
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoDir));
		sendBroadcast(scanFileIntent);

	}

	/**
	 * This method will remove the thumb at selected index.
	 * 
	 * @param index
	 */
	void removeThumbAt(int index) {
		// index is a strip position; an index outside the list makes ArrayList.remove throw.
		thumbAdapter.removePath(index);
		thumbAdapter.notifyDataSetChanged();
	}

	/**
	 * This method will load images.
	 */
	private void loadImages() {

		SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd hh:mm aaa");
		ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

		File dir = new File(AppConfig.creationsPath);

		if (dir.exists()) {

			File[] list = dir.listFiles();
			GalleryItem item;

			for (int i = 0; list != null && i < list.length; i++) {
				if (list[i].isFile()) {
					item = new GalleryItem();
					item.setLastModified(list[i].lastModified());
					String dateString = sdfDate.format(new Date(list[i]
							.lastModified()));

					item.setDateText(dateString);
					item.setPath(list[i].getAbsolutePath());
					items.add(item);
				}
			}
		}

		if (items.isEmpty()) {
			findViewById(R.id.textWarn).setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.textWarn).setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			Collections.sort(items, new DateComparator());
			// galleryItems refers to the same list that the grid adapter shows.
			galleryItems = items;
			adapter = new MessageImageAdapter(this, items);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * This method will add a thumb for the given path. It will call the
	 * adapter method.
	 * 
	 * @param path
	 */
	final void addThumb(String path) {
		// No duplicate check, so the same image can appear more than once in the message.
		thumbAdapter.addPath(path);
	}

	/**
	 * This method will join the given images side by side into one bitmap.
	 * 
	 * @param imagePaths
	 * @return bitmap
	 */
	protected Bitmap mergeBitmaps(ArrayList<String> imagePaths) {

		int left = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels, so this first pass measures cheaply.
		options.inJustDecodeBounds = true;

		int TotalWidth = 0;
		int Height = 0;

		for (int i = 0; i < imagePaths.size(); i++) {
			BitmapFactory.decodeFile(imagePaths.get(i), options);
			int currentWidth = options.outWidth;
			int currentHeight = options.outHeight;

			// Widths add up, and the height is that of the tallest image. For example, 300x400
			// followed by 200x350 gives a 500x400 canvas.
			TotalWidth = TotalWidth + currentWidth;
			Height = Math.max(Height, currentHeight);
		}

		// ARGB_8888 uses 4 bytes per pixel, so a 500x400 canvas holds 800,000 bytes.
		Bitmap mergedBitmap = Bitmap.createBitmap(TotalWidth, Height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mergedBitmap);
		Bitmap tempBitmap = null;

		for (int i = 0; i < imagePaths.size(); i++) {

			// The second pass fully decodes each image and draws it at the running x offset,
			// top-aligned.
			tempBitmap = ImageUtils.loadBitmap(getBaseContext(),true,
					null, imagePaths.get(i));


			canvas.drawBitmap(tempBitmap, left, 0f, null);
			// The offset advances by each decoded bitmap's own width; widths 300 then 200 place
			// the second image at x=300.
			left = left + tempBitmap.getWidth();
		}

		// Only the last decoded bitmap is recycled here; the earlier ones become unreachable as
		// tempBitmap is reassigned.
		if (tempBitmap != null && !tempBitmap.isRecycled()) {
			tempBitmap.recycle();
			tempBitmap = null;
			System.gc();
		}

		return mergedBitmap;
	}

	/**
	 * This is the adapter which handles the thumb image and related data list
	 * basically for grid view. It's a base adapter which extends to give all
	 * needed data using custom positioning
	 */
	public class MessageImageAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		SparseBooleanArray selectedItems;
		ArrayList<GalleryItem> items;

		public MessageImageAdapter(Context context, ArrayList<GalleryItem> items) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);

			selectedItems = new SparseBooleanArray();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the path string rather than the GalleryItem.
			return items.get(position).path;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ThumbHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_gallery_item2, null);
				holder = new ThumbHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);

				convertView.setTag(holder);

			} else {
				holder = (ThumbHolder) convertView.getTag();

			}

			// Clearing first stops a recycled cell from briefly showing an old image; the tag
			// records the path the cell now shows.
			holder.clearThumbnail();
			holder.thumbnail.setTag(items.get(position).path);
			imageLoader.displayImage("file://" + items.get(position).path, holder.thumbnail, displayOptions);

			return convertView;
		}

	}

	/**
	 * This class is the holder of views inside grid item row according to it's
	 * index
	 */
	public class ThumbHolder {
		public ImageView thumbnail;

		public void clearThumbnail() {
			thumbnail.setImageDrawable(null);
		}
	}

	/**
	 * This is the adapter which aligns the selected thumb from the gallery
	 */
	public class ThumbAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		ArrayList<String> paths;
		final MessageCreationActivity activity = MessageCreationActivity.this;

		/**
		 * Constructor of the class.
		 * 
		 * @param context
		 * @param paths
		 */
		public ThumbAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);

			this.paths = paths;
		}

		/**
		 * Private, yet the enclosing activity can call it, because Java lets an outer class use an
		 * inner class's private members.
		 */
		private void addPath(String path) {
			paths.add(path);
			notifyDataSetChanged();
		}

		private void removePath(int index) {
			paths.remove(index);
			notifyDataSetChanged();
		}

		public String getPath(int position) {

			return paths.get(position);
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return getPath(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Rows are reused without a holder, so the image view is looked up on every bind.
				convertView = inflater.inflate(R.layout.h_list_item, null);
			}

			ImageView imageThumb = (ImageView) convertView.findViewById(R.id.image);
			imageLoader.displayImage("file://" + paths.get(position), imageThumb,
					displayOptions, new ThumbnailLoadListener(this));

			// A fresh listener per bind carries the current position, so a recycled row acts on
			// the path it now shows.
			convertView.setOnClickListener(new ThumbnailRemoveListener(this, position));

			return convertView;
		}
	}

	/**
	 * This task is used to generate the merged bitmap from the data source. It
	 * will get the bitmap object and pass it on to be saved.
	 *
	 */
	class MergeTask extends AsyncTask<Void, Integer, Bitmap> {

		private ProgressDialog progressDialog;

		@Override
		protected Bitmap doInBackground(Void... v) {
			return buildMergedBitmap(v);
		}

		/**
		 * Reads thumbAdapter's own list in place; an empty strip returns null, and then nothing is
		 * saved.
		 */
		protected Bitmap buildMergedBitmap(Void... v) {
			Bitmap b = null;
			ArrayList<String> imagePaths = thumbAdapter.paths;

			if (imagePaths.size() > 0) {
				b = mergeBitmaps(imagePaths);
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			handleResult(result);
		}

		/**
		 * Runs on the main thread; the dialog is dismissed whether or not a bitmap was made.
		 */
		protected void handleResult(Bitmap b) {

			if (b != null) {

				// This activity is passed both as the context and as the OnFileChangedListener, so
				// onFileChanged can reload the grid after saving.
				MessageSaveTask messageSaveTask = new MessageSaveTask(
						MessageCreationActivity.this, b,
						MessageCreationActivity.this);
				messageSaveTask.execute();
			}

			progressDialog.dismiss();
			super.onPostExecute(b);
		}

		@Override
		protected void onPreExecute() {
			// A non-cancelable dialog blocks input until the merge finishes.
			progressDialog = new ProgressDialog(MessageCreationActivity.this);
			progressDialog.setMessage(getString(R.string.msg_creating_messages));
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}
	}

	@Override
	public void onFileChanged(String path) {
		// The path argument is ignored; the whole folder is rescanned and a new grid adapter is
		// installed.
		loadImages();
	}

	/**
	 * Refreshes the gallery when coming back from another screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Same return handling as the gallery screen: the rescan always runs, and code 2 with a
		// position only redraws the grid. A null intent or adapter is caught and printed.
		refreshGallery();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				try {
					int position = data.getIntExtra("position", -1);
					if (position != -1) {

						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		
		// Back navigation proceeds whether or not an ad was ready.
		if (AdManager
				.isAdReady(MessageCreationActivity.this
						.getApplication())) {
					AdManager.showAd();
				}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_creation);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 105;
		options.outHeight = 105;

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_gallery)
				.showImageOnFail(R.drawable.ic_gallery).cacheInMemory(true).decodingOptions(options).cacheOnDisk(true)
				.build();

		gridView = (GridView) findViewById(R.id.gridview);
		hListView = (HListView) findViewById(R.id.hListView1);
		hListView.setHeaderDividersEnabled(true);
		hListView.setFooterDividersEnabled(true);

		doneButton = (RelativeLayout) findViewById(R.id.imageDone1);
		doneButton.setOnClickListener(new SendMessageClickListener(
				MessageCreationActivity.this));
		backButton = (ImageView) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new FinishClickListener(MessageCreationActivity.this));

		// Must exist before any grid click can add a thumb and before MergeTask reads its list.
		thumbAdapter = new ThumbAdapter(MessageCreationActivity.this,
				new ArrayList<String>());
		hListView.setAdapter(thumbAdapter);

		loadImages();

		// Grid taps go to a MessageItemClickListener bound to this activity.
		gridView.setOnItemClickListener(new MessageItemClickListener(MessageCreationActivity.this));

		if (AdManager
				.isAdReady(MessageCreationActivity.this.getApplication())) {
			AdManager.showAd();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshGallery();
		loadImages(); 
	}


	@Override
	protected void onStop() {
		// Releases cached thumbnails while hidden; onResume reloads the grid.
		imageLoader.clearMemoryCache();
		super.onStop();
	}

	
}
