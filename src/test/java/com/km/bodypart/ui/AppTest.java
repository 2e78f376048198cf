package com.km.bodypart.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.km.bodypart.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Mounted storage with empty app folders, and the helpers the screen tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void emptyStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String path : new String[] { AppConfig.creationsPath, AppConfig.cachePath }) {
			File[] files = new File(path).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	@After
	public void destroyLoader() {
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(true, done.getAsBoolean());
	}

	/** Starts the screen that from has just opened, which must be of the given type. */
	static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** A PNG creation of one colour, last changed at the given time. */
	static File creation(String name, int width, int height, int color, long modified) throws Exception {
		File file = new File(AppConfig.creationsPath, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			solid(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		file.setLastModified(modified);
		return file;
	}
}
