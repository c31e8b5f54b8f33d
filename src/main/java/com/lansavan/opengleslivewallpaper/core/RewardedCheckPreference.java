/*
 * Check box preference that pairs each instance with a RewardHelper and hands every newly built
 * and bound row to it. All three constructors create and initialise the helper.
 * onPrepareForRemoval releases it and sets the field to null, after which the null checks in
 * syncRewardState and onBindView turn those paths into no-ops. refreshAfterReward has no such
 * check, so it must run before removal.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavan.ornamentclockswallpaperlite.R;

import unnamed.RewardHelper;

/**
 * Check box preference with its own RewardHelper per instance, which is synced and bound to each
 * new row.
 */
public class RewardedCheckPreference extends CheckBoxPreference {
	public RewardHelper rewardHelper;

	public RewardedCheckPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initReward(context, attrs);
	}

	public RewardedCheckPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initReward(context, attrs);
	}

	public RewardedCheckPreference(final Context context) {
		super(context);
		initReward(context, null);
	}

	public RewardHelper getRewardHelper() {
		return rewardHelper;
	}

	public void refreshAfterReward() {
		rewardHelper.refresh();
		// Redraws the row after the helper's state is refreshed.
		notifyChanged();
	}

	public void syncRewardState() {
		if (rewardHelper != null)
			rewardHelper.isLocked();
	}

	@Override
	public void notifyChanged() {
		// Widens the inherited protected method to public without changing what it does.
		super.notifyChanged();
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		syncRewardState();
		if (rewardHelper != null)
			rewardHelper.bind(view);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		Context context = getContext();
		
		syncRewardState();

		super.onCreateView(parent);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The super view is discarded; this layout, inflated without a parent, is the row.
		final View layout = inflater.inflate(R.layout.rewarded_checkpreference_item, null);
		return layout;
	}

	@Override
	public void onPrepareForRemoval() {
		super.onPrepareForRemoval();
		if (rewardHelper != null)
			rewardHelper.release();
		rewardHelper = null;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
	}

	public void initReward(final Context context, final AttributeSet attrs) {
		// create receives this preference, and init receives the XML attributes, which are null
		// for the one-argument constructor.
		rewardHelper = RewardHelper.create(this);
		rewardHelper.init(context, attrs);
	}

	
}
