/*
 * Each wallpaper engine builds its own clock scene and a GLSurfaceView that draws on the engine's
 * surface, then lets the scene drive rendering. Visibility changes resume or pause that scene, and
 * touches go to ClockfaceManager's static touch handler. On destroy the scene's posted frame
 * requests are cancelled before the GL thread ends. The scene is attached in onCreate, before any
 * visibility callback can reach setVisible, which uses the attached view.
 */
package com.lansavan.analogclocksbatterysavewallpaper.services;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import unnamed.AnalogClockWallpaper;
import unnamed.ClockfaceManager;

/**
 * The live wallpaper: each engine draws the clock scene with a GLSurfaceView on its surface.
 */
public class OpenGLES2WallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	/**
	 * Runs the scene while visible and hands touches to the clock.
	 */
	public class ClockEngine extends Engine {
		public AnalogClockWallpaper scene;
		public EngineGLSurfaceView view;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			scene = new AnalogClockWallpaper(OpenGLES2WallpaperService.this);
			view = new EngineGLSurfaceView();
			scene.attach(view);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			scene.setVisible(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			ClockfaceManager.computeTouchPosition(event.getX(), event.getY());
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Only this scene's frame requests end: the pause flag is shared with the visible engine.
			scene.handler.removeCallbacks(scene);
			view.release();
		}

		/**
		 * A GLSurfaceView on the engine's surface instead of a window's.
		 */
		public class EngineGLSurfaceView extends GLSurfaceView {
			public EngineGLSurfaceView() {
				super(OpenGLES2WallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				// Returning the engine's holder makes the GL thread create its surface on the
				// wallpaper rather than on the view's own holder.
				return getSurfaceHolder();
			}

			/** Ends the GL thread. */
			public void release() {
				// This code never adds the view to a window, so the call that stops
				// GLSurfaceView's render thread is made directly.
				onDetachedFromWindow();
			}
		}
	}
}
