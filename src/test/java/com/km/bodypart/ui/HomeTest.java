/*
 * Starts the home and Start screens under Robolectric and checks where each button leads. The
 * shape buttons open ShapesActivity with screens 1 to 4, and the alphabet button goes through the
 * letter chooser to screen 5. While the folder is empty, the creations and messages buttons open
 * Start.
 */
package com.km.bodypart.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.km.bodypart.AppConfig;
import com.km.bodypart.R;
import com.km.bodypart.alphabet.AlphabetChooserActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	/**
	 * Index i holds the button for screen i + 1.
	 */
	static final int[] SHAPE_BUTTONS = { R.id.imageButtonCircle, R.id.imageButtonHeart, R.id.imageButtonStar,
			R.id.imageButtonSquare };

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the chooser from home, taps the letter at position (or goes back at -1) and hands home the result. */
	static void pickLetter(Activity home, int position) {
		// Robolectric only records started intents, so the chooser is built by hand from the
		// recorded request. Its result code and intent are then handed back to home through
		// receiveResult.
		home.findViewById(R.id.imageButtonAlphabate).performClick();
		assertFalse(home.isFinishing());
		Intent request = shadowOf(home).getNextStartedActivity();
		AlphabetChooserActivity chooser = Robolectric.buildActivity(AlphabetChooserActivity.class, request).setup().get();
		if (position < 0) {
			// Going back leaves the chooser's result canceled, so home must start nothing.
			chooser.onBackPressed();
		} else {
			GridView letters = (GridView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
			// The clicked view can be null because the chooser's click handler uses only the
			// position.
			letters.performItemClick(null, position, position);
		}
		assertTrue(chooser.isFinishing());
		shadowOf(home).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	@Test
	public void launchCreatesTheFoldersAndShowsTheButtonsAndAnEmptyAdSlot() {
		MainActivity main = launch();
		assertTrue(new File(AppConfig.appPath).isDirectory());
		assertTrue(new File(AppConfig.creationsPath).isDirectory());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.adViewBottom)).getChildCount());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void eachShapeButtonOpensItsScreen() {
		for (int i = 0; i < SHAPE_BUTTONS.length; i++) {
			MainActivity main = launch();
			main.findViewById(SHAPE_BUTTONS[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(ShapesActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(i + 1, intent.getIntExtra("screen", 0));
		}
	}

	@Test
	@Config(shadows = ShapesTest.LegacyMediaStore.class)
	public void alphabetPickOpensTheShapeScreenWithThatLetter() throws Exception {
		MainActivity main = launch();
		pickLetter(main, -1);
		assertNull(shadowOf(main).getNextStartedActivity());
		pickLetter(main, 2);
		ShapesActivity shapes = opened(main, ShapesActivity.class).get();
		// Position 2 is the letter C, so the shape screen gets screen 5 and shows C's asset image.
		assertEquals(5, shapes.screenType);
		idleUntil(() -> shapes.shapeView.getDrawable() != null);
		Bitmap letter = BitmapFactory.decodeStream(shapes.getAssets().open("alphabet/C.png"));
		// The asset is copied as ARGB_8888 so that both bitmaps share one pixel format before
		// sameAs compares them.
		assertTrue(ShapesTest.shown(shapes.shapeView).sameAs(letter.copy(Bitmap.Config.ARGB_8888, false)));
		ShapesTest.capture(ShapesTest.touch(shapes, 1, 2));
		// A capture on screen 5 saves its composite as other.jpeg, the fifth shape name.
		assertTrue(new File(AppConfig.cachePath, "other.jpeg").exists());
		shapes.findViewById(R.id.imageButtonSave).performClick();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		// Saving writes exactly one new file into the creations folder, which AppTest emptied
		// before the test.
		assertEquals(1, new File(AppConfig.creationsPath).list().length);
	}

	@Test
	public void creationsAndMessagesOpenStartUntilTheFolderHoldsAFile() throws Exception {
		int[] buttons = { R.id.imageButtonYourCreations, R.id.imageButtonCreateMessages };
		Class<?>[] screens = { GalleryActivity.class, MessageCreationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			MainActivity main = launch();
			main.findViewById(buttons[i]).performClick();
			// With an empty folder both buttons open Start; once the folder holds a file they open
			// their own screens. The file is deleted at the end of each round, so the next button
			// starts from an empty folder.
			assertEquals(Start.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			creation("a.png", 10, 10, Color.RED, 1000L);
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			new File(AppConfig.creationsPath, "a.png").delete();
		}
	}

	@Test
	public void startButtonsOpenTheSameScreensAndCloseStart() throws Exception {
		int[] buttons = { R.id.imageButtonCircle, R.id.imageButtonHeart, R.id.imageButtonStar, R.id.imageButtonSquare,
				R.id.imageButtonYourCreations, R.id.imageButtonCreateMessages };
		Class<?>[] screens = { ShapesActivity.class, ShapesActivity.class, ShapesActivity.class, ShapesActivity.class,
				GalleryActivity.class, MessageCreationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Start start = Robolectric.buildActivity(Start.class).setup().get();
			start.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(start).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only the shape buttons pass a screen number; the other screens get none, which reads
			// here as the default 0.
			assertEquals(i < 4 ? i + 1 : 0, intent.getIntExtra("screen", 0));
			assertTrue(start.isFinishing());
		}
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// Position 0 picks A; Start then opens screen 5 and finishes.
		pickLetter(start, 0);
		assertEquals(5, shadowOf(start).getNextStartedActivity().getIntExtra("screen", 0));
		assertTrue(start.isFinishing());
	}
}
