/*
 * Drives the start screen under Robolectric and checks what each path through it starts or shows.
 * The paths are the first-run info panel that one button hides for good, the live-wallpaper button
 * with its chain of picker intents, and a plugin extra that is stored and then consumed when the
 * wallpaper scene is created. The last path forwards to the standalone clock from a saved
 * preference or a TV UI mode. Each test builds fresh activities with start(). setUp resets the
 * static pack selection and purchase flag that the activity shares with the wallpaper scene, since
 * those statics outlive a single test.
 */
package com.lansavan.analogclocksbatterysavewallpaper.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavan.analogclocksbatterysavewallpaper.services.OpenGLES2WallpaperService;
import com.lansavan.ornamentclockswallpaperlite.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AnalogClockWallpaper;
import unnamed.ClockFaceLayer;
import unnamed.ClockfaceManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private Application app;
	/**
	 * The "Settings" preferences file that both the activity and the wallpaper scene read and
	 * write; tests assert on it directly.
	 */
	private SharedPreferences settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		// Statics survive from one test to the next in the same JVM, so no pack index or purchase
		// state may carry over.
		ClockfaceManager.selectedPack = -1;
		AnalogClockWallpaper.fullVersionBought = false;
	}

	private StartActivity start(Intent intent) {
		// setup() runs create, start and resume and makes the window visible, so redirects done in
		// onCreate and the click listeners are in place before the test looks.
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	private StartActivity clickSetLiveWallpaper() {
		StartActivity activity = start(null);
		activity.findViewById(R.id.livewallpaper_button).performClick();
		return activity;
	}

	/**
	 * Registers a match for a bare intent with this action, so that once checkActivities(true) is
	 * on, an intent with this action resolves and starts instead of failing; the package and class
	 * names only need to be present.
	 */
	private void resolvable(String action) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "picker";
		info.activityInfo.name = "Picker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
	}

	@Test
	public void startScreenShowsButtonsAndInfoUntilIKnow() {
		StartActivity activity = start(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.livewallpaper_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.standalone_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.infoLayout).getVisibility());
		assertEquals(app.getString(R.string.startup_info), ((TextView) activity.findViewById(R.id.infoTextView)).getText().toString());

		activity.findViewById(R.id.iknowButton).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.infoLayout).getVisibility());
		// A freshly built activity also hides the panel, which shows the click's choice is
		// persisted rather than held only in the view.
		assertEquals(View.GONE, start(null).findViewById(R.id.infoLayout).getVisibility());
	}

	@Test
	public void setLiveWallpaperNamesTheServiceThenFallsBack() {
		// Without checkActivities every started intent is recorded as successful, so the first
		// choice, the change-live-wallpaper action naming this app's service, goes through and the
		// activity finishes.
		StartActivity activity = clickSetLiveWallpaper();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(app, OpenGLES2WallpaperService.class),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());

		// From here on only resolvable intents start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Now nothing resolves, so every intent fails: the activity toasts, hides the button,
		// shows the explanatory text and stays open.
		activity = clickSetLiveWallpaper();
		assertEquals(app.getString(R.string.no_wallpaper_finded), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.livewallpaper_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.liveWallpaperInfoTextView).getVisibility());
		assertFalse(activity.isFinishing());

		// Trace of the fallback order: with only this action resolvable it is the one started;
		// once the chooser also resolves, the chooser wins, so the order is change-live-wallpaper,
		// then chooser, then this app-specific action.
		resolvable(app.getPackageName() + ".CHANGE_WALLPAPER");
		assertEquals(app.getPackageName() + ".CHANGE_WALLPAPER", shadowOf(clickSetLiveWallpaper()).getNextStartedActivity().getAction());
		resolvable(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		activity = clickSetLiveWallpaper();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("Choose " + app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setPluginStoresItOpensThePickerAndTheSceneSelectsItsPack() {
		String plugin = "com.lansavan.bsclocks.plugins.analog.sea";
		// The "set_plugin" extra is written to "plugin_package" and the picker is opened just as
		// the button would open it.
		StartActivity activity = start(new Intent(app, StartActivity.class).putExtra("set_plugin", plugin));
		assertEquals(plugin, settings.getString("plugin_package", null));
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

		// The plugin app, with this app's assets as its packs.
		PackageInfo info = new PackageInfo();
		info.packageName = plugin;
		shadowOf(app.getPackageManager()).installPackage(info);
		ShadowPackageManager.resources.put(plugin, app.getResources());
		// Creating the scene surface consumes the stored plugin: it selects the plugin's pack,
		// saves that pack's name flag as true, clears default_pack and removes "plugin_package" so
		// the request applies only once.
		new AnalogClockWallpaper(app).onSurfaceCreated(null, null);
		assertEquals(plugin, ClockfaceManager.getSelectedItem().pluginPackage);
		assertTrue(settings.getBoolean(ClockfaceManager.getSelectedItem().name, false));
		assertFalse(settings.getBoolean("default_pack", true));
		assertFalse(settings.contains("plugin_package"));
	}

	@Test
	public void anEmptySetPluginSelectsNoLockedPack() {
		// An empty plugin name falls back to default_pack; classic_pack stays unset because
		// fullVersionBought is false here.
		start(new Intent(app, StartActivity.class).putExtra("set_plugin", ""));
		new AnalogClockWallpaper(app).onSurfaceCreated(null, null);
		assertEquals("default_pack", ClockfaceManager.getSelectedItem().name);
		assertFalse(settings.getBoolean("classic_pack", false));
	}

	@Test
	public void standalonePreferenceOrTvOpensTheClock() {
		settings.edit().putBoolean(app.getString(R.string.prefLaunchStandalone), true).commit();
		// The standalone preference makes the start screen finish at once and start
		// StandaloneActivity.
		assertTrue(start(null).isFinishing());
		assertEquals(StandaloneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Clearing the preferences leaves the TV UI mode as the only reason to forward.
		settings.edit().clear().commit();
		shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		start(null);
		Intent forward = shadowOf(app).getNextStartedActivity();
		// The clock is built from the forwarded intent, so it gets whatever the start screen put
		// in it.
		StandaloneActivity clock = Robolectric.buildActivity(StandaloneActivity.class, forward).setup().get();
		assertSame(clock.view, ((ViewGroup) clock.findViewById(android.R.id.content)).getChildAt(0));
		// The scene is driven through its surface callbacks by hand with a portrait 1080x1920 size
		// and one frame; with selectedPack reset to -1 it loads the default pack's PNG face.
		clock.scene.onSurfaceCreated(null, null);
		clock.scene.onSurfaceChanged(null, 1080, 1920);
		clock.scene.drawFrame(Calendar.getInstance());
		assertEquals("textures/packs/default_pack/clockface.png", ClockFaceLayer.mainFace.source);
	}
}
