package com.km.bodypart.ui;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds the image loader that the gallery screens share.
 */
public class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
