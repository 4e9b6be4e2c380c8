package com.solderio.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the image loader that the screens and adapters display through, and installs the crash
 * reporter as the default handler (it hands the crash on to the previous one).
 */
public class BabyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
		com.testin.agent.a.h.b = this;
		Thread.setDefaultUncaughtExceptionHandler(com.testin.agent.a.d.a(this));
	}
}
