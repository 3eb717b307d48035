/*
 * Keeps the application context in a static field set in onCreate, so getContext returns null
 * before that runs, and initialises the shared ImageLoader with a default configuration.
 */
package com.norvonor.qingdaoforecast;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 欢迎页（Splash、SetWelcome）用 Universal Image Loader 显示图片
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static Context getContext() {
		return context;
	}
}
