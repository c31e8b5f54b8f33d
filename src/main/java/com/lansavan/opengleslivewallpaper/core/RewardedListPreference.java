/*
 * List preference that pairs each instance with a RewardHelper and recomputes dialogAllowed from
 * the helper's isLocked each time a row is built or bound. showDialog does nothing while
 * dialogAllowed is false, so a value can be picked only once the helper reports unlocked.
 * refreshAfterReward refreshes the helper and redraws, and the summary is the stored summary text
 * formatted with the selected entry. None of the helper calls check for null, so the preference
 * must not be bound or refreshed after onPrepareForRemoval.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavan.ornamentclockswallpaperlite.R;

import unnamed.RewardHelper;

/**
 * List preference whose dialog is blocked while its RewardHelper reports locked.
 */
public class RewardedListPreference extends ListPreference {
	public RewardHelper rewardHelper;
	/**
	 * Starts true and keeps its last computed value until the next create or bind.
	 */
	public boolean dialogAllowed;

	public RewardedListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dialogAllowed = true;
		initReward(context, attrs);
	}

	public RewardHelper getRewardHelper() {
		return rewardHelper;
	}

	public void refreshAfterReward() {
		rewardHelper.refresh();
		notifyChanged();
	}

	public void updateDialogAllowed() {
		dialogAllowed = !rewardHelper.isLocked();
	}

	@Override
	public CharSequence getSummary() {
		final CharSequence entry = getEntry();
		final CharSequence summary = super.getSummary();

		if (summary != null && entry != null) {
			// For example, summary "Face: %s" with entry "Roman" gives "Face: Roman"; the result
			// is null when either part is missing.
			return String.format(summary.toString(), entry);
		} else {
			return null;
		}
	}


	@Override
	public void notifyChanged() {
		super.notifyChanged();
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		updateDialogAllowed();
		// Bound after super so the helper works on an already filled-in row.
		rewardHelper.bind(view);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		Context context = getContext();
		
		updateDialogAllowed();

		super.onCreateView(parent);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		final View layout = inflater.inflate(R.layout.rewarded_listpreference_item, null);
		return layout;
	}

	@Override
	public void onPrepareForRemoval() {
		super.onPrepareForRemoval();
		rewardHelper.release();
		rewardHelper = null;
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		// Redraws so the summary shows the new entry.
		notifyChanged();
	}

	@Override
	public void showDialog(Bundle state) {
		if (dialogAllowed)
			super.showDialog(state);
	}

	public void initReward(final Context context, final AttributeSet attrs) {
		rewardHelper = RewardHelper.create(this);
		rewardHelper.init(context, attrs);
	}
}
