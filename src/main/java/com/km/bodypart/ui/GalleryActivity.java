/*
 * Lists the files in the creations folder as a grid of thumbnails captioned with their
 * modification time. loadImages scans the folder and builds one GalleryItem per regular file with
 * its time and formatted date. It sorts them with DateComparator and installs a fresh
 * GalleryAdapter; when nothing is found it shows the warning text and hides the grid instead.
 * onResume triggers a media rescan and a full reload, so the grid reflects files added or removed
 * while the screen was away. onStop clears the image loader's memory cache. Thumbnails load
 * asynchronously with display options built once in onCreate, and taps go to a
 * GalleryItemClickListener bound to this activity.
 */
package com.km.bodypart.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dexati.adclient.AdManager;
import com.km.bodypart.AppConfig;
import com.km.bodypart.DateComparator;
import com.km.bodypart.GalleryItem;
import com.km.bodypart.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class GalleryActivity extends BaseActivity {

	/**
	 * Replaced on each reload that finds files; stays null until the first such reload.
	 */
	GalleryAdapter adapter;
	private GridView gridView;
	/**
	 * Shared by every grid cell, so it must be built before loadImages binds the adapter.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * This is the method for refresh gallery while folder contents is changes.
	 */
	private void refreshGallery() {
		File photoDir;
		// The rescan request always targets the external storage root, not the creations folder
		// alone.
		photoDir = Environment.getExternalStorageDirectory();

		Log.e("tag", "*******refresh gallery*******");
		Log.i("tag", "" + photoDir.getAbsolutePath());
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoDir));
		sendBroadcast(scanFileIntent);

	}

	private void loadImages() {

		// Captions show the month abbreviation, day, 12-hour time and an AM/PM marker, formatted
		// in the default locale.
		SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd hh:mm aaa");
		ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

		File dir = new File(AppConfig.creationsPath);

		if (dir.exists()) {

			File[] list = dir.listFiles();
			GalleryItem item;

			// listFiles returns null when the path cannot be listed, and the loop condition treats
			// that like an empty folder.
			for (int i = 0; list != null && i < list.length; i++) {
				// Subdirectories are skipped, so only regular files become grid items.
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

		// With no files, INVISIBLE keeps the grid's space in the layout while the warning text
		// shows; any earlier adapter stays attached.
		if (items.isEmpty()) {
			findViewById(R.id.textWarn).setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.textWarn).setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// Sorting happens before the adapter is built, so adapter positions follow the sorted
			// order.
			Collections.sort(items, new DateComparator());
			adapter = new GalleryAdapter(this, items);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * This is the adapter which handles the thumb image and related data list
	 * basically for grid view. It's a base adapter which extends to give all
	 * needed data using custom positioning
	 */
	public class GalleryAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		SparseBooleanArray selectedItems;

		ArrayList<GalleryItem> items;

		/**
		 * Constructor to promote the required elements for views data
		 * 
		 * @param context
		 * @param items
		 */
		public GalleryAdapter(Context context, ArrayList<GalleryItem> items) {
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
			// Returns the file path string, not the GalleryItem, so click handlers receive a path.
			return items.get(position).path;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GalleryViewHolder holder;

			// A new cell is inflated only when there is no recycled view; the holder saved in the
			// tag spares repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_gallery_item, null);
				holder = new GalleryViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.caption = (TextView) convertView.findViewById(R.id.text);
				
				convertView.setTag(holder);
				
				
			} else {
				holder = (GalleryViewHolder) convertView.getTag();

			}

			// Clearing first stops a recycled cell from briefly showing its previous image, and
			// the path tag records which file the cell now stands for.
			holder.clearThumbnail();
			holder.thumbnail.setTag(items.get(position).path);
			holder.caption.setText(items.get(position).getDateText());
			imageLoader.displayImage("file://" + items.get(position).path, holder.thumbnail, displayOptions);

			return convertView;
		}
	}

	/**
	 * This class is the holder of views inside grid item row according to it's
	 * index
	 */
	public class GalleryViewHolder {
		public ImageView thumbnail;
		public TextView caption;

		public void clearThumbnail() {
			thumbnail.setImageDrawable(null);
		}
	}

	/**
	 * Refreshes the gallery when coming back from another screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rescan runs on every return, whatever the result code.
		refreshGallery();
		if (resultCode == Activity.RESULT_OK) {
			// Request code 2 with a "position" extra only redraws the current adapter; onResume,
			// which runs after this callback, reloads the list itself. A null data intent or null
			// adapter throws inside the try and is only printed.
			if (requestCode == 2) {
				try {
					int position=data.getIntExtra("position", -1);
					if(position!=-1){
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
		if(AdManager.isAdReady(GalleryActivity.this.getApplication())){
			AdManager.showAd();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.activity_gallery);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 105;
		options.outHeight = 105;
		// The ic_gallery drawable stands in while loading and when a thumbnail fails.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_gallery)
				.showImageOnFail(R.drawable.ic_gallery).cacheInMemory(true).decodingOptions(options)
				.cacheOnDisk(true).build();

		gridView = (GridView) findViewById(R.id.gridview);
		// The grid must be looked up before loadImages, which changes its visibility and adapter.
		loadImages();
		gridView.setOnItemClickListener(new GalleryItemClickListener(this));

			if(AdManager.isAdReady(GalleryActivity.this.getApplication())){
				AdManager.showAd();
			}
	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshGallery();
		loadImages();
	}

	@Override
	protected void onStop() {

		// Releases cached thumbnails while the screen is not visible; onResume reloads them.
		imageLoader.clearMemoryCache();
		super.onStop();
	}
}
