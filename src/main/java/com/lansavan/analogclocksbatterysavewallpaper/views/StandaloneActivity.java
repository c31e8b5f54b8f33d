/*
 * Shows the clock as the activity's content. The scene is attached to a plain GLSurfaceView in
 * onCreate, and through the scene's setVisible it renders while the activity is resumed and pauses
 * with it.
 */
package com.lansavan.analogclocksbatterysavewallpaper.views;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import unnamed.AnalogClockWallpaper;

/**
 * The clock full screen, drawn by the clock scene in a GLSurfaceView.
 */
public class StandaloneActivity extends Activity {
	public AnalogClockWallpaper scene;
	public GLSurfaceView view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scene = new AnalogClockWallpaper(getApplicationContext());
		view = new GLSurfaceView(this);
		scene.attach(view);
		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		scene.setVisible(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		scene.setVisible(false);
	}
}
