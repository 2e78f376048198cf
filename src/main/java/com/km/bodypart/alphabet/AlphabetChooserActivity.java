/*
 * Builds a three-column grid of the 26 letters, and each cell loads that letter's asset image
 * through the shared ImageLoader. A tap returns the chosen AlphabetItem to the caller with
 * RESULT_OK, carried as the serializable "frame" extra. Going back instead leaves the default
 * canceled result.
 */
package com.km.bodypart.alphabet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.bodypart.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the letters A to Z; a tap returns the letter as the "frame" extra.
 */
public class AlphabetChooserActivity extends Activity implements AdapterView.OnItemClickListener {

	private final ArrayList<AlphabetItem> items = new ArrayList<AlphabetItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The letters are added in order, so grid position 0 is A and position 2 is C.
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			items.add(new AlphabetItem(String.valueOf(letter)));
		}
		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		// Each cell is the gallery's row: the letter's image above its name.
		gridView.setAdapter(new ArrayAdapter<AlphabetItem>(this, R.layout.row_gallery_item, R.id.text, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The ArrayAdapter only fills the text field, using toString(), which is the
				// letter's name. The letter's image is loaded into the row's image view here.
				View row = super.getView(position, convertView, parent);
				ImageLoader.getInstance().displayImage(getItem(position).getImageUrl(),
						(ImageView) row.findViewById(R.id.imageView1));
				return row;
			}
		});
		gridView.setOnItemClickListener(this);
		setContentView(gridView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("frame", items.get(position)));
		finish();
	}
}
