/*
 * List preference drawn with its own row layout. The row background colour is read from a res-auto
 * "backgroundColor" attribute, title and summary colours depend on the enabled flag, and the
 * summary is the stored summary text formatted with the selected entry. setRowEnabled only changes
 * the flag; the row picks it up the next time onCreateView runs, and showDialog does nothing while
 * the flag is false. setValue calls notifyChanged so the formatted summary is redrawn after each
 * pick.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavan.ornamentclockswallpaperlite.R;

public class ColourfulDescriptionPreference extends ListPreference {
	/**
	 * Static, and reassigned to the same namespace by every attribute read.
	 */
	public static String resAutoNamespace;
	public ImageView iconView;
	public int backgroundColor;
	public boolean enabled = true;

	public ColourfulDescriptionPreference(Context context) {
		super(context);
		// 0 is a fully transparent ARGB colour, so the row gets no background fill.
		backgroundColor = 0;
	}

	public ColourfulDescriptionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public ColourfulDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	public void readAttributes(Context context, AttributeSet attrs) {
		resAutoNamespace = "http://schemas.android.com/apk/res-auto";
		//backgroundColor attr
		int colorId = attrs.getAttributeIntValue(resAutoNamespace, "backgroundColor", -1);
		// -1 doubles as the "absent" marker, so a literal colour 0xFFFFFFFF is treated as not
		// given and the resource branch is tried instead.
		if (colorId != -1) {//colour binded via id
			backgroundColor = colorId;
		} else {//try get resource id
			// A colour resource reference is resolved to its colour value; 0 means neither form
			// was found, and backgroundColor keeps its field default of 0.
			int resId = attrs.getAttributeResourceValue(resAutoNamespace, "backgroundColor", 0);
			if (resId != 0)
				backgroundColor = context.getResources().getColor(resId);
		}
	}
	
	@Override
	public CharSequence getSummary() {
		final CharSequence entry = getEntry();
		final CharSequence summary = super.getSummary();

		if (summary != null && entry != null) {
			// The summary acts as a format string filled with the chosen entry; for example,
			// "Hands: %s" with entry "Gold" gives "Hands: Gold".
			return String.format(summary.toString(), entry);
		} else {
			// A null result makes onCreateView hide the summary view.
			return null;
		}
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The super view is discarded; the row is this layout, inflated without a parent.
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.colourful_description_item, null);

		iconView = (ImageView) layout.findViewById(android.R.id.icon);
		iconView.setImageDrawable(getIcon());

		TextView titleView = (TextView) layout.findViewById(android.R.id.title);
		if (titleView != null) {
			titleView.setText(getTitle());
			titleView.setTextColor(context.getResources().getColor(enabled ? android.R.color.primary_text_dark : R.color.full_version_title_text_color));
		}

		TextView summaryView = (TextView) layout.findViewById(android.R.id.summary);
		CharSequence summary = getSummary();
		if (summary != null && summary.length() != 0) {
			summaryView.setText(summary);
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setTextColor(context.getResources().getColor(enabled ? android.R.color.secondary_text_dark : R.color.full_version_summary_text_color));
		} else {
			// GONE also covers an empty formatted string.
			summaryView.setVisibility(View.GONE);
		}
		if (!enabled) //that effect for button if it disable
			summaryView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle));
		else
			summaryView.setBackground(null);

		layout.setBackgroundColor(this.backgroundColor);
		return layout;
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		// Redraws the row so the summary shows the newly selected entry.
		notifyChanged();
	}

	public void setRowEnabled(boolean enabled) {
		// Does not refresh the row itself; a later redraw is needed for the colours to change.
		this.enabled = enabled;
	}

	@Override
	public void showDialog(Bundle state) {
		// A disabled row swallows the tap without opening the list.
		if (enabled)
			super.showDialog(state);
	}


}
