/*
 * Builds a preference screen backed by the "Settings" shared-preferences file and wires each child
 * of the "packs" group to select a clock pack through ClockfaceManager. LifecycleHelper is asked
 * once, at creation, whether ads are enabled. When they are, every later lifecycle callback is
 * forwarded to it after the superclass call. A change to that answer takes effect only in a new
 * activity.
 */
package com.lansavan.analogclocksbatterysavewallpaper.views;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.lansavan.ornamentclockswallpaperlite.R;

import unnamed.ClockfaceManager;
import unnamed.LifecycleHelper;
import unnamed.Pack;

/**
 * Settings screen: the rows of xml/preferences over the "Settings" file the clock reads, pack rows
 * that select the clock face, and the ad banner. The "consent" extra AppodealAdapter puts on the
 * intent stays there for the ads SDK setup to read.
 */
public class LiveWallpaperSettings extends PreferenceActivity {
	public boolean adsEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adsEnabled = LifecycleHelper.isEnabled(this);
		if (adsEnabled)
			LifecycleHelper.init(getApplicationContext());
		setContentView(R.layout.settings);
		// Set before inflating, so every row reads and writes the "Settings" file.
		getPreferenceManager().setSharedPreferencesName("Settings");
		addPreferencesFromResource(R.xml.preferences);

		// One listener serves every pack row and takes the row's key as the pack name, so keys in
		// xml/preferences must match Pack names exactly.
		Preference.OnPreferenceClickListener packClickListener = new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				selectPack(preference.getKey());
				return true;
			}
		};
		// This expects xml/preferences to define a group keyed "packs"; without it findPreference
		// returns null and the loop throws.
		PreferenceGroup packs = (PreferenceGroup) findPreference("packs");
		for (int i = 0; i < packs.getPreferenceCount(); i++)
			packs.getPreference(i).setOnPreferenceClickListener(packClickListener);

		if (adsEnabled)
			LifecycleHelper.onCreate(this);
	}

	/**
	 * Selects the named pack for the clock; a locked pack (full pack without the full version) is
	 * left unselected.
	 */
	public final void selectPack(String packName) {
		// With no pack list yet, the click is ignored.
		if (ClockfaceManager.packItems == null)
			return;
		for (Pack item : ClockfaceManager.packItems) {
			// The first pack with the clicked name decides: a locked match returns without
			// selecting, and a name with no match falls through with no change.
			if (item.name.equals(packName)) {
				if (item.unlocked)
					ClockfaceManager.selectPackByName(packName);
				return;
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
			// beforeResume receives the application context and is called ahead of onResume on
			// every resume.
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
}
