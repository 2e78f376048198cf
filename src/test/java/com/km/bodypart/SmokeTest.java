package com.km.bodypart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.km.bodypart.ui.MainActivity;
import com.km.bodypart.ui.ShapesActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launch() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(new File(AppConfig.creationsPath).isDirectory());
		a.findViewById(R.id.imageButtonStar).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShapesActivity.class.getName(), i.getComponent().getClassName());
		System.out.println("PATH " + AppConfig.creationsPath);
	}
}
