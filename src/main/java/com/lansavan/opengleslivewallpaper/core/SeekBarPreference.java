/*
 * Slider preference for a float value stored as a string under its key in the "Settings"
 * preferences file. The SeekBar works in hundredths: progress = (value - min) * 100, so two
 * decimal places survive. Moving the bar only updates the text; releasing it or tapping reset goes
 * through clampAndApply, which sets the bar, persists the value and redraws. settings and seekBar
 * exist only after onCreateView, so persistValue and clampAndApply need it to have run first.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansavan.ornamentclockswallpaperlite.R;

import java.util.Locale;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
	public static String resAutoNamespace;
	public float currentValue, defaultValue;
	public float min, max;
	/**
	 * 1 shows the value with two decimals; any other value shows it as a percentage.
	 */
	public byte textValueFormat;
	/**
	 * Bounds of the free range; by default they lie one unit outside [min, max].
	 */
	public float minFree, maxFree;
	public boolean allowFreeRange = true;
	public SeekBar seekBar;
	public TextView valueView, resetView;
	public String resetLabel;
	public SharedPreferences settings;

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		resAutoNamespace = "http://schemas.android.com/apk/res-auto";
		min = attrs.getAttributeFloatValue(resAutoNamespace, "min", 0.0f);
		max = attrs.getAttributeFloatValue(resAutoNamespace, "max", 99.0f);
		minFree = attrs.getAttributeFloatValue(resAutoNamespace, "minFree", min - 1f);
		maxFree = attrs.getAttributeFloatValue(resAutoNamespace, "maxFree", max + 1f);
		textValueFormat = (byte)attrs.getAttributeIntValue(resAutoNamespace, "textValueFormat", 0);
		// True only when a free bound lies inside [min, max]; for example, min 0, max 2 and
		// minFree 0.5 give true, while the defaults (min - 1, max + 1) give false.
		allowFreeRange = minFree > min || maxFree < max;
		// currentValue starts at the default until onCreateView finds a stored value.
		this.currentValue = defaultValue = attrs.getAttributeFloatValue(resAutoNamespace, "defaultValue", 0f);
		resetLabel = context.getString(R.string.reset_word);
	}
	
	public void setAllowFreeRange(boolean value) {
		allowFreeRange = value;
	}

	@Override
	public View onCreateView(ViewGroup parent){
		super.onCreateView(parent);
		settings = getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
		LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.progress, null);
		if (settings.contains(this.getKey())) {
			// Float.valueOf throws NumberFormatException if the stored string is not a number.
			this.currentValue = Float.valueOf(settings.getString(this.getKey(), String.valueOf(currentValue)));
		}

		TextView seekTitle = (TextView) layout.findViewById(R.id.seekTitle);
		seekTitle.setText(this.getTitle());
		// set value and boundaries
		seekBar = (SeekBar) layout.findViewById(R.id.seekVal);
		// For example, min 0.5 and max 2 give setMax 150, and a value of 1.25 gives progress 75.
		seekBar.setMax((int)((max - min) * 100));
		seekBar.setProgress((int)((currentValue - min) * 100));
		seekBar.setOnSeekBarChangeListener(this);

		// set current value
		valueView = (TextView) layout.findViewById(R.id.textViewSeekVal);
		updateValueText((currentValue * 100f) / 100f);

		// set reset button
		resetView = (TextView) layout.findViewById(R.id.seekReset);
		resetView.setText(resetLabel);
		resetView.setClickable(true);
		resetView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				currentValue = defaultValue;
				// Reset clamps to [min, max], because the second argument shadows the field and is
				// false here, then persists; for example, default 0 with min 0.5 stores 0.5.
				clampAndApply(true, false);
			}
		});

		return layout;
	}

	public final void persistValue(float value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(this.getKey(), String.valueOf(value));
		// commit writes synchronously.
		editor.commit();
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch)
	{
		// Shows the value under the thumb without saving it; for example, progress 75 with min 0.5
		// gives (int)(75 + 50) / 100 = 1.25.
		updateValueText((int)(newValue + min * 100f) / 100f);
		valueView.invalidate();
	}
	public final void updateValueText(float value) {
		// For example, 0.75 shows "75%"; with format 1, 1.25 shows "1.25" using the locale's
		// decimal separator.
		if (this.textValueFormat != 1)
			valueView.setText(String.format(Locale.getDefault(), "%d%%", (int)(value * 100)));
		else
			valueView.setText(String.format(Locale.getDefault(), "%.2f", value));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {}

	@Override
	public void onStopTrackingTouch(SeekBar seek)
	{
		// Progress stays between 0 and the bar's max, so this value lies in [min, max].
		currentValue = min + ((float)seek.getProgress()) / 100;
		// alwaysApply is false, so a value outside the free range is flagged but kept, and the
		// returned flag is ignored.
		clampAndApply(false, allowFreeRange);
	}

	// reports whether the value is out of range and clamps it only when alwaysApply is set
	public final boolean clampAndApply(boolean alwaysApply, boolean allowFreeRange) {
		boolean clamped = false;
		if (allowFreeRange) {
			if (currentValue > maxFree) {
				if (alwaysApply)
					currentValue = maxFree;
				clamped = true;
			} else if (currentValue < minFree) {
				if (alwaysApply)
					currentValue = minFree;
				clamped = true;
			}
		} else {
			if (currentValue > max) {
				if (alwaysApply)
					currentValue = max;
				clamped = true;
			} else if (currentValue < min) {
				if (alwaysApply)
					currentValue = min;
				clamped = true;
			}
		}
		// The bar, the stored value and the row all follow currentValue whether it was clamped or
		// not.
		seekBar.setProgress((int)((currentValue - min) * 100));
		persistValue(currentValue);
		notifyChanged();
		return clamped;
	}

}
