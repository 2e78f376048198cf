/*
 * Gives the shared ImageLoader its default configuration when the app process starts, so that any
 * screen calling ImageLoader.getInstance() finds it ready to load images.
 */
package com.km.bodypart;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises ImageLoader once, before any screen uses it.
 */
public class BodyPartApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
