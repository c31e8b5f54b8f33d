/*
 * Runs one component under Robolectric on a 411 x 1600 dp screen and prints what it shows. The
 * wallpaper service is created as an engine, made visible and its scene printed. Activities are
 * built, set up and printed either as a clock scene (StandaloneActivity) or as the visible text of
 * their view tree. printClock drives the renderer's surface callbacks and one frame by hand, then
 * prints the time, hand angles, date cells and pack textures from the static ClockfaceManager and
 * DateTextRenderer state.
 */
package com.lansavan.analogclocksbatterysavewallpaper;

import android.app.Activity;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavan.analogclocksbatterysavewallpaper.services.OpenGLES2WallpaperService;
import com.lansavan.analogclocksbatterysavewallpaper.views.StandaloneActivity;

import java.time.DayOfWeek;
import java.time.Month;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AnalogClockWallpaper;
import unnamed.ClockFaceLayer;
import unnamed.ClockfaceManager;
import unnamed.DateTextRenderer;
import unnamed.DigitQuad;

/**
 * Starts the component named by -Dcomponent (StartActivity by default, StandaloneActivity,
 * LiveWallpaperSettings or OpenGLES2WallpaperService) as the device would and prints what its
 * screen shows. Robolectric has no GL surface, so the clock's renderer is called for one frame here
 * as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class Launch {
	@Test
	public void launch() throws Exception {
		// Example: -Dcomponent=LiveWallpaperSettings prints that screen's texts.
		String name = System.getProperty("component", "StartActivity");
		System.out.println("== " + name);
		if (name.equals("OpenGLES2WallpaperService")) {
			WallpaperService.Engine engine = Robolectric.setupService(OpenGLES2WallpaperService.class).onCreateEngine();
			engine.onCreate(engine.getSurfaceHolder());
			engine.onVisibilityChanged(true);
			printClock(((OpenGLES2WallpaperService.ClockEngine) engine).scene);
			return;
		}
		// Activity names are resolved in this test's package plus ".views."; the service is
		// handled above because it is in "services".
		Activity activity = Robolectric.buildActivity(Class.forName(getClass().getPackage().getName() + ".views." + name)
				.asSubclass(Activity.class)).setup().get();
		if (activity instanceof StandaloneActivity)
			printClock(((StandaloneActivity) activity).scene);
		else
			printTexts(activity.getWindow().getDecorView());
	}

	static void printTexts(View view) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	static void printClock(AnalogClockWallpaper scene) {
		// The GL arguments are null, and the surface is 1080 x 1920, for this single frame.
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 1080, 1920);
		scene.onDrawFrame(null);
		ClockfaceManager c = scene.clockface;
		System.out.printf("  time %d:%02d:%02d.%03d%n", c.hour, c.minute, c.second, c.millisecond);
		// Angles clockwise from 12.
		System.out.printf("  hour hand %.1f deg, minute hand %.1f deg, second hand %s%n",
				deg(ClockfaceManager.hourHand.rotation), deg(ClockfaceManager.minuteHand.rotation),
				ClockfaceManager.clockMode == 0 ? "hidden" : String.format("%.1f deg", deg(ClockfaceManager.secondHand.rotation)));
		// The constants are the start and column width for each atlas. For August, as in the
		// service test, monthQuad u0 0.42578125 and v0 0.14260715 give column (0.42578125 -
		// 0.15234375) / 0.2734375 = 1 and row 1, so the cell is 1 * 6 + 1 = 7, printed as month 8.
		int month = cell(DateTextRenderer.monthQuad, 0.15234375f, 0.2734375f, 6), weekRow = cell(DateTextRenderer.weekdayQuad, 0.69921875f, 1, 1);
		// The day comes from two quads: the tens cell times 10 plus the ones cell; for 27, these
		// are cells 2 and 7.
		int day = cell(DateTextRenderer.dayTensQuad, 0, 0.076171875f, 5) * 10 + cell(DateTextRenderer.dayOnesQuad, 0, 0.076171875f, 5);
		System.out.printf("  date cells: month %d (%s), weekday row %d (%s), day %d; date %s%n", month + 1, Month.of(month + 1),
				weekRow, DayOfWeek.of(weekRow + 1), day, ClockfaceManager.showDate ? "shown" : "hidden (showDate off)");
		System.out.println("  pack " + ClockfaceManager.getSelectedItem().name + ": " + ClockFaceLayer.mainFace.source
				+ ", " + ClockfaceManager.secondHand.texture.source);
	}

	static double deg(float rotation) {
		// Hands rotate negatively for clockwise, so the sign is flipped and the result is wrapped
		// into 0..360. Example: -7π/12 gives 105.0 and -π/2 gives 90.0.
		return ((-Math.toDegrees(rotation)) % 360 + 360) % 360;
	}

	/** The atlas entry a quad shows: column * rows + row. */
	static int cell(DigitQuad quad, float u, float width, int rows) {
		// Both rounds absorb float error; the row step is the v0 spacing the service test checks
		// (row 3 at 3 * 0.14260715).
		return Math.round((quad.u0 - u) / width) * rows + Math.round(quad.v0 / 0.14260715f);
	}
}
