/*
 * Runs the shape flow end to end under Robolectric. The main screen opens a shape, and a touch on
 * one of its 4 by 4 cells opens the camera with that cell as an overlay. A captured photo is
 * pasted into that cell of a composite cached as a JPEG, and save copies the composite into the
 * creations folder. The helpers chain in that order, and each one idles the looper until the next
 * screen is ready. A shadow replaces the media store's file insert so that saving can run under
 * the tests' graphics.
 */
package com.km.bodypart.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.km.bodypart.AppConfig;
import com.km.bodypart.R;
import com.km.bodypart.alphabet.AlphabetItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class ShapesTest extends AppTest {

	/** Launches the app and opens the shape of the given button. */
	static ActivityController<ShapesActivity> shapes(int button) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		ActivityController<ShapesActivity> controller = opened(main, ShapesActivity.class);
		// The drawable appears only after queued work runs, so it is awaited before any test reads
		// it.
		idleUntil(() -> controller.get().shapeView.getDrawable() != null);
		return controller;
	}

	static Bitmap shown(ImageView view) {
		// Expects a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Touches the shape in the middle of the given cell and opens the camera screen it starts. */
	static AndroidCamera touch(ShapesActivity activity, int column, int row) throws InterruptedException {
		// Each cell is a quarter of the screen width. With the 500 px width the tests see, a cell
		// is 125 px, so column 2, row 1 is touched at (312.5, 187.5).
		float cell = activity.screenWidth / 4f;
		activity.shapeView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				cell * (column + 0.5f), cell * (row + 0.5f), 0));
		AndroidCamera camera = opened(activity, AndroidCamera.class).get();
		// The overlay is set only after the camera screen has started, so the helper waits for it.
		idleUntil(() -> camera.overlapSquare.getDrawable() != null);
		return camera;
	}

	/** Hands the camera screen a real photo, as the device's camera would, and waits for it to close. */
	static void capture(AndroidCamera camera) throws InterruptedException {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 200 x 300 green JPEG at quality 100 serves as the photo bytes.
		solid(200, 300, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// Invokes the picture callback directly, passing the camera screen's own camera field.
		camera.jpegCallback.onPictureTaken(jpeg.toByteArray(), camera.camera);
		idleUntil(camera::isFinishing);
	}

	static Bitmap composite(String name) {
		// Reads the composite that the shape screen keeps in the cache folder under the shape's
		// file name.
		return BitmapFactory.decodeFile(new File(AppConfig.cachePath, name).getAbsolutePath());
	}

	@Test
	public void showsTheChosenShapeAsWideAsTheScreen() throws Exception {
		ShapesActivity activity = shapes(R.id.imageButtonHeart).get();
		Bitmap heart = BitmapFactory.decodeResource(activity.getResources(), R.drawable.heart);
		// The resource is copied to ARGB_8888 because sameAs also compares bitmap configs.
		assertTrue(shown(activity.shapeView).sameAs(heart.copy(Bitmap.Config.ARGB_8888, false)));
		assertEquals(activity.screenWidth, activity.shapeView.getLayoutParams().width);
		assertEquals(activity.screenWidth, activity.shapeView.getLayoutParams().height);
	}

	@Test
	public void touchOpensTheCameraWithThatCellAsOverlay() throws Exception {
		ShapesActivity activity = shapes(R.id.imageButtonCircle).get();
		AndroidCamera camera = touch(activity, 2, 1);
		// Cell (2, 1) at 125 px starts at x = 2 * 125 = 250 and y = 1 * 125 = 125.
		assertEquals(250f, camera.frameX, 0f);
		assertEquals(125f, camera.frameY, 0f);
		Bitmap overlay = shown(camera.overlapSquare);
		assertEquals(125, overlay.getWidth());
		assertEquals(125, overlay.getHeight());
		// The overlay's corners match the shape's pixels at the cell's corners, spanning 250..374
		// by 125..249.
		assertEquals(shown(activity.shapeView).getPixel(250, 125), overlay.getPixel(0, 0));
		assertEquals(shown(activity.shapeView).getPixel(374, 249), overlay.getPixel(124, 124));
	}

	@Test
	public void timerCyclesAndTakesThePictureWhenItRunsOut() throws Exception {
		AndroidCamera camera = touch(shapes(R.id.imageButtonStar).get(), 0, 0);
		View timer = camera.findViewById(R.id.buttonTimer);
		// Each tap advances the timer through 3, 5, 10, 0 and back to 3, so the loop leaves a 3
		// second timer.
		int[] seconds = { 3, 5, 10, 0, 3 };
		int[] labels = { R.string.lbl_3s, R.string.lbl_5s, R.string.lbl_10s, R.string.lbl_0s, R.string.lbl_3s };
		for (int i = 0; i < seconds.length; i++) {
			timer.performClick();
			assertEquals(seconds[i], camera.timerSeconds);
			assertEquals(camera.getString(labels[i]), camera.timerNotification.getText().toString());
		}
		camera.findViewById(R.id.buttonCapture).performClick();
		// At 1.5 s into the 3 s countdown, the label reads 2 seconds left and the screen is still
		// open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, camera.timerText.getVisibility());
		assertEquals("2" + camera.getString(R.string.lbl_sec), camera.timerText.getText().toString());
		assertFalse(camera.isFinishing());
		// At 3.5 s the countdown is over: the label is hidden, the picture is taken and the screen
		// closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.INVISIBLE, camera.timerText.getVisibility());
		idleUntil(camera::isFinishing);
	}

	@Test
	public void capturesFillTheirCellsOfTheCompositeThatTheShapeScreenShows() throws Exception {
		ActivityController<ShapesActivity> controller = shapes(R.id.imageButtonSquare);
		Bitmap square = shown(controller.get().shapeView);
		capture(touch(controller.get(), 0, 0));
		capture(touch(controller.get(), 3, 3));
		Bitmap result = composite("square.jpeg");
		// The composite has the shape's size, 4 cells of 125 px, which is 500 on each side.
		assertEquals(500, result.getWidth());
		assertEquals(500, result.getHeight());
		// Under the tests' graphics the scaled photo's pixels are blank, yet they replace exactly
		// the two touched 125 px cells and nothing else.
		for (int[] p : new int[][] { { 40, 40 }, { 124, 124 }, { 375, 375 }, { 459, 459 } }) {
			// (40,40) and (124,124) lie in cell (0,0), and (375,375) and (459,459) lie in cell
			// (3,3).
			assertNotEquals(square.getPixel(p[0], p[1]), result.getPixel(p[0], p[1]));
		}
		for (int[] p : new int[][] { { 125, 124 }, { 124, 125 }, { 374, 374 }, { 250, 250 } }) {
			// These points sit just past cell (0,0) or inside untouched cell (2,2), so they keep
			// the shape's pixels.
			assertEquals(square.getPixel(p[0], p[1]), result.getPixel(p[0], p[1]));
		}
		controller.pause().resume();
		// After a pause and resume, the shape view shows the composite rather than the plain
		// shape.
		assertEquals(result.getPixel(40, 40), shown(controller.get().shapeView).getPixel(40, 40));
		// A new launch of the shape starts afresh.
		ShapesActivity again = shapes(R.id.imageButtonSquare).get();
		assertTrue(shown(again.shapeView).sameAs(square));
	}

	/**
	 * The device's media store decodes the saved file with ImageDecoder, which the tests' LEGACY
	 * graphics lack; here BitmapFactory decodes it and the rest of the insert runs as it is.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class LegacyMediaStore {
		@Implementation
		protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
			// Only the path overload is shadowed, so the bitmap overload called here runs the real
			// insert.
			return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), name, description);
		}
	}

	@Test
	@Config(shadows = LegacyMediaStore.class)
	public void saveStoresTheCompositeAsANewCreation() throws Exception {
		ShapesActivity activity = shapes(R.id.imageButtonCircle).get();
		capture(touch(activity, 1, 1));
		activity.findViewById(R.id.imageButtonSave).performClick();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
		File[] saved = new File(AppConfig.creationsPath).listFiles();
		// Save adds exactly one file, and it must match the cached circle composite pixel for
		// pixel.
		assertEquals(1, saved.length);
		assertTrue(BitmapFactory.decodeFile(saved[0].getAbsolutePath()).sameAs(composite("circle.jpeg")));
	}

	@Test
	public void aShapeThatCannotBeLoadedClosesTheScreenWithANotice() throws Exception {
		// The alphabet named missing gives the screen a shape it cannot load; the screen is
		// launched directly with screen extra 5.
		AppConfig.selectedAlphabet = new AlphabetItem("missing");
		ShapesActivity activity = Robolectric.buildActivity(ShapesActivity.class, new Intent().putExtra("screen", 5))
				.setup().get();
		idleUntil(activity::isFinishing);
		// The load failure closes the screen and shows the check_ntwrk notice.
		assertEquals(activity.getString(R.string.check_ntwrk), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpOpensTheHelpScreen() throws Exception {
		ShapesActivity activity = shapes(R.id.imageButtonCircle).get();
		activity.findViewById(R.id.imageButtonHelp).performClick();
		opened(activity, Help.class);
	}
}
