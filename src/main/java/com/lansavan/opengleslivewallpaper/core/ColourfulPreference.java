/*
 * Plain preference row drawn from its own layout, showing the preference's icon and title on a
 * background colour read from a res-auto "backgroundColor" attribute. The attribute is tried first
 * as a literal colour, then as a colour resource id. With neither, or with the one-argument
 * constructor, the colour is 0, which is fully transparent.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavan.ornamentclockswallpaperlite.R;

public class ColourfulPreference extends Preference {
	public static String resAutoNamespace;
	public ImageView iconView;
	public int backgroundColor;
	
	public ColourfulPreference(Context context) {
		super(context);
		backgroundColor = 0;
	}

	public ColourfulPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		resAutoNamespace = "http://schemas.android.com/apk/res-auto";
		//backgroundColor attr
		int colorId = attrs.getAttributeIntValue(resAutoNamespace, "backgroundColor", -1);
		// -1 means no literal colour was read, so a literal 0xFFFFFFFF also goes on to the
		// resource lookup.
		if (colorId != -1) {//colour binded via id
			backgroundColor = colorId;
		} else {//try get resource id
			int resId = attrs.getAttributeResourceValue(resAutoNamespace, "backgroundColor", 0);
			if (resId != 0)
				backgroundColor = context.getResources().getColor(resId);
		}
	}
	@Override
	public View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The super view is discarded and the row is inflated without a parent.
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.colourful_item, null);

		iconView = (ImageView) layout.findViewById(io.presage.R.id.icon);
		iconView.setImageDrawable(getIcon());

		TextView titleView = (TextView) layout.findViewById(android.R.id.title);
		titleView.setText(getTitle());
		// Applied on every view creation, so a changed backgroundColor shows on the next rebuild.
		layout.setBackgroundColor(this.backgroundColor);
		return layout;
	}


}
