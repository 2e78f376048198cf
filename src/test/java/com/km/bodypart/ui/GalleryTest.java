/*
 * Drives the gallery and full-image screens under Robolectric, starting from the storage that
 * AppTest has emptied and filling it with generated PNG creations. The tests lay out the grid and
 * tap a cell to open the full view. They check listing order and date labels, the fitted display
 * with double-tap zoom and fling, sampled decoding, the delete confirmation and sharing.
 */
package com.km.bodypart.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.km.bodypart.PartImageLoader;
import com.km.bodypart.R;
import com.km.bodypart.ZoomableImageView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTest {

	static GalleryActivity gallery() {
		return layOut(Robolectric.buildActivity(GalleryActivity.class).setup()).get();
	}

	/** Lets the window lay out the grid, so that it makes its cells. */
	static ActivityController<GalleryActivity> layOut(ActivityController<GalleryActivity> controller) {
		// Idling the main looper runs the pending layout pass; without it the GridView has made no
		// cells and getChildAt returns null.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static FullImageActivity open(GalleryActivity gallery, int position) throws InterruptedException {
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(position), position, position);
		FullImageActivity full = opened(gallery, FullImageActivity.class).get();
		// idleUntil keeps idling and sleeping until the screen hides its progress bar, the point
		// at which the test treats the image as loaded.
		idleUntil(() -> full.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		return full;
	}

	static RectF shownRect(ZoomableImageView view) {
		RectF rect = new RectF(0, 0, 400, 200);
		// A copy is mapped because getImageMatrix returns the view's reused display matrix, which
		// later calls overwrite.
		new Matrix(view.getImageMatrix()).mapRect(rect);
		return rect;
	}

	static void touch(View view, long time, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	@Test
	public void listsCreationsNewestFirstWithTheirDates() throws Exception {
		ActivityController<GalleryActivity> controller = layOut(Robolectric.buildActivity(GalleryActivity.class).setup());
		GalleryActivity gallery = controller.get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.INVISIBLE, grid.getVisibility());
		// A fixed afternoon time and the same time one day (86,400,000 ms) later let the labels be
		// checked as month, day and 12-hour time.
		Calendar march = Calendar.getInstance();
		march.set(2026, Calendar.MARCH, 5, 15, 7);
		File older = creation("older.png", 10, 10, Color.RED, march.getTimeInMillis());
		File newer = creation("newer.png", 10, 10, Color.BLUE, march.getTimeInMillis() + 86400000L);
		// Pausing and resuming makes the gallery read the folder again, so files written after
		// setup appear.
		layOut(controller.pause().resume());
		assertEquals(View.GONE, gallery.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(newer.getAbsolutePath(), grid.getAdapter().getItem(0));
		assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(1));
		assertEquals("Mar 06 03:07 PM", ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
		assertEquals("Mar 05 03:07 PM", ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void tapShowsTheFileScaledToTheScreenAndDoubleTapAndFlingMoveIt() throws Exception {
		creation("wide.png", 400, 200, Color.RED, 1000L);
		FullImageActivity full = open(gallery(), 0);
		ZoomableImageView view = (ZoomableImageView) full.findViewById(R.id.imageview_full);
		shadowOf(Looper.getMainLooper()).idle();
		RectF fitted = shownRect(view);
		// For a 480 by 800 view, for instance, the scale is min(480/400, 800/200) = 1.2. The
		// bitmap is then drawn 480 by 240 with its top at (800 - 240) / 2 = 280, filling the width
		// and centred vertically.
		assertEquals(view.getWidth(), fitted.width(), 0.5f);
		assertEquals(view.getHeight() / 2f, fitted.centerY(), 0.5f);

		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Two taps 150 ms apart at one point make a double tap. At zoom 1 this animates the zoom
		// to 2 over 300 ms, about the tapped point.
		touch(view, t, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t + 50, MotionEvent.ACTION_UP, x, y);
		touch(view, t + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t + 200, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RectF zoomed = shownRect(view);
		assertEquals(2 * fitted.width(), zoomed.width(), 0.5f);

		t = SystemClock.uptimeMillis();
		// A 100-pixel drag in 20 ms is read as a fling to the right. The view pans by a fifth of
		// the fling's velocity.
		touch(view, t, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t + 10, MotionEvent.ACTION_MOVE, x + 50, y);
		touch(view, t + 20, MotionEvent.ACTION_UP, x + 100, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RectF flung = shownRect(view);
		// After the zoom, the image's left edge lies off screen. The test expects the fling to
		// move it right and to stop it exactly at the view's left edge, 0.
		assertTrue(flung.left > zoomed.left);
		assertEquals(0f, flung.left, 0.5f);
	}

	@Test
	public void fullImageDecodeSamplesDownOnlyWhereTheFileIsLargerThanAsked() throws Exception {
		// A 2000 by 1500 file asked for at 500 by 500 comes back 500 by 375, keeping its 4:3
		// shape. A 300 by 200 file is smaller than asked, so it is left at full size.
		Bitmap large = PartImageLoader.decodeSampledBitmap(creation("a.png", 2000, 1500, Color.RED, 0).getPath(), 500, 500);
		assertEquals(500, large.getWidth());
		assertEquals(375, large.getHeight());
		Bitmap small = PartImageLoader.decodeSampledBitmap(creation("b.png", 300, 200, Color.RED, 0).getPath(), 500, 500);
		assertEquals(300, small.getWidth());
	}

	@Test
	public void deleteAsksAndOnlyYesDeletes() throws Exception {
		File file = creation("a.png", 10, 10, Color.RED, 1000L);
		ActivityController<GalleryActivity> gallery = layOut(Robolectric.buildActivity(GalleryActivity.class).setup());
		FullImageActivity full = open(gallery.get(), 0);
		// The gallery is paused and stopped, as it would be behind the full screen, so that it can
		// be restarted later to read the folder again.
		gallery.pause().stop();
		full.findViewById(R.id.ButtonDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(file.exists());
		assertFalse(full.isFinishing());

		full.findViewById(R.id.ButtonDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		assertEquals(full.getString(R.string.msg_pic_deleted), ShadowToast.getTextOfLatestToast());
		assertTrue(full.isFinishing());
		// Brought back, the gallery shows the empty-folder warning because its only file is gone.
		gallery.restart().start().resume();
		assertEquals(View.VISIBLE, gallery.get().findViewById(R.id.textWarn).getVisibility());
	}

	@Test
	public void shareOffersTheFileToOtherApps() throws Exception {
		File file = creation("a.png", 10, 10, Color.RED, 1000L);
		FullImageActivity full = open(gallery(), 0);
		full.findViewById(R.id.ButtonShare).performClick();
		Intent chooser = shadowOf(full).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent, which carries the file's Uri as its stream and
		// a wildcard image type.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
