package com.km.bodypart.ui;

import android.app.Activity;
import android.os.Bundle;

import com.km.bodypart.R;

/**
 * Tells in a few lines how to fill a shape with photos.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
