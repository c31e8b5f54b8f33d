/*
 * Entry screen that does one of three things: forwards straight to StandaloneActivity, hands the
 * user to the system live-wallpaper picker, or shows its own start layout with two buttons and a
 * one-time info panel. onCreate picks the path. A "set_plugin" extra stores the plugin package and
 * goes to setLiveWallpaper. A saved standalone preference or a television UI mode goes to
 * startStandaloneActivity. Otherwise setupUi builds the layout. Every lifecycle callback forwards
 * to LifecycleHelper only while adsEnabled is true, and setLiveWallpaper and onActivityResult
 * share request code 1.
 */
package com.lansavan.analogclocksbatterysavewallpaper.views;

import android.app.Activity;
import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavan.analogclocksbatterysavewallpaper.services.OpenGLES2WallpaperService;
import com.lansavan.ornamentclockswallpaperlite.R;

import unnamed.ActivityLauncher;
import unnamed.LifecycleHelper;

public class StartActivity extends Activity {
	/**
	 * Set only by setupUi, so the plugin and standalone paths of onCreate leave it false and no
	 * LifecycleHelper callback runs there.
	 */
	public boolean adsEnabled;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 covers every launch made by setLiveWallpaper and its direct call when all
		// three attempts fail; resultCode is not checked, so the message shows for any result.
		if (1 == requestCode) {
			String message = getString(R.string.no_wallpaper_finded);
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			final View button = this.findViewById(R.id.livewallpaper_button);
			// The button exists only if setupUi inflated the layout; on the set_plugin path it is
			// null and only the toast appears.
			if (button != null) {
				button.setVisibility(View.INVISIBLE);
				this.findViewById(R.id.liveWallpaperInfoTextView).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (adsEnabled)
			LifecycleHelper.onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.adsEnabled = false;

		SharedPreferences settings = getApplicationContext().getSharedPreferences("Settings", MODE_PRIVATE);

		String pluginPackage = getIntent().getStringExtra("set_plugin");
		if (pluginPackage != null) {
			// commit writes synchronously, so the package is stored before the picker is launched.
			getApplicationContext().getSharedPreferences("Settings", MODE_PRIVATE).edit().putString("plugin_package", pluginPackage).commit();
			// Reports success to the activity that started this one with the extra.
			setResult(RESULT_OK);
			setLiveWallpaper();
		} else {
			// The preference key comes from a string resource, and a missing value counts as
			// false.
			boolean isOpen = settings.getBoolean(this.getResources().getString(R.string.prefLaunchStandalone), false);
			if (isOpen) {
				startStandaloneActivity();
				// Returning here skips setupUi, since startStandaloneActivity has already finished
				// this activity.
				return;
			} else {
				//on TV devices open StandaloneActivity directly
				UiModeManager modeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
				if (modeManager != null) {
					if (modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
						startStandaloneActivity();
						return;
					}
				}
			}
			setupUi();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adsEnabled)
			LifecycleHelper.onDestroy(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adsEnabled)
			LifecycleHelper.onPause(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (adsEnabled)
			LifecycleHelper.onRestart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adsEnabled) {
			LifecycleHelper.beforeResume(this, getApplicationContext());
			LifecycleHelper.onResume(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (adsEnabled)
			LifecycleHelper.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (adsEnabled)
			LifecycleHelper.onStop(this);
	}

	public final void dismissStartupInfo(boolean isFromButton) {
		// The panel is hidden in both cases, but only a tap persists "startup_info_read" (in the
		// default preferences, not the "Settings" file), so setupUi's own call with false skips a
		// redundant write.
		findViewById(R.id.infoLayout).setVisibility(View.GONE);
		if (isFromButton) {
			PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putBoolean("startup_info_read", true).apply();

		}
	}

	public final void setLiveWallpaper() {
		// Three attempts are made, each with request code 1: the direct change intent naming
		// OpenGLES2WallpaperService in this package, then the generic live-wallpaper chooser, then
		// an action built from the package name plus ".CHANGE_WALLPAPER". The last two also toast
		// a prompt to pick the app by name.
		try {
			String packageName = this.getPackageName();
			String canonicalName = OpenGLES2WallpaperService.class.getCanonicalName();
			Intent intentLiveWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			ComponentName cm = new ComponentName(packageName, canonicalName);
			intentLiveWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cm);
			intentLiveWallpaper.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
			startActivityForResult(intentLiveWallpaper, 1);
		} catch (ActivityNotFoundException e) {
			try {
				Intent intentLiveWallpaperChooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(intentLiveWallpaperChooser, 1);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.choose_word) + " " + getResources().getString(io.presage.R.string.app_name), Toast.LENGTH_LONG).show();
			} catch (ActivityNotFoundException e2) {
				try {
					Intent i = new Intent();
					i.setAction(this.getPackageName() + ".CHANGE_WALLPAPER");
					startActivityForResult(i, 1);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.choose_word) + " " + getResources().getString(io.presage.R.string.app_name), Toast.LENGTH_LONG).show();
				} catch (ActivityNotFoundException e3) {
					// If no activity handles any of them, the result handler is called directly to
					// show the message and swap the button for the info text; return keeps this
					// activity open instead of reaching finish.
					onActivityResult(1, RESULT_CANCELED, new Intent());
					return;
				}
			}
		}
		// Reached only when one of the launches succeeded.
		finish();
	}

	public final void setupUi() {
		// Decided here, so lifecycle forwarding starts only once the start screen is actually
		// shown.
		adsEnabled = LifecycleHelper.isEnabled(this);
		if (adsEnabled) {
			LifecycleHelper.init(getApplicationContext());
		}
		// The theme is applied before setContentView so the inflated views use it.
		setTheme(R.style.AppThemeNoTitle);
		setContentView(R.layout.activity_start);
		View.OnClickListener buttonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.standalone_button:
					startStandaloneActivity();
					break;
				case R.id.livewallpaper_button:
					setLiveWallpaper();
					break;
				case R.id.iknowButton:
					dismissStartupInfo(true);
					break;
				default:
					// Any view given this listener must be handled by a case above, otherwise a
					// tap on it throws.
					throw new RuntimeException("Action of button does not set explicitly");
				}
			}
		};
		View button;
		button = this.findViewById(R.id.livewallpaper_button);
		button.setOnClickListener(buttonClickListener);
		button = this.findViewById(R.id.standalone_button);
		button.setOnClickListener(buttonClickListener);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		boolean dismissStartupInfo = settings.getBoolean("startup_info_read", false);
		if (dismissStartupInfo)
			dismissStartupInfo(false);
		else {
			// The iknowButton listener is attached only while the info panel stays visible.
			this.findViewById(R.id.iknowButton).setOnClickListener(buttonClickListener);
			TextView tv = (TextView)findViewById(R.id.infoTextView);
			tv.setText(this.getResources().getText(R.string.startup_info));
		}

		if (adsEnabled) {
			// Called last, after the content view exists.
			LifecycleHelper.onCreate(this);
		}
	}

	public final void startStandaloneActivity() {
		ActivityLauncher.launch(this.getApplicationContext(), StandaloneActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This activity finishes right after the launch, so it does not remain under
		// StandaloneActivity.
		finish();
	}

}
