/*
 * Sets up the process-wide image loader when the app starts and hands out one tracker, built on
 * first request. Anything that displays images through imageLoader depends on onCreate having run
 * first.
 */
package com.prirelia.coloringbook;

import android.app.Application;

import com.ralverix.coloringbook.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the image loader that the picture grid shows its slots with, and the app's one tracker.
 */
public class ColoringBookApplication extends Application {

	public ImageLoader imageLoader;
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		imageLoader = ImageLoader.getInstance();
		// Universal Image Loader refuses display calls until the singleton is initialised, so this
		// runs once at startup, before any grid exists.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Synchronized so two threads asking at once both get the same lazily built tracker, not two.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(
					R.xml.global_tracker);
		}
		return tracker;
	}
}
