/*
 * Preference row with an image and a title, inflated from item_with_icon and filled in onBindView.
 * The image comes from iconResId when it is set, otherwise from a drawable whose name is the
 * lowercased key.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.presage.R;

public class IconPreference extends Preference {
	/**
	 * 0 means unset and selects the key-based lookup.
	 */
	public int iconResId = 0;
	public IconPreference(Context context) {
		super(context);
	}

	public IconPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);

		// For example, key "ClockFace" looks up drawable "clockface" in this package;
		// getIdentifier returns 0 when no such drawable exists, and the lookup needs a non-null
		// key.
		if (iconResId == 0)
			imageView.setImageResource(getContext().getResources().getIdentifier(this.getKey().toLowerCase(), "drawable", getContext().getPackageName()));
		else
			imageView.setImageResource(iconResId);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(getTitle());
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The super view is discarded; onBindView fills this layout instead.
		return inflater.inflate(com.lansavan.ornamentclockswallpaperlite.R.layout.item_with_icon, null);
	}
}
