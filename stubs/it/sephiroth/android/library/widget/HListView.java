/*
 * Stand-in for the HListView library (it.sephiroth), which no registry here serves: a horizontal
 * strip that shows its adapter's views side by side and follows notifyDataSetChanged.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	/** The strip has no headers or footers, so there are no dividers to show. */
	public void setHeaderDividersEnabled(boolean enabled) {
	}

	public void setFooterDividersEnabled(boolean enabled) {
	}

	private void fill() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}
}
