/*
 * Activity that only shows the buyitem layout, with no logic or state of its own.
 */
package com.lansavan.opengleslivewallpaper.core;

import android.app.Activity;
import android.os.Bundle;

import com.lansavan.ornamentclockswallpaperlite.R;

public class DialogActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyitem);
	}
}
