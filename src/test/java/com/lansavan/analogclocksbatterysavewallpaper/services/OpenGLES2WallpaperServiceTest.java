/*
 * Tests the wallpaper engine and its scene as the system and the GL thread would drive them:
 * creation, visibility, frames at a fixed time, settings read at frame time, and touch mapping.
 * ClockfaceManager's state is static and shared by every engine, which these tests rely on.
 */
package com.lansavan.analogclocksbatterysavewallpaper.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AnalogClockWallpaper;
import unnamed.ArrowRenderer;
import unnamed.ClockFaceLayer;
import unnamed.ClockfaceManager;
import unnamed.DateTextRenderer;

@RunWith(RobolectricTestRunner.class)
public class OpenGLES2WallpaperServiceTest {
	private OpenGLES2WallpaperService.ClockEngine engine;
	private AnalogClockWallpaper scene;

	@Before
	public void setUp() {
		// The pack selection is static and outlives a test, so it is reset before the engine
		// starts and loads the pack list.
		ClockfaceManager.selectedPack = -1;
		engine = (OpenGLES2WallpaperService.ClockEngine) Robolectric.setupService(OpenGLES2WallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// As the GL thread would, on a 1000 x 2000 surface.
		scene = engine.scene;
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 1000, 2000);
	}

	/** Thursday 27 August 2026, 3:30:15.500. */
	private static Calendar time() {
		Calendar time = Calendar.getInstance();
		time.set(2026, Calendar.AUGUST, 27, 3, 30, 15);
		time.set(Calendar.MILLISECOND, 500);
		return time;
	}

	@Test
	public void engineDrawsTheGivenTimeAndStopsWhileInvisible() {
		// A visible engine has the scene scheduled as a Runnable on its handler.
		assertTrue(scene.handler.hasCallbacks(scene));
		scene.drawFrame(time());
		// Mode 1 ticks whole seconds.
		assertEquals(-7 * Math.PI / 12, ClockfaceManager.hourHand.rotation, 1e-5);
		assertEquals(-30.25 * Math.PI / 30, ClockfaceManager.minuteHand.rotation, 1e-5);
		assertEquals(-Math.PI / 2, ClockfaceManager.secondHand.rotation, 1e-5);
		// August: second column, row 1; Thursday: row 3; day 27: 7 in the second column, row 2.
		assertEquals(0.42578125f, DateTextRenderer.monthQuad.u0, 1e-6);
		assertEquals(0.14260715f, DateTextRenderer.monthQuad.v0, 1e-6);
		assertEquals(3 * 0.14260715f, DateTextRenderer.weekdayQuad.v0, 1e-6);
		assertEquals(0.076171875f, DateTextRenderer.dayOnesQuad.u0, 1e-6);
		assertEquals("textures/packs/default_pack/arrows.png", ClockfaceManager.secondHand.texture.source);
		// Each hand is drawn: a drawn quad builds its dropped vertex buffer anew.
		ArrowRenderer[] hands = {ClockfaceManager.secondHand, ClockfaceManager.minuteHand, ClockfaceManager.hourHand};
		// reset drops each hand's vertex buffer, so a non-null buffer after the next frame proves
		// that hand was drawn.
		for (ArrowRenderer hand : hands)
			hand.reset();
		scene.drawFrame(time());
		for (ArrowRenderer hand : hands)
			assertNotNull(hand.vertices);

		// Hiding the engine removes the scheduled frame and sets the shared paused flag.
		engine.onVisibilityChanged(false);
		assertFalse(scene.handler.hasCallbacks(scene));
		assertTrue(ClockfaceManager.paused);
	}

	@Test
	public void aClosedPreviewLeavesTheHomeClockRunning() {
		// A second engine, like a preview, shares the static clock state with the home engine.
		OpenGLES2WallpaperService.ClockEngine preview = (OpenGLES2WallpaperService.ClockEngine) Robolectric.setupService(OpenGLES2WallpaperService.class).onCreateEngine();
		preview.onCreate(preview.getSurfaceHolder());
		preview.onVisibilityChanged(true);
		preview.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// The preview is hidden before the home engine is shown, and destroyed after; its teardown
		// must not pause the clock the home engine is running.
		preview.onDestroy();
		assertFalse(ClockfaceManager.paused);
		assertTrue(scene.handler.hasCallbacks(scene));
	}

	@Test
	public void changedSettingsApplyAtTheNextFrame() {
		// The values are strings, as a ListPreference stores them; the scene reads them at the
		// next drawFrame.
		scene.settings.sharedPreferences.edit().putString("clockMode", "2").putString("scale", "0.5")
				.putString("panX", "1").putBoolean("showDate", true).putString("datePosition", "2").commit();
		// classic_pack is a full-version pack.
		AnalogClockWallpaper.fullVersionBought = true;
		ClockfaceManager.selectPackByName("classic_pack");
		scene.drawFrame(time());
		// In mode 2 the milliseconds count too: 30 + 15.5 / 60 = 30.2583333 minutes.
		assertEquals(-30.2583333 * Math.PI / 30, ClockfaceManager.minuteHand.rotation, 1e-5);
		// offsetX is panX 1 * (1 - scale 0.5) = 0.5.
		assertEquals(0.5f, ClockfaceManager.offsetX, 1e-6);
		assertTrue(ClockfaceManager.showDate);
		assertEquals(2, ClockfaceManager.dateLayout);
		assertEquals("textures/packs/classic_pack/clockface.jpg", ClockFaceLayer.mainFace.source);
		assertTrue(ClockFaceLayer.maskEnabled);

		// A touch at the clock's centre is at 0, 0 on the clock.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 750, 1000, 0));
		assertEquals(0.0f, ClockfaceManager.touchX, 1e-6);
		assertEquals(0.0f, ClockfaceManager.touchY, 1e-6);
	}
}
