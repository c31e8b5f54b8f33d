/*
 * Controls one rewarded settings row. The preference calls init, then bind for each view it
 * builds. While the row is locked, a tap goes to onClick, which makes this helper the AdManager
 * listener and shows the video. onFinished stores a new expiry and asks the preference to redraw.
 * isLocked is checked both at bind time and in onPreferenceChange, so a locked row refuses changes
 * however they arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lansavan.opengleslivewallpaper.core.RewardedCheckPreference;
import com.lansavan.opengleslivewallpaper.core.RewardedListPreference;
import com.lansavan.ornamentclockswallpaperlite.R;

/**
 * Reward helper of a rewarded settings row. The row is locked until a rewarded video ("r_1") has
 * been watched; it then stays unlocked for UNLOCK_PERIOD, kept in the "Settings" file under
 * "reward_" + key so it survives a restart. The full version unlocks it for good.
 */
public class RewardHelper implements RewardedVideoListener, View.OnClickListener, Preference.OnPreferenceChangeListener {
	/**
	 * 24 h * 60 min * 60 s * 1000 ms = 86,400,000 ms.
	 */
	public static final long UNLOCK_PERIOD = 24 * 60 * 60 * 1000L;
	public final Preference preference;
	public final TimeWindow window = new TimeWindow();
	public SharedPreferences settings;

	public RewardHelper(Preference preference) {
		this.preference = preference;
		preference.setOnPreferenceChangeListener(this);
	}

	public static RewardHelper create(Preference preference) {
		return new RewardHelper(preference);
	}

	/**
	 * attrs is null when the row is built from code; nothing is read from it.
	 */
	public void init(Context context, AttributeSet attrs) {
		settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		refresh();
	}

	public boolean isLocked() {
		// The full-version flag is checked first and overrides any stored window.
		return !AnalogClockWallpaper.fullVersionBought && window.isBefore(System.currentTimeMillis());
	}

	/**
	 * Reloads the unlock window stored for the row's key.
	 */
	public void refresh() {
		// A row that was never rewarded reads 0L, an instant long past, so it starts locked; init
		// must have set settings before this runs.
		window.until = settings.getLong("reward_" + preference.getKey(), 0L);
	}

	/**
	 * Shows the lock on the row. A locked row takes the tap itself (so the preference never sees
	 * it) and asks for the rewarded video.
	 */
	public void bind(View view) {
		boolean locked = isLocked();
		view.findViewById(R.id.rewardLock).setVisibility(locked ? View.VISIBLE : View.GONE);
		for (int id : new int[] {android.R.id.title, android.R.id.summary, android.R.id.widget_frame})
			view.findViewById(id).setAlpha(locked ? 0.5f : 1f);
		// The view itself is clickable only while locked, so it consumes the tap. When unlocked,
		// both the listener and clickability are cleared so the list's item click reaches the
		// preference again.
		view.setOnClickListener(locked ? this : null);
		view.setClickable(locked);
	}

	/**
	 * A locked row refuses every change, however it was clicked (a tap, the D-pad, a keyboard).
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return !isLocked();
	}

	public void release() {
		// Clears the listener only if this helper still holds it, so it does not remove another
		// row's listener that was set later.
		if (AdManager.getListener() == this)
			AdManager.setListener(null);
	}

	@Override
	public void onClick(View view) {
		// The listener is set before show, so the video's callbacks reach this row; the cast
		// requires the view's context to be an Activity.
		AdManager.setListener(this);
		AdManager.show((Activity) view.getContext(), "r_1");
	}

	@Override
	public void onLoaded(boolean loaded) {
	}

	@Override
	public void onError(String errorMessage) {
		Log.e("RewardHelper", errorMessage);
	}

	/**
	 * The video was watched: the row unlocks for UNLOCK_PERIOD from now.
	 */
	@Override
	public void onFinished() {
		window.schedule(System.currentTimeMillis(), UNLOCK_PERIOD);
		// commit writes the new expiry to disk before returning, so a helper created afterwards
		// reads the new window in refresh.
		settings.edit().putLong("reward_" + preference.getKey(), window.until).commit();
		if (preference instanceof RewardedCheckPreference)
			((RewardedCheckPreference) preference).refreshAfterReward();
		else if (preference instanceof RewardedListPreference)
			((RewardedListPreference) preference).refreshAfterReward();
	}

	@Override
	public void onClosed() {
	}
}
