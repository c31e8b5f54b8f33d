/*
 * Stores the application context in a static field during onCreate, so getContext returns null
 * until the application object has been created.
 */
package com.lansavan.analogclocksbatterysavewallpaper;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that runs outside any activity.
 */
public class GlobalApplication extends Application {
	public static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
