/*
 * Drives the message screen under Robolectric. Three solid creations are written, taps on the grid
 * queue them into the thumbnail strip, a tap on a queued thumb removes it again, and the done
 * button merges the queue into one new creation. The assertions show the grid lists red, green and
 * blue at positions 0, 1 and 2, and the merge lays the queued images out left to right.
 */
package com.km.bodypart.ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;

import com.km.bodypart.AppConfig;
import com.km.bodypart.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppTest {

	/**
	 * Set by messages() before each launch so that assertions can compare against their absolute
	 * paths.
	 */
	File red, green, blue;

	MessageCreationActivity messages() throws Exception {
		red = creation("red.png", 30, 20, Color.RED, 3000L);
		green = creation("green.png", 40, 25, Color.GREEN, 2000L);
		blue = creation("blue.png", 50, 20, Color.BLUE, 1000L);
		// The three files are written before setup so the activity finds all of them when it
		// starts.
		return Robolectric.buildActivity(MessageCreationActivity.class).setup().get();
	}

	/**
	 * Clicks with no view and passes the position as both item position and id.
	 */
	static void tap(MessageCreationActivity activity, int position) {
		((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, position, position);
	}

	static ViewGroup strip(MessageCreationActivity activity) {
		// Child 0 of the strip is the row that holds one view per queued thumb.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hListView1)).getChildAt(0);
	}

	@Test
	public void tapsQueueCreationsInTheStripAndATapOnAThumbRemovesIt() throws Exception {
		MessageCreationActivity activity = messages();
		tap(activity, 2);
		tap(activity, 0);
		assertEquals(Arrays.asList(blue.getAbsolutePath(), red.getAbsolutePath()), activity.thumbAdapter.paths);
		assertEquals(2, strip(activity).getChildCount());
		// Removes the first queued thumb, blue, which leaves only red.
		strip(activity).getChildAt(0).performClick();
		assertEquals(Arrays.asList(red.getAbsolutePath()), activity.thumbAdapter.paths);
		assertEquals(1, strip(activity).getChildCount());
		activity.findViewById(R.id.backbtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void doneMergesTheQueuedCreationsLeftToRightIntoANewOne() throws Exception {
		MessageCreationActivity activity = messages();
		activity.findViewById(R.id.imageDone1).performClick();
		assertEquals(activity.getString(R.string.msg_please_select_images), ShadowToast.getTextOfLatestToast());
		// With an empty queue nothing is written, so the folder still holds only the three
		// creations.
		assertEquals(3, new File(AppConfig.creationsPath).list().length);

		tap(activity, 1);
		tap(activity, 0);
		activity.findViewById(R.id.imageDone1).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Waits on the looper until the grid lists the merged creation as a fourth item.
		idleUntil(() -> grid.getAdapter().getCount() == 4);
		// Excluding the three source names leaves only the merged file.
		File[] files = new File(AppConfig.creationsPath).listFiles((dir, name) -> !name.matches("(red|green|blue).png"));
		assertEquals(files[0].getAbsolutePath(), grid.getAdapter().getItem(0));
		Bitmap merged = BitmapFactory.decodeFile(files[0].getAbsolutePath());
		// Green (40 x 25) comes before red (30 x 20), so the width is 40 + 30 = 70 and the height
		// is the taller 25. Below red's 20 rows, at x 40..69, the merged image stays transparent.
		assertEquals(70, merged.getWidth());
		assertEquals(25, merged.getHeight());
		assertEquals(Color.GREEN, merged.getPixel(0, 10));
		assertEquals(Color.GREEN, merged.getPixel(39, 24));
		assertEquals(Color.RED, merged.getPixel(40, 10));
		assertEquals(Color.RED, merged.getPixel(69, 19));
		assertEquals(Color.TRANSPARENT, merged.getPixel(69, 24));
	}
}
