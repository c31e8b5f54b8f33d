/*
 * Tests the settings screen against a running scene: its rows, sliders, pack selection, date
 * position, rewarded locks, colour attributes and the buy dialog. setUp clears static ad and clock
 * state, makes the network unavailable, and gives AdManager an OkHttp client that runs calls
 * synchronously, so the config answer arrives inside the call. A scene is driven through its
 * surface callbacks, the pack list is set by hand, and the screen is built last so its rows read
 * that state. The helpers reach rows by key, build their views, tap them as list items, choose
 * dialog entries and draw a frame at the current time.
 */
package com.lansavan.analogclocksbatterysavewallpaper.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.lansavan.opengleslivewallpaper.core.ColourfulDescriptionPreference;
import com.lansavan.opengleslivewallpaper.core.ColourfulPreference;
import com.lansavan.opengleslivewallpaper.core.DialogActivity;
import com.lansavan.opengleslivewallpaper.core.RewardedCheckPreference;
import com.lansavan.opengleslivewallpaper.core.RewardedListPreference;
import com.lansavan.opengleslivewallpaper.core.SeekBarPreference;
import com.lansavan.ornamentclockswallpaperlite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdManager;
import unnamed.AdManagerTest;
import unnamed.RewardHelper;
import unnamed.AnalogClockWallpaper;
import unnamed.ClockfaceManager;
import unnamed.DateTextRenderer;
import unnamed.RequestInterceptor;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
	private AnalogClockWallpaper scene;
	private LiveWallpaperSettings screen;
	private SharedPreferences settings;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// The flag is static and another test may leave it true, so every test starts without the
		// full version.
		AnalogClockWallpaper.fullVersionBought = false;
		ClockfaceManager.selectedPack = -1;
		// Ads offline: the built-in config, answered at once.
		AdManagerTest.clearAdState();
		// With no active network, AdManager sees no network, and RequestInterceptor makes the
		// config request use the cache.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A direct executor runs each enqueued call on the calling thread, so its callbacks finish
		// before the call returns.
		AdManager.httpClient = new OkHttpClient.Builder().dispatcher(new Dispatcher(MoreExecutors.newDirectExecutorService()))
				.addInterceptor(new RequestInterceptor()).build();
		// The running clock, driven as its GL thread would.
		scene = new AnalogClockWallpaper(app);
		scene.onSurfaceCreated(null, null);
		scene.onSurfaceChanged(null, 1000, 2000);
		// Robolectric's asset list also returns the packs' files: the packs as a device lists them.
		ClockfaceManager.setPackNames(new String[] {"default_pack", "classic_pack"});
		ClockfaceManager.loadPackList(scene.settings);
		settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		screen = Robolectric.setupActivity(LiveWallpaperSettings.class);
	}

	private Preference row(String key) {
		return screen.findPreference(key);
	}

	private View view(String key) {
		// Builds the row's view as the list would; rows such as SeekBarPreference and the rewarded
		// rows bind their widgets and locks here.
		return row(key).getView(null, screen.getListView());
	}

	private void tap(String key) {
		// The row is found by identity in the adapter and clicked at its position, so the click
		// takes the same path as a real tap, including the lock checks.
		ListAdapter adapter = screen.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == row(key))
				screen.getListView().performItemClick(null, i, i);
	}

	private void choose(ListPreference list, int index) {
		AlertDialog dialog = (AlertDialog) list.getDialog();
		// Clicking the dialog item stores the value and updates the summary, as a user's choice
		// would.
		dialog.getListView().performItemClick(null, index, index);
		// The list posts its dismiss to the dialog's window, which never attaches here.
		dialog.dismiss();
		// Runs the tasks posted to the main looper by the click and the dismiss.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void frame() {
		scene.drawFrame(Calendar.getInstance());
	}

	@Test
	public void showsEveryRowAndSlidersMoveTheClock() {
		List<Object> shown = new ArrayList<>();
		ListAdapter adapter = screen.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add(adapter.getItem(i));
		for (String key : new String[] {"fullVersion", "default_pack", "classic_pack", "scale", "panX", "panY", "clockMode",
				"showDate", "datePosition", screen.getString(R.string.prefLaunchStandalone)})
			assertTrue(key, shown.contains(row(key)));
		assertNotNull(screen.findViewById(R.id.adContainer));
		assertNotNull(((ImageView) view("classic_pack").findViewById(R.id.icon)).getDrawable());

		SeekBarPreference scale = (SeekBarPreference) row("scale"), panX = (SeekBarPreference) row("panX");
		// The seek bar exists only after the view is built, so view is called before each slider
		// is moved.
		view("scale");
		scale.seekBar.setProgress(20);
		scale.onStopTrackingTouch(scale.seekBar);
		assertEquals("0.5", settings.getString("scale", null));
		view("panX");
		panX.seekBar.setProgress(150);
		panX.onStopTrackingTouch(panX.seekBar);
		assertEquals("0.5", settings.getString("panX", null));
		// The stored strings reach ClockfaceManager only at the next frame: scale 0.5 and offsetX
		// 0.5 * (1 - 0.5) = 0.25.
		frame();
		assertEquals(0.5f, ClockfaceManager.scale, 0);
		assertEquals(0.5f * (1f - 0.5f), ClockfaceManager.offsetX, 1e-6);

		// Reset stores the default scale, "0.85".
		scale.resetView.performClick();
		assertEquals("0.85", settings.getString("scale", null));
		// A value above the range is clamped and stored as "1.0", and clampAndApply reports that
		// it changed the value.
		scale.currentValue = 1.7f;
		assertTrue(scale.clampAndApply(true, false));
		assertEquals("1.0", settings.getString("scale", null));
	}

	@Test
	public void packRowSelectsThePackUnlessLocked() {
		// With selectedPack reset, loadPackList picks default_pack.
		int defaultPack = ClockfaceManager.selectedPack;
		assertEquals("default_pack", ClockfaceManager.getSelectedItem().name);
		// Without the full version, classic_pack is locked: tapping it changes neither the
		// selection nor its stored flag.
		tap("classic_pack");
		assertEquals(defaultPack, ClockfaceManager.selectedPack);
		assertFalse(settings.getBoolean("classic_pack", false));

		// The pack list is reloaded so the rows see the new unlock state.
		AnalogClockWallpaper.fullVersionBought = true;
		ClockfaceManager.loadPackList(scene.settings);
		tap("classic_pack");
		assertEquals("classic_pack", ClockfaceManager.getSelectedItem().name);
		assertTrue(settings.getBoolean("classic_pack", false));
		// Selecting a pack sets its own key and clears the others, so exactly one pack is stored
		// as selected.
		assertFalse(settings.getBoolean("default_pack", true));
		frame();
		assertEquals(ClockfaceManager.selectedPack, scene.loadedPack);
	}

	@Test
	public void datePositionShowsEntryAndClockPlacesTheDate() {
		ListPreference date = (ListPreference) row("datePosition");
		assertEquals("Date position: Below", date.getSummary());
		// The default placement puts the month below the clock's centre (negative y); choosing
		// entry 2 moves it above.
		assertTrue(DateTextRenderer.monthQuad.positionY < 0);
		tap("datePosition");
		// Entry 2 is stored as "2" and shown as "Above" in the summary.
		choose(date, 2);
		assertEquals("2", settings.getString("datePosition", null));
		assertEquals("Date position: Above", ((TextView) view("datePosition").findViewById(android.R.id.summary)).getText().toString());
		frame();
		assertEquals(2, ClockfaceManager.dateLayout);
		assertTrue(DateTextRenderer.monthQuad.positionY > 0);
	}

	@Test
	public void rewardedRowOpensAfterTheVideoForItsWindow() {
		RewardedListPreference mode = (RewardedListPreference) row("clockMode");
		// The view is built while the row is locked, so the lock icon shows and the view holds the
		// click listener.
		View locked = view("clockMode");
		assertEquals(View.VISIBLE, locked.findViewById(R.id.rewardLock).getVisibility());
		// The tap is refused, so no dialog is opened.
		tap("clockMode");
		assertNull(mode.getDialog());

		// The click goes to RewardHelper.onClick, which shows "r_1"; the row is open right
		// afterwards because the video's onFinished has run by then.
		locked.performClick();
		assertFalse(mode.getRewardHelper().isLocked());
		assertEquals(View.GONE, view("clockMode").findViewById(R.id.rewardLock).getVisibility());
		tap("clockMode");
		choose(mode, 3);
		frame();
		assertEquals(3, ClockfaceManager.clockMode);
		// The window is kept in the file: a new helper (a restart) finds the row open.
		RewardHelper restarted = RewardHelper.create(mode);
		restarted.init(screen, null);
		assertFalse(restarted.isLocked());

		// Storing an expiry 1 ms in the past and refreshing locks the row again.
		settings.edit().putLong("reward_clockMode", System.currentTimeMillis() - 1).commit();
		mode.refreshAfterReward();
		assertEquals(View.VISIBLE, view("clockMode").findViewById(R.id.rewardLock).getVisibility());
		tap("clockMode");
		assertNull(mode.getDialog());
		// The full version overrides even an expired window.
		AnalogClockWallpaper.fullVersionBought = true;
		assertFalse(mode.getRewardHelper().isLocked());
	}

	@Test
	public void lockedCheckRowIgnoresTheListsClickUntilTheVideo() {
		RewardedCheckPreference showDate = (RewardedCheckPreference) row("showDate");
		// A locked check row refuses the change in onPreferenceChange, so neither the box nor the
		// file changes.
		tap("showDate");
		assertFalse(showDate.isChecked());
		assertFalse(settings.getBoolean("showDate", false));

		// Calling onFinished directly stands for a watched video and opens the row for
		// UNLOCK_PERIOD.
		showDate.getRewardHelper().onFinished();
		tap("showDate");
		assertTrue(settings.getBoolean("showDate", false));
	}

	@Test
	public void colourRowsPaintAColourResourceAsItsColour() {
		// The attribute is a colour resource reference; the preferences must resolve it to the
		// colour value, not keep the resource id.
		android.util.AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.backgroundColor, "@color/full_version_title_text_color").build();
		int colour = screen.getColor(R.color.full_version_title_text_color);
		assertEquals(colour, new ColourfulPreference(screen, attrs).backgroundColor);
		assertEquals(colour, new ColourfulDescriptionPreference(screen, attrs).backgroundColor);
	}

	@Test
	public void fullVersionRowOpensBuyDialog() {
		// The row starts DialogActivity rather than changing a setting; the recorded intent is
		// used to build that activity.
		tap("fullVersion");
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		// The first child of the content frame is the buy item, and its second child holds the
		// info text.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
		ViewGroup buyItem = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(dialog.getString(R.string.full_version_info), ((TextView) buyItem.getChildAt(1)).getText().toString());
	}
}
